package com.ixnedex.trueweather;

import android.content.SharedPreferences;

import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

/**
 * Each preference key maps to one settings field plus the redraws or reloads that field needs.
 * Values are read from this.prefs as strings and parsed here.
 */
public class TrueWeatherActivity extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	
	
	TouchPanHandler screenSize; 
	SkyTintController cloudLayer;
	SkyBuilder iconSet;
	
	private ParticlePool[] backgroundLayers;
	ParticleGroup[] layers;
	
	public  ScrollCallback config;
	
	WeatherSettings settings;
	
	SunTimes dayPanel;
	
	LocaleSource cityWeather;
	
	SharedPreferences prefs;
	LocationTracker location;
	PageChangeListener background;
	
	public static boolean active=false;
	
	
	boolean isRefreshing;
	long frameDuration;
	ForecastLoader animator;

	/* (non-Javadoc)
	 * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences, java.lang.String)
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs,
			String key) {
		// Re-read on every change, even when the key is null or unrelated. A non-numeric stored
		// value makes Long.valueOf throw, and then no key below is handled.
		frameDuration=Long.valueOf(
				prefs.getString("time_change", "30")
		);
		
		// A null key carries nothing to dispatch on, so only the frame duration above is
		// refreshed.
		if (key==null) {
			return;
		}
		
		if(key.equals("city")) {
			animator.setQuery(
					this.prefs.getString("city", "noexist"),
					0
			);
			
			// Without a tracker, the sun position is still recomputed from the settings already in
			// place.
			if (location!=null) {
				location.updateLocation();
				if (dayPanel!=null) dayPanel.updateSunTimes(this.location);
				updateSeason(false);	
			}
			updateSunPosition(null);
			
			// Both flags are set together whenever the weather query or its locale changes.
			animator.dirty=true;
			animator.busy=true;

			
		}else if(key.equals("language")) {
			animator.setLanguage(Integer.valueOf(this.prefs.getString("language", "-1")));
			// The locale is resolved from the current provider, so a provider change re-resolves
			// it too.
			cityWeather.locale=animator.resolveLanguage(settings.updateInterval);
			animator.dirty=true;
			animator.busy=true;
			
			
		}else if(key.equals("provider")) {
			settings.updateInterval=Integer.valueOf(this.prefs.getString("provider", "0"));
			cityWeather.locale=animator.resolveLanguage(settings.updateInterval);
			animator.dirty=true;
			animator.busy=true;
			
			
		}else if(key.equals("sun_direction")) {
			settings.sunDirection=Integer.valueOf(this.prefs.getString("sun_direction", "0"));
			updateSunPosition(null);
			updateWeather();	
			
		}else if(key.equals("city2")) {
			animator.setQuery(this.prefs.getString("city2", "noexist"), 1);
			
		}else if(key.equals("camera")) {
			String value =this.prefs.getString("camera", "1");
			screenSize.gestureHandler.setCameraMode(Integer.valueOf(value));
			
		}else if(key.equals("scene_scale")) {
			// Percent string to fraction, for example "100" gives 1.0 and "75" gives 0.75.
			settings.brightness=(float) Integer.valueOf(
					this.prefs.getString("scene_scale", "100")
			)/100.0f;
			fitBackground();
			applyLayout(backgroundLayers[0]);
			screenSize.requestStop();
			
			updateWeather();
			layoutLabels();
			
		}else if(key.equals("moon_scale")) {
			settings.contrast=(float) Integer.valueOf(
					this.prefs.getString("moon_scale", "75")
			)/100.0f;
			
			// The scale is minOffset / 1200 times contrast, for example 1200 and 0.75 give 0.75.
			// The layers array must have at least seven entries.
			layers[6].particleTextures[0].c((screenSize.minOffset / 1200f) * settings.contrast);
			
		}else if(key.equals("text_scale")) {
			settings.speedFactor=(float) Integer.valueOf(
					this.prefs.getString("text_scale", "75")
			)/100.0f;
			rebuildSlots();
			
		}else if(key.equals("text_color")) {
			settings.colorScheme=Integer.valueOf(
					this.prefs.getString("text_color", "75")
			);
			releaseSlots();
			
		}else if(key.equals("birds")) {
			
			
			// Any nonzero number enables it, and only 0 disables it.
			if (Integer.valueOf(this.prefs.getString("birds", "0")) == 0)
				settings.debugMode=false;
			else
				settings.debugMode=true;
			
		}else if(key.equals("auto_loc")) {
			// Boolean.valueOf is true only for "true", ignoring case. Any other string gives
			// false.
			settings.showClouds=Boolean.valueOf(
					this.prefs.getString("auto_loc", "true")
			);
			
			if (location!=null) {
				location.updateLocation();
				if (dayPanel!=null) dayPanel.updateSunTimes(this.location);
				updateSeason(false);	
			}
			
			updateSunPosition(null);
			
			animator.dirty=true;
			animator.busy=true;

			
		}else if(key.equals("units")) {
			settings.animationMode=Integer.valueOf(
					this.prefs.getString("units", "0")
			);
			
			
			// Cleared before refreshWeather so the refresh is not skipped as already running.
			isRefreshing=false;
			animator.windUnit = settings.animationMode;
			if (settings.updateInterval == 1) {
				animator.resetRetry();
			}
			refreshWeather();
			
		}else if(key.equals("text_pos")) {
			settings.cloudDensity=Integer.valueOf(
					this.prefs.getString("text_pos", "13")
			);
			// Subtracts 12 only once, for example 13 becomes 1 and 24 becomes 12, so stored values
			// 1 to 24 end up as 1 to 12.
			if (settings.cloudDensity > 12) settings.cloudDensity -= 12;
			refreshWeather();
			layoutLabels();
			
		}else if(key.equals("scene_darkness")) {
			settings.detailLevel=Integer.valueOf(
					this.prefs.getString("scene_darkness", "2")
			);
			updateSunPosition(null);
			updateWeather();
			layoutLabels();
			
			
			
		}else if(key.equals("blue_darkness")) {
			settings.smoothAnimation=Boolean.valueOf(
					this.prefs.getString("blue_darkness", "true")
			);
			updateSunPosition(null);
			updateWeather();	
			layoutLabels();
			
			
		}else if(key.equals("only_deg")) {
			settings.showSun=Boolean.valueOf(
					this.prefs.getString("only_deg", "false")
			);
			refreshWeather();	
			layoutLabels();
			
		}else if(key.equals("moon_phase")) {
			settings.showStars=Boolean.valueOf(
					this.prefs.getString("moon_phase", "true")
			);
			applyTimeOfDay(false, null);
			
		}else if(key.equals("doubletap_mode")) {
			// Only stored here, with no redraw or refresh.
			settings.rainDensity=Integer.valueOf(
					this.prefs.getString("doubletap_mode", "1")
			);
			
		}else if(key.equals("tripletap_mode")) {
			settings.snowDensity=Integer.valueOf(
					this.prefs.getString("tripletap_mode", "1")
			);
			
		}else if(key.equals("spring_en")) {
			settings.showLightning=Boolean.valueOf(
					this.prefs.getString("spring_en", "true")
			);
			
		}else if(key.equals("summer_en")) {
			settings.showFog=Boolean.valueOf(
					this.prefs.getString("summer_en", "true")
			);
			
		}else if(key.equals("autumn_en")) {
			settings.showWind=Boolean.valueOf(
					this.prefs.getString("autumn_en", "true")
			);
			
		}else if(key.equals("winter_en")) {
			settings.showRain=Boolean.valueOf(
					this.prefs.getString("winter_en", "true")
			);
			
			
		}else if(key.equals("show_feels_like")) {
			settings.showTrees=Boolean.valueOf(
					this.prefs.getString("show_feels_like", "true")
			);
			refreshWeather();
			layoutLabels();
			
		}else if(key.equals("force_update")) {
			settings.timeOfDayMode=Integer.valueOf(
					this.prefs.getString("force_update", "0")
			);
			
			
		}else if(key.equals("show_wind")) {
			settings.showGround=Boolean.valueOf(
					this.prefs.getString("show_wind", "true")
			);
			refreshWeather();	
			layoutLabels();
			
		}else if(key.equals("show_humidity")) {
			settings.showWater=Boolean.valueOf(
					this.prefs.getString("show_humidity", "true")
			);
			refreshWeather();	
			layoutLabels();
			
		}else if(key.equals("show_city_update")) {
			settings.showBirds=Boolean.valueOf(
					this.prefs.getString("show_city_update", "true")
			);
			
			refreshWeather();	
			
			layoutLabels();
		}else if(key.equals("refresh_seasons")) {
			updateSeason(false);
			updateSunPosition(null);
			updateWeather();
		}
		
		
	}

}
