/*
 * Shows the advanced wallpaper settings screen. It opens the same "livewallpapertemplatesettings"
 * preference file that SettingsActivity uses and restores a frame-rate spinner and three check
 * boxes from stored string values. Only after that does it hand each control to its listener
 * (FpsSelectedListener, HiresCheckListener, GpuSettingListener, LowGraphicsListener), each of
 * which receives this activity. Because HiresCheckListener writes through this activity's prefs,
 * prefs must be assigned before any listener is attached.
 */
package com.ixnedex.trueweather;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

public class AdvanceSettingsActivity extends Activity {
	/**
	 * Assigned in onCreate before any listener is attached; HiresCheckListener edits preferences
	 * through activity.prefs.
	 */
	SharedPreferences prefs;
	
	/**
	 * Holds the visible frame-rate labels, while frameRateValuesAdapter holds the stored values at
	 * the same indexes, so label i stands for value i. Both fields are static and are replaced on
	 * every onCreate.
	 */
	public static ArrayAdapter frameRateAdapter;
	public static ArrayAdapter frameRateValuesAdapter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		prefs = getSharedPreferences("livewallpapertemplatesettings", MODE_PRIVATE);
        setContentView(R.layout.advance_settings);
        // The result stays RESULT_CANCELED; settings are written straight to preferences rather
        // than returned to the caller.
        setResult(RESULT_CANCELED);
        
        frameRateAdapter = ArrayAdapter.createFromResource(this, R.array.frame_rate, android.R.layout.simple_spinner_item);
        if (frameRateAdapter != null)
        	frameRateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        frameRateValuesAdapter = ArrayAdapter.createFromResource(this, R.array.frame_rate_values, android.R.layout.simple_spinner_item);

		Spinner spinner = (Spinner) findViewById(R.id.frame_rate);
		spinner.setAdapter(frameRateAdapter);
		
		// Uses the same lookup as SettingsActivity.selectSpinnerValue: the stored fps string is
		// searched in the values list, and its index selects the label at that index. For example,
		// if "40" sits at values index 2, label 2 is selected; with no match the spinner keeps
		// position 0.
		String pref = prefs.getString("fps", "40");
		ArrayAdapter adapter = frameRateValuesAdapter;
        if (spinner != null && pref != null && adapter != null)
        {
            for (int i=0; i < adapter.getCount(); i++)
            {
                if (pref.equals(adapter.getItem(i)))
                {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
        spinner.setOnItemSelectedListener(new FpsSelectedListener(this));
		
        CheckBox box = (CheckBox)findViewById(R.id.hires_check);
        // Flags are stored as strings, and Boolean.valueOf is true only for "true" in any letter
        // case, so any other stored text shows the box unchecked.
        if (Boolean.valueOf(prefs.getString("24_colors", "true")))
        {
            box.setChecked(true);
        } else
        {
            box.setChecked(false);
        }
        // The checked state is set before the listener is attached, so restoring it does not
        // trigger a write back to preferences.
        box.setOnCheckedChangeListener(new HiresCheckListener(this));
        
        CheckBox box2 = (CheckBox)findViewById(R.id.gpu_load);         
        if (Boolean.valueOf(prefs.getString("to_gpu", "false")))
        {
            box2.setChecked(true);
        } else
        {
            box2.setChecked(false);
        }        
        box2.setOnCheckedChangeListener(new GpuSettingListener(this));

        CheckBox box3 = (CheckBox) findViewById(R.id.low_graphics);        
        if (Boolean.valueOf(prefs.getString("low_graphics", "false")))
        {
            box3.setChecked(true);
        } else
        {
            box3.setChecked(false);
        }
        box3.setOnCheckedChangeListener(new LowGraphicsListener(this));
    }
}
