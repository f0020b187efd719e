/*
 * Stand-in for the stroke font of the 2D engine org.anddev.andengine (obfuscated, not
 * available): a font whose glyphs are outlined with a stroke of a width and colour, which makes
 * each line wider and taller by the stroke on both sides.
 */
package org.anddev.andengine.opengl.b;

import android.graphics.Typeface;

public class g extends a {

	private final float strokeWidth;
	private final int strokeColor;

	public g(final org.anddev.andengine.opengl.c.a.a.a_2 pAtlas, final Typeface pTypeface, final float pSize,
			final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		super(pAtlas, pTypeface, pSize, pColor);
		strokeWidth = pStrokeWidth;
		strokeColor = pStrokeColor;
	}

	@Override
	public float getLineHeight() {
		return super.getLineHeight() + 2 * strokeWidth;
	}

	@Override
	public float getTextWidth(final String pText) {
		return super.getTextWidth(pText) + 2 * strokeWidth;
	}
}
