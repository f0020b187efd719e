/*
 * Stand-in for the camera of the 2D engine org.anddev.andengine (obfuscated, not available),
 * made with the size of the screen.
 */
package org.anddev.andengine.c.a;

public class a_2 extends a {

	public a_2(final float pWidth, final float pHeight) {
		super(pWidth, pHeight);
	}
}
