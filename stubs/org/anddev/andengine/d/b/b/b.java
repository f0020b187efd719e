/*
 * Stand-in for a particle initializer of the 2D engine org.anddev.andengine (obfuscated, not
 * available), written from the project's calls. It keeps the values it is given; particles are
 * not simulated.
 */
package org.anddev.andengine.d.b.b;

public class b implements g {

	private float value;

	public b(final float pValue) {
		value = pValue;
	}
}
