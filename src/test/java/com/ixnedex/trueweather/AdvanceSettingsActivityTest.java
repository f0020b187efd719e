/*
 * Checks that the advanced settings screen opens with the frame rate and three boxes taken from
 * the shared preferences file. It also checks that changing the spinner and clicking each box
 * writes new string values back. Preferences are seeded before the activity is built, because the
 * screen reads them during setup. The main looper is then run so posted work is done before the
 * assertions.
 */
package com.ixnedex.trueweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvanceSettingsActivityTest {
	@Test
	public void showsAndStoresFrameRateAndGraphicsBoxes() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("livewallpapertemplatesettings", Context.MODE_PRIVATE);
		// Both values are stored as strings, not as an int or a boolean. "to_gpu" and
		// "low_graphics" are left unset here and must still come up unchecked.
		prefs.edit().putString("fps", "25").putString("24_colors", "false").commit();
		AdvanceSettingsActivity a = Robolectric.buildActivity(AdvanceSettingsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Spinner fps = (Spinner) a.findViewById(R.id.frame_rate);
		assertEquals("25", AdvanceSettingsActivity.frameRateValuesAdapter.getItem(fps.getSelectedItemPosition()));
		assertFalse(((CheckBox) a.findViewById(R.id.hires_check)).isChecked());
		assertFalse(((CheckBox) a.findViewById(R.id.gpu_load)).isChecked());
		assertFalse(((CheckBox) a.findViewById(R.id.low_graphics)).isChecked());

		// The position is looked up from the value "60", not hard-coded. The idle that follows
		// lets the posted selection callback run before "fps" is read back.
		fps.setSelection(AdvanceSettingsActivity.frameRateValuesAdapter.getPosition("60"));
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.hires_check).performClick();
		a.findViewById(R.id.gpu_load).performClick();
		a.findViewById(R.id.low_graphics).performClick();
		// Every box started unchecked, so each click stores the string "true". The hires box
		// writes under the key "24_colors".
		assertEquals("60", prefs.getString("fps", null));
		assertEquals("true", prefs.getString("24_colors", null));
		assertEquals("true", prefs.getString("to_gpu", null));
		assertEquals("true", prefs.getString("low_graphics", null));
	}
}
