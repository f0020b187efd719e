/*
 * Background thread that keeps date-dependent state current and decides when to fetch weather.
 * After an initial wait, it loops while activity.renderer still refers to this thread. On a new
 * hour, day or month it refreshes season, location and sun times. It then requests data once
 * frameDuration minutes have passed or animator.busy forces a fetch, and it moves the shared
 * lastUpdateTime into the past to bring retries forward.
 */
package com.ixnedex.trueweather;

import android.os.SystemClock;

import java.util.Calendar;

final class WeatherUpdater extends Thread
{
	final TrueWeatherActivity activity;
	/**
	 * Consecutive failed fetches while updateInterval is 1; reset to 0 only on success.
	 */
	int retryCount;
	/**
	 * Preset to 1 before each request; a result of 1 counts as a failure in the check below.
	 */
	int fetchResult;
	boolean initialized = false;
	// date/time of the last update of the date dependent info:
	int lastHour= 0, lastDay= 0, lastMonth= 0;
	
	/**
	 * Callers build the thread through the two-argument constructor at the end, which ignores its
	 * byte.
	 */
	private WeatherUpdater (TrueWeatherActivity a)
	{
		activity = a;
		retryCount =0;
	}
	
	@Override
	public final void run ()
	{
		Thread thisThread = Thread.currentThread ();
		android.os.Process.setThreadPriority (android.os.Process.THREAD_PRIORITY_BACKGROUND);
		// wait until the loader has nothing pending:
		if (activity.I != null)
		{
			while (true)
			{
				if (activity.I.f ().b () == 0)
					break;
				else
				{
					try
					{
						Thread.sleep (50);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace ();
						// An interrupt ends only this wait; the thread still enters the main loop.
						break;
					}
				}
			}
		}
		// calendar instance is used for general date updates:
		final Calendar now = Calendar.getInstance ();
		// run for as long as this is the activity's updater thread:
		while (activity.renderer == thisThread)
		{
				try
				{	
					// The thread sleeps 200 ms while running and 2 s while paused. An interrupt
					// ends the thread.
					if (!activity.config.paused)
						Thread.sleep (200, 0);
					else
						Thread.sleep (2000, 0);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace ();
					break;
				}
				
			now.setTimeInMillis (System.currentTimeMillis ());
			if (lastDay != now.get (Calendar.DATE) || lastHour != now.get (Calendar.HOUR_OF_DAY) || lastMonth != now.get (Calendar.MONTH))
			{
				// Without a location or a network, the last* fields are not updated, so this check
				// repeats every pass until it succeeds.
				if (activity.location != null && activity.isNetworkAvailable ())
				{
					if (lastDay != now.get (Calendar.DATE) || lastMonth != now.get (Calendar.MONTH))
					{
						activity.updateSeason (false);
						activity.applyTimeOfDay (false, null);
					}
					
					if (activity.settings.timeOfDayMode == 1)
						activity.handler.sendEmptyMessage (1);

					activity.location.updateLocation ();
					if (activity.dayPanel != null)
						activity.dayPanel.updateSunTimes (activity.location);
					activity.updateSeason (false);
					// On the first successful pass busy is set, so the fetch below skips the
					// interval check.
					if (lastDay == 0 && activity.animator != null)
						activity.animator.busy = true;
					lastDay = now.get (Calendar.DATE);
					lastHour = now.get (Calendar.HOUR_OF_DAY);
					lastMonth = now.get (Calendar.MONTH);

				}
			}
			// check if it's time to update. if not just loop again
			if (activity.animator != null && ((activity.frameDuration != 0 && !activity.config.paused) || activity.animator.busy) && TrueWeatherActivity.animationsEnabled && !TrueWeatherActivity.demoMode)
			{
				// minutes since the last update:
				activity.lastRefreshTime = (SystemClock.elapsedRealtime () - activity.lastUpdateTime) / 60000L;
				// Minutes are whole numbers: 150000 ms elapsed gives 2, and with frameDuration 30
				// the loop continues until 30 whole minutes have passed.
				if (activity.lastRefreshTime < activity.frameDuration && !activity.animator.busy)
					continue;
				// do we have a connection?
				if (activity.isNetworkAvailable ())
				{
					activity.animator.busy = false;
					activity.animator.dirty = false;
					activity.lastUpdateTime = SystemClock.elapsedRealtime ();				
					fetchResult = 1;
					// without a location request with placeholder coordinates,
					// otherwise with the location's coordinates:
					if (activity.location == null)
					{ 
						fetchResult = activity.animator.requestForecast (activity.settings.updateInterval, -1000.0f, -1000.0f);
						activity.dataPending = false;
					}
					else if (activity.location.hasLocation () && activity.settings.showClouds && activity.animator.selectedIndex == 0)
					{
						// requestLocation is used only with a known location, showClouds on and
						// selectedIndex 0; every other case with a location takes requestForecast
						// with the coordinates cast to float.
						fetchResult = activity.animator.requestLocation(activity.settings.updateInterval, activity.location.latitude, activity.location.longitude);
						activity.dataPending = false;
					}
					else
					{
						fetchResult = activity.animator.requestForecast(activity.settings.updateInterval, (float) activity.location.latitude, (float) activity.location.longitude);
						activity.dataPending = false;
					}

					if (activity.settings.updateInterval == 1)
					{
						boolean dataAvailable = false;
						if (activity.animator.getWeatherData () != null)
							if (activity.animator.getWeatherData ().getCurrent () != null)
								dataAvailable = true;
						if (dataAvailable && fetchResult != 1)
						{
							retryCount = 0;
						}
						else
						{
							// With clouds off and a null or empty query, the count jumps to 10,
							// which skips the short retries.
							if (!activity.settings.showClouds)
							{
								if (activity.animator.getQuery () == null)
									retryCount = 10;
								else if (activity.animator.getQuery ().equals (""))
									retryCount = 10;
							}
							// With frameDuration 30, the stored time is set 1800000 - 10000 ms in
							// the past; the first three failures retry this way, and later ones
							// wait a full interval.
							if (retryCount < 3)
								// move update time into the past so the next attempt comes in ten seconds
								activity.lastUpdateTime = (SystemClock.elapsedRealtime () - ((activity.frameDuration * 60000L) - 10000L));
							else
								activity.lastUpdateTime = SystemClock.elapsedRealtime ();
							retryCount = retryCount + 1;
						}
					}
					if (!activity.animator.loading)
						activity.refreshWeather ();
				}
				else
				{
					// The dirty flag lets this offline reset run once; clearing it keeps the reset
					// from repeating on every pass while offline.
					if (activity.animator.dirty)
					{
						activity.animator.dirty = false;
						activity.defaultOffset = 0.5f;
						activity.currentTemperature = 0;
						activity.currentSlot.cloudSprite.a ("  --\u00b0");
						activity.currentSlot.cloudSprite.a (true);
						activity.currentSlot.sunSprite.a (activity.cityWeather.offlineSummary ());
						activity.currentSlot.sunSprite.a (true);
						activity.currentSlot.rainSprite.a (activity.cityWeather.waitMessage ());
						activity.currentSlot.rainSprite.a (true);
						activity.currentSlot.mistSprite.a (false);
						activity.currentSlot.boltSprite.a (false);
						activity.currentSlot.snowSprite.a (false);
						activity.computeCloudCover ();
					}
					// update again in one second:
					activity.lastUpdateTime = (SystemClock.elapsedRealtime () - ((activity.frameDuration * 60000L) - 1000));
				}
			}
		}
	}

	
	WeatherUpdater (TrueWeatherActivity a, byte b)
	{
		this (a);
	}
}
