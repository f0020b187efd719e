/*
 * A Runnable that shows a fixed long failure toast through the application context of its owner's
 * activity.
 */
package com.ixnedex.trueweather;

import android.widget.Toast;

final class ToastLoadFailedTask
        implements Runnable
{
    final WeatherUpdater2 owner;

    ToastLoadFailedTask(WeatherUpdater2 parent)
    {
        owner = parent;
    }

    @Override
    public final void run()
    {
        Toast.makeText(owner.activity.getApplicationContext(), "Fail to load data!", Toast.LENGTH_LONG).show();
    }
}
