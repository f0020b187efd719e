/*
 * Holds display and update options as public fields that other classes read directly, with fixed
 * defaults set in the constructor.
 */
package com.ixnedex.trueweather;

public final class WeatherSettings
{
	final TrueWeatherActivity activity;

	public boolean showClouds;
	public int cloudDensity;
	public int units; 
	public int rainDensity;
	public int snowDensity;
	public boolean showRain;
	public boolean showWind;
	public boolean showSun;
	public boolean showLightning;
	public boolean showFog;
	public boolean showStars;
	public int particleCount;
	public boolean showTrees;
	public boolean showGround;
	public boolean showWater;
	public boolean showBirds;
	
	
	
	public boolean fullscreen;
	/**
	 * A value of 1 makes WeatherUpdater send handler message 1 on each hour change it processes.
	 */
	public int timeOfDayMode;
	/**
	 * Only values 1 to 4 select a dark-tint blend in SkyTintController; other values leave the
	 * preset tint.
	 */
	public int detailLevel;
	public boolean smoothAnimation;
	/**
	 * When this is 1, WeatherUpdater counts failed fetches and retries sooner; the value is also
	 * passed to each forecast or location request.
	 */
	public int updateInterval;
	public float brightness;
	public float contrast;
	public float speedFactor;
	public int colorScheme;
	public boolean debugMode;
	public int textScale;

	public WeatherSettings (TrueWeatherActivity a)
	{
		activity = a;
		
		// hard-coded defaults:
		
		showClouds = true;
		units = 1;
		cloudDensity = 0;
		rainDensity =1;
		snowDensity =2;
		showRain = false;
		showSun = true;
		showLightning = true;
		showWind =true;
		showFog = true;
		showStars = true;
		
		particleCount = 40;
		showTrees = true;
		showGround = true;
		showWater = true;
		showBirds = true;
		
		fullscreen = false;
		timeOfDayMode = 0;
		detailLevel =3;
		smoothAnimation = true;
		updateInterval = 1;
		brightness = 1.0f;
		contrast = 0.75f;
		speedFactor = 1.0f;
		colorScheme = 0;
		debugMode = false;
		textScale = 1;
	}
}
