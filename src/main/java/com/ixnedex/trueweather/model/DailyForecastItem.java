package com.ixnedex.trueweather.model;

/**
 * One coming day: its summary, icon, abbreviated day name, and high and low in °F
 */
public final class DailyForecastItem
{
    private String summary;
    private String code;
    private String dayName;
    private Integer high;
    private Integer low;

    /**
     * °F to °C, rounded half away from zero: 54 gives 12 (12.2)
     */
    public static Integer toCelsius(Integer fahrenheit) {
        float celsius = (fahrenheit - 32.0F) * 5.0F / 9.0F;
        return celsius >= 0.0F ? (int) (celsius + 0.5F) : (int) (celsius - 0.5F);
    }

    public void setCondition(String condition) {
        summary = condition;
    }

    public String getSummary() {
        return summary;
    }

    public void setIcon(String icon) {
        code = icon;
    }

    public String getCode() {
        return code;
    }

    public void setDayName(String name) {
        dayName = name;
    }

    public String getDayName() {
        return dayName;
    }

    public void setHighTemperature(Integer fahrenheit) {
        high = fahrenheit;
    }

    public Integer getHigh() {
        return high;
    }

    public void setLowTemperature(Integer fahrenheit) {
        low = fahrenheit;
    }

    public Integer getLow() {
        return low;
    }
}
