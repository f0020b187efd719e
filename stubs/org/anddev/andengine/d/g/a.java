/*
 * Stand-in for the changeable text of the 2D engine org.anddev.andengine (obfuscated, not
 * available): an entity showing a line of text in a font. It keeps its text; its size is the
 * size the font gives the text. Nothing is drawn.
 */
package org.anddev.andengine.d.g;

import org.anddev.andengine.d.Entity;

public class a extends Entity {

	private final org.anddev.andengine.opengl.b.a font;
	private final org.anddev.andengine.f.c_2 alignment;
	private final int maxLength;
	private String text;

	public a(final org.anddev.andengine.opengl.b.a pFont, final String pText) {
		this(pFont, pText, org.anddev.andengine.f.c_2.LEFT, pText.length());
	}

	/** Text that can later be changed to anything up to pMaxLength characters. */
	public a(final org.anddev.andengine.opengl.b.a pFont, final String pText,
			final org.anddev.andengine.f.c_2 pAlignment, final int pMaxLength) {
		super(0, 0);
		font = pFont;
		alignment = pAlignment;
		maxLength = pMaxLength;
		a(pText);
	}

	public void a(final String pText) {
		text = pText;
		width = font.getTextWidth(pText);
		height = font.getTextHeight(pText);
	}

	// Reader for tests; the project itself does not call it.

	public String getText() {
		return text;
	}
}
