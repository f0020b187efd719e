package com.ixnedex.trueweather.model;

public final class UnitConverter
{
    /**
     * °C to °F, rounded to the nearest degree: 12 gives 54 (53.6)
     */
    public static int convertTemperature(int celsius) {
        return Math.round(celsius * 9.0F / 5.0F + 32.0F);
    }
}
