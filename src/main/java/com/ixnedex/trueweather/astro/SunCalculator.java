package com.ixnedex.trueweather.astro;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Sunrise, sunset and civil dawn and dusk at a place, on the day of a given calendar, in the
 * given time zone (the sunrise equation of the Almanac for Computers, within about two minutes)
 */
public final class SunCalculator
{
    /**
     * The sun's centre at sunrise and sunset: 50' below the horizon (refraction and radius)
     */
    private static final double OFFICIAL_ZENITH = 90.8333D;
    /**
     * Civil twilight: the sun's centre 6° below the horizon
     */
    private static final double CIVIL_ZENITH = 96.0D;

    private final GeoPoint location;
    private final TimeZone timeZone;

    public SunCalculator(GeoPoint point, TimeZone zone) {
        location = point;
        timeZone = zone;
    }

    /**
     * null when the sun doesn't rise that day
     */
    public Calendar getSunrise(Calendar date) {
        return compute(date, OFFICIAL_ZENITH, true);
    }

    /**
     * null when the sun doesn't set that day
     */
    public Calendar getSunset(Calendar date) {
        return compute(date, OFFICIAL_ZENITH, false);
    }

    /**
     * Start of civil twilight; null when the sun doesn't reach 6° below the horizon that morning,
     * or never goes below it
     */
    public Calendar getDawn(Calendar date) {
        return compute(date, CIVIL_ZENITH, true);
    }

    /**
     * End of civil twilight; null when there is none that day
     */
    public Calendar getDusk(Calendar date) {
        return compute(date, CIVIL_ZENITH, false);
    }

    private Calendar compute(Calendar date, double zenith, boolean rising) {
        Calendar day = (Calendar) date.clone();
        day.setTimeZone(timeZone);
        int dayOfYear = day.get(Calendar.DAY_OF_YEAR);
        double longitudeHours = location.longitude / 15.0D;
        double approximate = dayOfYear + ((rising ? 6.0D : 18.0D) - longitudeHours) / 24.0D;
        // Sun's mean anomaly, true longitude and right ascension (hours)
        double meanAnomaly = 0.9856D * approximate - 3.289D;
        double trueLongitude = normalize(meanAnomaly + 1.916D * sin(meanAnomaly)
                + 0.020D * sin(2.0D * meanAnomaly) + 282.634D, 360.0D);
        double rightAscension = normalize(Math.toDegrees(Math.atan(0.91764D * tan(trueLongitude))), 360.0D);
        rightAscension += Math.floor(trueLongitude / 90.0D) * 90.0D - Math.floor(rightAscension / 90.0D) * 90.0D;
        rightAscension /= 15.0D;
        double sinDeclination = 0.39782D * sin(trueLongitude);
        double cosDeclination = Math.cos(Math.asin(sinDeclination));
        // Local hour angle; outside -1..1 the sun stays above or below the zenith all day
        double cosHourAngle = (cos(zenith) - sinDeclination * sin(location.latitude))
                / (cosDeclination * cos(location.latitude));
        if (cosHourAngle > 1.0D || cosHourAngle < -1.0D) {
            return null;
        }

        double hourAngle = Math.toDegrees(Math.acos(cosHourAngle));
        if (rising) {
            hourAngle = 360.0D - hourAngle;
        }

        double localMeanTime = hourAngle / 15.0D + rightAscension - 0.06571D * approximate - 6.622D;
        double universalHours = localMeanTime - longitudeHours;
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        double offsetHours = timeZone.getOffset(day.getTimeInMillis()) / 3600000.0D;
        double localHours = normalize(universalHours + offsetHours, 24.0D);
        // The clock fields are set, not added from midnight, so a clock change that day is no error
        int millis = (int) Math.round(localHours * 3600000.0D);
        day.set(Calendar.HOUR_OF_DAY, millis / 3600000);
        day.set(Calendar.MINUTE, millis / 60000 % 60);
        day.set(Calendar.SECOND, millis / 1000 % 60);
        return day;
    }

    private static double normalize(double value, double range) {
        double result = value % range;
        return result < 0.0D ? result + range : result;
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    private static double tan(double degrees) {
        return Math.tan(Math.toRadians(degrees));
    }
}
