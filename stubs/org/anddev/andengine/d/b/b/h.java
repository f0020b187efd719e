/*
 * Stand-in for a particle initializer of the 2D engine org.anddev.andengine (obfuscated, not
 * available), written from the project's calls. It keeps the values it is given; particles are
 * not simulated.
 */
package org.anddev.andengine.d.b.b;

public class h implements g {

	private float minX;
	private float maxX;
	private float minY;
	private float maxY;
	private float minScale;
	private float maxScale;

	public h(final float pMinX, final float pMaxX, final float pMinY, final float pMaxY, final float pMinScale, final float pMaxScale) {
		minX = pMinX;
		maxX = pMaxX;
		minY = pMinY;
		maxY = pMaxY;
		minScale = pMinScale;
		maxScale = pMaxScale;
	}

	public void a(final float pMinX, final float pMaxX) {
		minX = pMinX;
		maxX = pMaxX;
	}
}
