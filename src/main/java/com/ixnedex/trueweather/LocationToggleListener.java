/*
 * Switches the settings screen between automatic and manual location. With the box checked, the
 * location-mode spinner can be used and the city field and test button cannot; with it unchecked,
 * the reverse holds, except that the test button also depends on the provider spinner's position
 * at the moment of the toggle.
 */
package com.ixnedex.trueweather;

import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

final class LocationToggleListener implements 
CompoundButton.OnCheckedChangeListener 
{
	final SettingsActivity activity;
	
	LocationToggleListener( SettingsActivity parent )
	{
		activity = parent;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean checked)
	{
        // All three views are found on the parent activity each time the box changes.
        Button test = (Button)activity.findViewById(R.id.test);
        EditText cityText = (EditText)activity.findViewById(R.id.cityText);  
        Spinner spinner_loc_mode = (Spinner)activity.findViewById(R.id.loc_mode);
		if (checked)
		{
			spinner_loc_mode.setEnabled(true);
			test.setEnabled(false);
			cityText.setEnabled(false);
		}
		else
		{
			spinner_loc_mode.setEnabled(false);
			Spinner spinner_provider = (Spinner)activity.findViewById(R.id.provider);
			cityText.setEnabled(true);
			// The test button stays disabled for the second provider
        	if (spinner_provider.getSelectedItemPosition() != 1)
        		test.setEnabled(true);
        	else
        		test.setEnabled(false);
		}
	}
}
