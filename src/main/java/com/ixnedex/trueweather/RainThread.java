/*
 * Runs a loop that steps every 20 ms (200 ms while paused) for as long as this object stays the
 * activity's lightningThread. Each step retires sprites that have left the screen, respawns them
 * while fewer than seasonStep are active, and then moves every active one horizontally by its
 * speed. The sprite state lives in the shared group 16 arrays, which other code also reads.
 */
package com.ixnedex.trueweather;

import org.anddev.andengine.f.d;

/**
 * Moves the rain sprites of particle group 16 sideways across the screen and, in autumn, spins the
 * windmill sprite of group 20.
 */
final class RainThread extends Thread
{
	final TrueWeatherActivity activity;

	private RainThread(final TrueWeatherActivity activity)
	{
		this.activity = activity;
	}

	RainThread(final TrueWeatherActivity activity, final byte unused)
	{
		this(activity);
	}

	/**
	 * Drawn again at each respawn: 0.10 to 0.25, or 0.10 to 0.21 in autumn, then scaled by screen
	 * height / 800 and sceneScale.
	 */
	float speedFactor;

	/**
	 * Loop indices are kept as fields, and in this code only run() uses them.
	 */
	int particleIndex;
	int activeCount;
	int fillIndex;
	int slotIndex;

	/**
	 * Each respawn fills all 22 entries with one duration of 45 to 65, so a(long[]) gets 22 equal
	 * values.
	 */
	long[] randomSeeds = new long[22];

	float lastTime = -5000;
	float lastStamp = -1;
	int spawnCount = 0;
	int tickCount = 0;

	float windX = 0;
	float windY = 0;

	@Override
	public final void run()
	{
		final Thread currentThread = Thread.currentThread();

		// Waits, polling every 50 ms, until I.f().b() returns 0; an interrupt ends only this wait,
		// and the main loop still starts.
		if(activity.I != null)
			while(activity.I.f().b() != 0)
				try
				{
					Thread.sleep(50);
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
					break;
				}

		// Replacing or clearing activity.lightningThread makes this thread exit after its current
		// sleep.
		while(activity.lightningThread == currentThread)
		{
			try
			{
				if(!activity.config.paused)
					Thread.sleep(20);
				else
					Thread.sleep(200);
			}
			catch(final InterruptedException e)
			{
				e.printStackTrace();
				// An interrupt during the step sleep ends the thread for good.
				return;
			}

			// Nothing moves until the background and layers exist, and nothing moves while paused.
			if(activity.background == null || activity.layers == null || activity.config.paused)
				continue;

			final ParticleGroup gp = activity.layers[16];

			if(gp != null && gp.rainSprites != null)
				for(particleIndex = 0; particleIndex < gp.rainSprites.length; particleIndex++)
				{
					if(gp.rainSprites[particleIndex] == null)
						continue;

					// Sprites move only while the background is animated and debug mode is off;
					// otherwise any active slot is parked in the branch below.
					if(activity.background.animated && !activity.settings.debugMode)
					{
						// First use attaches the sprite to the scene once and sets the stored x to
						// -200; the sprite itself moves only once its slot is active.
						if(!gp.attached[particleIndex])
						{
							TrueWeatherActivity.attachEntity(activity, gp.rainSprites[particleIndex]);
							gp.attached[particleIndex] = true;
							gp.xPositions[particleIndex] = -200;
						}

						// sprite has left the visible area in its direction of travel
						if(gp.rainSprites[particleIndex].d() < activity.screenSize.width * (0.5f - activity.screenSize.scale / 2) - 200 &&
								gp.speeds[particleIndex]>=0
								||
								gp.rainSprites[particleIndex].d() > activity.screenSize.width * (0.5f + activity.screenSize.scale / 2) + 100
								&&
								gp.speeds[particleIndex]<0)
						{
							// Parking sets x to -50000 and state to 0, which frees the slot. It
							// respawns below only while fewer than seasonStep slots are active.
							gp.states[particleIndex] = 0;
							gp.rainSprites[particleIndex].a_(-50000, 0);
							gp.speeds[particleIndex] = 1.0f;
							gp.states[particleIndex] = 0;
							gp.rainSprites[particleIndex].o();
							gp.rainSprites[particleIndex].a(false);

							// The slot just parked now has state 0, so it is not counted. This
							// caps moving sprites at seasonStep: with seasonStep 3 and three
							// active slots, no respawn happens.
							activeCount = 0;
							for(slotIndex=0;slotIndex<gp.rainSprites.length;slotIndex++)
								if(gp.states[slotIndex]==1)
									activeCount++;
							if(activeCount < activity.background.seasonStep)
							{
								if(activity.background.season == Season.AUTUMN)
									speedFactor = d.a(0.10f, 0.21f);
								else
									speedFactor = d.a(0.10f, 0.25f);

								// The random sign picks the side. A positive value starts the
								// sprite right of the visible band with a positive speed, and a
								// negative one starts it left of the band with a negated speed.
								if(d.a() > 0)
								{
									// Take width 800 and scale 0.5, so the visible band
									// is 200..600. Right-side drops start at 750..1200 and
									// left-side ones at -500..-50. Leftward drops retire below 0
									// and rightward ones above 700.
									gp.xPositions[particleIndex] = activity.screenSize.width * (0.5f + activity.screenSize.scale / 2) + d.a(150, 600);
									// Spring and autumn spawn heights fall between 10% and 40% of
									// scaled screen height, other seasons between 20% and 55%,
									// each raised by 50.
									if(activity.background.season == Season.SPRING)
										gp.yPositions[particleIndex] = d.a(activity.screenSize.height * activity.applySceneScale(0.10f), activity.screenSize.height * activity.applySceneScale(0.40f))
										- 50;
									else if(activity.background.season == Season.AUTUMN)
										gp.yPositions[particleIndex] = d.a(activity.screenSize.height * activity.applySceneScale(0.10f), activity.screenSize.height * activity.applySceneScale(0.40f))
										- 50;
									else
										gp.yPositions[particleIndex] = d.a(activity.screenSize.height * activity.applySceneScale(0.20f), activity.screenSize.height * activity.applySceneScale(0.55f))
										- 50;

									gp.rainSprites[particleIndex].a(4);
									activity.scene.k();
									// Example: factor 0.2, height 1600 and sceneScale 1 give 0.2 *
									// 1600 / 800 * 1 = 0.4.
									gp.rainSprites[particleIndex].c(speedFactor * activity.screenSize.height / 800.0f * activity.sceneScale);

									// x is reduced by the speed each step, so when g() is positive
									// this sprite moves left, which matches the retirement test on
									// the left edge.
									gp.speeds[particleIndex] = gp.rainSprites[particleIndex].g() * 4;

									final long frameDuration = d.a(45, 65);
									for(fillIndex = 0; fillIndex < randomSeeds.length; fillIndex++)
										randomSeeds[fillIndex] = frameDuration;
									gp.rainSprites[particleIndex].a(randomSeeds);
									gp.rainSprites[particleIndex].b(false);
								}
								else
								{
									// This side differs from the right-side spawn only in the
									// start x, the negated speed and the flag passed to b().
									gp.xPositions[particleIndex] = activity.screenSize.width * (0.5f - activity.screenSize.scale / 2) - d.a(250, 700);
									if(activity.background.season == Season.SPRING)
										gp.yPositions[particleIndex] = d.a(activity.screenSize.height * activity.applySceneScale(0.10f), activity.screenSize.height * activity.applySceneScale(0.40f))
										- 50;
									else if(activity.background.season == Season.AUTUMN)
										gp.yPositions[particleIndex] = d.a(activity.screenSize.height * activity.applySceneScale(0.10f), activity.screenSize.height * activity.applySceneScale(0.40f))
										- 50;
									else
										gp.yPositions[particleIndex] = d.a(activity.screenSize.height * activity.applySceneScale(0.20f), activity.screenSize.height * activity.applySceneScale(0.55f))
										- 50;

									gp.rainSprites[particleIndex].a(4);
									activity.scene.k();
									gp.rainSprites[particleIndex].c(speedFactor * activity.screenSize.height / 800.0f * activity.sceneScale);

									// Negating the speed makes the per-step subtraction increase
									// x, so the sprite moves right and retires past the right
									// edge.
									gp.speeds[particleIndex] = -gp.rainSprites[particleIndex].g() * 4;

									final long frameDuration = d.a(45, 65);
									for(fillIndex = 0; fillIndex < randomSeeds.length; fillIndex++)
										randomSeeds[fillIndex] = frameDuration;
									gp.rainSprites[particleIndex].a(randomSeeds);
									gp.rainSprites[particleIndex].b(true);
								}

								// Marking the slot active makes it count toward the seasonStep cap
								// and lets it move this same step.
								gp.states[particleIndex] = 1;
							}
						}

						// Each 20 ms step moves an active sprite by its speed: a speed of 8 covers
						// about 400 px per second, minus the loop's own time.
						if(gp.states[particleIndex] == 1)
						{
							gp.rainSprites[particleIndex].a(true);
							gp.xPositions[particleIndex] -= gp.speeds[particleIndex];
							gp.rainSprites[particleIndex].a_(gp.xPositions[particleIndex], gp.yPositions[particleIndex]);
						}
					}
					else if(gp.states[particleIndex] == 1)
					{
						// Parking uses the same steps as retirement, so the slots respawn normally
						// once animation resumes or debug mode ends.
						gp.rainSprites[particleIndex].a_(-50000, 0);
						gp.speeds[particleIndex] = 1.0f;
						gp.states[particleIndex] = 0;
						gp.rainSprites[particleIndex].o();
						gp.rainSprites[particleIndex].a(false);
					}
				}

			// Autumn only: entity 0 of group 20 turns by defaultOffset each step.
			if(activity.background.season == Season.AUTUMN)
			{
				final ParticleGroup gpTree = activity.layers[20];
				if(gpTree != null && gpTree.particleEntities != null && gpTree.particleEntities[0] != null)
				{
					activity.background.rotation += activity.defaultOffset;
					// Subtracting 360 keeps the remainder, so 361.5 becomes 1.5 rather than 0.
					if(activity.background.rotation > 360)
						activity.background.rotation -= 360;
					gpTree.particleEntities[0].b(activity.background.rotation);
				}
			}
		}
	}


}
