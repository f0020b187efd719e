package com.ixnedex.trueweather;

import java.util.Locale;

/**
 * The texts the wallpaper shows around the weather, and the language the weather is asked for.
 * Only English texts exist, so every array has the one English entry and a language outside
 * languages is shown in English
 */
public final class LocaleSource
{
    /**
     * Index into ForecastLoader's language table; the feed is asked in this language
     */
    public int language;
    /**
     * The languages these texts exist in, in ForecastLoader's order
     */
    public String[] languages = { "en" };
    public String[] humidityPrefixes = { "Humidity: " };
    public String[] highPrefixes = { "High: " };
    public String[] lowPrefixes = { "Low: " };
    /**
     * Shown when there is no location yet and stored data is to be used
     */
    public String[] fallbackSummaries = { "No location" };
    public String[] fallbackMessages = { "Set a city in the settings" };

    public LocaleSource() {
        language = 0;
    }

    public String windPrefix() {
        return "Wind: ";
    }

    public String feelsLikePrefix() {
        return "Feels like: ";
    }

    public String validAtPrefix() {
        return "Valid at ";
    }

    public String offlineSummary() {
        return "No connection";
    }

    public String waitMessage() {
        return "Please wait...";
    }

    public String noDataMessage() {
        return "Weather not available";
    }

    /**
     * The locale of day names; English, the only language of these texts
     */
    public Locale getLocale() {
        return Locale.ENGLISH;
    }
}
