/*
 * Stand-in for the GL helper of the 2D engine org.anddev.andengine (obfuscated, not available).
 * Nothing is drawn, so there is no GL state to set.
 */
package org.anddev.andengine.opengl.d;

import javax.microedition.khronos.opengles.GL10;

public class b {

	/** Sets a GL state after a draw step; a no-op here. */
	public static void h(final GL10 pGL) {
	}
}
