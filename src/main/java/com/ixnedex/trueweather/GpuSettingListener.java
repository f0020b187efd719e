/*
 * Saves the checkbox state under the key "to_gpu" in the settings activity's preferences each time
 * the box is toggled, as the string "true" or "false" rather than a boolean.
 */
package com.ixnedex.trueweather;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class GpuSettingListener implements CompoundButton.OnCheckedChangeListener
{
	final AdvanceSettingsActivity activity;

	GpuSettingListener(final AdvanceSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton button, final boolean isChecked)
	{
		final SharedPreferences.Editor editor = activity.prefs.edit();
		if(isChecked)
			editor.putString("to_gpu", "true");
		else
			editor.putString("to_gpu", "false");
		// commit() writes synchronously, so the value is stored before the handler returns.
		editor.commit();
	}
}
