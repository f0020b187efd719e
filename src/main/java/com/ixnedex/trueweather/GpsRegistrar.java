package com.ixnedex.trueweather;

import android.content.Context;
import android.location.LocationManager;

/**
 * Signs the listener up for GPS fixes, at most one a minute and only after a move of 100 m.
 */
final class GpsRegistrar {
	final void register(Context context, PreciseLocationCallback listener) {
		LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// The updates arrive on the looper of the calling thread.
		service.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000L, 100.0F, listener);
	}
}
