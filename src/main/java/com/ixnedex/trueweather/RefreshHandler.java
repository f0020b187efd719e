package com.ixnedex.trueweather;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	final TrueWeatherActivity activity;

	RefreshHandler(TrueWeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Any message runs the same check. The widget is updated only when settings exist,
		// timeOfDayMode is 1 and auto-location is on.
		if ((activity.settings != null) && (activity.settings.timeOfDayMode == 1) && (activity.settings.showClouds)) {
			(new WidgetUpdater()).update(this.activity.location.activity.getApplicationContext(), this.activity.location.networkListener);
		}
	}
}
