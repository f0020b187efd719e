package com.ixnedex.trueweather;

import android.widget.Toast;

import com.a.a.a.a.a.a.d;
import com.ixnedex.trueweather.util.UnitConverter;

final class ToastFahrenheitTask
        implements Runnable
{
    final WeatherUpdater2 owner;
    /**
     * Same data as ToastCelsiusTask, whose °C value is passed through UnitConverter.toFahrenheit
     * and labelled °F here.
     */
    private final d weather;

    ToastFahrenheitTask(WeatherUpdater2 parent, d weatherData)
    {
        owner = parent;
        weather = weatherData;
    }

    @Override
    public final void run()
    {
        Toast.makeText(owner.activity.getApplicationContext(), weather.d() + ": " +
                       Integer.toString(UnitConverter.toFahrenheit(weather.a().f())) +
                       "\u00B0F " + weather.a().a(), Toast.LENGTH_LONG).show();
    }
}
