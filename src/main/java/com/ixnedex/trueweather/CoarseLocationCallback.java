package com.ixnedex.trueweather;

import android.location.LocationListener;
import android.os.Bundle;

/**
 * Base of the listener that takes network fixes; only the fix itself matters to the wallpaper.
 */
abstract class CoarseLocationCallback implements LocationListener {
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
