/*
 * Stand-in for the font manager of the 2D engine org.anddev.andengine (obfuscated, not
 * available; the project never names this type, only I.g()). It keeps the fonts handed
 * over.
 */
package org.anddev.andengine.opengl.b;

import java.util.ArrayList;
import java.util.List;

public class FontManager {

	private final List<a> fonts = new ArrayList<a>();

	/** Loads a font. */
	public synchronized void a(final a pFont) {
		fonts.add(pFont);
	}
}
