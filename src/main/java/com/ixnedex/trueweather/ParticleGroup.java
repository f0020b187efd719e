/*
 * Holds one group of particles as parallel per-slot arrays (sprites, positions, speeds, states,
 * attachment flags), so index i in each array describes the same slot. The activity keeps groups
 * in its layers array, and worker threads such as the rain mover update them by slot index.
 */
package com.ixnedex.trueweather;

import org.anddev.andengine.d.f.a;
import org.anddev.andengine.d.f.d;
import org.anddev.andengine.d.f.e;
import org.anddev.andengine.opengl.c.d.b;
import org.anddev.andengine.opengl.c.d.c;

public final class ParticleGroup
{
	public ParticleGroup(final TrueWeatherActivity activity)
	{
		this.activity = activity;
		firstSlot = 0;
		lastSlot = 0;
		// Only slotLinks is allocated here, with 30 entries; every other array starts null, so
		// readers check for null first, as the rain thread does.
		slotLinks = new int[30];
	}

	final TrueWeatherActivity activity;

	int count;

	d[] particleEntities;
	org.anddev.andengine.d.b.b_2[] sprites;
	org.anddev.andengine.d.b.b.g[] particleLayers;
	b[] particleBodies;

	org.anddev.andengine.opengl.c.a.a.a_2[] textures;
	e[] particleTextures;
	c[] particleShapes;

	int firstSlot;
	int lastSlot;
	int[] slotLinks;

	float[] speeds;
	float[] xPositions;
	float[] yPositions;

	boolean[] visible;
	int[] head;
	int[] tail;

	long[] slotTimes;

	a[] rainSprites;

	boolean[] attached;
	/**
	 * In the rain thread, state 1 marks a moving slot and 0 a parked one that may respawn.
	 */
	int[] states;
}
