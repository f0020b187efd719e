/*
 * Works out the coordinates and display name used for weather. With auto-location on and the
 * animator's selectedIndex at 0, updateLocation takes a provider's last known fix and
 * reverse-geocodes it into cityName; otherwise it forward-geocodes the animator's query and caches
 * it in cachedCity. The listeners made in the constructor also write latitude and longitude. A
 * coordinate of -1000 means unknown, and the return value tells whether the position was set or
 * changed.
 */
package com.ixnedex.trueweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

public final class LocationTracker {
	CoarseLocationCallback networkListener;
	private String locationProvider;
	Context context;
	PreciseLocationCallback gpsListener;
	/**
	 * Query text of the last successful forward lookup; a matching query skips the geocoder, and
	 * the auto-location branch sets it to null so the next manual query is looked up again.
	 */
	String cachedCity;
	String cityName;
	final TrueWeatherActivity activity;
	double latitude;
	double longitude;

	public LocationTracker(TrueWeatherActivity activity, Context context) {
		this.activity = activity;
		// -1000 lies outside the valid -90 to 90 latitude range, so hasLocation can tell it from
		// any real fix.
		latitude = -1000.0D;
		longitude = -1000.0D;
		gpsListener = new PreciseLocationListener(this);
		networkListener = new CoarseLocationListener(this);
		this.context = context;
	}

	public final boolean updateLocation() {
		boolean updated = false;
		// Null settings count as location disabled. Both branches read the animator, so without it
		// nothing is looked up.
		boolean location_enabled = (activity.settings != null) && (activity.settings.showClouds);
		if (activity.animator == null) {
			return updated;
		}

		if ((location_enabled) && (activity.animator.selectedIndex == 0)) {
			LocationManager service = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

			// In timeOfDayMode 1 the network provider is used when enabled and holding a last fix;
			// otherwise getBestProvider with empty Criteria and enabledOnly false picks one, which
			// may be a disabled provider.
			if (activity.settings.timeOfDayMode == 1) {
				if (service.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					locationProvider = LocationManager.NETWORK_PROVIDER;

					if (service.getLastKnownLocation(locationProvider) == null) {
						locationProvider = service.getBestProvider(new Criteria(), false);
					}
				} else {
					locationProvider = service.getBestProvider(new Criteria(), false);
				}
			} else {
				locationProvider = service.getBestProvider(new Criteria(), false);
			}

			if (locationProvider != null) {
				Location location = service.getLastKnownLocation(locationProvider);

				if (location != null) {
					// Exact comparison of doubles: any differing fix reports an update.
					if ((latitude != location.getLatitude()) || (longitude != location.getLongitude())) {
						updated = true;
					}

					latitude = location.getLatitude();
					longitude = location.getLongitude();
				} else {
					// With no fix from the chosen provider, the GPS provider's last fix is tried;
					// if that is null too the old coordinates stay.
					location = service.getLastKnownLocation(LocationManager.GPS_PROVIDER);

					if (location != null) {
						if ((latitude != location.getLatitude()) || (longitude != location.getLongitude())) {
							updated = true;
						}

						latitude = location.getLatitude();
						longitude = location.getLongitude();
					}
				}
			}

			cachedCity = null;
			Geocoder geo = new Geocoder(context);

			try {
				// This runs even when no fix was found, using whatever coordinates are stored; any
				// exception below is caught and leaves cityName unchanged.
				List addresses = geo.getFromLocation(latitude, longitude, 1);

				if (addresses.size() != 0) {
					// Name fallback order: locality, sub-admin area, admin area, first address
					// line, feature name, then coordinates such as "Lat: 48.86 Lon: 2.35".
					if (((Address) addresses.get(0)).getLocality() != null) {
						cityName = ((Address) addresses.get(0)).getLocality();
					} else if (((Address) addresses.get(0)).getSubAdminArea() != null) {
						cityName = ((Address) addresses.get(0)).getSubAdminArea();
					} else if (((Address) addresses.get(0)).getAdminArea() != null) {
						cityName = ((Address) addresses.get(0)).getAdminArea();
					} else if (((Address) addresses.get(0)).getAddressLine(0) != null) {
						cityName = ((Address) addresses.get(0)).getAddressLine(0);
					} else if (((Address) addresses.get(0)).getFeatureName() != null) {
						cityName = ((Address) addresses.get(0)).getFeatureName();
					} else {
						cityName = new String("Lat: " + String.format("%.2f", Double.valueOf(latitude)) + " Lon: " + String.format("%.2f", Double.valueOf(longitude)));
					}

					// While unitsMissing is set, a "us" country code switches units to 1. The units are
					// written to preferences either way.
					if (activity.unitsMissing) {
						String countryCode = ((Address) addresses.get(0)).getCountryCode();

						if ((countryCode != null) && (countryCode.toLowerCase().equals("us"))) {
							activity.settings.units = 1;
						}

						TrueWeatherActivity.clearUnitsMissing(activity);
						SharedPreferences.Editor editor = activity.prefs.edit();
						editor.putString("units", Integer.toString(activity.settings.units));
						editor.commit();
					}
				} else {
					cityName = new String("Lat: " + String.format("%.2f", Double.valueOf(latitude)) + " Lon: " + String.format("%.2f", Double.valueOf(longitude)));
				}
			} catch (IOException ex) {
			} catch (Exception ex) {
			}
		} else if ((cachedCity != null) && (cachedCity.equals(activity.animator.getQuery()))) {
			// A query equal to cachedCity keeps the stored coordinates and cityName without a
			// lookup.
			updated = false;
		} else {
			Geocoder geo = new Geocoder(context);

			if (activity.animator.getQuery() != null) {
				if (!activity.animator.getQuery().equals("")) {
					cityName = cachedCity;

					int attempts = 0;

					// At most two tries. An exception, including get(0) on an empty list, resets
					// the coordinates to -1000 and retries; a null list ends the loop with unknown
					// coordinates.
					while (attempts < 2) {
						try {
							cityName = activity.animator.getQuery();

							List<Address> addresses = geo.getFromLocationName(activity.animator.getQuery(), 1);

							if (addresses != null) {
								Address address = addresses.get(0);
								latitude = address.getLatitude();
								longitude = address.getLongitude();
								cachedCity = activity.animator.getQuery();
								cityName = cachedCity;
								updated = true;
							} else {
								cityName = activity.animator.getQuery();
								latitude = -1000.0D;
								longitude = -1000.0D;
							}

							if (cityName != null) {
								// Only the shown name is upper-cased, e.g. "paris" to "PARIS";
								// cachedCity keeps the query's own case for the check above.
								cityName = cityName.toUpperCase();
							}
							break;
						} catch (Exception ex) {
							latitude = -1000.0D;
							longitude = -1000.0D;
							attempts++;
						}

					}

				} else {
					// An empty query marks the position unknown and still reports an update, as a
					// null query does below.
					latitude = -1000.0D;
					longitude = -1000.0D;
					updated = true;
				}
			} else {
				latitude = -1000.0D;
				longitude = -1000.0D;
				updated = true;
			}
		}

		return updated;
	}

	// a latitude of -1000 marks an unknown position
	final boolean hasLocation() {
		// Only latitude is tested; every assignment here and in the listeners sets both
		// coordinates together.
		return this.latitude != -1000.0D;
	}
}
