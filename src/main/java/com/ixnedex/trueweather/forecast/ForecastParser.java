package com.ixnedex.trueweather.forecast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a met.no locationforecast 1.1 document into a ForecastStore. Each time element whose
 * from equals its to gives a point with the instant values of its location (temperature, wind,
 * humidity, pressure, cloudiness); each interval (from before to) gives its precipitation and
 * symbol to the point at its end, the shortest interval winning. The store is emptied when the
 * document starts, and when it ends holds the valid points in time order
 */
public final class ForecastParser extends DefaultHandler
{
    private final ForecastStore store;
    /**
     * The coordinates the forecast was asked for
     */
    final float latitude;
    final float longitude;
    private final SimpleDateFormat timeFormat;
    private final List<ForecastXmlHandler> points = new ArrayList<ForecastXmlHandler>();
    /**
     * The point the open time element fills (the one at its end), null when there is none
     */
    private ForecastXmlHandler target;
    private boolean interval;
    private long intervalLength;

    public ForecastParser(ForecastStore forecastStore, float requestLatitude, float requestLongitude) {
        store = forecastStore;
        latitude = requestLatitude;
        longitude = requestLongitude;
        timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void startDocument() {
        store.reset();
        points.clear();
        target = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = localName == null || localName.length() == 0 ? qName : localName;
        if (name.equals("time")) {
            target = null;
            Date from = parseTime(attributes.getValue("from"));
            Date to = parseTime(attributes.getValue("to"));
            if (from == null || to == null) {
                return;
            }

            interval = to.getTime() > from.getTime();
            intervalLength = to.getTime() - from.getTime();
            target = pointAt(to);
            if (target == null) {
                target = new ForecastXmlHandler();
                target.time = to;
                points.add(target);
            }

            if (!interval) {
                store.current = target;
            }
        } else if (target != null) {
            if (interval) {
                // Another, longer interval ending at the same time leaves the shorter one in place
                if (target.period != 0L && target.period < intervalLength) {
                    return;
                }

                if (name.equals("precipitation")) {
                    target.precipitation = parseFloat(attributes.getValue("value"));
                    target.period = intervalLength;
                } else if (name.equals("symbol")) {
                    target.symbol = (int) parseFloat(attributes.getValue("number"));
                    target.description = attributes.getValue("id");
                }
            } else if (name.equals("temperature")) {
                String value = attributes.getValue("value");
                if (value != null) {
                    target.temperature = parseFloat(value);
                    target.valid = true;
                }
            } else if (name.equals("windDirection")) {
                target.windDirection = attributes.getValue("name");
            } else if (name.equals("windSpeed")) {
                target.windSpeed = parseFloat(attributes.getValue("mps"));
            } else if (name.equals("humidity")) {
                target.humidity = parseFloat(attributes.getValue("value"));
            } else if (name.equals("pressure")) {
                target.pressure = parseFloat(attributes.getValue("value"));
            } else if (name.equals("cloudiness")) {
                target.cloudiness = parseFloat(attributes.getValue("percent"));
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = localName == null || localName.length() == 0 ? qName : localName;
        if (name.equals("time")) {
            target = null;
        }
    }

    /**
     * Packs the valid points, earliest first, into the store's entries
     */
    @Override
    public void endDocument() {
        ForecastXmlHandler[] sorted = points.toArray(new ForecastXmlHandler[points.size()]);
        Arrays.sort(sorted, new Comparator<ForecastXmlHandler>() {
            @Override
            public int compare(ForecastXmlHandler first, ForecastXmlHandler second) {
                return first.time.compareTo(second.time);
            }
        });
        int count = 0;
        for (int index = 0; index < sorted.length && count < store.entries.length; ++index) {
            if (sorted[index].valid) {
                store.entries[count] = sorted[index];
                ++count;
            }
        }
    }

    private ForecastXmlHandler pointAt(Date time) {
        for (int index = points.size() - 1; index >= 0; --index) {
            if (points.get(index).time.equals(time)) {
                return points.get(index);
            }
        }

        return null;
    }

    private Date parseTime(String text) {
        if (text == null) {
            return null;
        }

        try {
            return timeFormat.parse(text);
        } catch (ParseException exception) {
            return null;
        }
    }

    private static float parseFloat(String text) {
        if (text == null) {
            return 0.0F;
        }

        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException exception) {
            return 0.0F;
        }
    }
}
