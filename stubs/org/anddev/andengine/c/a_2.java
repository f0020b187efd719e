/*
 * Stand-in for the engine class of the 2D engine org.anddev.andengine (obfuscated, not
 * available): the type of BaseLiveWallpaperService.I. It holds the texture and font managers;
 * there is no render loop.
 */
package org.anddev.andengine.c;

import org.anddev.andengine.opengl.b.FontManager;
import org.anddev.andengine.opengl.c.TextureManager;

public class a_2 {

	private final TextureManager textureManager = new TextureManager();
	private final FontManager fontManager = new FontManager();
	private boolean running = true;

	public TextureManager f() {
		return textureManager;
	}

	public FontManager g() {
		return fontManager;
	}

	/** Stops the engine. */
	public void h() {
		running = false;
	}
}
