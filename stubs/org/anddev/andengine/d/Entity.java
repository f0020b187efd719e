/*
 * Stand-in for the entity base class of the 2D engine org.anddev.andengine (obfuscated, not
 * available). The project never names this type, only the members below, which the scene, the
 * sprites, the text and the particle systems share. Nothing is drawn: an entity keeps what it is
 * given and hands it back.
 */
package org.anddev.andengine.d;

public class Entity {

	private float x;
	private float y;
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	private float red = 1.0f;
	private float green = 1.0f;
	private float blue = 1.0f;
	private float alpha = 1.0f;
	private boolean visible = true;
	private int zIndex;
	protected float width;
	protected float height;

	protected Entity(final float pX, final float pY) {
		x = pX;
		y = pY;
	}

	/** Position. */
	public void a_(final float pX, final float pY) {
		x = pX;
		y = pY;
	}

	public float d() {
		return x;
	}

	public float e() {
		return y;
	}

	/** Scale, the same on both axes. */
	public void c(final float pScale) {
		scaleX = pScale;
		scaleY = pScale;
	}

	public float g() {
		return scaleX;
	}

	public float i() {
		return scaleY;
	}

	/** Colour. */
	public void a(final float pRed, final float pGreen, final float pBlue) {
		red = pRed;
		green = pGreen;
		blue = pBlue;
	}

	/** Alpha. */
	public void d(final float pAlpha) {
		alpha = pAlpha;
	}

	public void a(final boolean pVisible) {
		visible = pVisible;
	}

	public boolean a() {
		return visible;
	}

	/** Z index. */
	public void a(final int pZIndex) {
		zIndex = pZIndex;
	}

	/** Width and height, unscaled. */
	public float u() {
		return width;
	}

	public float v() {
		return height;
	}

	public int getZIndex() {
		return zIndex;
	}

	// Readers for tests; the project itself does not call them.

	public float getRed() {
		return red;
	}

	public float getGreen() {
		return green;
	}

	public float getBlue() {
		return blue;
	}
}
