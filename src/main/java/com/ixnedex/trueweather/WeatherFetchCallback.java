package com.ixnedex.trueweather;

import com.a.a.a.a.a.a.d;

import java.util.Date;
import java.util.List;

/**
 * Every outcome of a fetch clears animator.dataPending and then redraws the weather.
 */
final class WeatherFetchCallback implements com.a.a.a.a.a.c.i {
	final TrueWeatherActivity activity;

	WeatherFetchCallback(TrueWeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(int status) {
	}

	@Override
	public final void a(Exception ex) {
		// On failure the weather already applied stays in place. Only the pending flag is cleared.
		this.activity.animator.dataPending = false;
		this.activity.refreshWeather();
	}

	@Override
	public final void a(Object weather, Object source) {
		this.activity.animator.dataPending = false;

		if (weather != null) {
			this.activity.animator.lastUpdate = new Date();

			// Only the first list entry is applied. An empty list still stamps lastUpdate, while a
			// null result does not.
			if (((List) weather).size() != 0) {
				this.activity.animator.applyWeather((d) ((List) weather).get(0));
				this.activity.refreshWeather();
			} else {
				this.activity.animator.clearWeather();
				this.activity.refreshWeather();
			}
		} else {
			this.activity.animator.clearWeather();
			this.activity.refreshWeather();
		}
	}
}
