/*
 * Keeps up to 30 particle groups in a fixed array, with head and tail indices both starting at
 * zero.
 */
package com.ixnedex.trueweather;

public final class ParticlePool
{
	public ParticlePool(final TrueWeatherActivity activity)
	{
		this.activity = activity;

		particleGroups = new ParticleGroup[30];
		head = 0;
		tail = 0;
	}

	final TrueWeatherActivity activity;

	int head;
	int tail;

	ParticleGroup[] particleGroups;
}
