/*
 * Reacts to an item selection: position 1 locks the language spinner at index 1 and disables both
 * test buttons, and any other position unlocks the spinner, restores the saved language and
 * re-enables the buttons.
 */
package com.ixnedex.trueweather;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

public final class LanguageSpinnerListener implements AdapterView.OnItemSelectedListener {
	final SettingsActivity activity;

	public LanguageSpinnerListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position == 1) {
			Spinner spinner = (Spinner) activity.findViewById(R.id.language);
			spinner.setEnabled(false);
			spinner.setSelection(1);

			Button button = ((Button) activity.findViewById(R.id.test));
			button.setEnabled(false);
			button = ((Button) activity.findViewById(R.id.test2));
			button.setEnabled(false);
		} else {
			Spinner spinner = (Spinner) activity.findViewById(R.id.language);
			spinner.setEnabled(true);
			// Setting the adapter again resets the choices, so the saved "language" preference,
			// default "-1", is looked up in languageValuesAdapter and reselected.
			spinner.setAdapter(SettingsActivity.languageAdapter);

			SettingsActivity.selectSpinnerValue(spinner, activity.prefs.getString("language", "-1"), SettingsActivity.languageValuesAdapter);

			CheckBox checkBox = ((CheckBox) activity.findViewById(R.id.check_auto_loc));
			Button button = (Button) activity.findViewById(R.id.test);
			// The test button stays disabled while auto-location is checked; test2 is enabled
			// either way.
			if (checkBox.isChecked()) {
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
			}

			button = ((Button) activity.findViewById(R.id.test2));
			button.setEnabled(true);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
