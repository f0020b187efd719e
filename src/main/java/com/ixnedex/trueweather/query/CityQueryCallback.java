package com.ixnedex.trueweather.query;

import android.content.Context;

import com.ixnedex.trueweather.LocaleSource;
import com.remote.weather.feed.client.WeatherFeedClient;

/**
 * Asks the weather feed for a city or for coordinates, in the language the LocaleSource holds at
 * the time of the request. The answer comes later, on the feed's thread, through the listener
 */
public final class CityQueryCallback
{
    final Context context;
    private final com.a.a.a.a.a.c.i listener;
    private final LocaleSource localeSource;
    private final WeatherFeedClient client;

    public CityQueryCallback(Context appContext, com.a.a.a.a.a.c.i weatherListener, LocaleSource source) {
        context = appContext;
        listener = weatherListener;
        localeSource = source;
        client = new WeatherFeedClient();
    }

    public final void query(String city) {
        client.requestByName(city, localeSource.language, listener);
    }

    public final void requestByCoordinates(float latitude, float longitude) {
        client.requestByCoordinates(latitude, longitude, localeSource.language, listener);
    }
}
