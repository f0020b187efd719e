/*
 * Stand-in for the particle system of the 2D engine org.anddev.andengine (obfuscated, not
 * available). It keeps its emitter, region, rates, limit, blend function, initializers and
 * modifiers and whether it emits; no particle is made or drawn.
 */
package org.anddev.andengine.d.b;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.d.Entity;

public class b_2 extends Entity {

	/** Set to 1 by the project on the lightning system; kept as given. */
	public int v;
	public int w;
	/** Most and fewest particles per second; they start as the rates given to the constructor. */
	public float maxVelocity;
	public float minVelocity;
	/** Kept as given; the project reads them to time the lightning. */
	public int state;
	public long stateTime;

	private final org.anddev.andengine.d.b.a.d emitter;
	private final org.anddev.andengine.opengl.c.d.b region;
	private final int maxParticles;
	private final int tileCount;
	private final List<org.anddev.andengine.d.b.b.g> initializers = new ArrayList<org.anddev.andengine.d.b.b.g>();
	private final List<org.anddev.andengine.d.b.c.ParticleModifier> modifiers = new ArrayList<org.anddev.andengine.d.b.c.ParticleModifier>();
	private int blendDestination = GL10.GL_ONE_MINUS_SRC_ALPHA;
	private boolean emitting = true;

	/** A system drawing the first tiles of a tiled region. */
	public b_2(final org.anddev.andengine.d.b.a.d pEmitter, final float pMinRate, final float pMaxRate,
			final int pMaxParticles, final org.anddev.andengine.opengl.c.d.c pTiledRegion, final int pTileCount) {
		super(0, 0);
		emitter = pEmitter;
		minVelocity = pMinRate;
		maxVelocity = pMaxRate;
		maxParticles = pMaxParticles;
		region = pTiledRegion;
		tileCount = pTileCount;
	}

	public b_2(final org.anddev.andengine.d.b.a.d pEmitter, final float pMinRate, final float pMaxRate,
			final int pMaxParticles, final org.anddev.andengine.opengl.c.d.b pRegion) {
		super(0, 0);
		emitter = pEmitter;
		minVelocity = pMinRate;
		maxVelocity = pMaxRate;
		maxParticles = pMaxParticles;
		region = pRegion;
		tileCount = 1;
	}

	/** Adds an initializer, or a modifier. */
	public synchronized void a(final org.anddev.andengine.d.b.b.g pInitializer) {
		if (pInitializer instanceof org.anddev.andengine.d.b.c.ParticleModifier) {
			modifiers.add((org.anddev.andengine.d.b.c.ParticleModifier) pInitializer);
		} else {
			initializers.add(pInitializer);
		}
	}

	/** Destination blend function, a GL constant (GL_ONE = 1, GL_ONE_MINUS_SRC_ALPHA = 771). */
	public void b(final int pBlendDestination) {
		blendDestination = pBlendDestination;
	}

	/** Whether the system emits particles. */
	public void b(final boolean pEmitting) {
		emitting = pEmitting;
	}

	public boolean o() {
		return emitting;
	}

	public org.anddev.andengine.d.b.a.d p() {
		return emitter;
	}

	/** Drops the modifiers. */
	public synchronized void q() {
		modifiers.clear();
	}

	/** Drops the initializers. */
	public synchronized void r() {
		initializers.clear();
	}

	/** Removes every live particle; none are made here, so there is none to remove. */
	public void h() {
	}

	/** The region the particles are drawn from. */
	public org.anddev.andengine.opengl.c.d.b s() {
		return region;
	}
}
