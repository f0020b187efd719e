/*
 * Stores the low-graphics switch state as the string "true" or "false" under "low_graphics",
 * committing on every change.
 */
package com.ixnedex.trueweather;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class LowGraphicsListener
        implements CompoundButton.OnCheckedChangeListener {
    final AdvanceSettingsActivity activity;

    LowGraphicsListener(AdvanceSettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    final public void onCheckedChanged(CompoundButton button, boolean checked) {
        SharedPreferences.Editor editor = activity.prefs.edit();
        if (checked) {
            editor.putString("low_graphics", "true");
        } else {
            editor.putString("low_graphics", "false");
        }

        editor.commit();
    }
}
