package com.ixnedex.trueweather;

/**
 * Run state shared by the wallpaper and its worker threads: paused while the wallpaper is hidden,
 * scrolling while a demo, daily or frozen display keeps the labels where they are.
 */
public final class ScrollCallback {
	volatile boolean paused;
	boolean scrolling;
}
