/*
 * Stand-in for the gradient image source of the 2D engine org.anddev.andengine (obfuscated, not
 * available): a blank image filled, within a shape, with a linear gradient through the given
 * colours in the given direction. It keeps what it is given; nothing is drawn.
 */
package org.anddev.andengine.opengl.c.a.a.a.a;

public class d {

	private final org.anddev.andengine.opengl.c.a.a.a.b source;
	private final org.anddev.andengine.opengl.c.a.a.a.a.a.b shape;
	private final int[] colors;
	private final e direction;

	public d(final org.anddev.andengine.opengl.c.a.a.a.b pSource, final org.anddev.andengine.opengl.c.a.a.a.a.a.b pShape,
			final int[] pColors, final e pDirection) {
		source = pSource;
		shape = pShape;
		colors = pColors.clone();
		direction = pDirection;
	}
}
