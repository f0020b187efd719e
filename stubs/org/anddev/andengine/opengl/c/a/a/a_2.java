/*
 * Stand-in for the texture atlas of the 2D engine org.anddev.andengine (obfuscated, not
 * available): a texture of a fixed size that the regions of its images are placed in. It keeps
 * its size, options and whether the texture manager has loaded it.
 */
package org.anddev.andengine.opengl.c.a.a;

public class a_2 {

	private final int width;
	private final int height;
	private final org.anddev.andengine.opengl.c.f options;
	private volatile boolean loaded;

	public a_2(final int pWidth, final int pHeight, final org.anddev.andengine.opengl.c.f pOptions) {
		width = pWidth;
		height = pHeight;
		options = pOptions;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(final boolean pLoaded) {
		loaded = pLoaded;
	}
}
