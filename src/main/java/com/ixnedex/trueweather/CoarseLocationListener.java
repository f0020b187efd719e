package com.ixnedex.trueweather;

import android.location.Location;

/**
 * Stores each fix while selectedIndex is 0 and auto-location is on. Unlike the precise listener, it
 * never sets animator.busy.
 */
final class CoarseLocationListener extends CoarseLocationCallback {
	final LocationTracker tracker;

	CoarseLocationListener(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void onLocationChanged(Location currentLocation) {
		// Null settings count as location enabled; a null animator as disabled, as it is read below.
		boolean location_enabled = (tracker.activity.settings != null) && (tracker.activity.animator != null) ? (tracker.activity.settings.showClouds) : (tracker.activity.animator != null);

		if ((currentLocation != null) && (location_enabled)) {
			if (tracker.activity.animator.selectedIndex == 0) {
				tracker.latitude = currentLocation.getLatitude();
				tracker.longitude = currentLocation.getLongitude();
			}
		}
	}
}
