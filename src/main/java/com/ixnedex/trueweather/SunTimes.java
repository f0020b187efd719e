/*
 * Computes today's sunrise, sunset, dawn and dusk for the tracked location and keeps each as
 * minutes since midnight, with -1 meaning none. updateSunTimes rewrites only those four fields,
 * and only when a location is known.
 */
package com.ixnedex.trueweather;

import com.ixnedex.trueweather.astro.GeoPoint;
import com.ixnedex.trueweather.astro.SunCalculator;

import java.util.Calendar;
import java.util.TimeZone;

public final class SunTimes
{
	final TrueWeatherActivity activity;
	
	/**
	 * Minutes since midnight, in the range 0 to 1439; for example, 06:45 is 6 * 60 + 45 = 405.
	 */
	int sunriseMinute;
	int sunsetMinute;
	int dawnMinute;
	int duskMinute;
	int moonriseMinute;
	int moonsetMinute;
	
	
	public SunTimes (TrueWeatherActivity a)
	{
		activity = a;
		sunriseMinute = -1;
		sunsetMinute = -1;
		dawnMinute = -1;
		duskMinute = -1;
		moonriseMinute = -1;
		moonsetMinute = -1;
	}
	
	// stores today's times as minutes since midnight, -1 where there is none:
	final void updateSunTimes (LocationTracker loc)
	{
		// Any exception, even one raised after some times were already stored, resets all four sun
		// fields to -1.
		try
		{
			if (loc != null && loc.hasLocation ())
			{
				Calendar now = Calendar.getInstance ();
				// The time zone is the device default from Calendar.getInstance, not one derived
				// from the coordinates.
				TimeZone locTz = now.getTimeZone ();
				GeoPoint geo = new GeoPoint (loc.latitude, loc.longitude);
				SunCalculator calc2 = new SunCalculator (geo, locTz);
				
				Calendar temp = calc2.getSunrise (now);
				
				if (temp != null)
					sunriseMinute = (temp.getTime().getHours ()*60) + temp.getTime ().getMinutes ();
				else
					sunriseMinute = -1;
				
				temp = calc2.getSunset (now);
				
				if (temp != null)
					sunsetMinute = (temp.getTime().getHours ()*60) + temp.getTime ().getMinutes ();
				else
					sunsetMinute = -1;
				
				temp = calc2.getDawn (now);
				
				if (temp != null)
					dawnMinute = (temp.getTime().getHours ()*60) + temp.getTime ().getMinutes ();
				else
					dawnMinute = -1;
				
				temp = calc2.getDusk (now);
				
				if (temp != null)
					duskMinute = (temp.getTime().getHours ()*60) + temp.getTime ().getMinutes ();
				else
					duskMinute = -1;
			}
		}
		catch (Exception ex)
		{
			dawnMinute = -1;
			duskMinute = -1;
			sunriseMinute = -1;
			sunsetMinute = -1;
		}
	}
}
