/*
 * Stand-in for a particle initializer of the 2D engine org.anddev.andengine (obfuscated, not
 * available), written from the project's calls. It keeps the values it is given; particles are
 * not simulated.
 */
package org.anddev.andengine.d.b.b;

public class k implements g {

	private float minAngle;
	private float maxAngle;

	public k() {
		this(0.0f, 0.0f);
	}

	public k(final float pMinAngle, final float pMaxAngle) {
		minAngle = pMinAngle;
		maxAngle = pMaxAngle;
	}

	/** One angle for every particle. */
	public void a(final float pAngle) {
		minAngle = pAngle;
		maxAngle = pAngle;
	}
}
