/*
 * Stand-in for the fixed-size resolution policy of the 2D engine org.anddev.andengine
 * (obfuscated, not available).
 */
package org.anddev.andengine.c.c.a;

public class b {

	private final int width;
	private final int height;

	public b(final int pWidth, final int pHeight) {
		width = pWidth;
		height = pHeight;
	}
}
