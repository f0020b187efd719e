/*
 * Stand-in for the texture options of the 2D engine org.anddev.andengine (obfuscated, not
 * available): the two presets the project passes when it makes a texture atlas.
 */
package org.anddev.andengine.opengl.c;

public class f {

	public static final f b = new f("b");
	public static final f f = new f("f");

	private final String name;

	private f(final String pName) {
		name = pName;
	}

	@Override
	public String toString() {
		return name;
	}
}
