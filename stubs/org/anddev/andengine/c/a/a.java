package org.anddev.andengine.c.a;

/*
 * Stand-in for the camera base class of the 2D engine org.anddev.andengine (obfuscated, not
 * available). It keeps the size of the visible area.
 */
public class a {

	private float width;
	private float height;

	protected a(final float pWidth, final float pHeight) {
		width = pWidth;
		height = pHeight;
	}

	/** New size of the visible area. */
	public void a(final float pWidth, final float pHeight) {
		width = pWidth;
		height = pHeight;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
