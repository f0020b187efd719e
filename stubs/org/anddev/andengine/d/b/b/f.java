/*
 * Stand-in for a particle initializer of the 2D engine org.anddev.andengine (obfuscated, not
 * available), written from the project's calls. It keeps the values it is given; particles are
 * not simulated.
 */
package org.anddev.andengine.d.b.b;

public class f implements g {

	private float red;
	private float green;
	private float blue;

	public f(final float pRed, final float pGreen, final float pBlue) {
		red = pRed;
		green = pGreen;
		blue = pBlue;
	}

	public void a(final float pRed, final float pGreen, final float pBlue) {
		red = pRed;
		green = pGreen;
		blue = pBlue;
	}
}
