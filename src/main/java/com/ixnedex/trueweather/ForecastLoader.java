/*
 * Loads weather for a place in one of two ways: by handing a query text or coordinates to a
 * CityQueryCallback, or by fetching an XML forecast for coordinates and SAX-parsing it into a
 * shared ForecastStore. requestForecast and requestLocation choose the way by request type (0 for
 * the callback, 1 for the direct fetch) and record it in lastRequestType. After a fetch,
 * displayWeather reads the store and fills currentDisplay, interpolating at the current time or
 * showing one chosen entry. applyForecast turns a WeatherReport into forecastDisplay and a list of
 * daily items. Both make their CurrentConditions the conditions of the shared weatherData and set
 * forecastData's feed flag to record which source filled it. The loading flag is set when a
 * request starts and cleared when it fails or finishes in place; it stays set after a request is
 * handed to the callback.
 */
package com.ixnedex.trueweather;

import android.content.Context;
import android.os.SystemClock;

import com.remote.weather.feed.client.api.model.WeatherCondition;
import com.remote.weather.feed.client.api.model.WeatherReport;
import com.ixnedex.trueweather.forecast.ForecastParser;
import com.ixnedex.trueweather.forecast.ForecastStore;
import com.ixnedex.trueweather.forecast.ForecastXmlHandler;
import com.ixnedex.trueweather.query.CityQueryCallback;
import com.ixnedex.trueweather.model.CurrentConditions;
import com.ixnedex.trueweather.model.CurrentWeather;
import com.ixnedex.trueweather.model.DailyForecastItem;
import com.ixnedex.trueweather.model.ForecastSnapshot;
import com.ixnedex.trueweather.model.UnitConverter;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class ForecastLoader
{
    /**
     * Its feed flag is true after applyForecast and false after displayWeather, so readers can
     * tell which source filled weatherData.
     */
    public ForecastSnapshot forecastData;
    public ForecastParser parser;
    /**
     * Filled only by displayWeather from the parsed store, and kept separate from forecastDisplay
     * so the two sources never overwrite each other's values.
     */
    CurrentConditions currentDisplay;
    /**
     * Filled only by applyForecast from a WeatherReport.
     */
    CurrentConditions forecastDisplay;
    /**
     * Time of the point last shown by displayWeather; for an interpolated point this is the moment
     * of the call.
     */
    Date dataTime;
    /**
     * Wall-clock time of the last fetch whose parse completed.
     */
    Date lastFetchTime;
    private CurrentWeather weatherData;
    /**
     * Elapsed-realtime stamp of the last query attempt, used by refreshFromQuery for its
     * one-second throttle.
     */
    long lastRequestMillis;
    public String errorMessage;
    /**
     * Two query slots; selectedIndex picks the one used, so valid indices are 0 and 1.
     */
    private String[] queries;
    int selectedIndex;
    int lastRequestType;
    boolean busy;
    boolean dirty;
    /**
     * Position in languages chosen by setLanguage.
     */
    int languageIndex;
    public boolean loading;
    /**
     * Index of the next stored entry that tryNextForecast shows.
     */
    int retryCount;
    /**
     * Values 1 and 2 switch the precipitation figure in displayWeather to inches; other values
     * keep millimetres.
     */
    public int windUnit;
    /**
     * Elapsed-realtime stamp of the last completed fetch, which does not jump when the wall clock
     * is changed.
     */
    long lastSuccessMillis;
    LocaleSource localeProvider;
    Context context;
    /**
     * Reused across applyForecast calls instead of creating one per day.
     */
    Calendar calendar;
    CityQueryCallback forecastCallback;
    String[] languages;
    /**
     * Written by the parser during fetchForecast and read by displayWeather; the same instance
     * lives as long as the loader.
     */
    private ForecastStore forecastStore;

    /**
     * Starts idle with both query slots empty, then fills the language table in a fixed order;
     * setLanguage and resolveLanguage work with positions in this table, so reordering it changes
     * which code an index selects.
     */
    ForecastLoader(Context appContext, CityQueryCallback callback, LocaleSource localeSource) {
        lastRequestMillis = 0L;
        errorMessage = null;
        queries = new String[2];
        selectedIndex = 0;
        lastRequestType = 0;
        busy = false;
        dirty = false;
        languageIndex = 0;
        loading = false;
        retryCount = 0;
        windUnit = 0;
        lastSuccessMillis = 0L;
        localeProvider = localeSource;
        context = appContext;
        calendar = Calendar.getInstance();
        forecastCallback = callback;
        languages = new String[21];
        languages[0] = new String("en");
        languages[1] = new String("it");
        languages[2] = new String("ru");
        languages[3] = new String("es");
        languages[4] = new String("fr");
        languages[5] = new String("de");
        languages[6] = new String("nl");
        languages[7] = new String("nb");
        languages[8] = new String("cs");
        languages[9] = new String("ar");
        languages[10] = new String("th");
        languages[11] = new String("tr");
        languages[12] = new String("pl");
        languages[13] = new String("hu");
        languages[14] = new String("fi");
        languages[15] = new String("sk");
        languages[16] = new String("hi");
        languages[17] = new String("ja");
        languages[18] = new String("ro");
        languages[19] = new String("pt");
        languages[20] = new String("ko");
        // Created once; each fetch builds a new parser over this same store.
        forecastStore = new ForecastStore();
    }

    /**
     * Returns 0 once the coordinates are handed to the callback, leaving loading set for the
     * callback's side to finish; an exception clears loading, keeps its message in errorMessage
     * and returns 1.
     */
    private int updateLocation(double latitude, double longitude) {
        try {
            lastRequestType = 0;
            forecastCallback.requestByCoordinates((float) latitude, (float) longitude);
            return 0;
        } catch (Exception exception) {
            loading = false;
            errorMessage = exception.getMessage();
            return 1;
        }
    }

    /**
     * Rounds half away from zero: 2.5 gives 3, -2.5 gives -3 and 2.4 gives 2.
     */
    private static int roundToInt(float value) {
        return value >= 0.0F ? (int) (value + 0.5D) : (int) (value - 0.5D);
    }

    /**
     * Fetches and parses synchronously on the calling thread, then shows the point for the current
     * time. Returns 1 on any exception without touching loading or errorMessage, leaving that to
     * the caller, and returns 0 when openConnection yields null even though nothing was parsed.
     */
    private int fetchForecast(float latitude, float longitude) {
        try {
            // The base address is the system property trueweather.forecast.url, met.no's by default
            String address = System.getProperty("trueweather.forecast.url",
                    "http://api.met.no/weatherapi/locationforecastlts/1.1/") + "?lat="
                    + Float.toString(latitude) + ";lon=" + Float.toString(longitude);
            // Float.toString gives query text such as ?lat=59.91;lon=10.75; any spaces left in the
            // base address are encoded as %20.
            URL url = new URL(address.replace(" ", "%20"));
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser saxParser = factory.newSAXParser();
            XMLReader reader = saxParser.getXMLReader();
            // External entities are never loaded
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // A new parser per fetch, given the coordinates and the shared store it writes into.
            parser = new ForecastParser(forecastStore, latitude, longitude);
            reader.setContentHandler(parser);
            URLConnection connection = url.openConnection();
            if (connection != null) {
                // Connect and read each wait up to 60 seconds, and the calling thread blocks for
                // that long.
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(60000);
                try (InputStream stream = connection.getInputStream()) {
                    InputSource source = new InputSource(stream);
                    // The encoding is forced to UTF-8 whatever the response declares.
                    source.setEncoding("utf-8");
                    reader.parse(source);
                }
                // Runs only after the parse has finished filling the store; its result is ignored,
                // so a fetch counts as done even when no entry can be shown.
                displayWeather(-1);
                lastFetchTime = null;
                lastFetchTime = new Date();
                lastSuccessMillis = SystemClock.elapsedRealtime();
            }

            return 0;
        } catch (Exception exception) {
            return 1;
        }
    }

    /**
     * Throttles queries to one per second: with the last attempt at 5000 ms and now at 5600 ms,
     * 600 is below 1000, so nothing is sent and 0 is returned while loading stays as the caller
     * set it.
     */
    private int refreshFromQuery() {
        if (SystemClock.elapsedRealtime() - lastRequestMillis < 1000L) {
            return 0;
        } else {
            // The stamp is taken before the query, so a failing query also starts the one-second
            // wait.
            lastRequestMillis = SystemClock.elapsedRealtime();

            try {
                // A null or empty query drops weatherData entirely, not only its conditions, and
                // ends loading.
                if (queries[selectedIndex] == null) {
                    loading = false;
                    weatherData = null;
                } else if (queries[selectedIndex].equals("")) {
                    loading = false;
                    weatherData = null;
                } else {
                    // Loading stays set here, since the answer comes back through the callback.
                    forecastCallback.query(queries[selectedIndex]);
                }

                return 0;
            } catch (Exception exception) {
                errorMessage = exception.getMessage();
                loading = false;
                return 1;
            }
        }
    }

    /**
     * Type 0 returns updateLocation's result; type 1 returns 0 even when the fetch fails; any
     * other type only clears loading. Coordinates are narrowed to float before use.
     */
    public final int requestLocation(int requestType, double latitude, double longitude) {
        try {
            loading = true;
            if (requestType == 0) {
                return updateLocation(latitude, longitude);
            } else {
                if (requestType == 1) {
                    int result = fetchForecast((float) latitude, (float) longitude);
                    if (result == 1) {
                        // A failed fetch clears the conditions so values from an earlier load are
                        // not shown as current.
                        weatherData.setConditions(null);
                    }

                    lastRequestType = 1;
                }

                loading = false;
                return 0;
            }
        } catch (Exception exception) {
            loading = false;
            return 0;
        }
    }

    /**
     * Always returns 0. Type 0 ignores the coordinates and queries the selected slot; type 1
     * fetches for the coordinates; any other type leaves loading set.
     */
    public final int requestForecast(int requestType, float latitude, float longitude) {
        try {
            loading = true;
            if (requestType == 0) {
                refreshFromQuery();
                // Set even when refreshFromQuery was throttled and sent nothing.
                lastRequestType = 0;
            } else if (requestType == 1) {
                // A latitude of -1000 skips the fetch and only clears the conditions.
                if (latitude == -1000.0F) {
                    weatherData.setConditions(null);
                    loading = false;
                } else {
                    int result = fetchForecast(latitude, longitude);
                    if (result == 1) {
                        weatherData.setConditions(null);
                    }

                    loading = false;
                    lastRequestType = 1;
                }
            }
        } catch (Exception exception) {
            loading = false;
            org.anddev.andengine.f.a_2.a(exception.getMessage());
        }

        return 0;
    }

    /**
     * May return null or an empty string when the selected slot was never filled.
     */
    public final String getQuery() {
        return queries[selectedIndex];
    }

    /**
     * A slot holding null falls back to slot 0; an empty string still counts as filled, and an
     * index outside 0 and 1 throws.
     */
    public final void setSelectedIndex(int index) {
        if (queries[index] == null) {
            selectedIndex = 0;
        } else {
            selectedIndex = index;
        }

    }

    public final void setQuery(String query, int index) {
        queries[index] = query;
    }

    /**
     * Returns false and clears the conditions when the report has no current condition; otherwise
     * fills forecastDisplay and rebuilds the daily list, returning true. Display objects are
     * created on first use and reused after that.
     */
    final synchronized boolean applyForecast(WeatherReport report) {
        boolean applied;
        if (forecastData == null) {
            forecastData = new ForecastSnapshot();
        }

        if (forecastDisplay == null) {
            forecastDisplay = new CurrentConditions();
        }

        if (weatherData == null) {
            weatherData = new CurrentWeather();
        }

        // Attached before the report is checked, so a report without current conditions leaves
        // them null by the next branch.
        weatherData.setConditions(forecastDisplay);
        forecastData.setFromFeed(true);
        WeatherCondition current = report.getCurrentConditions();
        if (current == null) {
            weatherData.setConditions(null);
            applied = false;
        } else {
            // A missing current temperature (-999) is taken from the first observation
            if (current.getTemperature() == -999) {
                // Relies on the report having at least one observation; when both temperatures are
                // -999, that value passes on to the display conversion.
                WeatherCondition first = (WeatherCondition) report.getObservations().get(0);
                int temperature;
                if (first.getTemperature() != -999) {
                    temperature = first.getTemperature();
                } else {
                    temperature = -999;
                }

                forecastDisplay.setTemperature(Integer.valueOf(temperature));
                // The raw temperature is stored as is, while the display value is rounded first
                // and then converted.
                forecastDisplay.setDisplayTemperature(
                        Integer.valueOf(UnitConverter.convertTemperature(roundToInt((float) temperature))));
            } else {
                forecastDisplay.setTemperature(Integer.valueOf(current.getTemperature()));
                forecastDisplay.setDisplayTemperature(
                        Integer.valueOf(UnitConverter.convertTemperature(roundToInt((float) current.getTemperature()))));
            }

            // The wind text is shown verbatim, and its speed is parsed as an int; text that is not
            // a plain integer, such as "12 mph", gives a speed of 0.
            String wind = current.getWind();
            int windSpeed;
            if (wind != null) {
                // A wind containing "--" is replaced with the first observation's wind, which is
                // parsed the same way.
                if (wind.contains("--")) {
                    String fallbackWind = ((WeatherCondition) report.getObservations().get(0)).getWind();
                    forecastDisplay.setWindText(fallbackWind);

                    try {
                        windSpeed = Integer.parseInt(fallbackWind);
                        forecastDisplay.setWindSpeed(windSpeed);
                    } catch (NumberFormatException exception) {
                        forecastDisplay.setWindSpeed(0);
                    }
                } else {
                    forecastDisplay.setWindText(wind);

                    try {
                        windSpeed = Integer.parseInt(wind);
                        forecastDisplay.setWindSpeed(windSpeed);
                    } catch (NumberFormatException exception) {
                        forecastDisplay.setWindSpeed(0);
                    }
                }
            } else {
                forecastDisplay.setWindText("--");
                forecastDisplay.setWindSpeed(0);
            }

            // Humidity is shown as a plain percentage, for example "65%".
            forecastDisplay.setDetailsText(current.getHumidity() + "%");
            String icon = current.getIcon();
            boolean knownCondition = false;
            if (icon != null) {
                if (icon.contains("weather_partly_cloudy")) {
                    String condition = current.getCondition();
                    if (condition != null) {
                        int index = 0;

                        // Case-insensitive linear search; the loop ends with index equal to the
                        // array length when no name matches.
                        while (index < forecastDisplay.knownConditions.length) {
                            if (condition.equalsIgnoreCase(forecastDisplay.knownConditions[index])) {
                                break;
                            }

                            ++index;
                        }

                        if (index != forecastDisplay.knownConditions.length) {
                            knownCondition = true;
                        }
                    }

                    // An unknown partly cloudy condition takes a sunny or clear icon from the first observation
                    if (!knownCondition) {
                        WeatherCondition first = (WeatherCondition) report.getObservations().get(0);
                        if (first.getIcon() != null &&
                                (first.getIcon().contains("weather_sunny") || first.getIcon().contains("weather_clear"))) {
                            // Changes the report's own current condition in place, so the fields
                            // set below read the replaced icon and condition.
                            current.setIcon(first.getIcon());
                            current.setCondition(first.getCondition());
                        }
                    }
                }
            }

            forecastDisplay.setCondition(current.getCondition());
            forecastDisplay.setIcon(current.getIcon());
            forecastDisplay.setLocationName(report.getLocationName());
            forecastDisplay.setTime(current.getTime());
            // Cleared before refilling so days from an earlier report do not remain.
            weatherData.getDailyForecasts().clear();
            List days = report.getForecastDays();
            if (days != null) {
                // Null days are dropped from a copy first, so each day's item stands at its index
                days = new ArrayList(days);
                days.removeAll(Collections.singleton(null));
                for (int dayIndex = 0; dayIndex < days.size(); ++dayIndex) {
                    WeatherCondition day = (WeatherCondition) days.get(dayIndex);
                    if (day != null) {
                        // The list was cleared and each pass appends one item, so the new item
                        // always sits at dayIndex; for example, with days [A, null, B] the copy is
                        // [A, B] and B fills item 1.
                        weatherData.getDailyForecasts().add(new DailyForecastItem());
                        ((DailyForecastItem) weatherData.getDailyForecasts().get(dayIndex)).setCondition(day.getCondition());
                        ((DailyForecastItem) weatherData.getDailyForecasts().get(dayIndex)).setIcon(day.getIcon());
                        ((DailyForecastItem) weatherData.getDailyForecasts().get(dayIndex))
                                .setHighTemperature(Integer.valueOf(UnitConverter.convertTemperature(day.getHigh())));
                        ((DailyForecastItem) weatherData.getDailyForecasts().get(dayIndex))
                                .setLowTemperature(Integer.valueOf(UnitConverter.convertTemperature(day.getLow())));
                        calendar.setTimeInMillis(day.getTime());
                        // Builds an abbreviated weekday name such as "Mon" in the locale given by
                        // localeProvider; a new formatter is made for each day.
                        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", localeProvider.getLocale());
                        ((DailyForecastItem) weatherData.getDailyForecasts().get(dayIndex))
                                .setDayName(dayFormat.format(new Date(day.getTime())));
                    }
                }
            }

            applied = true;
        }

        return applied;
    }

    /**
     * Null until a report or a parsed forecast has been applied, and again after a request with an
     * empty query.
     */
    public final CurrentWeather getWeatherData() {
        return weatherData;
    }

    /**
     * -1 picks the device language's position in the table, so a default of "de" gives 5 and one
     * missing from the table, such as "sv", gives 0 ("en"). Any other value is stored without a
     * range check.
     */
    public final void setLanguage(int index) {
        if (index == -1) {
            String language = Locale.getDefault().getLanguage();

            int languagePosition;
            for (languagePosition = 0; languagePosition < languages.length; ++languagePosition) {
                if (languages[languagePosition].equals(language)) {
                    break;
                }
            }

            if (languagePosition == languages.length) {
                languageIndex = 0;
            } else {
                languageIndex = languagePosition;
            }
        } else {
            languageIndex = index;
        }

    }

    /**
     * Mode 1 always yields index 0, the first language; any other mode yields the index chosen by
     * setLanguage.
     */
    public final int resolveLanguage(int mode) {
        return mode == 1 ? 0 : languageIndex;
    }

    /**
     * Starts stepping over again from entry 0 and shows the point for the current time.
     */
    final void resetRetry() {
        retryCount = 0;
        displayWeather(-1);
    }

    /**
     * Steps through the stored entries one per call: a shown entry advances retryCount, while the
     * first index that is out of range, empty or invalid resets to the current-time view and
     * returns false.
     */
    final boolean tryNextForecast() {
        boolean shown = displayWeather(retryCount);
        if (!shown) {
            resetRetry();
        } else {
            ++retryCount;
        }

        return shown;
    }

    /**
     * Index -1 shows the forecast interpolated at the current time; any other index shows that
     * stored entry unchanged. Returns false when no forecast has been parsed or nothing can be
     * shown.
     */
    final synchronized boolean displayWeather(int index) {
        boolean shown;
        if (forecastStore == null) {
            shown = false;
        } else if (forecastStore.entries[0] == null) {
            shown = false;
        } else {
            if (forecastData == null) {
                forecastData = new ForecastSnapshot();
            }

            if (currentDisplay == null) {
                currentDisplay = new CurrentConditions();
            }

            if (weatherData == null) {
                weatherData = new CurrentWeather();
            }

            weatherData.setConditions(currentDisplay);
            forecastData.setFromFeed(false);

            ForecastXmlHandler point;
            if (index == -1) {
                Calendar now = Calendar.getInstance();
                if (forecastStore == null) {
                    point = null;
                } else if (forecastStore.interpolated == null) {
                    point = null;
                } else {
                    // Find the nearest valid entries before and after the current time
                    long pastDistance = 1000000000L;
                    long futureDistance = -1000000000L;
                    Date time = now.getTime();
                    // -2 means none found; -1 stands for the store's current entry.
                    int pastIndex = -2;
                    int futureIndex = -2;
                    ForecastXmlHandler interpolated = forecastStore.interpolated;

                    for (int entryIndex = 0; entryIndex < forecastStore.entries.length; ++entryIndex) {
                        if (forecastStore.entries[entryIndex] != null && forecastStore.entries[entryIndex].valid) {
                            long distance = time.getTime() - forecastStore.entries[entryIndex].time.getTime();
                            if (distance > 0L) {
                                if (distance < pastDistance) {
                                    pastIndex = entryIndex;
                                    pastDistance = distance;
                                }
                            } else if (distance <= 0L && distance > futureDistance) {
                                futureIndex = entryIndex;
                                futureDistance = distance;
                            }
                        }
                    }

                    // The current entry competes with the nearest entries but does not update the
                    // best distances, so it only replaces a side it beats.
                    if (forecastStore.current != null && forecastStore.current.valid) {
                        long distance = time.getTime() - forecastStore.current.time.getTime();
                        if (distance > 0L) {
                            if (distance < pastDistance) {
                                pastIndex = -1;
                            }
                        } else if (distance <= 0L && distance > futureDistance) {
                            futureIndex = -1;
                        }
                    }

                    ForecastXmlHandler before;
                    ForecastXmlHandler after;
                    // The current entry fills its side first; a nearer indexed entry on the other
                    // side is added by the checks below.
                    if (pastIndex == -1) {
                        before = forecastStore.current;
                        after = null;
                    } else if (futureIndex == -1) {
                        after = forecastStore.current;
                        before = null;
                    } else {
                        before = null;
                        after = null;
                    }

                    if (pastIndex >= 0) {
                        before = forecastStore.entries[pastIndex];
                    }

                    if (futureIndex >= 0) {
                        after = forecastStore.entries[futureIndex];
                    }

                    // With 10 degrees at 12:00 and 16 at 15:00, a call at 13:00 gives 10 + 6 ×
                    // 3600 / 10800 = 12. Times are cut to whole seconds, and the later entry
                    // supplies every field that is not averaged.
                    if (after != null && before != null) {
                        // Linear interpolation between both entries at the current time
                        double beforeSeconds = (double) (before.time.getTime() / 1000L);
                        double afterSeconds = (double) (after.time.getTime() / 1000L);
                        double nowSeconds = (double) (time.getTime() / 1000L);
                        interpolated.temperature = (float) ((double) before.temperature
                                + ((double) after.temperature - (double) before.temperature)
                                * (nowSeconds - beforeSeconds) / (afterSeconds - beforeSeconds));
                        interpolated.windSpeed = (float) ((double) before.windSpeed
                                + ((double) after.windSpeed - (double) before.windSpeed)
                                * (nowSeconds - beforeSeconds) / (afterSeconds - beforeSeconds));
                        interpolated.humidity = (float) ((double) before.humidity
                                + ((double) after.humidity - (double) before.humidity)
                                * (nowSeconds - beforeSeconds) / (afterSeconds - beforeSeconds));
                        interpolated.cloudiness = (float) ((double) before.cloudiness
                                + ((double) after.cloudiness - (double) before.cloudiness)
                                * (nowSeconds - beforeSeconds) / (afterSeconds - beforeSeconds));
                        interpolated.pressure = (float) ((double) before.pressure
                                + ((double) after.pressure - (double) before.pressure)
                                * (nowSeconds - beforeSeconds) / (afterSeconds - beforeSeconds));
                        interpolated.windDirection = after.windDirection;
                        interpolated.description = after.description;
                        interpolated.period = after.period;
                        interpolated.precipitation = after.precipitation;
                        // Stamps the point with the current time, which dataTime then takes.
                        interpolated.time = time;
                        interpolated.symbol = after.symbol;
                        // The store's interpolation object is overwritten in place on every call
                        // rather than copied.
                        point = interpolated;
                    } else if (after == null) {
                        point = before;
                    } else {
                        point = after;
                    }
                }
            } else {
                // These early returns leave weatherData attached to currentDisplay with whatever
                // values it held before.
                if (index >= forecastStore.entries.length) {
                    return false;
                }

                if (forecastStore.entries[index] == null) {
                    return false;
                }

                if (!forecastStore.entries[index].valid) {
                    return false;
                }

                point = forecastStore.entries[index];
            }

            if (point == null) {
                weatherData.setConditions(null);
                shown = false;
            } else {
                // The point's temperature is a float and is rounded half away from zero, so 12.6
                // gives 13.
                currentDisplay.setTemperature(Integer.valueOf(roundToInt(point.temperature)));
                currentDisplay.setDisplayTemperature(
                        Integer.valueOf(UnitConverter.convertTemperature(roundToInt(point.temperature))));
                CurrentConditions display = currentDisplay;
                StringBuilder windText = new StringBuilder("Wind: ");
                windText = windText.append(point.windDirection).append(" at ");
                // Wind speed from m/s to mph
                float mph = point.windSpeed * 2.2369363F;
                int roundedMph;
                // Same half-away-from-zero rounding as roundToInt; 5 m/s gives 11.18 mph, shown as
                // "at 11 mph".
                if (mph >= 0.0F) {
                    roundedMph = (int) (mph + 0.5D);
                } else {
                    roundedMph = (int) (mph - 0.5D);
                }

                display.setWindText(windText.append(Integer.toString(roundedMph)).append(" mph").toString());
                // The period is in milliseconds and shown in whole hours; rain appears only when
                // there is precipitation and the period is at least one hour, so 21600000 ms gives
                // "6h".
                if (point.precipitation != 0.0F && (int) (point.period / 3600000L) != 0) {
                    // Units 1 and 2 show precipitation in inches
                    if (windUnit == 1 || windUnit == 2) {
                        // 2.5 mm × 0.03937008 gives 0.098, shown as "0.10 in/6h"; String.format
                        // uses the default locale, so the decimal mark may be a comma.
                        currentDisplay.setDetailsText("H: " + Integer.toString(roundToInt(point.humidity)) + "%, P: " +
                                String.format("%.1f", Float.valueOf(point.pressure)) + " hPa, R: " +
                                String.format("%.2f", Float.valueOf(point.precipitation * 0.03937008F)) + " in/" +
                                point.period / 3600000L + "h");
                    } else {
                        // Millimetres are printed with Float.toString, for example "2.5 mm/6h".
                        currentDisplay.setDetailsText("H: " + Integer.toString(roundToInt(point.humidity)) + "%, P: " +
                                String.format("%.1f", Float.valueOf(point.pressure)) + " hPa, R: " +
                                point.precipitation + " mm/" +
                                point.period / 3600000L + "h");
                    }
                } else {
                    currentDisplay.setDetailsText("H: " + Integer.toString(roundToInt(point.humidity)) + "%, P: " +
                            String.format("%.1f", Float.valueOf(point.pressure)) + " hPa");
                }

                int symbol = point.symbol;
                currentDisplay.setPressure(point.pressure);
                dataTime = point.time;
                // Maps the symbol code to a label, and several codes share a label. Code 4 splits
                // on cloudiness at 98, and any code not listed, 0 included, shows "Clear".
                switch (symbol) {
                    case 1:
                        currentDisplay.setCondition("Clear");
                        break;
                    case 2:
                        currentDisplay.setCondition("Mostly Clear");
                        break;
                    case 3:
                        currentDisplay.setCondition("Partly Cloudy");
                        break;
                    case 4:
                        if (point.cloudiness <= 98.0F) {
                            currentDisplay.setCondition("Mostly Cloudy");
                        } else {
                            currentDisplay.setCondition("Cloudy");
                        }
                        break;
                    case 5:
                        currentDisplay.setCondition("Chance of Rain");
                        break;
                    case 6:
                        currentDisplay.setCondition("Chance of TStorm");
                        break;
                    case 7:
                        currentDisplay.setCondition("Sleet");
                        break;
                    case 8:
                        currentDisplay.setCondition("Chance of Snow");
                        break;
                    case 9:
                        currentDisplay.setCondition("Light Rain");
                        break;
                    case 10:
                        currentDisplay.setCondition("Rain");
                        break;
                    case 11:
                        currentDisplay.setCondition("Thunderstorm");
                        break;
                    case 12:
                        currentDisplay.setCondition("Sleet");
                        break;
                    case 13:
                        currentDisplay.setCondition("Snow");
                        break;
                    case 14:
                        currentDisplay.setCondition("Snow");
                        break;
                    case 15:
                        currentDisplay.setCondition("Fog");
                        break;
                    case 16:
                        currentDisplay.setCondition("Clear");
                        break;
                    case 17:
                        currentDisplay.setCondition("Mostly Clear");
                        break;
                    case 18:
                        currentDisplay.setCondition("Chance of Rain");
                        break;
                    case 19:
                        currentDisplay.setCondition("Chance of Snow");
                        break;
                    case 20:
                        currentDisplay.setCondition("Thunderstorm");
                        break;
                    case 21:
                        currentDisplay.setCondition("Snow");
                        break;
                    case 22:
                        currentDisplay.setCondition("Thunderstorm");
                        break;
                    case 23:
                        currentDisplay.setCondition("Thunderstorm");
                        break;
                    default:
                        currentDisplay.setCondition("Clear");
                }

                shown = true;
            }
        }

        return shown;
    }

    /**
     * Returns whether a weatherData existed; it is kept, and only its conditions are dropped.
     */
    final synchronized boolean clearWeather() {
        boolean cleared;
        if (weatherData != null) {
            weatherData.setConditions(null);
            cleared = true;
        } else {
            cleared = false;
        }

        return cleared;
    }
}
