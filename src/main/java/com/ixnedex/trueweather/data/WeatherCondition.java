package com.ixnedex.trueweather.data;

/**
 * The digest of a reported condition that picks the wallpaper's weather type. UNKNOWN when
 * neither the icon nor the summary is recognised
 */
public enum WeatherCondition
{
    UNKNOWN,
    CLEAR,
    PARTLY_CLOUDY,
    MOSTLY_CLOUDY,
    CLOUDY,
    MIST,
    FOG,
    LOW_RAIN,
    RAIN,
    CHANCE_RAIN,
    THUNDERSTORM,
    CHANCE_TSTROM,
    SNOW,
    CHANCE_SNOW,
    FLURRIES,
    SNOW_RAIN,
    ICY_SLEET
}
