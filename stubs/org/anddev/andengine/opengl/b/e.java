/*
 * Stand-in for a plain font of the 2D engine org.anddev.andengine (obfuscated, not available): a
 * typeface at a size in a colour, with a second colour kept as given.
 */
package org.anddev.andengine.opengl.b;

import android.graphics.Typeface;

public class e extends a {

	private final int secondColor;

	public e(final org.anddev.andengine.opengl.c.a.a.a_2 pAtlas, final Typeface pTypeface, final float pSize,
			final int pColor, final int pSecondColor) {
		super(pAtlas, pTypeface, pSize, pColor);
		secondColor = pSecondColor;
	}
}
