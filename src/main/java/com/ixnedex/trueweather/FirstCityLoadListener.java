/*
 * Click handler for the first city field: it shows a short "Loading...." toast, stores the
 * selected language code in weatherSettings, then passes the text of cityText to the query
 * callback.
 */
package com.ixnedex.trueweather;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixnedex.trueweather.query.CityQueryCallback;

final class FirstCityLoadListener implements View.OnClickListener {
	final SettingsActivity activity;
	private final CityQueryCallback callback;

	FirstCityLoadListener(SettingsActivity activity, CityQueryCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(this.activity.getApplicationContext(), "Loading....", Toast.LENGTH_SHORT).show();
		Editable address = ((EditText) activity.findViewById(R.id.cityText)).getText();
		Spinner spinner = ((Spinner) activity.findViewById(R.id.language));
		// The spinner position indexes languageValuesAdapter, whose string item is parsed as an
		// int, so the language is stored before the query starts.
		activity.weatherSettings.language = Integer.parseInt((String) SettingsActivity.languageValuesAdapter.getItem(spinner.getSelectedItemPosition()));
		callback.query(address.toString());
	}
}
