/*
 * A Runnable that shows a long toast of the form "location: temperature°C condition" for a weather
 * report, using the application context of owner.activity. Because it shows a Toast, it has to run
 * on a thread with a looper.
 */
package com.ixnedex.trueweather;

import android.widget.Toast;

import com.remote.weather.feed.client.api.model.WeatherReport;

final class ToastCelsiusTask
        implements Runnable
{
    private final WeatherReport weather;
    final WeatherUpdater2 owner;

    ToastCelsiusTask(WeatherUpdater2 parent, WeatherReport weatherData)
    {
        owner = parent;
        weather = weatherData;
    }

    @Override
    public final void run()
    {
        // Example: location "Paris", temperature 12 and condition "Rain" give "Paris: 12°C Rain".
        // The report is read when run is called, not when the task is built.
        Toast.makeText(owner.activity.getApplicationContext(), weather.getLocationName() + ": " + Integer.toString(weather.getCurrentConditions().getTemperature()) + "\u00B0C " + weather.getCurrentConditions().getCondition(), Toast.LENGTH_LONG).show();
    }
}
