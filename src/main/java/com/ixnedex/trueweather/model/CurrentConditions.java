/*
 * Holds the values of one displayed report and boils its icon code and summary down to a
 * WeatherCondition. The setters only store what they get: nothing converts between °C and °F or
 * between the two text fields, so a caller sets each value it wants shown. getCondition tries the
 * icon first, by substring search through iconParts in table order. It then tries the summary, by
 * whole-string match against knownConditions, and falls back to UNKNOWN.
 */
package com.ixnedex.trueweather.model;

import com.ixnedex.trueweather.data.WeatherCondition;

/**
 * The conditions on show: temperature in °C and °F, wind, humidity text, summary, icon, the
 * station or place name and the time of the report
 */
public final class CurrentConditions
{
    /**
     * The summaries getCondition recognises, matched ignoring case; knownDigests holds the digest
     * of each
     */
    public final String[] knownConditions = {
            "Clear", "Sunny",
            "Mostly Sunny", "Mostly Clear", "Partly Sunny", "Partly Cloudy",
            "Mostly Cloudy",
            "Cloudy", "Overcast",
            "Mist", "Haze", "Dust", "Smoke",
            "Fog",
            "Light Rain", "Drizzle",
            "Rain", "Showers", "Rain Showers", "Freezing Drizzle",
            "Chance of Rain", "Chance of Showers", "Scattered Showers",
            "Thunderstorm", "Storm",
            "Chance of TStorm", "Chance of Storm", "Scattered Thunderstorms",
            "Snow",
            "Chance of Snow", "Snow Showers",
            "Light Snow", "Flurries",
            "Rain and Snow",
            "Sleet", "Icy", "Hail" };
    /**
     * Parallel to knownConditions: entry i is the digest of knownConditions[i], so both hold 37
     * entries and must be edited together; for example "Freezing Drizzle", the 20th summary, gives
     * RAIN, and "Snow Showers" gives CHANCE_SNOW.
     */
    private static final WeatherCondition[] knownDigests = {
            WeatherCondition.CLEAR, WeatherCondition.CLEAR,
            WeatherCondition.PARTLY_CLOUDY, WeatherCondition.PARTLY_CLOUDY, WeatherCondition.PARTLY_CLOUDY,
            WeatherCondition.PARTLY_CLOUDY,
            WeatherCondition.MOSTLY_CLOUDY,
            WeatherCondition.CLOUDY, WeatherCondition.CLOUDY,
            WeatherCondition.MIST, WeatherCondition.MIST, WeatherCondition.MIST, WeatherCondition.MIST,
            WeatherCondition.FOG,
            WeatherCondition.LOW_RAIN, WeatherCondition.LOW_RAIN,
            WeatherCondition.RAIN, WeatherCondition.RAIN, WeatherCondition.RAIN, WeatherCondition.RAIN,
            WeatherCondition.CHANCE_RAIN, WeatherCondition.CHANCE_RAIN, WeatherCondition.CHANCE_RAIN,
            WeatherCondition.THUNDERSTORM, WeatherCondition.THUNDERSTORM,
            WeatherCondition.CHANCE_TSTROM, WeatherCondition.CHANCE_TSTROM, WeatherCondition.CHANCE_TSTROM,
            WeatherCondition.SNOW,
            WeatherCondition.CHANCE_SNOW, WeatherCondition.CHANCE_SNOW,
            WeatherCondition.FLURRIES, WeatherCondition.FLURRIES,
            WeatherCondition.SNOW_RAIN,
            WeatherCondition.ICY_SLEET, WeatherCondition.ICY_SLEET, WeatherCondition.ICY_SLEET };
    /**
     * Parts of the feed's icon names, most specific first, and the digest of each
     */
    private static final String[] iconParts = {
            "chance_of_storm", "chance_of_tstorm", "thunderstorm", "storm",
            "chance_of_rain", "chance_of_snow", "rain_snow", "sleet", "icy", "flurries", "snow",
            "light_rain", "drizzle", "showers", "rain",
            "mostly_cloudy", "partly_cloudy", "mostly_sunny", "cloudy", "overcast",
            "mist", "haze", "dust", "smoke", "fog", "sunny", "clear" };
    /**
     * Parallel to iconParts, 27 entries each, and the order matters because the first part
     * contained in the icon wins: "chance_of_rain" also contains "rain" but meets its own entry
     * first and gives CHANCE_RAIN, and "rain_snow" comes before both "snow" and "rain", so it
     * gives SNOW_RAIN.
     */
    private static final WeatherCondition[] iconDigests = {
            WeatherCondition.CHANCE_TSTROM, WeatherCondition.CHANCE_TSTROM, WeatherCondition.THUNDERSTORM,
            WeatherCondition.THUNDERSTORM,
            WeatherCondition.CHANCE_RAIN, WeatherCondition.CHANCE_SNOW, WeatherCondition.SNOW_RAIN,
            WeatherCondition.ICY_SLEET, WeatherCondition.ICY_SLEET, WeatherCondition.FLURRIES, WeatherCondition.SNOW,
            WeatherCondition.LOW_RAIN, WeatherCondition.LOW_RAIN, WeatherCondition.RAIN, WeatherCondition.RAIN,
            WeatherCondition.MOSTLY_CLOUDY, WeatherCondition.PARTLY_CLOUDY, WeatherCondition.PARTLY_CLOUDY,
            WeatherCondition.CLOUDY, WeatherCondition.CLOUDY,
            WeatherCondition.MIST, WeatherCondition.MIST, WeatherCondition.MIST, WeatherCondition.MIST,
            WeatherCondition.FOG, WeatherCondition.CLEAR, WeatherCondition.CLEAR };

    /**
     * Nullable, so a report without a temperature can be told from 0 °C; the °F value is kept
     * separately and is never derived from this one.
     */
    private Integer temperatureC;
    private Integer temperatureF;
    private String windText;
    /**
     * Whole mph; getWindKmh derives km/h from it.
     */
    private int windSpeed;
    /**
     * Read back by getHumidity.
     */
    private String detailsText;
    private String summary;
    private String icon;
    private String locationName;
    private long time;
    private float pressure;

    /**
     * The digest of the icon; when there is no icon or it is not recognised, that of the summary
     */
    public WeatherCondition getCondition() {
        if (icon != null) {
            // Lower-cased because every table part is lower case; since the search is by
            // substring, any other text around a part in the icon name still matches.
            String name = icon.toLowerCase();
            for (int index = 0; index < iconParts.length; ++index) {
                if (name.contains(iconParts[index])) {
                    return iconDigests[index];
                }
            }
        }

        // Reached only when there is no icon or none of its parts matched; the summary must equal
        // a known text apart from case, so "light rain" gives LOW_RAIN but "Light Rain Showers" or
        // a summary with extra spaces gives UNKNOWN.
        if (summary != null) {
            for (int index = 0; index < knownConditions.length; ++index) {
                if (summary.equalsIgnoreCase(knownConditions[index])) {
                    return knownDigests[index];
                }
            }
        }

        // Also the result when both the icon and the summary are null.
        return WeatherCondition.UNKNOWN;
    }

    public void setCondition(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setIcon(String code) {
        icon = code;
    }

    /**
     * °C
     */
    public void setTemperature(Integer celsius) {
        temperatureC = celsius;
    }

    public Integer getTemperatureC() {
        return temperatureC;
    }

    /**
     * °F
     */
    public void setDisplayTemperature(Integer fahrenheit) {
        temperatureF = fahrenheit;
    }

    public Integer getTemperatureF() {
        return temperatureF;
    }

    public void setWindText(String text) {
        windText = text;
    }

    public String getWindText() {
        return windText;
    }

    /**
     * mph
     */
    public void setWindSpeed(int mph) {
        windSpeed = mph;
    }

    public int getWindMph() {
        return windSpeed;
    }

    /**
     * The wind speed in km/h, rounded: 10 mph gives 16
     */
    public int getWindKmh() {
        // Math.round on a float returns an int, with halves rounding up: 3 mph is 4.83 km/h and
        // gives 5, and 0 mph gives 0.
        return Math.round(windSpeed * 1.609344F);
    }

    /**
     * The humidity text, for parsed forecasts with pressure and precipitation
     */
    public void setDetailsText(String text) {
        detailsText = text;
    }

    public String getHumidity() {
        return detailsText;
    }

    public void setLocationName(String name) {
        locationName = name;
    }

    public String getStationName() {
        return locationName;
    }

    public void setTime(long millis) {
        time = millis;
    }

    public long getTime() {
        return time;
    }

    /**
     * hPa
     */
    public void setPressure(float hectopascal) {
        pressure = hectopascal;
    }
}
