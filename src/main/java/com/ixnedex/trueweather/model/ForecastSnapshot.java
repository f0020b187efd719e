package com.ixnedex.trueweather.model;

/**
 * Where the weather on show came from: the feed, or the parsed coordinate forecast
 */
public final class ForecastSnapshot
{
    boolean fromFeed;

    public void setFromFeed(boolean feed) {
        fromFeed = feed;
    }
}
