/*
 * Main settings screen for the wallpaper. onCreate builds pairs of adapters from string arrays,
 * one holding visible labels and one holding stored values at matching indexes. It then restores
 * every spinner and check box from the "livewallpapertemplatesettings" preferences and wires the
 * toggles and buttons to listener classes that receive this activity. Booleans are kept as
 * "true"/"false" strings and spinner choices as value strings, and the two save helpers write only
 * values that differ from what is stored. Both city load buttons share one CityQueryCallback,
 * built from weatherListener and weatherSettings.
 */
package com.ixnedex.trueweather;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixnedex.trueweather.query.CityQueryCallback;

public class SettingsActivity extends Activity {
	/**
	 * Opened in onCreate; the save helpers read and write it, so they must not run before
	 * onCreate.
	 */
	SharedPreferences prefs;
	/**
	 * Created in onCreate on the main thread, so the no-argument constructor binds it to the main
	 * looper, and any Runnable posted to it runs on the UI thread.
	 */
	Handler handler;
	/**
	 * Passed, together with weatherListener, into the CityQueryCallback built in onCreate.
	 */
	LocaleSource weatherSettings = new LocaleSource();
	/**
	 * Built during construction, before onCreate runs, as a WeatherUpdater2 that receives this
	 * activity; it is then handed to CityQueryCallback.
	 */
	private com.a.a.a.a.a.c.i weatherListener = new WeatherUpdater2(this);
	
    /**
     * Each feature has two static adapters: a label adapter that is attached to its spinner, and a
     * values adapter holding the stored strings at the same indexes, so label i means value i. All
     * of these fields are reassigned on every onCreate.
     */
    public static ArrayAdapter textColorAdapter;
    public static ArrayAdapter textColorValuesAdapter;
    public static ArrayAdapter birdsAdapter;
    public static ArrayAdapter birdsValuesAdapter;
    public static ArrayAdapter sunDirAdapter;
    public static ArrayAdapter sunDirValuesAdapter;
    public static ArrayAdapter wallpaperTimesAdapter; 
    public static ArrayAdapter wallpaperTimesValuesAdapter; 
    public static ArrayAdapter cameraModesAdapter;
    public static ArrayAdapter cameraModesValuesAdapter;
    public static ArrayAdapter siUnitsAdapter;
    public static ArrayAdapter siUnitsValuesAdapter;
    public static ArrayAdapter textPosAdapter;
    public static ArrayAdapter textPosValuesAdapter;
    public static ArrayAdapter doubleTapAdapter;
    public static ArrayAdapter doubleTapValuesAdapter;
    public static ArrayAdapter tripleTapAdapter;
    public static ArrayAdapter tripleTapValuesAdapter;
    public static ArrayAdapter locModeAdapter;
    public static ArrayAdapter locModeValuesAdapter;
    public static ArrayAdapter languageAdapter;
    public static ArrayAdapter languageValuesAdapter;
    public static ArrayAdapter providerAdapter;
    public static ArrayAdapter providerValuesAdapter;
    public static ArrayAdapter darknessAdapter;
    public static ArrayAdapter darknessValuesAdapter;
    public static ArrayAdapter sceneScaleAdapter;
    public static ArrayAdapter sceneScaleValuesAdapter;
    public static ArrayAdapter moonScaleAdapter;
    public static ArrayAdapter moonScaleValuesAdapter;
    public static ArrayAdapter textScaleAdapter;
    public static ArrayAdapter textScaleValuesAdapter;
	
    /**
     * Selects the spinner entry whose stored value equals pref by scanning the values adapter in
     * order; with duplicate values, the first match wins. It returns true when an entry was
     * selected. It returns false, leaving the spinner untouched, when any argument is null or when
     * pref matches nothing. Example: with values "15", "30", "60" and pref "30", position 1 is
     * selected and true is returned.
     */
    protected static boolean selectSpinnerValue(Spinner spinner, String pref, ArrayAdapter adapter)
    {
        boolean selected = false;
        if (spinner != null && pref != null && adapter != null)
        {
            for (int i=0; i < adapter.getCount(); i++)
            {
                if (pref.equals(adapter.getItem(i)))
                {
                    spinner.setSelection(i);
                    selected = true;
                    break;
                }
            }
        }
        return selected;
    }
    
    /**
     * Reads the value string at the spinner's selected position from the values adapter. It writes
     * that value under name only when it differs from what getString returns with defaultValue. So
     * when the key is missing and the selection equals the default, nothing is written, and later
     * reads still yield the default.
     */
    public final void saveSpinnerPreference(Spinner spinner, String name, String defaultValue, ArrayAdapter adapter)
    {
        if (spinner != null && name != null && defaultValue != null)
        {
            String value = (String) adapter.getItem(spinner.getSelectedItemPosition());
            String pref = prefs.getString(name, defaultValue);
            
            // Skipping an unchanged value avoids an editor commit and the disk write that comes
            // with it.
            if (value != null && pref != null && !value.equals(pref))
            {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(name, value);
                editor.commit();
            }
        }
    }

    /**
     * Stores the box as "true" or "false" under name and returns true only when the stored text
     * differed and was written. Example: a checked box with the key missing and default "true"
     * makes getString yield "true", which is equal, so nothing is written and false is returned.
     * Any null argument also yields false.
     */
    public final boolean saveCheckBoxPreference(CheckBox box, String name, String defaultValue)
    {
        boolean status = false;
        if (box != null && name != null && defaultValue != null)
        {
            String value;
            if (box.isChecked())
                value = "true";
            else
                value = "false";

            String pref = prefs.getString(name, defaultValue);
            if (pref != null && !value.equals(pref))
            {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(name, value);
                // commit writes synchronously before status is set.
                editor.commit();
                status = true;
            }
        }
        return status;
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        handler = new Handler();
        
        // A single CityQueryCallback, built on the application context rather than on the
        // activity, is shared by both city load buttons further down.
        CityQueryCallback cityQuery = new CityQueryCallback(this.getApplicationContext(), weatherListener, weatherSettings);
        
		prefs = getSharedPreferences("livewallpapertemplatesettings", MODE_PRIVATE);
        // The layout must be set before any findViewById call below, otherwise every lookup
        // returns null.
        setContentView(R.layout.main);
        // The result stays RESULT_CANCELED; settings are written straight to preferences instead
        // of being returned.
        setResult(RESULT_CANCELED);
        
        // init adapters
		languageAdapter = ArrayAdapter.createFromResource(this, R.array.language, android.R.layout.simple_spinner_item);
		// Only label adapters get a dropdown layout, because in this class the values adapters are
		// never attached to a spinner.
		if (languageAdapter != null)
			languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageValuesAdapter = ArrayAdapter.createFromResource(this, R.array.language_values, android.R.layout.simple_spinner_item);
		providerAdapter = ArrayAdapter.createFromResource(this, R.array.provider, android.R.layout.simple_spinner_item);
		if (providerAdapter != null)
			providerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        providerValuesAdapter = ArrayAdapter.createFromResource(this, R.array.provider_values, android.R.layout.simple_spinner_item);
        sunDirAdapter = ArrayAdapter.createFromResource(this, R.array.sun_dir, android.R.layout.simple_spinner_item);
        if (sunDirAdapter != null)
            sunDirAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sunDirValuesAdapter = ArrayAdapter.createFromResource(this, R.array.sun_dir_values, android.R.layout.simple_spinner_item);
        wallpaperTimesAdapter = ArrayAdapter.createFromResource(this, R.array.wallpaper_times, android.R.layout.simple_spinner_item);
        if (wallpaperTimesAdapter != null)
            wallpaperTimesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wallpaperTimesValuesAdapter = ArrayAdapter.createFromResource(this, R.array.wallpaper_times_values, android.R.layout.simple_spinner_item);
        darknessAdapter = ArrayAdapter.createFromResource(this, R.array.darkness, android.R.layout.simple_spinner_item);
        if (darknessAdapter != null)
            darknessAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        darknessValuesAdapter = ArrayAdapter.createFromResource(this, R.array.darkness_values, android.R.layout.simple_spinner_item);        
        cameraModesAdapter = ArrayAdapter.createFromResource(this, R.array.camera_modes, android.R.layout.simple_spinner_item);
        if (cameraModesAdapter != null)
            cameraModesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cameraModesValuesAdapter = ArrayAdapter.createFromResource(this, R.array.camera_modes_values, android.R.layout.simple_spinner_item);

        siUnitsAdapter = ArrayAdapter.createFromResource(this, R.array.SI_units, android.R.layout.simple_spinner_item);
        if (siUnitsAdapter != null)
            siUnitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        siUnitsValuesAdapter = ArrayAdapter.createFromResource(this, R.array.SI_units_values, android.R.layout.simple_spinner_item);
        textPosAdapter = ArrayAdapter.createFromResource(this, R.array.text_pos, android.R.layout.simple_spinner_item);
        if (textPosAdapter != null)
            textPosAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        textPosValuesAdapter = ArrayAdapter.createFromResource(this, R.array.text_pos_values, android.R.layout.simple_spinner_item);
        doubleTapAdapter = ArrayAdapter.createFromResource(this, R.array.double_tap, android.R.layout.simple_spinner_item);
        if (doubleTapAdapter != null)
            doubleTapAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
        doubleTapValuesAdapter = ArrayAdapter.createFromResource(this, R.array.double_tap_values, android.R.layout.simple_spinner_item);      
        tripleTapAdapter = ArrayAdapter.createFromResource(this, R.array.triple_tap, android.R.layout.simple_spinner_item);
        if (tripleTapAdapter != null)
            tripleTapAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tripleTapValuesAdapter = ArrayAdapter.createFromResource(this, R.array.triple_tap_values, android.R.layout.simple_spinner_item);
        locModeAdapter = ArrayAdapter.createFromResource(this, R.array.loc_mode, android.R.layout.simple_spinner_item);
        if (locModeAdapter != null)
            locModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);        
        locModeValuesAdapter = ArrayAdapter.createFromResource(this, R.array.loc_mode_values, android.R.layout.simple_spinner_item);         
        sceneScaleAdapter = ArrayAdapter.createFromResource(this, R.array.scene_scale, android.R.layout.simple_spinner_item);
        if (sceneScaleAdapter != null)
        	sceneScaleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    
        sceneScaleValuesAdapter = ArrayAdapter.createFromResource(this, R.array.scene_scale_values, android.R.layout.simple_spinner_item);     
        moonScaleAdapter = ArrayAdapter.createFromResource(this, R.array.moon_scale, android.R.layout.simple_spinner_item);
        if (moonScaleAdapter != null)
        	moonScaleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);            
        moonScaleValuesAdapter = ArrayAdapter.createFromResource(this, R.array.moon_scale_values, android.R.layout.simple_spinner_item);
        textScaleAdapter = ArrayAdapter.createFromResource(this, R.array.text_scale, android.R.layout.simple_spinner_item);   
        if (textScaleAdapter != null)
        	textScaleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);                 
        textScaleValuesAdapter = ArrayAdapter.createFromResource(this, R.array.text_scale_values, android.R.layout.simple_spinner_item);   
        textColorAdapter = ArrayAdapter.createFromResource(this, R.array.text_color, android.R.layout.simple_spinner_item);
        if (textColorAdapter != null)
			textColorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);                    
        textColorValuesAdapter = ArrayAdapter.createFromResource(this, R.array.text_color_values, android.R.layout.simple_spinner_item);        
        birdsAdapter = ArrayAdapter.createFromResource(this, R.array.birds, android.R.layout.simple_spinner_item);
        if (birdsAdapter != null)
        	birdsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);                   
        birdsValuesAdapter = ArrayAdapter.createFromResource(this, R.array.birds_values, android.R.layout.simple_spinner_item);
        
        // Update spinners
        Spinner spinner_provider = (Spinner)findViewById(R.id.provider);
        // The label adapter goes on the spinner, while the stored value is matched against the
        // values adapter. This only works while both resource arrays list their entries in the
        // same order.
        spinner_provider.setAdapter(providerAdapter);
        
        selectSpinnerValue(spinner_provider, prefs.getString("provider", "0"), providerValuesAdapter);
        // Of all the spinners, only the provider spinner gets a selection listener in onCreate;
        // changes to the others are not watched by this class.
        spinner_provider.setOnItemSelectedListener(new LanguageSpinnerListener(this));
        
	    // Update language spinner
        Spinner spinner_language = (Spinner)findViewById(R.id.language);
		spinner_language.setAdapter(languageAdapter);
        
        // The getString defaults apply only when a key is missing. If neither the stored value nor
        // the default matches an entry, selectSpinnerValue returns false, and the spinner stays on
        // position 0, which setAdapter gave it.
        selectSpinnerValue(spinner_language, prefs.getString("language", "-1"), languageValuesAdapter);
        
        // Update wallpaper change time spinner
        Spinner spinner_wallpaper_times = (Spinner)findViewById(R.id.change_interval);
        spinner_wallpaper_times.setAdapter(wallpaperTimesAdapter);
        
        selectSpinnerValue(spinner_wallpaper_times, prefs.getString("time_change", "30"), wallpaperTimesValuesAdapter);
        
        // Update night darkness spinner
        Spinner night_darkness = (Spinner)findViewById(R.id.night_darkness);
        night_darkness.setAdapter(darknessAdapter);

        selectSpinnerValue(night_darkness, prefs.getString("scene_darkness", "3"), darknessValuesAdapter);

        // Update "Camera modes" spinner
        Spinner camera_modes = (Spinner)findViewById(R.id.camera_mode);
        camera_modes.setAdapter(cameraModesAdapter);
        
        selectSpinnerValue(camera_modes, prefs.getString("camera", "1"), cameraModesValuesAdapter);
                
        // Update "Units" spinner
        Spinner units = (Spinner)findViewById(R.id.units);
        units.setAdapter(siUnitsAdapter);

        selectSpinnerValue(units, prefs.getString("units", "0"), siUnitsValuesAdapter);
                    
        // Update "Sun direction" spinner
        Spinner sun_dir = (Spinner)findViewById(R.id.sun_dir);
        sun_dir.setAdapter(sunDirAdapter);

        selectSpinnerValue(sun_dir, prefs.getString("sun_direction", "0"), sunDirValuesAdapter);

        // Update "Text position" spinner
        Spinner text_pos = (Spinner)findViewById(R.id.text_pos);
        text_pos.setAdapter(textPosAdapter);  

        selectSpinnerValue(text_pos, prefs.getString("text_pos", "1"), textPosValuesAdapter);
                
        // Update "Double tap mode" spinner
        Spinner doubletap_mode = (Spinner)findViewById(R.id.doubletap_mode);
        doubletap_mode.setAdapter(doubleTapAdapter);  

        selectSpinnerValue(doubletap_mode, prefs.getString("doubletap_mode", "1"), doubleTapValuesAdapter);
              
        // Update "Triple tap mode" spinner
        Spinner tripletap_mode = (Spinner)findViewById(R.id.tripletap_mode);
        tripletap_mode.setAdapter(tripleTapAdapter);          

        selectSpinnerValue(tripletap_mode, prefs.getString("tripletap_mode", "2"), tripleTapValuesAdapter);
                    
        // Update "Scene scale" spinner
        Spinner scene_scale = (Spinner)findViewById(R.id.scene_scale);
        scene_scale.setAdapter(sceneScaleAdapter);          

        selectSpinnerValue(scene_scale, prefs.getString("scene_scale", "100"), sceneScaleValuesAdapter);
        
        // Update "Moon scale" spinner
        Spinner moon_scale = (Spinner)findViewById(R.id.moon_scale);
        moon_scale.setAdapter(moonScaleAdapter);          

        selectSpinnerValue(moon_scale, prefs.getString("moon_scale", "75"), moonScaleValuesAdapter);
        
        // Update "Text scale" spinner
        Spinner text_scale = (Spinner)findViewById(R.id.text_size);
        text_scale.setAdapter(textScaleAdapter);          

        selectSpinnerValue(text_scale, prefs.getString("text_scale", "75"), textScaleValuesAdapter);
        
        // Update "Text color" spinner
        Spinner text_color = (Spinner)findViewById(R.id.text_color);
        text_color.setAdapter(textColorAdapter);    
        
        selectSpinnerValue(text_color, prefs.getString("text_color", "0"), textColorValuesAdapter);
        
        // Update "Birds on/off" spinner
        Spinner birds_on = (Spinner)findViewById(R.id.birds_on_off);
        birds_on.setAdapter(birdsAdapter);           

        selectSpinnerValue(birds_on, prefs.getString("birds", "0"), birdsValuesAdapter);

		// Update auto location mode spiner
        Spinner spinner_loc_mode = (Spinner)findViewById(R.id.loc_mode);
        spinner_loc_mode.setAdapter(locModeAdapter);           

        // The location-mode spinner is restored from the "force_update" key.
        selectSpinnerValue(spinner_loc_mode, prefs.getString("force_update", "0"), locModeValuesAdapter);
		
        // Update automatic location check box
		Button test = (Button)findViewById(R.id.test);
		CheckBox check_auto_loc = (CheckBox)findViewById(R.id.check_auto_loc);
        EditText cityText = (EditText)findViewById(R.id.cityText);
        // Boolean.valueOf accepts only "true" in any letter case; any other stored text counts as
        // off.
        if (Boolean.valueOf(prefs.getString("auto_loc", "true")))
        {
        	check_auto_loc.setChecked(true);
            // Looks up the same view as spinner_loc_mode above.
            Spinner spinner_loc_mode2 = (Spinner)findViewById(R.id.loc_mode);
            spinner_loc_mode2.setEnabled(true);
            cityText.setEnabled(false);
            test.setEnabled(false);
        } else {
        	check_auto_loc.setChecked(false);
        	Spinner spinner_loc_mode3 = (Spinner)findViewById(R.id.loc_mode);
            spinner_loc_mode3.setEnabled(false);
            cityText.setEnabled(true);
            test.setEnabled(true);
        }
        // Attached after setChecked, so restoring the saved state does not fire the listener.
        check_auto_loc.setOnCheckedChangeListener(new LocationToggleListener(this));
        
        //update degree only mode
        CheckBox only_deg = (CheckBox) findViewById(R.id.check_only_deg);
        // Mirrors DegreeOnlyToggleListener: with degrees-only mode on, the four extra-info boxes
        // are disabled but keep their own checked states, which are restored further down.
        if (Boolean.valueOf(prefs.getString("only_deg", "false")))
        {
            only_deg.setChecked(true);
            CheckBox show_feels_like = (CheckBox) findViewById(R.id.check_show_feelslike);
            show_feels_like.setEnabled(false);
            CheckBox show_wind = (CheckBox) findViewById(R.id.check_show_wind);
            show_wind.setEnabled(false);
            CheckBox show_humidity = (CheckBox) findViewById(R.id.check_show_humidity);
            show_humidity.setEnabled(false);
            CheckBox show_city = (CheckBox) findViewById(R.id.check_show_city);
            show_city.setEnabled(false);
        } else {
            only_deg.setChecked(false);
            CheckBox show_feels_like = (CheckBox) findViewById(R.id.check_show_feelslike);
            show_feels_like.setEnabled(true);
            CheckBox show_wind = (CheckBox) findViewById(R.id.check_show_wind);
            show_wind.setEnabled(true);
            CheckBox show_humidity = (CheckBox) findViewById(R.id.check_show_humidity);
            show_humidity.setEnabled(true);
            CheckBox show_city = (CheckBox) findViewById(R.id.check_show_city);
            show_city.setEnabled(true);
        }
        only_deg.setOnCheckedChangeListener(new DegreeOnlyToggleListener(this));
        
        //update blue mode
        CheckBox check_blue = (CheckBox) findViewById(R.id.check_blue);
        // The blue, moon-phase and four season boxes get no listener here; onCreate only restores
        // their checked state.
        if (Boolean.valueOf(prefs.getString("blue_darkness", "true")))
        {
            check_blue.setChecked(true);
        } else
        {
        	check_blue.setChecked(false);
        }

        //update moon phase mode
        CheckBox check_moon_phase = (CheckBox) findViewById(R.id.check_moon_phase);
        if (Boolean.valueOf(prefs.getString("moon_phase", "true")))
        {
            check_moon_phase.setChecked(true);
        } else
        {
        	check_moon_phase.setChecked(false);
        }
        
        // Update spring check box
        CheckBox check_spring = (CheckBox) findViewById(R.id.check_spring);
        if (Boolean.valueOf(prefs.getString("spring_en", "true")))
        {
            check_spring.setChecked(true);
        } else
        {
            check_spring.setChecked(false);
        }
        
        // Update summer check box
        CheckBox check_summer = (CheckBox) findViewById(R.id.check_summer);
        if (Boolean.valueOf(prefs.getString("summer_en", "true")))
        {
            check_summer.setChecked(true);
        } else
        {
            check_summer.setChecked(false);
        }
        
        // Update autumn check box
        CheckBox check_autumn = (CheckBox) findViewById(R.id.check_autumn);
        if (Boolean.valueOf(prefs.getString("autumn_en", "true")))
        {
            check_autumn.setChecked(true);
        } else
        {
            check_autumn.setChecked(false);
        }
        
        // Update winter check box
        CheckBox check_winter = (CheckBox) findViewById(R.id.check_winter);
        if (Boolean.valueOf(prefs.getString("winter_en", "true")))
        {
            check_winter.setChecked(true);
        } else
        {
            check_winter.setChecked(false);
        }
        
        // Update check box settings
        CheckBox show_feels_like = (CheckBox) findViewById(R.id.check_show_feelslike);
        // The degrees-only block already set these boxes' enabled state; here only their checked
        // state is restored, so the order of the two blocks does not matter.
        if (Boolean.valueOf(prefs.getString("show_feels_like", "true")))
        {
            show_feels_like.setChecked(true);
        } else
        {
            show_feels_like.setChecked(false);
        }
        
        CheckBox show_wind = (CheckBox) findViewById(R.id.check_show_wind);
        if (Boolean.valueOf(prefs.getString("show_wind", "true")))
        {
            show_wind.setChecked(true);
        } else
        {
            show_wind.setChecked(false);
        }
        
        CheckBox show_humidity = (CheckBox) findViewById(R.id.check_show_humidity);
        if (Boolean.valueOf(prefs.getString("show_humidity", "true")))
        {
            show_humidity.setChecked(true);
        } else
        {
            show_humidity.setChecked(false);
        }

        // Update city check box
        CheckBox check_show_city = (CheckBox) findViewById(R.id.check_show_city);
        // The city box is restored from the "show_city_update" key.
        if (Boolean.valueOf(prefs.getString("show_city_update", "true")))
        {
        	check_show_city.setChecked(true);
        } else
        {
        	check_show_city.setChecked(false);
        }
		
        Button advanceSettings = (Button)findViewById(R.id.advance_setting);        
        advanceSettings.setOnClickListener(new AdvanceSettingsOpener(this));
        
        // Finds the same view as the earlier cityText lookup; it shows an empty string when no
        // city has been saved.
        cityText = (EditText)findViewById(R.id.cityText);
        cityText.setText(prefs.getString("city", ""));

        // The second city field, filled from the "city2" key.
        EditText cityText2 = (EditText)findViewById(R.id.cityText2);
        cityText2.setText(prefs.getString("city2", ""));
                
        // Set save button action
        Button save = (Button)findViewById(R.id.save);       
        // The save listener receives this activity, whose prefs and save helpers are ready by this
        // point.
        save.setOnClickListener(new SettingsSaveListener(this));
        
        // Set more button action
        Button moreApps = (Button)findViewById(R.id.more_ixnedex);
    	moreApps.setOnClickListener(new MoreAppsListener(this));
    	
        // Set city load button action
        Button test2 = (Button)findViewById(R.id.test);
        // Both load buttons get the same cityQuery instance, so any state it keeps is shared
        // between them.
        test2.setOnClickListener(new FirstCityLoadListener(this, cityQuery));
        
        Button test22 = (Button)findViewById(R.id.test2);
        test22.setOnClickListener(new SecondCityLoadListener(this, cityQuery));
    }
}
