/*
 * Keeps an array of SkyLayer2 entries for an activity; the array starts null.
 */
package com.ixnedex.trueweather;

public final class SkyLayerSet
{
	final TrueWeatherActivity activity;

	SkyLayer2 [] layers;

	public SkyLayerSet (TrueWeatherActivity a)
	{
		activity = a;
	}		
}
