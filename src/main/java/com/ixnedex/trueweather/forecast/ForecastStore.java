package com.ixnedex.trueweather.forecast;

/**
 * The parsed forecast: the valid points packed from index 0 in time order, the point the parser
 * last read instant values into, and a separate point for values worked out between entries
 */
public final class ForecastStore
{
    /**
     * At most this many points are kept
     */
    static final int CAPACITY = 128;

    public ForecastXmlHandler[] entries = new ForecastXmlHandler[CAPACITY];
    public ForecastXmlHandler current;
    public ForecastXmlHandler interpolated;

    /**
     * Empties the store for a new document
     */
    void reset() {
        for (int index = 0; index < entries.length; ++index) {
            entries[index] = null;
        }

        current = null;
        interpolated = new ForecastXmlHandler();
    }
}
