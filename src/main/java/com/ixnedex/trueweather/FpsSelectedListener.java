/*
 * Saves the frame rate picked in the settings spinner under the preference key "fps", writing only
 * when it differs from the stored value, which defaults to "40".
 */
package com.ixnedex.trueweather;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

public final class FpsSelectedListener
        implements AdapterView.OnItemSelectedListener {
    final AdvanceSettingsActivity activity;

    public FpsSelectedListener(AdvanceSettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the activity's shared adapter of frame-rate strings.
        String fps = (String) AdvanceSettingsActivity.frameRateValuesAdapter.getItem(position);
        if (!activity.prefs.getString("fps", "40").equals(fps)) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("fps", fps);
            editor.commit();
        }

    }

    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
