/*
 * Stand-in for the camera base class of the 2D engine org.anddev.andengine (obfuscated, not
 * available). It keeps the size of the visible area and the point of the scene at its centre.
 */
package org.anddev.andengine.c.a;

public class a {

	private float width;
	private float height;
	private float centerX;
	private float centerY;

	protected a(final float pWidth, final float pHeight) {
		width = pWidth;
		height = pHeight;
		centerX = pWidth / 2;
		centerY = pHeight / 2;
	}

	/** New size of the visible area; the centre stays where it is. */
	public void a(final float pWidth, final float pHeight) {
		width = pWidth;
		height = pHeight;
	}

	/** Moves the camera so that this point of the scene is at the centre. */
	public void b(final float pCenterX, final float pCenterY) {
		centerX = pCenterX;
		centerY = pCenterY;
	}

	// Readers for tests; the project itself does not call them.

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getCenterX() {
		return centerX;
	}
}
