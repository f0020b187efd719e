/*
 * Stand-in for the texture manager of the 2D engine org.anddev.andengine (obfuscated, not
 * available; the project never names this type, only I.f()). There is no GL thread: a
 * texture atlas handed over is loaded at once, so none is ever left pending.
 */
package org.anddev.andengine.opengl.c;

import java.util.ArrayList;
import java.util.List;

public class TextureManager {

	private final List<org.anddev.andengine.opengl.c.a.a.a_2> textures = new ArrayList<org.anddev.andengine.opengl.c.a.a.a_2>();

	/** Loads a texture atlas. */
	public synchronized void a(final org.anddev.andengine.opengl.c.a.a.a_2 pTexture) {
		pTexture.setLoaded(true);
		textures.add(pTexture);
	}

	/** How many handed-over atlases wait to be loaded. */
	public synchronized int b() {
		int pending = 0;
		for (final org.anddev.andengine.opengl.c.a.a.a_2 texture : textures) {
			if (!texture.isLoaded()) {
				pending++;
			}
		}
		return pending;
	}
}
