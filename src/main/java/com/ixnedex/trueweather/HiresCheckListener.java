/*
 * Stores the high-colour check box of AdvanceSettingsActivity as the string "true" or "false"
 * under "24_colors", writing through the activity's prefs each time the box changes.
 */
package com.ixnedex.trueweather;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class HiresCheckListener implements 
        CompoundButton.OnCheckedChangeListener 
{
	final AdvanceSettingsActivity activity;
    
    HiresCheckListener( AdvanceSettingsActivity parent )
	{
    	activity = parent;
	}
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean hires)
    {
    	SharedPreferences.Editor editor = activity.prefs.edit();
    	if (hires)
    		editor.putString("24_colors", "true");
    	else
    		editor.putString("24_colors", "false");
        // commit writes synchronously on the calling thread before returning; its boolean result
        // is not checked.
        editor.commit();
    }
}
