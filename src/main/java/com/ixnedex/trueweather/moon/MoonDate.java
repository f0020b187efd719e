package com.ixnedex.trueweather.moon;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * An hour of a day in the device's time zone: year, month 0..11, day of month 1..31, hour 0..23
 */
public final class MoonDate
{
    final int year;
    final int month;
    final int day;
    final int hour;

    public MoonDate(int dateYear, int dateMonth, int dateDay, int dateHour) {
        year = dateYear;
        month = dateMonth;
        day = dateDay;
        hour = dateHour;
    }

    /**
     * The Julian day of this hour
     */
    double toJulianDay() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.clear();
        calendar.set(year, month, day, hour, 0, 0);
        // Day 2440587.5 began at the Unix epoch
        return calendar.getTimeInMillis() / 86400000.0D + 2440587.5D;
    }
}
