package com.ixnedex.trueweather.forecast;

import java.util.Date;

/**
 * One forecast point: the instant values at time, with the precipitation and symbol of the
 * interval that ends there
 */
public final class ForecastXmlHandler
{
    /**
     * True once the point has its time and temperature
     */
    public boolean valid;
    public Date time;
    /**
     * °C
     */
    public float temperature;
    /**
     * m/s
     */
    public float windSpeed;
    /**
     * Compass name, for example "SW"
     */
    public String windDirection;
    /**
     * %
     */
    public float humidity;
    /**
     * %
     */
    public float cloudiness;
    /**
     * hPa
     */
    public float pressure;
    /**
     * mm over period
     */
    public float precipitation;
    /**
     * The length of the precipitation interval in ms, 0 when there is none
     */
    public long period;
    /**
     * The forecast symbol number, 0 when there is none
     */
    public int symbol;
    /**
     * The symbol's id, for example "LIGHTRAIN"
     */
    public String description;
}
