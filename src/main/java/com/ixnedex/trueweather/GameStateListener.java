/*
 * Relays two callbacks from the activity's game-state source into activity and static flags. The
 * no-argument callback turns the activity on, leaves demo mode and turns animations on. The int
 * callback acts only when the network is available and the code is 561.
 */
package com.ixnedex.trueweather;

final class GameStateListener implements com.a.a.b.a.m
{

	final TrueWeatherActivity activity;

	private GameStateListener(final TrueWeatherActivity activity)
	{
		this.activity = activity;
	}

	GameStateListener(final TrueWeatherActivity activity, final byte unused)
	{
		this(activity);
	}

	@Override
	public final void a()
	{
		activity.isEnabled = true;
		TrueWeatherActivity.demoMode = false;
		TrueWeatherActivity.animationsEnabled = true;
	}

	@Override
	public final void a(final int errorCode)
	{
		if(activity.isNetworkAvailable())
		{
			// switch to the demo cycle for this response code
			if(errorCode == 561)
			{
				activity.isEnabled = false;
				// Without a scene and I, isEnabled still drops to false, but demo mode, animations
				// and the refresh are left unchanged.
				if(activity.scene != null && activity.I != null)
				{
					TrueWeatherActivity.demoMode = true;
					TrueWeatherActivity.animationsEnabled = false;
					activity.refreshWeather();
				}
			}
		}
	}

}
