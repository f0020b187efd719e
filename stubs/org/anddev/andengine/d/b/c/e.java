/*
 * Stand-in for a particle modifier of the 2D engine org.anddev.andengine (obfuscated, not
 * available), written from the project's calls. It keeps the values it is given; particles are
 * not simulated.
 */
package org.anddev.andengine.d.b.c;

public class e implements ParticleModifier {

	private float minLifeTime;
	private float maxLifeTime;

	public e(final float pMinLifeTime) {
		this(pMinLifeTime, pMinLifeTime);
	}

	public e(final float pMinLifeTime, final float pMaxLifeTime) {
		minLifeTime = pMinLifeTime;
		maxLifeTime = pMaxLifeTime;
	}
}
