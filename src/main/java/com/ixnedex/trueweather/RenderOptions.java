package com.ixnedex.trueweather;

/**
 * The rendering choices of the advanced settings, as read when the engine is made.
 */
final class RenderOptions {
	static boolean trueColor;
	static boolean toGpu;
}
