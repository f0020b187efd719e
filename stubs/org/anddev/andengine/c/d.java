/*
 * Stand-in for the engine made from engine options and a frame rate (2D engine
 * org.anddev.andengine, obfuscated, not available). It keeps both and runs a frame every
 * 1000 / frame rate ms; nothing is rendered.
 */
package org.anddev.andengine.c;

public class d extends a_2 {

	private final org.anddev.andengine.c.c.a_2 options;
	private final int framesPerSecond;

	public d(final org.anddev.andengine.c.c.a_2 pOptions, final int pFramesPerSecond) {
		options = pOptions;
		framesPerSecond = pFramesPerSecond;
		frameMillis = 1000 / pFramesPerSecond;
	}
}
