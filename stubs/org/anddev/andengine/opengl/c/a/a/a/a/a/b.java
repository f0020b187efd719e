/*
 * Stand-in for the rectangle shape of the 2D engine org.anddev.andengine (obfuscated, not
 * available): a gradient fills the whole image.
 */
package org.anddev.andengine.opengl.c.a.a.a.a.a;

public class b {

	public b() {
	}
}
