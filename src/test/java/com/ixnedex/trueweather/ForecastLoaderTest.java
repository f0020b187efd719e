/*
 * Drives ForecastLoader against a local ForecastServer whose address is passed through a system
 * property. It covers the coordinate forecast, stepping through that forecast's entries, a server
 * that has gone away, and city reports from the feed. Feed answers come on another thread through
 * the listener, which applies the first report and counts down the latch that queryFeed waits on.
 * The coordinate tests assert straight after requestForecast returns, with no wait. Each test gets
 * a fresh server on a free port (port 0), and the property is cleared afterwards.
 */
package com.ixnedex.trueweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixnedex.trueweather.model.CurrentConditions;
import com.ixnedex.trueweather.model.DailyForecastItem;
import com.ixnedex.trueweather.model.UnitConverter;
import com.ixnedex.trueweather.query.CityQueryCallback;
import com.remote.weather.feed.client.api.model.WeatherCondition;
import com.remote.weather.feed.client.api.model.WeatherReport;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import forecastserver.ForecastServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ForecastLoaderTest
{
    private ForecastServer server;
    private ForecastLoader loader;
    /**
     * The latch has a count of one, so only the first answer or error in a test is awaited; a
     * second queryFeed in the same test would not block.
     */
    private final CountDownLatch answered = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // Fixes the default locale so that decimal points in expected strings such as "1012.0 hPa"
        // do not depend on the machine running the tests.
        Locale.setDefault(Locale.US);
        server = ForecastServer.start(0);
        System.setProperty("trueweather.forecast.url", server.getAddress());
        Context context = RuntimeEnvironment.getApplication();
        LocaleSource localeSource = new LocaleSource();
        // Like WeatherFetchCallback: the first report of the feed's answer is applied
        com.a.a.a.a.a.c.i listener = new com.a.a.a.a.a.c.i() {
            public void a(int status) {
            }

            // An error also releases the latch, so a failing feed request ends the wait at once
            // instead of after the full ten seconds.
            public void a(Exception exception) {
                answered.countDown();
            }

            public void a(Object result, Object source) {
                // The result is taken as a List whose first element is a WeatherReport; any
                // further reports are ignored.
                loader.applyForecast((WeatherReport) ((List) result).get(0));
                answered.countDown();
            }
        };
        loader = new ForecastLoader(context, new CityQueryCallback(context, listener, localeSource), localeSource);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("trueweather.forecast.url");
    }

    /** The served temperature for a moment: 10 °C at the start of its hour to 14 °C at its end */
    private static int servedCelsius(long millis) {
        // Example: 30 minutes into an hour gives 10 + 4 × 0.5 = 12, and the last millisecond of an
        // hour rounds to 14.
        return Math.round(10.0F + 4.0F * (millis % 3600000L) / 3600000.0F);
    }

    private CurrentConditions queryFeed(String city) throws InterruptedException {
        // Mode 0 is used here, where the coordinate tests use 1; it is the path whose answer comes
        // back through the listener and the latch.
        loader.setQuery(city, 0);
        // Queries within a second of the last one are ignored
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The shadow clock was moved forward without real time passing, so this request is not
        // dropped as too soon after the last one.
        loader.requestForecast(0, 0.0F, 0.0F);
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        return loader.getWeatherData().getCurrent();
    }

    @Test
    public void coordinateForecastShowsTheValueForNow() {
        // The served value depends on the moment within the hour, so the request is bracketed by
        // two clock readings and the answer may lie anywhere between them. Taking min and max also
        // covers a request that crosses an hour boundary, where the later reading gives the lower
        // value.
        long before = System.currentTimeMillis();
        loader.requestForecast(1, 51.5F, -0.1F);
        long after = System.currentTimeMillis();

        CurrentConditions now = loader.getWeatherData().getCurrent();
        int celsius = now.getTemperatureC();
        assertTrue(celsius >= Math.min(servedCelsius(before), servedCelsius(after)));
        assertTrue(celsius <= Math.max(servedCelsius(before), servedCelsius(after)));
        // Fahrenheit must equal the rounded conversion of the Celsius value shown, for example 12
        // gives 54.
        assertEquals(UnitConverter.convertTemperature(celsius), (int) now.getTemperatureF());
        assertEquals("Wind: SW at 11 mph", now.getWindText());
        assertEquals("H: 70%, P: 1012.0 hPa, R: 0.5 mm/1h", now.getHumidity());
        assertEquals("Light Rain", now.getSummary());
    }

    @Test
    public void steppingShowsEachEntryThenEnds() {
        loader.requestForecast(1, 51.5F, -0.1F);
        // Expected entries in the order the server serves them; after the sixth, a further step
        // must return false.
        int[] celsius = { 10, 14, 15, 13, 11, 9 };
        String[] summaries = { "Light Rain", "Light Rain", "Partly Cloudy", "Cloudy", "Rain", "Fog" };

        for (int entry = 0; entry < celsius.length; ++entry) {
            assertTrue(loader.tryNextForecast());
            assertEquals(celsius[entry], (int) loader.getWeatherData().getCurrent().getTemperatureC());
            assertEquals(summaries[entry], loader.getWeatherData().getCurrent().getSummary());
            if (entry == 2) {
                // The dry hour's own interval wins over the wet three hours ending with it
                assertEquals("H: 65%, P: 1013.0 hPa", loader.getWeatherData().getCurrent().getHumidity());
            }
        }
        assertFalse(loader.tryNextForecast());
    }

    @Test
    public void unreachableServerClearsTheConditions() {
        loader.requestForecast(1, 51.5F, -0.1F);
        // The first request succeeds before the server stops. This checks that a failed request
        // clears the earlier conditions instead of keeping them.
        server.stop();

        loader.requestForecast(1, 51.5F, -0.1F);

        assertNull(loader.getWeatherData().getCurrent());
    }

    @Test
    public void feedReportFillsConditionsAndDays() throws InterruptedException {
        CurrentConditions london = queryFeed("London");

        assertEquals(12, (int) london.getTemperatureC());
        assertEquals(54, (int) london.getTemperatureF());
        assertEquals(9, london.getWindMph());
        // Humidity from a feed report is shown as a plain percentage, unlike the labelled
        // humidity, pressure and rain text of the coordinate forecast.
        assertEquals("81%", london.getHumidity());
        assertEquals("Light Rain", london.getSummary());
        assertEquals("London, GB", london.getStationName());
        List<DailyForecastItem> days = loader.getWeatherData().getDailyForecasts();
        assertEquals(3, days.size());
        // Highs and lows are held in °F; converting the low back with toCelsius gives 10.
        assertEquals(63, (int) days.get(2).getHigh());
        assertEquals(10, (int) DailyForecastItem.toCelsius(days.get(2).getLow()));
    }

    @Test
    public void missingForecastDaysAreSkipped() {
        WeatherCondition now = new WeatherCondition(0L, 12, 15, 8, "Rain", null, 80, "5");
        WeatherCondition sunny = new WeatherCondition(0L, 0, 20, 10, "Sunny", null, 50, "5");

        // The null day is dropped, leaving two days. The sunny condition's 20 ends up as a high of
        // 68, that is 20 × 9/5 + 32.
        assertTrue(loader.applyForecast(new WeatherReport("Here", now, Arrays.asList(now), Arrays.asList(now, null, sunny))));

        List<DailyForecastItem> days = loader.getWeatherData().getDailyForecasts();
        assertEquals(2, days.size());
        assertEquals("Sunny", days.get(1).getSummary());
        assertEquals(68, (int) days.get(1).getHigh());
    }

    @Test
    public void feedGapsAreFilledFromTheObservation() throws InterruptedException {
        // Reykjavik reports -999 °C, wind "--" and partly cloudy with an unknown summary
        CurrentConditions reykjavik = queryFeed("Reykjavik");

        // None of the gaps is shown as served: the temperature becomes 3 °C, the wind text "12"
        // with 12 mph, and the summary and condition are Sunny and CLEAR.
        assertEquals(3, (int) reykjavik.getTemperatureC());
        assertEquals("12", reykjavik.getWindText());
        assertEquals(12, reykjavik.getWindMph());
        assertEquals("Sunny", reykjavik.getSummary());
        assertEquals(com.ixnedex.trueweather.data.WeatherCondition.CLEAR, reykjavik.getCondition());
    }
}
