package com.ixnedex.trueweather;

import com.remote.weather.feed.client.api.model.WeatherReport;

import java.util.Date;
import java.util.List;

/**
 * Every outcome of a fetch clears animator.loading and then redraws the weather.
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
		this.activity.animator.loading = false;
		this.activity.refreshWeather();
	}

	@Override
	public final void a(Object weather, Object source) {
		this.activity.animator.loading = false;

		if (weather != null) {
			this.activity.animator.lastFetchTime = new Date();

			// Only the first list entry is applied. An empty list still stamps lastFetchTime, while a
			// null result does not.
			if (((List) weather).size() != 0) {
				this.activity.animator.applyForecast((WeatherReport) ((List) weather).get(0));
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
