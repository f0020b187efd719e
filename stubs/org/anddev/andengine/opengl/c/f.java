/*
 * Stand-in for the texture options of the 2D engine org.anddev.andengine (obfuscated, not
 * available): the two presets the project passes when it makes a texture atlas.
 */
package org.anddev.andengine.opengl.c;

public class f {

	public static final f b = new f();
	public static final f f = new f();

	private f() {
	}
}
