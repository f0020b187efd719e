/*
 * Stand-in for the animated sprite of the 2D engine org.anddev.andengine (obfuscated, not
 * available): an entity that steps through the tiles of a tiled region, as large as a tile. It
 * keeps its frame durations, whether it runs and whether it is mirrored; nothing is drawn.
 */
package org.anddev.andengine.d.f;

import org.anddev.andengine.d.Entity;

public class a extends Entity {

	private final org.anddev.andengine.opengl.c.d.c region;
	private long[] frameDurations;
	private boolean animating;
	private boolean flippedHorizontal;

	public a(final org.anddev.andengine.opengl.c.d.c pTiledRegion) {
		super(0, 0);
		region = pTiledRegion;
		width = pTiledRegion.getTileWidth();
		height = pTiledRegion.getTileHeight();
	}

	/** Starts the animation, one duration in ms per frame. */
	public void a(final long[] pFrameDurations) {
		frameDurations = pFrameDurations.clone();
		animating = true;
	}

	/** Stops the animation. */
	public void o() {
		animating = false;
	}

	/** Mirrors the sprite left to right. */
	public void b(final boolean pFlippedHorizontal) {
		flippedHorizontal = pFlippedHorizontal;
	}
}
