/*
 * Stand-in for the tiled sprite of the 2D engine org.anddev.andengine (obfuscated, not
 * available): an entity showing one tile of a tiled region, as large as a tile. It keeps the
 * current tile; nothing is drawn.
 */
package org.anddev.andengine.d.f;

import org.anddev.andengine.d.Entity;

public class e extends Entity {

	private final org.anddev.andengine.opengl.c.d.c region;
	private int tileIndex;

	public e(final float pX, final float pY, final org.anddev.andengine.opengl.c.d.c pTiledRegion) {
		super(pX, pY);
		region = pTiledRegion;
		width = pTiledRegion.getTileWidth();
		height = pTiledRegion.getTileHeight();
	}

	/** Current tile, counted row by row. */
	public void b(final int pTileIndex) {
		tileIndex = pTileIndex;
	}

	// Readers for tests; the project itself does not call them.

	public int getTileIndex() {
		return tileIndex;
	}
}
