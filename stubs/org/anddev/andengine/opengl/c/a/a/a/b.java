/*
 * Stand-in for the empty image source of the 2D engine org.anddev.andengine (obfuscated, not
 * available): a blank image that a generated image is drawn onto.
 */
package org.anddev.andengine.opengl.c.a.a.a;

public class b {

	public b() {
	}
}
