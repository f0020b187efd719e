package com.ixnedex.trueweather.model;

import java.util.ArrayList;

/**
 * The conditions on show, or null when there are none, and the list of coming days
 */
public final class CurrentWeather
{
    private CurrentConditions conditions;
    private final ArrayList<DailyForecastItem> dailyList = new ArrayList<DailyForecastItem>();

    public CurrentConditions getCurrent() {
        return conditions;
    }

    public void setConditions(CurrentConditions current) {
        conditions = current;
    }

    public ArrayList<DailyForecastItem> getDailyForecasts() {
        return dailyList;
    }

    /**
     * The number of coming days
     */
    public int getCount() {
        return dailyList.size();
    }
}
