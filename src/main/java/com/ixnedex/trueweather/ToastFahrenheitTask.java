/*
 * A Runnable that shows a long toast of the form "location: temperature°F condition" for a weather
 * report, using the application context of owner.activity. It differs from ToastCelsiusTask only
 * in converting the temperature and in the unit label.
 */
package com.ixnedex.trueweather;

import android.widget.Toast;

import com.ixnedex.trueweather.model.UnitConverter;
import com.remote.weather.feed.client.api.model.WeatherReport;

final class ToastFahrenheitTask
        implements Runnable
{
    final WeatherUpdater2 owner;
    /**
     * Same data as ToastCelsiusTask, whose °C value is passed through UnitConverter.convertTemperature
     * and labelled °F here.
     */
    private final WeatherReport weather;

    ToastFahrenheitTask(WeatherUpdater2 parent, WeatherReport weatherData)
    {
        owner = parent;
        weather = weatherData;
    }

    @Override
    public final void run()
    {
        // Integer.toString prints the converted int with no decimals, and the condition text
        // follows a single space after the unit.
        Toast.makeText(owner.activity.getApplicationContext(), weather.getLocationName() + ": " +
                       Integer.toString(UnitConverter.convertTemperature(weather.getCurrentConditions().getTemperature())) +
                       "\u00B0F " + weather.getCurrentConditions().getCondition(), Toast.LENGTH_LONG).show();
    }
}
