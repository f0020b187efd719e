/*
 * Stand-in for the tiled texture region of the 2D engine org.anddev.andengine (obfuscated, not
 * available): a region cut into columns and rows of equal tiles.
 */
package org.anddev.andengine.opengl.c.d;

public class c extends b {

	private final int columns;
	private final int rows;

	public c(final org.anddev.andengine.opengl.c.a.a.a_2 pAtlas, final int pWidth, final int pHeight,
			final int pColumns, final int pRows) {
		super(pAtlas, pWidth, pHeight);
		columns = pColumns;
		rows = pRows;
	}

	public int getTileWidth() {
		return getWidth() / columns;
	}

	public int getTileHeight() {
		return getHeight() / rows;
	}
}
