package com.ixnedex.trueweather.astro;

/**
 * A place on Earth in degrees: latitude north positive, longitude east positive
 */
public final class GeoPoint
{
    final double latitude;
    final double longitude;

    public GeoPoint(double pointLatitude, double pointLongitude) {
        latitude = pointLatitude;
        longitude = pointLongitude;
    }
}
