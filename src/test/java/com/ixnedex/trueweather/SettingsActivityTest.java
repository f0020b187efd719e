/*
 * Exercises the main settings screen. It checks how stored strings and defaults fill its spinners,
 * boxes and fields, and what Save writes and how it closes the screen. It also checks how the
 * provider, auto-location and degree-only controls enable or disable other controls, which screens
 * its buttons open, and how Load reports a city's weather in a toast. Spinner values are read
 * through the activity's static value adapters, which map the selected position to the stored
 * string. Each open runs the main looper once, so work posted during setup is done before any
 * assertion.
 */
package com.ixnedex.trueweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private static SharedPreferences prefs() {
		// This is the same preference file the advanced screen uses, so values written by either
		// screen are visible to the other.
		return RuntimeEnvironment.getApplication().getSharedPreferences("livewallpapertemplatesettings", Context.MODE_PRIVATE);
	}

	private static SettingsActivity open() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String shown(Activity activity, int id, ArrayAdapter values) {
		// Returns the value-adapter string at the selected position, the form that is stored in
		// the preferences.
		return (String) values.getItem(((Spinner) activity.findViewById(id)).getSelectedItemPosition());
	}

	private static boolean checked(Activity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}

	private static boolean enabled(Activity activity, int id) {
		return activity.findViewById(id).isEnabled();
	}

	@Test
	public void opensWithStoredValuesAndDefaults() {
		// Booleans are stored as strings too. Keys not seeded here must come up at the defaults
		// asserted below.
		prefs().edit().putString("units", "1").putString("language", "5").putString("auto_loc", "false")
				.putString("only_deg", "true").putString("winter_en", "false").putString("city2", "Oslo").commit();
		SettingsActivity a = open();

		assertEquals("1", shown(a, R.id.units, SettingsActivity.siUnitsValuesAdapter));
		assertEquals("5", shown(a, R.id.language, SettingsActivity.languageValuesAdapter));
		assertEquals("Oslo", ((EditText) a.findViewById(R.id.cityText2)).getText().toString());
		assertFalse(checked(a, R.id.check_auto_loc));
		// With auto location off, the location-mode spinner is disabled while the city field and
		// its Load button are enabled. With degree-only on, show-wind is disabled.
		assertFalse(enabled(a, R.id.loc_mode));
		assertTrue(enabled(a, R.id.cityText) && enabled(a, R.id.test));
		assertTrue(checked(a, R.id.check_only_deg));
		assertFalse(enabled(a, R.id.check_show_wind));
		assertFalse(checked(a, R.id.check_winter));
		assertTrue(checked(a, R.id.check_spring) && checked(a, R.id.check_blue) && checked(a, R.id.check_show_city));
		// every default is one of its spinner's values
		assertEquals("0", shown(a, R.id.provider, SettingsActivity.providerValuesAdapter));
		assertEquals("30", shown(a, R.id.change_interval, SettingsActivity.wallpaperTimesValuesAdapter));
		assertEquals("3", shown(a, R.id.night_darkness, SettingsActivity.darknessValuesAdapter));
		assertEquals("1", shown(a, R.id.camera_mode, SettingsActivity.cameraModesValuesAdapter));
		assertEquals("0", shown(a, R.id.sun_dir, SettingsActivity.sunDirValuesAdapter));
		assertEquals("1", shown(a, R.id.text_pos, SettingsActivity.textPosValuesAdapter));
		assertEquals("1", shown(a, R.id.doubletap_mode, SettingsActivity.doubleTapValuesAdapter));
		assertEquals("2", shown(a, R.id.tripletap_mode, SettingsActivity.tripleTapValuesAdapter));
		assertEquals("100", shown(a, R.id.scene_scale, SettingsActivity.sceneScaleValuesAdapter));
		assertEquals("75", shown(a, R.id.moon_scale, SettingsActivity.moonScaleValuesAdapter));
		assertEquals("75", shown(a, R.id.text_size, SettingsActivity.textScaleValuesAdapter));
		assertEquals("0", shown(a, R.id.text_color, SettingsActivity.textColorValuesAdapter));
		assertEquals("0", shown(a, R.id.birds_on_off, SettingsActivity.birdsValuesAdapter));
		assertEquals("0", shown(a, R.id.loc_mode, SettingsActivity.locModeValuesAdapter));
	}

	@Test
	public void saveStoresWhatChangedAndClosesWithOk() {
		SettingsActivity a = open();
		((Spinner) a.findViewById(R.id.units)).setSelection(2);
		// Save writes only what changed: after just the units change, "camera", "city" and
		// "refresh_seasons" are still absent.
		a.findViewById(R.id.save).performClick();
		assertEquals("2", prefs().getString("units", null));
		assertNull(prefs().getString("camera", null));
		assertNull(prefs().getString("city", null));
		assertNull(prefs().getString("refresh_seasons", null));
		// A successful save returns RESULT_OK and finishes the activity.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());

		a = open();
		// Unchecking winter also makes Save write "refresh_seasons" as "false", a key the first
		// save left absent.
		a.findViewById(R.id.check_winter).performClick();
		((EditText) a.findViewById(R.id.cityText2)).setText("Oslo");
		a.findViewById(R.id.save).performClick();
		assertEquals("Oslo", prefs().getString("city2", null));
		assertEquals("false", prefs().getString("winter_en", null));
		assertEquals("false", prefs().getString("refresh_seasons", null));
	}

	@Test
	public void providerOneLocksLanguageAndLoadButtons() {
		prefs().edit().putString("language", "5").commit();
		SettingsActivity a = open();
		((Spinner) a.findViewById(R.id.provider)).setSelection(1);
		// Provider 1 disables the language spinner, moves it to position 1 and disables both Load
		// buttons, overriding the stored language "5".
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(enabled(a, R.id.language));
		assertEquals(1, ((Spinner) a.findViewById(R.id.language)).getSelectedItemPosition());
		assertFalse(enabled(a, R.id.test) || enabled(a, R.id.test2));

		((Spinner) a.findViewById(R.id.provider)).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(enabled(a, R.id.language));
		// Going back to provider 0 restores the stored language "5" rather than leaving position 1
		// selected.
		assertEquals("5", shown(a, R.id.language, SettingsActivity.languageValuesAdapter));
		// the first Load button stays off while the location is automatic
		assertFalse(enabled(a, R.id.test));
		assertTrue(enabled(a, R.id.test2));
	}

	@Test
	public void autoLocationAndDegreeOnlyBoxesToggleTheirControls() {
		SettingsActivity a = open();
		// Nothing was seeded, so auto location starts on and this first click turns it off; the
		// second click turns it back on and reverses every enabled state.
		a.findViewById(R.id.check_auto_loc).performClick();
		assertFalse(enabled(a, R.id.loc_mode));
		assertTrue(enabled(a, R.id.cityText) && enabled(a, R.id.test));
		a.findViewById(R.id.check_auto_loc).performClick();
		assertTrue(enabled(a, R.id.loc_mode));
		assertFalse(enabled(a, R.id.cityText) || enabled(a, R.id.test));

		int[] extras = { R.id.check_show_feelslike, R.id.check_show_wind, R.id.check_show_humidity, R.id.check_show_city };
		// Each of the four extras follows degree-only both ways: disabled while it is checked,
		// enabled again once it is cleared.
		a.findViewById(R.id.check_only_deg).performClick();
		for (int id : extras) {
			assertFalse(enabled(a, id));
		}
		a.findViewById(R.id.check_only_deg).performClick();
		for (int id : extras) {
			assertTrue(enabled(a, id));
		}
	}

	@Test
	public void advancedAndMoreAppsOpenTheirScreens() {
		SettingsActivity a = open();
		a.findViewById(R.id.advance_setting).performClick();
		// The advanced button starts AdvanceSettingsActivity by class name. The other button
		// starts a view intent for a store search.
		assertEquals(AdvanceSettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.more_ixnedex).performClick();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:ixnedex", store.getDataString());
	}

	/** Clicks the Load button and waits for the feed's answer toast. */
	private static String load(Activity activity, int field, int button, String city) throws InterruptedException {
		((EditText) activity.findViewById(field)).setText(city);
		// The "Loading...." toast must appear at once. The loop then polls every 20 ms, running
		// the main looper, for at most 250 rounds (about 5 s) until another toast replaces it. If
		// none does, "Loading...." is returned and the caller's assertion fails.
		activity.findViewById(button).performClick();
		assertEquals("Loading....", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 250 && "Loading....".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loadToastsTheCityWeatherOrAFailure() throws InterruptedException {
		prefs().edit().putString("auto_loc", "false").commit();
		SettingsActivity a = open();
		// The toast reads station, temperature with its unit, then summary. With units set to 1,
		// the second field shows the same 12 °C as 54 °F, and an unknown city gives the failure
		// text.
		assertEquals("London, GB: 12\u00B0C Light Rain", load(a, R.id.cityText, R.id.test, "London"));
		((Spinner) a.findViewById(R.id.units)).setSelection(1);
		assertEquals("London, GB: 54\u00B0F Light Rain", load(a, R.id.cityText2, R.id.test2, "London"));
		assertEquals("Fail to load data!", load(a, R.id.cityText, R.id.test, "Atlantis"));
	}
}
