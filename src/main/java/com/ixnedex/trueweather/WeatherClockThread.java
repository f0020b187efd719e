/*
 * Loops while this object is the activity's backgroundLayer thread, ticking every 30 ms, or every
 * 400 ms while paused. In demo mode every second tick advances a simulated clock and switches
 * weather at fixed demo times. Otherwise it checks the real clock every 100 ticks, or every tick
 * while rain or chanceOfPrecip is set. Both paths end with updateSunPosition and updateWeather.
 */
package com.ixnedex.trueweather;

import java.util.Calendar;

/*
 * Advances the demo clock while the demo cycle runs; otherwise updates the
 * sun position and weather whenever the time of day changes.
 */
final class WeatherClockThread extends Thread
{
	final TrueWeatherActivity activity;

	private WeatherClockThread(final TrueWeatherActivity activity)
	{
		super();
		this.activity = activity;
	}

	WeatherClockThread(final TrueWeatherActivity activity, final byte unused)
	{
		this(activity);
	}

	/**
	 * Counts loop passes, not milliseconds; at 30 ms a pass, 100 passes are about 3 s plus work
	 * time.
	 */
	long elapsedMs = 0;

	/**
	 * Starting at -1, these never match a real calendar value, so the first real-clock check
	 * always counts as a change.
	 */
	int hour = -1;
	int day = -1;
	int minute = -1;
	int month = -1;
	int tenMinute = -1;

	/**
	 * Set during each paused sleep. On resume elapsedMs becomes 1000, then 1001, so the first
	 * unpaused tick passes both the demo test and the 100-tick test at once.
	 */
	boolean resetPending;

	@Override
	public final void run()
	{
		final Thread currentThread = Thread.currentThread();

		// A positive Android thread priority is a lower one, so this thread runs slightly below
		// default.
		android.os.Process.setThreadPriority(1);

		if(activity.I != null)
			while(activity.I.f().b() != 0)
				try
				{
					Thread.sleep(50);
				}
				catch(final InterruptedException e)
				{
					e.printStackTrace();
					break;
				}

		// One Calendar is reused; each real-clock check resets it to the current time.
		final Calendar cal = Calendar.getInstance();

		while(activity.backgroundLayer == currentThread)
		{
			try
			{
				if(!activity.config.paused)
					Thread.sleep(30, 0);
				else
				{
					resetPending = true;
					Thread.sleep(400, 0);
				}
			}
			catch(final InterruptedException e)
			{
				e.printStackTrace();
				return;
			}

			// Ticks do nothing until a scene exists, and nothing while paused.
			if(activity.scene==null || activity.config.paused)
				continue;

			if(resetPending)
			{
				resetPending = false;
				elapsedMs = 1000;
			}
			elapsedMs++;

			//Repeat demo weather routines.
			if(elapsedMs > 1 && TrueWeatherActivity.demoMode)
			{
				// No switch fires at demo hour 0 of day 0. Each window is at least as wide as the
				// step used at that hour (0.03 against 0.02, or 0.05 against 0.04), so the hour
				// lands in it on at least one tick and may on two.
				if(activity.background.demoHour != 0 || activity.background.demoDay != 0)
					if(activity.background.demoHour >= 2 && activity.background.demoHour < 2.03 && activity.background.demoDay == 0)
					{
						activity.setWeatherType(WeatherCondition.MOSTLY_SUNNY);
					}
					else if(activity.background.demoHour >= 5 && activity.background.demoHour < 5.03 && activity.background.demoDay == 0)
					{
						activity.setWeatherType(WeatherCondition.PARTLY_SUNNY);
					}
					else if(activity.background.demoHour >= 12.5f && activity.background.demoHour < 12.53f && activity.background.demoDay == 0)
					{
						activity.setWeatherType(WeatherCondition.CLOUDY);
					}
					else if(activity.background.demoHour >= 19 && activity.background.demoHour < 19.05 && activity.background.demoDay == 0)
					{
						activity.setWeatherType(WeatherCondition.LIGHT_RAIN);
					}
					else if(activity.background.demoHour >= 23 && activity.background.demoHour < 23.05 && activity.background.demoDay == 0)
					{
						activity.setWeatherType(WeatherCondition.RAIN);
					}
					else if(activity.background.demoHour >= 4 && activity.background.demoHour < 4.03 && activity.background.demoDay == 1)
					{
						activity.setWeatherType(WeatherCondition.STORM);
					}
					else if(activity.background.demoHour >= 9 && activity.background.demoHour < 9.03 && activity.background.demoDay == 1)
					{
						activity.setWeatherType(WeatherCondition.TSTORM);
					}
					else if(activity.background.demoHour >= 18 && activity.background.demoHour < 18.05 && activity.background.demoDay == 1)
					{
						activity.setWeatherType(WeatherCondition.LIGHT_RAIN);
					}
					else if(activity.background.demoHour >= 22 && activity.background.demoHour < 22.05 && activity.background.demoDay == 1)
					{
						activity.setWeatherType(WeatherCondition.RAIN_SNOW);
					}
					else if(activity.background.demoHour >= 3 && activity.background.demoHour < 3.03 && activity.background.demoDay == 2)
					{
						activity.setWeatherType(WeatherCondition.LIGHT_RAIN);
					}
					else if(activity.background.demoHour >= 9 && activity.background.demoHour < 9.03 && activity.background.demoDay == 2)
					{
						activity.setWeatherType(WeatherCondition.FOG);
					}
					else if(activity.background.demoHour >= 12.5 && activity.background.demoHour < 12.53 && activity.background.demoDay == 2)
					{
						activity.setWeatherType(WeatherCondition.CLEAR);
					}
					else if(activity.background.demoHour >= 15.5 && activity.background.demoHour < 15.55 && activity.background.demoDay == 2)
					{
						activity.setWeatherType(WeatherCondition.MOSTLY_SUNNY);
					}
					else if(activity.background.demoHour >= 22.5 && activity.background.demoHour < 22.55 && activity.background.demoDay == 2)
					{
						activity.setWeatherType(WeatherCondition.CLEAR);
					}

				// From 0 to 13 takes 650 steps, from 13 to 23 takes 250 steps and the last hour
				// 50, so a demo day is about 950 steps.
				if(activity.background.demoHour > 13 && activity.background.demoHour < 23)
					activity.background.demoHour = activity.background.demoHour + 0.04f;
				else
					activity.background.demoHour = activity.background.demoHour + 0.02f;
				// After 24 the hour wraps to 0 and the day cycles 0, 1, 2, 0.
				if(activity.background.demoHour > 24)
				{
					activity.background.demoHour = 0;
					activity.background.demoDay = activity.background.demoDay + 1;

					if(activity.background.demoDay > 2)
						activity.background.demoDay = 0;
				}

				activity.updateSunPosition(null);
				// The reset to 0 and the next increment to 1 fail the "> 1" test, so demo steps
				// run every second tick. A demo day is then about 1900 ticks, or roughly 57 s.
				elapsedMs = 0;
				activity.updateWeather();

			}
			else if((elapsedMs > 100 || activity.background.rain || activity.chanceOfPrecip) && !TrueWeatherActivity.demoMode)
			{
				// The real-clock path runs after 100 ticks, or on every tick while rain or
				// chanceOfPrecip is set.
				elapsedMs = 0;
				cal.setTimeInMillis(System.currentTimeMillis());
				if(day != cal.get(Calendar.DAY_OF_MONTH) || hour != cal.get(Calendar.HOUR_OF_DAY) || minute != cal.get(Calendar.MINUTE)  ||
						activity.background.rain || activity.chanceOfPrecip)
				{
					if(!activity.isAnimating)
					{
						// A full refresh needs a new day, hour or ten-minute bucket with
						// updateInterval 1. For example, 10:19 to 10:20 moves the bucket from 1 to 2,
						// while a minute change alone only recomputes sun and weather.
						if(day != cal.get(Calendar.DAY_OF_MONTH)
								||
								hour != cal.get(Calendar.HOUR_OF_DAY)
								||
								tenMinute != (cal.get(Calendar.MINUTE) / 10))
								if(activity.settings.updateInterval == 1)
								{
									// displayWeather(-1) runs before refreshWeather on every full
									// refresh.
									activity.animator.displayWeather(-1);
									activity.refreshWeather();
								}

						// Saving the stored time after the test makes the next tick compare
						// against the current minute and bucket.
						tenMinute = (cal.get(Calendar.MINUTE) / 10);
						day = cal.get(Calendar.DAY_OF_MONTH);
						hour = cal.get(Calendar.HOUR_OF_DAY);
						minute = cal.get(Calendar.MINUTE);
						month = cal.get(Calendar.MONTH);

						activity.updateSunPosition(null);
						activity.updateWeather();
					}
					else if(activity.isAnimating && (activity.background.rain || activity.chanceOfPrecip))
					{
						// While animating, the time updates only when rain or chanceOfPrecip is
						// set, and the sun uses animator.dataTime instead of null. Otherwise the
						// stored time stays old, so the change is seen again after the animation
						// ends.
						tenMinute = (cal.get(Calendar.MINUTE) / 10);
						day = cal.get(Calendar.DAY_OF_MONTH);
						hour = cal.get(Calendar.HOUR_OF_DAY);
						minute = cal.get(Calendar.MINUTE);
						month = cal.get(Calendar.MONTH);

						activity.updateSunPosition(activity.animator.dataTime);
						activity.updateWeather();
					}
				}
			}
		}
	}
}
