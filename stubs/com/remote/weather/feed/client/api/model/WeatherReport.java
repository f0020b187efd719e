// Stand-in for the weather feed library's report model
// (com.remote.weather.feed.client.api.model.WeatherReport, obfuscated com.a.a.a.a.a.a.d): the
// weather of one place, with its current conditions, the nearby observations and the coming days.
package com.remote.weather.feed.client.api.model;

import java.util.List;

public final class WeatherReport
{
    private final String locationName;
    private final WeatherCondition currentConditions;
    private final List<WeatherCondition> observations;
    private final List<WeatherCondition> forecastDays;

    public WeatherReport(String locationName, WeatherCondition currentConditions,
            List<WeatherCondition> observations, List<WeatherCondition> forecastDays) {
        this.locationName = locationName;
        this.currentConditions = currentConditions;
        this.observations = observations;
        this.forecastDays = forecastDays;
    }

    public String getLocationName() {
        return locationName;
    }

    public WeatherCondition getCurrentConditions() {
        return currentConditions;
    }

    public List<WeatherCondition> getObservations() {
        return observations;
    }

    public List<WeatherCondition> getForecastDays() {
        return forecastDays;
    }
}
