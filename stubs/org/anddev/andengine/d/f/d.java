/*
 * Stand-in for the sprite of the 2D engine org.anddev.andengine (obfuscated, not available): an
 * entity showing a texture region, as large as the region unless given a size. It keeps its
 * region and blend function; nothing is drawn.
 */
package org.anddev.andengine.d.f;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.d.Entity;

public class d extends Entity {

	private final org.anddev.andengine.opengl.c.d.b region;
	private int blendSource = GL10.GL_ONE;
	private int blendDestination = GL10.GL_ONE_MINUS_SRC_ALPHA;
	private float rotation;

	/** A sprite at (x, y) with the size of its region. */
	public d(final float pX, final float pY, final org.anddev.andengine.opengl.c.d.b pRegion) {
		super(pX, pY);
		region = pRegion;
		width = pRegion.getWidth();
		height = pRegion.getHeight();
	}

	/** A sprite at (0, 0) with the given size, the region stretched over it. */
	protected d(final float pWidth, final float pHeight, final org.anddev.andengine.opengl.c.d.b pRegion, final byte pUnused) {
		super(0, 0);
		region = pRegion;
		width = pWidth;
		height = pHeight;
	}

	/** Draw step: nothing is drawn. */
	protected void a(final GL10 pGL) {
	}

	/** Blend function, GL constants (GL_DST_COLOR = 774, GL_ZERO = 0, ...). */
	public void a(final int pBlendSource, final int pBlendDestination) {
		blendSource = pBlendSource;
		blendDestination = pBlendDestination;
	}

	/** Rotation in degrees. */
	public void b(final float pRotation) {
		rotation = pRotation;
	}

	// Reader for tests; the project itself does not call it.
	public float getRotation() {
		return rotation;
	}
}
