package com.ixnedex.trueweather;

import java.util.Arrays;
import java.util.Locale;

/**
 * The texts the wallpaper shows around the weather, and the language the weather is asked for.
 * Only English texts exist, so every text array holds the English text once for each language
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
    public String[] languages = { "en", "it", "ru", "es", "fr", "de", "nl", "nb", "cs", "ar", "th",
            "tr", "pl", "hu", "fi", "sk", "hi", "ja", "ro", "pt", "ko" };
    public String[] humidityPrefixes = new String[languages.length];
    public String[] highPrefixes = new String[languages.length];
    public String[] lowPrefixes = new String[languages.length];
    /**
     * Shown when there is no location yet and stored data is to be used
     */
    public String[] fallbackSummaries = new String[languages.length];
    public String[] fallbackMessages = new String[languages.length];

    public LocaleSource() {
        language = 0;
        Arrays.fill(humidityPrefixes, "Humidity: ");
        Arrays.fill(highPrefixes, "High: ");
        Arrays.fill(lowPrefixes, "Low: ");
        Arrays.fill(fallbackSummaries, "No location");
        Arrays.fill(fallbackMessages, "Set a city in the settings");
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
