/*
 * Robolectric tests start the wallpaper through WallpaperHost with the licence refused and check
 * its scene: position from GPS, network or a typed city, sun times and sky light, weather layers,
 * moon tiles, seasons, birds and windmill, text scrolling, camera panning, resizing and teardown.
 * Each test writes preferences first, then calls start(), which keeps the host and its
 * TrueWeatherActivity in fields that tearDown stops. TestGeocoder replaces Geocoder and answers
 * with the static address registered by address(); tearDown clears it so no test sees another's
 * place. waitFor runs the host in 50 ms steps until a condition holds, for changes made on worker
 * threads or frames.
 */
package com.ixnedex.trueweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The wallpaper's scene behind the refused licence: location, sun and sky, season, weather types,
 * animations, panning, size and lifecycle. The device is Robolectric's LocationManager and clock,
 * and a geocoder that knows one place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperSceneTest.TestGeocoder.class)
public class WallpaperSceneTest {
	/**
	 * Null until start(); tearDown stops it only when set, and the lifecycle test nulls it after
	 * stopping the host itself.
	 */
	private WallpaperHost host;
	private TrueWeatherActivity w;

	/** The device's geocoder: answers every position and the name "London" with one address. */
	@Implements(Geocoder.class)
	public static class TestGeocoder {
		/**
		 * Static because it is set from the test, not from a geocoder instance; null makes every
		 * lookup return an empty list.
		 */
		static Address address;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// An empty list is how a place the geocoder does not know is modelled.
			List<Address> list = new ArrayList<Address>();
			if (address != null)
				list.add(address);
			return list;
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			// The match is exact and case-sensitive, so "Atlantis" or "london" give an empty list.
			return name.equals("London") ? getFromLocation(0, 0, max) : new ArrayList<Address>();
		}
	}

	@After
	public void tearDown() {
		// Reset so the next test starts with a geocoder that knows no place.
		TestGeocoder.address = null;
		if (host != null)
			host.stop();
	}

	private static Address address(String city, String country, double lat, double lon) {
		Address a = new Address(Locale.UK);
		a.setLocality(city);
		a.setCountryCode(country);
		a.setLatitude(lat);
		a.setLongitude(lon);
		// Assigns and returns in one step, so building an address also registers it with the
		// geocoder.
		return TestGeocoder.address = a;
	}

	private static Location fix(String provider, double lat, double lon) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// Stamped with the current wall time and elapsed realtime, so the fix carries the same
		// time as the test's clocks.
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

	private static ShadowLocationManager locationManager() {
		// The shadow lets a test preset last-known fixes and push simulated fixes to the listeners
		// the wallpaper registered.
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	private static SharedPreferences.Editor prefs() {
		// The same store the wallpaper reads; tests commit each edit before the next step reads
		// the result.
		return WallpaperHost.prefs().edit();
	}

	private void start() {
		// Sets both fields; tearDown relies on host being set once start() has run.
		w = (host = WallpaperHost.start()).wallpaper;
	}

	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 200 passes of 50 ms of host time, so a condition that never holds fails the
		// assert instead of hanging.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			host.run(50);
		assertTrue(condition.getAsBoolean());
	}

	private boolean shown(int layer) {
		// A layer counts as shown judging only by its first sprite.
		return w.layers[layer].sprites[0].o();
	}

	@Test
	public void autoLocationGeocodesLastFixAndUsFixSwitchesUnitsOnce() throws Exception {
		prefs().putString("auto_loc", "true").commit();
		locationManager().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 39.8, -89.6));
		address("Springfield", "US", 39.8, -89.6);
		start();
		// From here the test reads fields, so the scene is paused first.
		host.pause();
		assertEquals(39.8, w.location.latitude, 1e-9);
		assertEquals("Springfield", w.location.cityName);
		// A US country code with no stored units sets units to 1 and writes "1" back to the
		// preferences.
		assertEquals(1, w.settings.units);
		assertEquals("1", WallpaperHost.prefs().getString("units", null));

		// once units are stored a US fix leaves them alone
		prefs().putString("units", "2").commit();
		// Called directly to rerun the lookup with the same GPS fix, now with units already
		// stored.
		w.location.updateLocation();
		assertEquals(2, w.settings.units);
		assertEquals("2", WallpaperHost.prefs().getString("units", null));
	}

	@Test
	public void gpsAndNetworkListenersMoveTheTrackedPosition() throws Exception {
		prefs().putString("auto_loc", "true").putString("force_update", "1").commit();
		start();
		// The simulated fix goes to the GPS listener; host.idle() then runs the main looper so the
		// tracker handles it.
		locationManager().simulateLocation(fix(LocationManager.GPS_PROVIDER, 48.1, 11.6));
		host.idle();
		assertEquals(48.1, w.location.latitude, 1e-9);
		// A new position leaves the animator busy with a pending fetch.
		assertTrue(w.animator.busy);

		// force_update 1: the updater asks the network provider for one fix
		waitFor(() -> locationManager().getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).contains(w.location.networkListener));
		// The later network fix replaces the GPS position.
		locationManager().simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 52.5, 13.4));
		host.idle();
		assertEquals(52.5, w.location.latitude, 1e-9);
	}

	@Test
	public void fixesBeforeTheEngineIsMadeAreIgnored() {
		// built but not created: a() has not made the animator yet
		TrueWeatherActivity unstarted = Robolectric.buildService(TrueWeatherActivity.class).get();
		// Both listeners get fixes, yet updateLocation() returns false and no position is kept
		// while the engine is not created.
		LocationTracker tracker = new LocationTracker(unstarted, unstarted);
		tracker.gpsListener.onLocationChanged(fix(LocationManager.GPS_PROVIDER, 48.1, 11.6));
		tracker.networkListener.onLocationChanged(fix(LocationManager.NETWORK_PROVIDER, 52.5, 13.4));
		assertFalse(tracker.updateLocation());
		assertFalse(tracker.hasLocation());
	}

	@Test
	public void typedCityIsGeocodedToCoordinates() throws Exception {
		address("London", "GB", 51.5, -0.1);
		prefs().putString("auto_loc", "false").putString("city", "London").commit();
		start();
		host.pause();
		// The position comes from the geocoded address, and the city name is stored in upper case
		// although the locality is "London".
		assertEquals(51.5, w.location.latitude, 1e-9);
		assertEquals("LONDON", w.location.cityName);

		// an unknown place leaves the position unknown
		prefs().putString("city", "Atlantis").commit();
		// Committing the new city is enough: the geocoder returns an empty list and the position
		// is dropped.
		assertFalse(w.location.hasLocation());
	}

	@Test
	public void sunTimesPlaceTheSunAndDarkenTheNight() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Sun times are checked in UTC; the finally block restores the JVM default so later tests
		// keep their zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			// without network the refusal changes nothing, so the sun follows the clock
			shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			prefs().putString("auto_loc", "true").putString("scene_darkness", "0").putString("spring_en", "false")
					.putString("autumn_en", "false").putString("winter_en", "false").commit();
			locationManager().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 0.0, 0.0));
			start();
			// With no network the demo mode stays off, so the real clock drives the sun.
			assertFalse(TrueWeatherActivity.demoMode);
			host.pause();
			prefs().putString("city", "x").commit(); // recomputes location and sun times
			SunTimes sun = w.dayPanel;
			// At the equator and prime meridian sunrise stays near 05:56 UTC; 20 minutes of
			// tolerance covers the year's drift.
			assertEquals(5 * 60 + 56, sun.sunriseMinute, 20); // at 0°, 0° in UTC all year
			assertEquals(18 * 60 + 3, sun.sunsetMinute, 20);
			// Dawn falls within 40 minutes before sunrise and dusk within 40 minutes after sunset.
			assertTrue(sun.dawnMinute < sun.sunriseMinute && sun.dawnMinute > sun.sunriseMinute - 40);
			assertTrue(sun.duskMinute > sun.sunsetMinute && sun.duskMinute < sun.sunsetMinute + 40);

			// The deprecated Date constructor counts years from 1900 and months from 0, and reads
			// the time in the default zone, UTC here.
			w.updateSunPosition(new Date(2026 - 1900, 0, 1, 12, 0));
			// Noon maps to hour 6 of the scene's clock, where midnight is 18.
			assertEquals(6.0f, w.background.demoHour, 0.5f);
			assertTrue(w.background.intensity > 0.9f);
			w.updateSunPosition(new Date(2026 - 1900, 0, 1, 0, 0));
			assertEquals(18.0f, w.background.demoHour, 0.5f);
			// With darkness 0 the sky has no light at midnight.
			assertEquals(0.0f, w.background.intensity, 1e-6f);
			// a darkness setting keeps a floor of light at night
			prefs().putString("scene_darkness", "4").commit();
			w.updateSunPosition(new Date(2026 - 1900, 0, 1, 0, 0));
			// Darkness 4 keeps 0.15 of the light at midnight instead of 0.
			assertEquals(0.15f, w.background.intensity, 1e-6f);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void weatherTypesShowTheirLayersAndTintTheSky() throws Exception {
		prefs().putString("spring_en", "false").putString("autumn_en", "false").putString("winter_en", "false").commit();
		start();
		// The refused licence with a network puts the wallpaper in demo mode.
		assertTrue(TrueWeatherActivity.demoMode);
		host.pause();
		// Summer is the only season left enabled.
		assertEquals(Season.SUMMER, w.background.season);
		w.background.demoHour = 6.0f; // the demo clock at noon
		WeatherCondition[] types = { WeatherCondition.CLEAR, WeatherCondition.CLOUDY, WeatherCondition.RAIN,
				WeatherCondition.SNOW, WeatherCondition.TSTORM, WeatherCondition.FOG, WeatherCondition.MOSTLY_CLOUDY };
		// layers: 0 clouds, 2 sun, 3 birds, 8 rain, 9 storm, 10 lightning, 12 fog, 13 snow, 17 rainbow
		int[] checked = { 0, 2, 3, 8, 9, 10, 12, 13, 17 };
		// One entry per type, in the same order, listing which of the checked layers are shown;
		// for example clear shows sun and birds but no clouds, fog shows fog and rainbow.
		String[] expected = { "2 3", "0 2", "0 8", "13", "0 9 10", "12 17", "0 2 17" };
		for (int t = 0; t < types.length; t++) {
			w.setWeatherType(types[t]);
			StringBuilder on = new StringBuilder();
			for (int k : checked)
				if (shown(k))
					on.append(on.length() > 0 ? " " : "").append(k);
			// The type name is the assert message, so a failure names the condition.
			assertEquals(types[t].toString(), expected[t], on.toString());
		}

		// sky tint: the season's preset for the condition times the light (cloudy summer 0.5 0.75 1, light capped at 0.7)
		w.setWeatherType(WeatherCondition.CLOUDY);
		// Preset times capped light: 0.5 × 0.7 = 0.35, 0.75 × 0.7 = 0.525 and 1 × 0.7 = 0.7.
		assertEquals(0.35f, w.background.sprite.getRed(), 1e-3f);
		assertEquals(0.525f, w.background.sprite.getGreen(), 1e-3f);
		assertEquals(0.7f, w.background.sprite.getBlue(), 1e-3f);
		// sky curve of a clear day at noon, and at night with stars and moon instead of sun and birds
		w.setWeatherType(WeatherCondition.CLEAR);
		assertEquals(0.70f, w.background.weatherLayer.getRed(), 1e-3f);
		assertEquals(1.0f, w.background.weatherLayer.getGreen(), 1e-3f);
		w.background.demoHour = 18.0f; // night, light 0.13 (darkness 3)
		// Set again so the night hour is applied to the layers and tint.
		w.setWeatherType(WeatherCondition.CLEAR);
		assertEquals(0.324f, w.background.weatherLayer.getRed(), 1e-3f);
		assertEquals(0.3895f, w.background.weatherLayer.getGreen(), 1e-3f);
		// At night layers 1 and 5 appear while sun and birds (2 and 3) are hidden.
		assertTrue(shown(1) && shown(5) && !shown(2) && !shown(3));
	}

	@Test
	public void moonPhasePicksTheTileMirroredInTheSouth() throws Exception {
		prefs().putString("auto_loc", "true").commit();
		start();
		host.pause();
		Date firstQuarter = new Date(2024 - 1900, 0, 18, 12, 0);
		w.applyTimeOfDay(false, firstQuarter);
		// In the north the first-quarter date gives phase 2, and layer 6's first particle texture
		// shows tile 2.
		assertEquals(2, w.background.moonPhase);
		assertEquals(2, w.layers[6].particleTextures[0].getTileIndex());
		// A southern fix mirrors the tile: the same date now gives 6.
		locationManager().simulateLocation(fix(LocationManager.GPS_PROVIDER, -33.9, 151.2));
		host.idle();
		w.applyTimeOfDay(false, firstQuarter);
		assertEquals(6, w.background.moonPhase);
		assertEquals(6, w.layers[6].particleTextures[0].getTileIndex());
		// full moon tile, and the demo and "no moon phase" tile 4
		w.applyTimeOfDay(false, new Date(2024 - 1900, 0, 25, 18, 0));
		assertEquals(4, w.background.moonPhase);
		w.applyTimeOfDay(false, new Date(2024 - 1900, 0, 11, 12, 0));
		assertEquals(0, w.background.moonPhase);
		prefs().putString("moon_phase", "false").commit();
		w.applyTimeOfDay(false, firstQuarter);
		// With moon phases off, the tile is 4 whatever the date.
		assertEquals(4, w.layers[6].particleTextures[0].getTileIndex());
	}

	@Test
	public void enabledSeasonsAndHemispherePickTheSeasonAndItsBackground() throws Exception {
		prefs().putString("auto_loc", "true").commit();
		start();
		host.pause();
		// The northern season is recorded before moving south.
		Season north = w.background.season;
		// the south has the opposite season on every date
		locationManager().simulateLocation(fix(LocationManager.GPS_PROVIDER, -33.9, 151.2));
		host.idle();
		// Kept to check by identity whether the background texture is reloaded.
		org.anddev.andengine.opengl.c.d.b region = w.background.textureRegion;
		w.updateSeason(false);
		// Aligned with order: spring is opposite autumn, summer winter, autumn spring, winter
		// summer.
		Season[] opposite = { Season.AUTUMN, Season.WINTER, Season.SPRING, Season.SUMMER };
		Season[] order = { Season.SPRING, Season.SUMMER, Season.AUTUMN, Season.WINTER };
		for (int s = 0; s < 4; s++)
			if (order[s] == north)
				assertEquals(opposite[s], w.background.season);
		// A season change loads a new texture region.
		assertNotSame(region, w.background.textureRegion);

		// with only one season enabled, that one shows all year; none enabled means all
		String[] keys = { "spring_en", "summer_en", "autumn_en", "winter_en" };
		for (int s = 0; s < 4; s++) {
			for (int k = 0; k < 4; k++)
				prefs().putString(keys[k], k == s ? "true" : "false").commit();
			region = w.background.textureRegion;
			Season before = w.background.season;
			w.updateSeason(false);
			assertEquals(order[s], w.background.season);
			// The texture region is kept exactly when the season stays the same, and replaced
			// otherwise.
			assertTrue((before == order[s]) == (region == w.background.textureRegion));
		}
		region = w.background.textureRegion;
		w.updateSeason(false); // no change, no reload
		assertTrue(region == w.background.textureRegion);
	}

	@Test
	public void birdsFlyInDaylightAndLandInRainWindmillTurnsInAutumn() throws Exception {
		prefs().putString("spring_en", "false").putString("summer_en", "false").putString("winter_en", "false").commit();
		start();
		host.pause();
		// Autumn is the only season left enabled.
		assertEquals(Season.AUTUMN, w.background.season);
		w.background.demoHour = 6.0f;
		w.setWeatherType(WeatherCondition.CLEAR);
		// Making the engine visible starts the animation threads.
		host.engine.onVisibilityChanged(true);
		ParticleGroup birds = w.layers[16];
		// Either of the two birds may take off first; b picks the one whose state became 1.
		waitFor(() -> birds.states[0] == 1 || birds.states[1] == 1);
		int b = birds.states[0] == 1 ? 0 : 1;
		float x = birds.rainSprites[b].d();
		// The bird's value recorded above changes once it is flying.
		waitFor(() -> birds.rainSprites[b].d() != x);
		assertTrue(birds.rainSprites[b].a());
		// Layer 20's first entity rotates as the frames run.
		waitFor(() -> w.layers[20].particleEntities[0].getRotation() != 0); // the windmill turns

		w.setWeatherType(WeatherCondition.RAIN);
		// Rain brings the same bird back to state 0.
		waitFor(() -> birds.states[b] == 0);
		assertFalse(birds.rainSprites[b].a());
	}

	@Test
	public void textBlockScrollsOnlyForTextPositionsOneToThree() throws Exception {
		prefs().putString("text_pos", "2").commit();
		start();
		// With text position 2 the running frames move the text block.
		float x = w.currentSlot.cloudSprite.d();
		waitFor(() -> w.currentSlot.cloudSprite.d() != x); // the running frames scroll it

		prefs().putString("text_pos", "5").commit();
		// The new position is given 200 ms to take effect before the value is sampled.
		host.run(200);
		float y = w.currentSlot.cloudSprite.d();
		host.run(500);
		// Text position 5 does not scroll, so the value stays the same over 500 ms.
		assertEquals(y, w.currentSlot.cloudSprite.d(), 0f);

		prefs().putString("text_pos", "2").commit();
		host.pause();
		float z = w.currentSlot.cloudSprite.d();
		host.run(500);
		// Back at position 2, the paused scene keeps the text still.
		assertEquals(z, w.currentSlot.cloudSprite.d(), 0f); // hidden, it stops
	}

	@Test
	public void swipesAndHomeScreenOffsetsPanTheCamera() throws Exception {
		start();
		org.anddev.andengine.c.a.a_2 camera = w.screenSize.touchListener;
		// overhang is the part of the scaled scene beyond the screen width; panning spans width ×
		// overhang.
		float width = w.screenSize.width, overhang = w.screenSize.scale - 1.0f;
		// The camera starts centred.
		waitFor(() -> camera.getCenterX() == width / 2);
		// a swipe to the left moves 0.3 of the way to the right
		host.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0));
		host.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 400, 0));
		// A leftward swipe of 100 pixels moves the centre right by 0.3 × width × overhang, e.g.
		// 480 wide with overhang 0.5 moves it by 72.
		waitFor(() -> Math.abs(camera.getCenterX() - (width / 2 + 0.3f * width * overhang)) < 0.5f);
		// the home screens' offsets move it from end to end
		host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		host.engine.onOffsetsChanged(0.0f, 0, 0.25f, 0, 0, 0);
		// Offset 0 with a 0.25 step is the left-most home screen: centre width/2 − 0.5 × width ×
		// overhang, e.g. 240 − 120 = 120.
		waitFor(() -> Math.abs(camera.getCenterX() - (width / 2 - 0.5f * width * overhang)) < 0.5f);
		// camera mode 0 keeps it centred
		prefs().putString("camera", "0").commit();
		waitFor(() -> Math.abs(camera.getCenterX() - width / 2) < 0.5f);
	}

	@Test
	public void newSurfaceWidthRelaysOutTheScene() throws Exception {
		start();
		host.pause();
		float width = w.screenSize.width, height = w.screenSize.height;
		float spriteX = w.background.sprite.d();
		// Width and height are swapped, so the new width is the old height.
		host.engine.onSurfaceChanged(null, 0, (int) height, (int) width);
		assertEquals(height, w.screenSize.width, 0f);
		assertEquals(height, w.screenSize.touchListener.getWidth(), 0f);
		assertEquals(width, w.screenSize.touchListener.getHeight(), 0f);
		assertTrue(w.background.sprite.d() != spriteX);
		// The scale is recomputed from the background sprite against the new width.
		assertEquals(w.background.sprite.u() * w.background.sprite.g() / height, w.screenSize.scale, 1e-3f);
		// Text position 1 places the text a fifteenth of the new height down, and the new height
		// is the old width.
		assertEquals(width / 15.0f, w.currentSlot.cloudSprite.e(), 0.5f); // text position 1: a fifteenth down
	}

	@Test
	public void pauseResumeAndTeardownStopThreadsAndListener() throws Exception {
		start();
		host.engine.onVisibilityChanged(false);
		// Hiding the engine sets the paused flag; showing it clears the flag.
		assertTrue(w.config.paused);
		host.engine.onVisibilityChanged(true);
		assertFalse(w.config.paused);

		// Threads are collected before stop(), which nulls these fields.
		Thread[] threads = { w.renderer, w.backgroundLayer, w.lightningThread, w.screenSize.renderThread };
		int units = w.settings.units;
		host.stop();
		host = null;
		for (Thread t : threads) {
			// Each thread gets up to 5 seconds to end.
			t.join(5000);
			assertFalse(t.isAlive());
		}
		assertTrue(w.renderer == null && w.backgroundLayer == null && w.lightningThread == null && w.screenSize.renderThread == null && w.I == null);
		// After teardown a preference change no longer reaches the settings, so units keep their
		// old value.
		prefs().putString("units", units == 1 ? "2" : "1").commit();
		assertEquals(units, w.settings.units);
	}
}
