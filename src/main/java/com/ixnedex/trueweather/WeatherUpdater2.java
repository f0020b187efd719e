package com.ixnedex.trueweather;

import android.widget.Spinner;

import com.remote.weather.feed.client.api.model.WeatherReport;

import java.util.List;

/**
 * The settings screen's feed listener. It answers a city load with a toast, posted through the
 * activity's handler: the first report in °C (units positions 0 and 2) or °F, or a failure.
 */
final class WeatherUpdater2 implements com.a.a.a.a.a.c.i {
	final SettingsActivity activity;

	WeatherUpdater2(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(int status) {
	}

	@Override
	public final void a(Exception ex) {
		this.activity.handler.post(new ToastLoadFailedTask(this));
	}

	@Override
	public final void a(Object weather, Object source) {
		if (weather != null && ((List) weather).size() != 0) {
			WeatherReport report = (WeatherReport) ((List) weather).get(0);
			int units = ((Spinner) this.activity.findViewById(R.id.units)).getSelectedItemPosition();
			if (units == 0 || units == 2) {
				this.activity.handler.post(new ToastCelsiusTask(this, report));
			} else {
				this.activity.handler.post(new ToastFahrenheitTask(this, report));
			}
		} else {
			this.activity.handler.post(new ToastLoadFailedTask(this));
		}
	}
}
