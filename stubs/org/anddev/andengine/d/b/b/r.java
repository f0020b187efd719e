/*
 * Stand-in for a particle initializer of the 2D engine org.anddev.andengine (obfuscated, not
 * available), written from the project's calls. It keeps the values it is given; particles are
 * not simulated.
 */
package org.anddev.andengine.d.b.b;

public class r implements g {

	private float minX;
	private float maxX;
	private float minY;
	private float maxY;

	public r(final float pMinX, final float pMaxX, final float pMinY, final float pMaxY) {
		minX = pMinX;
		maxX = pMaxX;
		minY = pMinY;
		maxY = pMaxY;
	}
}
