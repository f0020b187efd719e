/*
 * Stand-in for the rectangle emitter of the 2D engine org.anddev.andengine (obfuscated, not
 * available): a point emitter that spreads the start over a width and a height. It keeps its
 * centre and size.
 */
package org.anddev.andengine.d.b.a;

public class e extends d {

	private float width;
	private float height;

	public e(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		super(pCenterX, pCenterY);
		width = pWidth;
		height = pHeight;
	}

	/** Moves the centre. */
	public void a(final float pCenterX, final float pCenterY) {
		b(pCenterX);
		c(pCenterY);
	}

	public void d(final float pWidth) {
		width = pWidth;
	}

	public void e(final float pHeight) {
		height = pHeight;
	}
}
