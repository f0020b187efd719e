/*
 * Click handler for the settings screen's advanced button: it starts AdvanceSettingsActivity from
 * the parent activity, using an intent built on the application context.
 */
package com.ixnedex.trueweather;

import android.content.Intent;
import android.view.View;

final class AdvanceSettingsOpener implements 
View.OnClickListener 
{
	final SettingsActivity activity;
	
	AdvanceSettingsOpener( SettingsActivity parent )
	{
		activity = parent;
	}
	
	@Override
	public final void onClick(View v)
	{
		Intent p = new Intent(activity.getApplicationContext(), AdvanceSettingsActivity.class);
		activity.startActivity(p);
	}
}
