package com.ixnedex.trueweather;

import android.content.Context;
import android.location.LocationManager;

/**
 * Asks the network provider for one fresh fix and hands it to the listener.
 */
final class WidgetUpdater {
	final void update(Context context, CoarseLocationCallback listener) {
		LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// The fix arrives on the looper of the calling thread.
		service.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, null);
	}
}
