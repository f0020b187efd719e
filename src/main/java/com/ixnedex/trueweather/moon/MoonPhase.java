package com.ixnedex.trueweather.moon;

import java.util.Calendar;

/**
 * The moon's phase at an hour: the illuminated part of its disc and whether it is waning. The
 * phase angle comes from the moon's and sun's mean elongation and anomalies with the largest
 * periodic terms (Meeus, Astronomical Algorithms, ch. 48), within about 1 %
 */
public final class MoonPhase
{
    private final double illuminated;
    private final boolean waning;

    /**
     * The phase now
     */
    public MoonPhase() {
        this(now());
    }

    public MoonPhase(MoonDate date) {
        double centuries = (date.toJulianDay() - 2451545.0D) / 36525.0D;
        // Mean elongation of the moon, mean anomaly of the sun and of the moon (degrees)
        double elongation = normalize(297.8501921D + 445267.1114034D * centuries);
        double sunAnomaly = normalize(357.5291092D + 35999.0502909D * centuries);
        double moonAnomaly = normalize(134.9633964D + 477198.8675055D * centuries);
        double phaseAngle = 180.0D - elongation
                - 6.289D * sin(moonAnomaly)
                + 2.100D * sin(sunAnomaly)
                - 1.274D * sin(2.0D * elongation - moonAnomaly)
                - 0.658D * sin(2.0D * elongation)
                - 0.214D * sin(2.0D * moonAnomaly)
                - 0.110D * sin(elongation);
        illuminated = (1.0D + Math.cos(Math.toRadians(phaseAngle))) / 2.0D;
        // Past full moon the elongation runs from 180° back to new moon at 360°
        waning = elongation > 180.0D;
    }

    /**
     * The illuminated part of the disc, 0 (new) to 100 (full) per cent
     */
    public float getPercent() {
        return (float) (illuminated * 100.0D);
    }

    public boolean isWaning() {
        return waning;
    }

    private static MoonDate now() {
        Calendar calendar = Calendar.getInstance();
        return new MoonDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY));
    }

    private static double normalize(double degrees) {
        double result = degrees % 360.0D;
        return result < 0.0D ? result + 360.0D : result;
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }
}
