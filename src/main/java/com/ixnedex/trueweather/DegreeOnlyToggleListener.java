/*
 * Reacts to the "only degrees" check box on SettingsActivity. When the box is checked it disables
 * the feels-like, wind, humidity and city check boxes, and when it is unchecked it enables them
 * again. It changes only whether those boxes can be used, not their checked state, and it writes
 * nothing to preferences. SettingsActivity.onCreate sets the same enabled states when it restores
 * "only_deg", so the two places must be kept in step.
 */
package com.ixnedex.trueweather;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class DegreeOnlyToggleListener implements 
CompoundButton.OnCheckedChangeListener 
{
	final SettingsActivity activity;
	
	DegreeOnlyToggleListener( SettingsActivity parent )
	{
		activity = parent;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean checked)
	{
		// The views are looked up again through the parent activity on every change, so the
		// listener holds no view references of its own.
		if (checked)
		{
			// disable additional info
            CheckBox show_feels_like = (CheckBox)activity.findViewById(R.id.check_show_feelslike); 
            show_feels_like.setEnabled(false);
            CheckBox show_wind = (CheckBox)activity.findViewById(R.id.check_show_wind);
            show_wind.setEnabled(false);
            CheckBox show_humidity = (CheckBox)activity.findViewById(R.id.check_show_humidity);    
            show_humidity.setEnabled(false);
            CheckBox show_city = (CheckBox)activity.findViewById(R.id.check_show_city);
            show_city.setEnabled(false);
		} else
		{
			// enable additional info
            CheckBox show_feels_like = (CheckBox)activity.findViewById(R.id.check_show_feelslike); 
            show_feels_like.setEnabled(true);
            CheckBox show_wind = (CheckBox)activity.findViewById(R.id.check_show_wind);
            show_wind.setEnabled(true);
            CheckBox show_humidity = (CheckBox)activity.findViewById(R.id.check_show_humidity);    
            show_humidity.setEnabled(true);
            CheckBox show_city = (CheckBox)activity.findViewById(R.id.check_show_city);
            show_city.setEnabled(true);
		}
	}
}
