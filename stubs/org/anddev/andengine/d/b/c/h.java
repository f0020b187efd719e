/*
 * Stand-in for a particle modifier of the 2D engine org.anddev.andengine (obfuscated, not
 * available), written from the project's calls. It keeps the values it is given; particles are
 * not simulated.
 */
package org.anddev.andengine.d.b.c;

public class h implements ParticleModifier {

	private float fromValue;
	private float toValue;
	private float fromTime;
	private float toTime;

	public h(final float pFromValue, final float pToValue, final float pFromTime, final float pToTime) {
		fromValue = pFromValue;
		toValue = pToValue;
		fromTime = pFromTime;
		toTime = pToTime;
	}
}
