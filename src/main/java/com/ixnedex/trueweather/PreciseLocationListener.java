package com.ixnedex.trueweather;

import android.location.Location;

/**
 * Stores each fix in the tracker while selectedIndex is 0 and auto-location is on. It also flags the
 * animator so the move is picked up.
 */
final class PreciseLocationListener extends PreciseLocationCallback {
	final LocationTracker tracker;

	PreciseLocationListener(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void onLocationChanged(Location currentLocation) {
		// Null settings or animator count as location enabled.
		boolean location_enabled = (tracker.activity.settings != null) && (tracker.activity.animator != null) ? (tracker.activity.settings.showClouds) : true;

		if ((currentLocation != null) && (location_enabled)) {
			if (tracker.activity.animator.selectedIndex == 0) {
				tracker.latitude = currentLocation.getLatitude();
				tracker.longitude = currentLocation.getLongitude();

				if (tracker.activity.animator != null) {
					tracker.activity.animator.busy = true;
				}
			}
		}
	}
}
