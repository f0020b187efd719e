// Stand-in for the weather feed library's conditions model
// (com.remote.weather.feed.client.api.model.WeatherCondition): one current, observed or daily
// condition of a WeatherReport, with temperatures in °C and wind as the feed's text in mph.
package com.remote.weather.feed.client.api.model;

public final class WeatherCondition
{
    private final long time;
    private final int temperature;
    private final int high;
    private final int low;
    private String condition;
    private String icon;
    private final int humidity;
    private final String wind;

    /**
     * -999 marks a missing temperature; "--" a missing wind
     */
    public WeatherCondition(long time, int temperature, int high, int low, String condition, String icon,
            int humidity, String wind) {
        this.time = time;
        this.temperature = temperature;
        this.high = high;
        this.low = low;
        this.condition = condition;
        this.icon = icon;
        this.humidity = humidity;
        this.wind = wind;
    }

    public long getTime() {
        return time;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getHigh() {
        return high;
    }

    public int getLow() {
        return low;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getHumidity() {
        return humidity;
    }

    public String getWind() {
        return wind;
    }
}
