/*
 * On click, starts an ACTION_VIEW intent with a market search URI from the stored settings
 * activity, so the store shows the publisher's other apps.
 */
package com.ixnedex.trueweather;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store's search for the maker's other apps.
 */
final class MoreAppsListener implements 
View.OnClickListener 
{
	final SettingsActivity activity;
	
	MoreAppsListener( SettingsActivity parent )
	{
		activity = parent;
	}
	
	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ixnedex"));
		activity.startActivity(intent);
	}
}
