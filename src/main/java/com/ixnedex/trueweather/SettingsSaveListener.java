/*
 * On click, copies both city fields, each spinner and each checkbox into preferences, flips
 * refresh_seasons when any of the first nine checkbox saves returns true, then returns RESULT_OK
 * with an empty Intent and closes the activity. Spinner and checkbox values go through the
 * activity's saveSpinnerPreference and saveCheckBoxPreference, which take the view, the key, a
 * default string and, for spinners, the adapter of stored values.
 */
package com.ixnedex.trueweather;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

final class SettingsSaveListener implements View.OnClickListener {
	final SettingsActivity activity;

	SettingsSaveListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The Intent carries no extras; the caller only learns RESULT_OK.
		Intent settings = new Intent();

		EditText edit1 = ((EditText) activity.findViewById(R.id.cityText));
		String city = activity.prefs.getString("city", "");
		Editable ed1 = edit1.getText();
		// The city is written only when the field differs from the stored value, default empty, so
		// an unchanged field causes no commit.
		if ((ed1 != null) && (city != null) && (!ed1.toString().equals(city))) {
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putString("city", ed1.toString());
			editor.commit();
		}

		edit1 = ((EditText) activity.findViewById(R.id.cityText2));
		city = activity.prefs.getString("city2", "");
		ed1 = edit1.getText();
		// Same check for the second city under the key "city2".
		if ((ed1 != null) && (city != null) && (!ed1.toString().equals(city))) {
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putString("city2", ed1.toString());
			editor.commit();
		}

		Spinner spinner = ((Spinner) activity.findViewById(R.id.provider));
		activity.saveSpinnerPreference(spinner, "provider", "0", SettingsActivity.providerValuesAdapter);

		// The provider is saved first, then its position decides: language is saved only for
		// provider position 0, otherwise the stored language stays as it was.
		if (spinner.getSelectedItemPosition() == 0) {
			spinner = ((Spinner) activity.findViewById(R.id.language));
			activity.saveSpinnerPreference(spinner, "language", "-1", SettingsActivity.languageValuesAdapter);
		}

		spinner = ((Spinner) activity.findViewById(R.id.change_interval));
		// Each remaining spinner pairs a key with its default string and value adapter, e.g.
		// "time_change" with "30".
		activity.saveSpinnerPreference(spinner, "time_change", "30", SettingsActivity.wallpaperTimesValuesAdapter);
		spinner = ((Spinner) activity.findViewById(R.id.sun_dir));
		activity.saveSpinnerPreference(spinner, "sun_direction", "0", SettingsActivity.sunDirValuesAdapter);
		spinner = ((Spinner) activity.findViewById(R.id.camera_mode));
		activity.saveSpinnerPreference(spinner, "camera", "1", SettingsActivity.cameraModesValuesAdapter);
		spinner = ((Spinner) activity.findViewById(R.id.night_darkness));
		activity.saveSpinnerPreference(spinner, "scene_darkness", "3", SettingsActivity.darknessValuesAdapter);
		spinner = ((Spinner) activity.findViewById(R.id.units));
		// LocationTracker also writes "units" when it fills in missing units from a "us" address.
		activity.saveSpinnerPreference(spinner, "units", "0", SettingsActivity.siUnitsValuesAdapter);

		spinner = ((Spinner) activity.findViewById(R.id.text_pos));
		activity.saveSpinnerPreference(spinner, "text_pos", "1", SettingsActivity.textPosValuesAdapter);

		spinner = ((Spinner) activity.findViewById(R.id.doubletap_mode));
		activity.saveSpinnerPreference(spinner, "doubletap_mode", "1", SettingsActivity.doubleTapValuesAdapter);

		spinner = ((Spinner) activity.findViewById(R.id.tripletap_mode));
		activity.saveSpinnerPreference(spinner, "tripletap_mode", "2", SettingsActivity.tripleTapValuesAdapter);

		spinner = ((Spinner) activity.findViewById(R.id.loc_mode));
		activity.saveSpinnerPreference(spinner, "force_update", "0", SettingsActivity.locModeValuesAdapter);

		spinner = ((Spinner) activity.findViewById(R.id.scene_scale));
		activity.saveSpinnerPreference(spinner, "scene_scale", "100", SettingsActivity.sceneScaleValuesAdapter);
		spinner = ((Spinner) activity.findViewById(R.id.moon_scale));
		activity.saveSpinnerPreference(spinner, "moon_scale", "75", SettingsActivity.moonScaleValuesAdapter);
		spinner = ((Spinner) activity.findViewById(R.id.text_size));
		activity.saveSpinnerPreference(spinner, "text_scale", "75", SettingsActivity.textScaleValuesAdapter);
		spinner = ((Spinner) activity.findViewById(R.id.text_color));
		activity.saveSpinnerPreference(spinner, "text_color", "0", SettingsActivity.textColorValuesAdapter);

		spinner = ((Spinner) activity.findViewById(R.id.birds_on_off));
		activity.saveSpinnerPreference(spinner, "birds", "0", SettingsActivity.birdsValuesAdapter);

		// Set when any of the nine checkbox saves below returns true.
		boolean refresh = false;

		CheckBox checkBox = ((CheckBox) activity.findViewById(R.id.check_spring));
		// Each save sits in its own if, so all nine run even after refresh is set.
		if (activity.saveCheckBoxPreference(checkBox, "spring_en", "true")) {
			refresh = true;
		}
		checkBox = ((CheckBox) activity.findViewById(R.id.check_blue));
		if (activity.saveCheckBoxPreference(checkBox, "blue_darkness", "true")) {
			refresh = true;
		}
		checkBox = ((CheckBox) activity.findViewById(R.id.check_summer));
		if (activity.saveCheckBoxPreference(checkBox, "summer_en", "true")) {
			refresh = true;
		}
		checkBox = ((CheckBox) activity.findViewById(R.id.check_autumn));
		if (activity.saveCheckBoxPreference(checkBox, "autumn_en", "true")) {
			refresh = true;
		}
		checkBox = ((CheckBox) activity.findViewById(R.id.check_winter));
		if (activity.saveCheckBoxPreference(checkBox, "winter_en", "true")) {
			refresh = true;
		}
		checkBox = ((CheckBox) activity.findViewById(R.id.check_show_feelslike));
		if (activity.saveCheckBoxPreference(checkBox, "show_feels_like", "true")) {
			refresh = true;
		}
		checkBox = ((CheckBox) activity.findViewById(R.id.check_show_wind));
		if (activity.saveCheckBoxPreference(checkBox, "show_wind", "true")) {
			refresh = true;
		}
		checkBox = ((CheckBox) activity.findViewById(R.id.check_show_humidity));
		if (activity.saveCheckBoxPreference(checkBox, "show_humidity", "true")) {
			refresh = true;
		}
		checkBox = ((CheckBox) activity.findViewById(R.id.check_show_city));
		if (activity.saveCheckBoxPreference(checkBox, "show_city_update", "true")) {
			refresh = true;
		}
		if (refresh) {
			SharedPreferences.Editor editor = activity.prefs.edit();
			// refresh_seasons is toggled rather than set: "true" becomes "false", and any other
			// stored value, parsed case-insensitively by Boolean.valueOf, becomes "true".
			if (Boolean.valueOf(activity.prefs.getString("refresh_seasons", "true")).booleanValue()) {
				editor.putString("refresh_seasons", "false");
			} else {
				editor.putString("refresh_seasons", "true");
			}

			editor.commit();
		}

		// These three saves ignore the return value and never trigger the toggle.
		checkBox = ((CheckBox) activity.findViewById(R.id.check_auto_loc));
		activity.saveCheckBoxPreference(checkBox, "auto_loc", "true");
		checkBox = ((CheckBox) activity.findViewById(R.id.check_only_deg));
		activity.saveCheckBoxPreference(checkBox, "only_deg", "false");
		checkBox = ((CheckBox) activity.findViewById(R.id.check_moon_phase));
		activity.saveCheckBoxPreference(checkBox, "moon_phase", "true");

		// The result is set before finish so it reaches the caller.
		activity.setResult(Activity.RESULT_OK, settings);
		activity.finish();
	}
}
