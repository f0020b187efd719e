package com.ixnedex.trueweather;

/**
 * Run state shared by the wallpaper and its worker threads: paused while the wallpaper is hidden,
 * scrolling while taps cycle through the coming days and the labels show one day's forecast.
 */
public final class ScrollCallback {
	volatile boolean paused;
	boolean scrolling;
}
