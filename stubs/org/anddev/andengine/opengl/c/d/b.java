/*
 * Stand-in for the texture region of the 2D engine org.anddev.andengine (obfuscated, not
 * available): the part of a texture atlas holding one image. It keeps its atlas and the image's
 * size.
 */
package org.anddev.andengine.opengl.c.d;

public class b {

	private final org.anddev.andengine.opengl.c.a.a.a_2 atlas;
	private final int width;
	private final int height;

	public b(final org.anddev.andengine.opengl.c.a.a.a_2 pAtlas, final int pWidth, final int pHeight) {
		atlas = pAtlas;
		width = pWidth;
		height = pHeight;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
