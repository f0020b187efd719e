/*
 * Stand-in for the engine options of the 2D engine org.anddev.andengine (obfuscated, not
 * available): orientation, resolution policy and camera, kept as given.
 */
package org.anddev.andengine.c.c;

public class a_2 {

	private final b orientation;
	private final org.anddev.andengine.c.c.a.b resolutionPolicy;
	private final org.anddev.andengine.c.a.a_2 camera;

	public a_2(final b pOrientation, final org.anddev.andengine.c.c.a.b pResolutionPolicy,
			final org.anddev.andengine.c.a.a_2 pCamera) {
		orientation = pOrientation;
		resolutionPolicy = pResolutionPolicy;
		camera = pCamera;
	}
}
