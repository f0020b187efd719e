/*
 * Robolectric tests start the wallpaper through WallpaperHost with the licence refused, change
 * preferences with set(), send home-screen taps with tap() and read the current text slot's labels
 * through shown(). They cover the start, live preference changes, double and triple taps, the demo
 * clock and the offline texts. assertDemoLabels is the shared check that the demo text and the
 * licence message are shown and the temperature label is hidden, which most tests repeat at their
 * end. start() runs the host for 500 ms so the worker threads have made a first pass before
 * anything is asserted.
 */
package com.ixnedex.trueweather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wallpaper as the host starts it, with the licence refused: its start, live preference
 * changes, double and triple taps, the demo clock and the offline display.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTapsTest {
	/**
	 * Null until start(); tearDown stops it only when set.
	 */
	private WallpaperHost host;
	private TrueWeatherActivity w;

	@After
	public void tearDown() {
		if (host != null)
			host.stop();
	}

	/** Starts the wallpaper and lets the worker threads make their first pass. */
	private void start() throws InterruptedException {
		host = WallpaperHost.start();
		w = host.wallpaper;
		// 500 ms of host time lets the worker threads make their first pass.
		host.run(500);
	}

	private static void set(String... keyValues) {
		SharedPreferences.Editor e = WallpaperHost.prefs().edit();
		// Keys and values come in pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValues.length; i += 2)
			e.putString(keyValues[i], keyValues[i + 1]);
		e.commit();
	}

	/** A label's text while it is shown, else null. */
	private static String shown(org.anddev.andengine.d.g.a label) {
		// Null when hidden, so an assert can tell a hidden label from an empty text.
		return label.a() ? label.getText() : null;
	}

	/** Taps n times, 200 ms apart, as the home screen sends them, a second after any earlier tap. */
	private void tap(int n) {
		for (int i = 0; i < n; i++) {
			// The first tap comes 1000 ms after any earlier one so it starts a new sequence; the
			// rest follow at 200 ms to count as one double or triple tap.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? 1000 : 200));
			host.engine.onCommand("android.wallpaper.tap", 100, 100, 0, null, false);
		}
	}

	private void assertDemoLabels() {
		assertTrue(TrueWeatherActivity.demoMode);
		assertEquals("DEMO ...", shown(w.currentSlot.sunSprite));
		assertEquals("License error...", shown(w.currentSlot.snowSprite));
		assertNull(shown(w.currentSlot.cloudSprite));
	}

	@Test
	public void startsAsTheHostDoesAndTheRefusedLicenceShowsDemo() throws Exception {
		start();
		assertTrue(w.scene.getChildren().contains(w.background.sprite));
		assertTrue(w.scene.getChildren().contains(w.currentSlot.sunSprite));
		// The scene's background is the weather layer itself, not a copy.
		assertSame(w.background.weatherLayer, w.scene.getBackground());
		assertTrue(w.renderer.isAlive() && w.backgroundLayer.isAlive() && w.lightningThread.isAlive()
				&& w.screenSize.renderThread.isAlive());
		// The refused licence leaves the wallpaper disabled and animations off.
		assertFalse(w.isEnabled);
		assertFalse(TrueWeatherActivity.animationsEnabled);
		assertDemoLabels();
	}

	@Test
	public void demoClockStepsHoursDaysAndWeatherTypes() throws Exception {
		start();
		float hour = w.background.demoHour;
		// Up to 100 steps of 50 ms for the demo hour to move forward.
		for (int i = 0; i < 100 && w.background.demoHour <= hour; i++)
			host.run(50);
		assertTrue(w.background.demoHour > hour);

		// paused, the clock stands still while the test moves it to just before a change
		host.engine.onVisibilityChanged(false);
		// 600 ms while hidden, so the clock stands still before the test sets it.
		host.run(600);
		w.background.demoDay = 1;
		// Day 1 at 3.99 is just before the hour at which that day's condition changes.
		w.background.demoHour = 3.99f;
		host.engine.onVisibilityChanged(true);
		for (int i = 0; i < 100 && w.condition != WeatherCondition.STORM; i++)
			host.run(50);
		assertEquals(WeatherCondition.STORM, w.condition);
		// The storm condition makes spriteArray[2] the scene's background layer.
		assertSame(w.spriteArray[2], w.background.weatherLayer);

		host.engine.onVisibilityChanged(false);
		host.run(600);
		w.background.demoDay = 2;
		// 23.99 on day 2 is just before midnight, which wraps the demo to day 0 at an hour below
		// 1.
		w.background.demoHour = 23.99f;
		host.engine.onVisibilityChanged(true);
		for (int i = 0; i < 100 && w.background.demoDay != 0; i++)
			host.run(50);
		assertEquals(0, w.background.demoDay);
		assertTrue(w.background.demoHour < 1f);
		assertDemoLabels();
	}

	@Test
	public void preferenceChangesReachTheirFields() throws Exception {
		start();
		set("units", "1", "scene_scale", "50", "moon_scale", "50", "scene_darkness", "0", "blue_darkness", "false",
				"sun_direction", "1", "camera", "0", "birds", "1", "time_change", "60", "doubletap_mode", "4",
				"tripletap_mode", "1", "moon_phase", "false", "force_update", "1");
		// The fields do not share the keys' names; these asserts fix the mapping, e.g. scene_scale
		// 50 becomes 0.5, time_change 60 becomes frameDuration 60 and doubletap_mode 4 becomes
		// rainDensity 4.
		assertEquals(1, w.settings.units);
		assertEquals(1, w.animator.windUnit);
		assertEquals(0.5f, w.settings.brightness, 0f);
		assertEquals(0.5f, w.settings.contrast, 0f);
		// Moon scale 50 gives a particle scale of height/1200 × 0.5, e.g. 0.5 on a 1200-pixel-high
		// screen.
		assertEquals(w.screenSize.height / 1200f * 0.5f, w.layers[6].particleTextures[0].g(), 1e-6f);
		assertEquals(0, w.settings.detailLevel);
		assertFalse(w.settings.smoothAnimation);
		assertEquals(1, w.settings.textScale);
		assertEquals(0, w.screenSize.gestureHandler.cameraMode);
		assertTrue(w.settings.debugMode);
		assertEquals(60L, w.frameDuration);
		assertEquals(4, w.settings.rainDensity);
		assertEquals(1, w.settings.snowDensity);
		assertFalse(w.settings.showStars);
		assertEquals(1, w.settings.timeOfDayMode);
		assertDemoLabels();
	}

	@Test
	public void providerAndCityReachTheAnimatorAndWaitBehindTheLicence() throws Exception {
		start();
		set("language", "4");
		assertEquals(4, w.cityWeather.language);
		set("provider", "1");
		assertEquals(1, w.settings.updateInterval);
		// Choosing provider 1 sets the interval, resets the language to 0 and flags a new fetch;
		// provider 0 brings language 4 back.
		assertEquals(0, w.cityWeather.language);
		assertTrue(w.animator.busy && w.animator.dirty);
		set("provider", "0");
		assertEquals(4, w.cityWeather.language);

		// Flags are cleared so only the city change can set them again.
		w.animator.busy = w.animator.dirty = false;
		set("city", "Oslo");
		assertEquals("Oslo", w.animator.getQuery());
		assertTrue(w.animator.busy && w.animator.dirty);
		// the refused licence keeps the fetch from running
		host.run(600);
		// After 600 ms the fetch is still pending, held back by the licence.
		assertTrue(w.animator.busy);
		assertDemoLabels();
	}

	@Test
	public void textPositionScaleAndColourRelayOrRebuildTheLabels() throws Exception {
		start();
		host.pause();
		set("text_pos", "14");
		// Text position 14 sets cloudDensity to 2 and places the block h/14 above the middle, e.g.
		// 600 for a height of 1400, 100 pixels from the left.
		assertEquals(2, w.settings.cloudDensity);
		float h = w.screenSize.height;
		assertEquals(h / 2f - h / 14f, w.currentSlot.cloudSprite.e(), 0.01f);
		assertEquals(100f, w.currentSlot.cloudSprite.d(), 0f);

		TextureHolder before = w.currentSlot;
		set("text_scale", "100");
		// Text scale 100 rebuilds the text slot at the full screen width.
		assertEquals(w.screenSize.width, w.currentSlot.width, 0.01f);
		assertNotSame(before, w.currentSlot);

		before = w.currentSlot;
		set("text_color", "3");
		assertEquals(3, w.settings.colorScheme);
		assertNotSame(before, w.currentSlot);
		// A colour change rebuilds the slot at index 0 and leaves index 1 empty.
		assertSame(w.currentSlot, w.textureHolders[0]);
		assertNull(w.textureHolders[1]);
		assertDemoLabels();
	}

	@Test
	public void untickedBoxesDropTheirLabelRows() throws Exception {
		start();
		host.pause();
		set("text_pos", "5");
		TextureHolder l = w.currentSlot;
		// Row positions before any box is unticked.
		float snowRow = l.snowSprite.e(), rainRow = l.rainSprite.e(), mistRow = l.mistSprite.e();
		set("show_feels_like", "false");
		assertFalse(w.settings.showTrees);
		// Unticking feels-like moves each later row up one: rain into snow's row, bolt into
		// mist's.
		assertEquals(snowRow, l.rainSprite.e(), 0.01f);
		assertEquals(mistRow, l.boltSprite.e(), 0.01f);
		set("show_humidity", "false");
		assertFalse(w.settings.showWater);
		// Unticking humidity moves bolt up again, into rain's former row.
		assertEquals(rainRow, l.boltSprite.e(), 0.01f);
		set("show_city_update", "false", "show_wind", "false", "only_deg", "true");
		assertFalse(w.settings.showBirds);
		assertFalse(w.settings.showGround);
		// only_deg true leaves showSun set.
		assertTrue(w.settings.showSun);
		assertDemoLabels();
	}

	@Test
	public void seasonBoxesAndRefreshReselectTheSeason() throws Exception {
		start();
		set("spring_en", "false", "summer_en", "true", "autumn_en", "false", "winter_en", "false");
		set("refresh_seasons", "1");
		// Refreshing with only summer on selects summer.
		assertEquals(Season.SUMMER, w.background.season);
		// with every season off, all four are turned on again
		set("summer_en", "false");
		set("refresh_seasons", "3");
		// With every season off, a refresh switches the four flags back on.
		assertTrue(w.settings.showLightning && w.settings.showFog && w.settings.showWind && w.settings.showRain);
		assertDemoLabels();
	}

	@Test
	public void doubleTapsCycleStepAndDemoWhileTheLicenceIsRefused() throws Exception {
		start();
		set("doubletap_mode", "3", "language", "4");
		tap(2);
		assertDemoLabels();

		// the cycle tap leaves the demo; without data it shows the no-location texts
		set("doubletap_mode", "1");
		tap(2);
		assertFalse(TrueWeatherActivity.demoMode);
		assertFalse(TrueWeatherActivity.animationsEnabled);
		// The cycle tap leaves demo mode at index 0; with no data it shows the no-location texts.
		assertEquals(0, w.cycleIndex);
		assertEquals("  --°", shown(w.currentSlot.cloudSprite));
		assertEquals("No location", shown(w.currentSlot.sunSprite));
		assertEquals("Set a city in the settings", shown(w.currentSlot.rainSprite));
		// The language stays 4 while the texts come out in English.
		assertEquals(4, w.cityWeather.language); // the texts exist for every language

		set("provider", "1");
		tap(2);
		// With provider 1 another cycle tap does not start an animation and still shows no
		// location.
		assertFalse(w.isAnimating);
		assertEquals("No location", shown(w.currentSlot.sunSprite));

		set("doubletap_mode", "3");
		tap(2);
		assertDemoLabels();
		assertEquals(0f, w.background.alpha, 0f);
		// Returning to demo resets the background alpha to 0 and the moon phase to 4.
		assertEquals(4, w.background.moonPhase);
	}

	@Test
	public void tripleAndDoubleTapsSwitchCity() throws Exception {
		start();
		tap(3);
		// A triple tap selects the second city, shows loading and flags a fetch.
		assertEquals(1, w.animator.selectedIndex);
		assertEquals("Loading...", shown(w.currentSlot.sunSprite));
		assertTrue(w.animator.busy && w.animator.dirty);

		set("city2", "Bergen");
		// Setting city2 while it is selected makes it the animator's query.
		assertEquals("Bergen", w.animator.getQuery());
		// the second city has no known location: a cycle tap shows no data
		tap(2);
		assertEquals("No data", shown(w.currentSlot.sunSprite));
		assertEquals(w.cityWeather.noDataMessage(), shown(w.currentSlot.rainSprite));

		// the double tap in switch mode goes back to the first city
		set("doubletap_mode", "2");
		tap(2);
		// In switch mode the double tap returns to the first city, whose query is empty.
		assertEquals(0, w.animator.selectedIndex);
		assertEquals("", w.animator.getQuery());
		assertEquals("Loading...", shown(w.currentSlot.sunSprite));
	}

	@Test
	public void updateNowTapShowsUpdatingAndWaitsBehindTheLicence() throws Exception {
		start();
		set("doubletap_mode", "4");
		tap(2);
		assertEquals("Updating...", shown(w.currentSlot.sunSprite));
		assertTrue(w.animator.busy && w.animator.dirty);
		host.run(600);
		// After 600 ms the update is still pending and the label still reads updating.
		assertTrue(w.animator.busy && w.animator.dirty);
		assertEquals("Updating...", shown(w.currentSlot.sunSprite));
	}

	@Test
	public void withoutNetworkTheOfflineTextsShow() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the wallpaper starts outside demo mode and shows the offline
		// texts.
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		assertFalse(TrueWeatherActivity.demoMode);
		assertEquals("  --°", shown(w.currentSlot.cloudSprite));
		assertEquals(w.cityWeather.offlineSummary(), shown(w.currentSlot.sunSprite));
		assertEquals(w.cityWeather.waitMessage(), shown(w.currentSlot.rainSprite));

		// update now: the updater finds no network and writes the offline texts again
		set("doubletap_mode", "4");
		tap(2);
		assertEquals("Updating...", shown(w.currentSlot.sunSprite));
		// Up to 60 steps of 50 ms for the updater to find no network and clear the dirty flag.
		for (int i = 0; i < 60 && w.animator.dirty; i++)
			host.run(50);
		assertFalse(w.animator.dirty);
		assertEquals("  --°", shown(w.currentSlot.cloudSprite));
		assertEquals(w.cityWeather.offlineSummary(), shown(w.currentSlot.sunSprite));
		assertEquals(w.cityWeather.waitMessage(), shown(w.currentSlot.rainSprite));
	}
}
