package com.ixnedex.trueweather;

import android.widget.Toast;

import com.a.a.a.a.a.a.d;

/**
 * Shows the loaded weather as a long toast, labelled in °C. Toasts need a Looper thread, so post
 * this to the UI thread.
 */
final class ToastCelsiusTask
        implements Runnable
{
    private final d weather;
    final WeatherUpdater2 owner;

    ToastCelsiusTask(WeatherUpdater2 parent, d weatherData)
    {
        owner = parent;
        weather = weatherData;
    }

    @Override
    public final void run()
    {
        Toast.makeText(owner.activity.getApplicationContext(), weather.d() + ": " + Integer.toString(weather.a().f()) + "\u00B0C " + weather.a().a(), Toast.LENGTH_LONG).show();
    }
}
