/*
 * Tests SunCalculator against London at midsummer and on the spring clock change, and against
 * Tromsø in polar night. day() builds a calendar at local noon in the given zone, cleared first so
 * no seconds or milliseconds remain, and minutes() turns a result into minutes past midnight in
 * its own zone. Times are allowed 3 minutes of error.
 */
package com.ixnedex.trueweather.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class SunCalculatorTest
{
    private static Calendar day(TimeZone zone, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance(zone);
        // Without clear() the calendar keeps the current seconds and milliseconds.
        calendar.clear();
        calendar.set(year, month, dayOfMonth, 12, 0);
        return calendar;
    }

    private static int minutes(Calendar time) {
        // For example 04:43 gives 4 × 60 + 43 = 283.
        return time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
    }

    @Test
    public void londonMidsummerSunriseAndSunset() {
        TimeZone london = TimeZone.getTimeZone("Europe/London");
        SunCalculator calculator = new SunCalculator(new GeoPoint(51.5074D, -0.1278D), london);
        Calendar midsummer = day(london, 2024, Calendar.JUNE, 21);

        // 04:43 and 21:21 BST
        assertEquals(4 * 60 + 43, minutes(calculator.getSunrise(midsummer)), 3);
        assertEquals(21 * 60 + 21, minutes(calculator.getSunset(midsummer)), 3);

        // the clocks go forward at 01:00 that day: 06:34 BST
        assertEquals(6 * 60 + 34, minutes(calculator.getSunrise(day(london, 2024, Calendar.MARCH, 31))), 3);
    }

    @Test
    public void polarNightHasTwilightButNoSunrise() {
        TimeZone oslo = TimeZone.getTimeZone("Europe/Oslo");
        SunCalculator tromso = new SunCalculator(new GeoPoint(69.6496D, 18.9560D), oslo);
        Calendar midwinter = day(oslo, 2024, Calendar.DECEMBER, 21);

        // With no sunrise or sunset the calculator returns null.
        assertNull(tromso.getSunrise(midwinter));
        assertNull(tromso.getSunset(midwinter));
        // The sun climbs to about 3° below the horizon, within civil twilight
        assertNotNull(tromso.getDawn(midwinter));
    }
}
