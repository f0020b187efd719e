/*
 * Stand-in for the point emitter of the 2D engine org.anddev.andengine (obfuscated, not
 * available): where a particle system lets its particles start. It keeps its centre.
 */
package org.anddev.andengine.d.b.a;

public class d {

	private float centerX;
	private float centerY;

	public d(final float pCenterX, final float pCenterY) {
		centerX = pCenterX;
		centerY = pCenterY;
	}

	public void b(final float pCenterX) {
		centerX = pCenterX;
	}

	public void c(final float pCenterY) {
		centerY = pCenterY;
	}
}
