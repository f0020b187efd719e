/*
 * Stand-in for a particle initializer of the 2D engine org.anddev.andengine (obfuscated, not
 * available) made from what b_2.s() hands back: the region the particle system draws. It keeps
 * it; particles are not simulated.
 */
package org.anddev.andengine.d.b.b;

public class i implements g {

	private final org.anddev.andengine.opengl.c.d.b region;

	public i(final org.anddev.andengine.opengl.c.d.b pRegion) {
		region = pRegion;
	}
}
