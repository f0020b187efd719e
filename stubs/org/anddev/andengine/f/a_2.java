/*
 * Stand-in for the debug log of the 2D engine org.anddev.andengine (obfuscated, not available).
 */
package org.anddev.andengine.f;

import android.util.Log;

public class a_2 {

	private static final String TAG = "AndEngine";

	/** Logs an error message. */
	public static void a(final String pMessage) {
		Log.e(TAG, pMessage);
	}
}
