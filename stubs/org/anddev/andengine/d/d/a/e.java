/*
 * Stand-in for the sprite background of the 2D engine org.anddev.andengine (obfuscated, not
 * available): a background drawn from one sprite, tinted by a colour it keeps.
 */
package org.anddev.andengine.d.d.a;

public class e {

	private final org.anddev.andengine.d.f.d sprite;
	private float red = 1.0f;
	private float green = 1.0f;
	private float blue = 1.0f;

	public e(final org.anddev.andengine.d.f.d pSprite) {
		sprite = pSprite;
	}

	/** Colour. */
	public void a(final float pRed, final float pGreen, final float pBlue) {
		red = pRed;
		green = pGreen;
		blue = pBlue;
	}

	// Readers for tests; the project itself does not call them.

	public float getRed() {
		return red;
	}

	public float getGreen() {
		return green;
	}
}
