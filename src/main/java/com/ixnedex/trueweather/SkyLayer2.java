/*
 * Holds a float position and size alongside its owning activity.
 */
package com.ixnedex.trueweather;

public final class SkyLayer2
{
	final TrueWeatherActivity activity;

	float x, y, width, height;
	
	public SkyLayer2 (TrueWeatherActivity a)
	{
		activity = a;
	}		
}
