/*
 * Stand-in for the font of the 2D engine org.anddev.andengine (obfuscated, not available): a
 * typeface at a size in a colour, rendered into a texture atlas. Nothing is rendered; it gives
 * the size of a text, measured with an average glyph width of 0.55 of the font size.
 */
package org.anddev.andengine.opengl.b;

import android.graphics.Typeface;

public abstract class a {

	private static final float AVERAGE_GLYPH_WIDTH = 0.55f;

	private final org.anddev.andengine.opengl.c.a.a.a_2 atlas;
	private final Typeface typeface;
	private final float size;
	private final int color;

	protected a(final org.anddev.andengine.opengl.c.a.a.a_2 pAtlas, final Typeface pTypeface, final float pSize,
			final int pColor) {
		atlas = pAtlas;
		typeface = pTypeface;
		size = pSize;
		color = pColor;
	}

	/** Height of one line. */
	public float getLineHeight() {
		return size;
	}

	/** Width of the longest line of a text. */
	public float getTextWidth(final String pText) {
		int longest = 0;
		for (final String line : pText.split("\n", -1)) {
			longest = Math.max(longest, line.length());
		}
		return longest * size * AVERAGE_GLYPH_WIDTH;
	}

	/** Height of a text, one line height per line. */
	public float getTextHeight(final String pText) {
		return pText.split("\n", -1).length * getLineHeight();
	}
}
