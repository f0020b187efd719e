package com.ixnedex.trueweather;

import android.content.SharedPreferences;
import android.os.SystemClock;
import java.util.Date;

import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

/**
 * Live wallpaper service. It receives preference changes through the listener registered in b().
 */
public class TrueWeatherActivity extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener
{

    /**
     * Static, so these flags are shared by every instance of this class in the process.
     */
    public static boolean demoMode = false;
    public static boolean active = false;
	   
	/* config */
	
	public ScrollCallback config;
	WeatherSettings settings;
	public boolean forceVisible;
	SharedPreferences prefs;
	int frameCounter = 0;
	
	/* env */
	
	boolean isEnabled;
	
	/* engine */
	 
    PageChangeListener background; 
    ParticleGroup[] layers;
    private ParticlePool[] backgroundLayers;

	/* sprites */
	
    SkyLayerSet[] cloudSprites; 
    TextureHolder currentSlot; 

    /* actions */
    
    SkyTintController cloudLayer; 
    int cycleIndex = 0;
    boolean isAnimating = false;
 
    /* services */
    
    private int retryCount = 0; 
    ForecastLoader animator;
    LocationTracker location;
    SkyBuilder iconSet;
    private long previousTapTime;
    private long lastTapTime;
    TouchPanHandler screenSize; 

    /* view */ 
    float defaultOffset;
    SunTimes sunTimes;
    org.anddev.andengine.c.b.c.b effectOverlay;
    private com.a.a.a.a.a.c.i contentStorage;
	
    public final void applyTimeOfDay(boolean demo, Date time)
    {
    	 
    	// getTimeSlot runs even when background is null. In demo mode, its result is replaced by 4
    	// before either receiver sees it.
    	int timeSlot = this.getTimeSlot(time);
    			 
    	if (this.background != null)
    	{
    		if (demo)
    		{
    			 timeSlot = 4;
    		}
    		    		
    		this.background.timeSlot = timeSlot; 
    		
    		// Layer 6 and its first texture may not exist yet. Only the background receives the
    		// slot then.
    		if (this.layers != null && this.layers[6] != null && this.layers[6].particleTextures[0] != null)
    		{
    			this.layers[6].particleTextures[0].setTimeSlot(timeSlot);
    		}
    	}
    }
    
    @Override
    public final void b()
    {
    	org.anddev.andengine.opengl.c.a.a.b.a("gfx/"); 
    		
    	// Fills an array allocated elsewhere. Its length decides how many pools exist. screenSize,
    	// settings, iconSet, cloudLayer and prefs must also be set before this method runs.
    	for (int i = 0; i < this.backgroundLayers.length; i++)
    	{
    		this.backgroundLayers[i] = new ParticlePool(this);
    	}
    	    		
    	this.background = new PageChangeListener(this);
    	this.location = new LocationTracker(this, this);
    		
    	// The background must exist before it is handed to screenSize.
    	this.screenSize.setPageListener(this.background);
    		
    	if (settings.showClouds)
    	{
    		new GpsRegistrar().register(this.getApplicationContext(), this.location.gpsListener);
    	}
    		
    	this.location.updateLocation();
    	this.updateSeason(true);
    		  		 
    	this.background.pageIndex = 0; 
    	this.iconSet.prepareSky();

    	this.background.scale = 1.0f;
    	this.background.timeSlot = 0;
    		
    	this.background.enabled = true;
    	this.background.alpha = 4.0f;
    	this.background.offset = 0.0f;
    		
    	this.cloudSprites = new SkyLayerSet[5];
    		
    	this.cloudSprites[0] = new SkyLayerSet(this);
    	// Set 0 has six layers and sets 1 and 2 have three. Each layer's x falls from 1.0 to 0.0
    	// in array order.
    	this.cloudSprites[0].layers = new SkyLayer2[6];  
    	this.cloudSprites[0].layers[0] = new SkyLayer2(this);
    	this.cloudSprites[0].layers[0].x = 1.0f;
    	this.cloudSprites[0].layers[0].y = 0.70f;
    	this.cloudSprites[0].layers[0].width = 1.0f;
    	this.cloudSprites[0].layers[0].height = 1.0f;  
    		 
    	this.cloudSprites[0].layers[1] = new SkyLayer2(this);
    	this.cloudSprites[0].layers[1].x = 0.5f;
    	this.cloudSprites[0].layers[1].y = 0.65f;
    	this.cloudSprites[0].layers[1].width = 0.85f;
    	this.cloudSprites[0].layers[1].height = 0.85f; 
    		
    	this.cloudSprites[0].layers[2] = new SkyLayer2(this);
    	this.cloudSprites[0].layers[2].x = 0.4f;
    	this.cloudSprites[0].layers[2].y = 0.469f;
    	this.cloudSprites[0].layers[2].width = 0.67f;
    	this.cloudSprites[0].layers[2].height = 0.67f;
    		 
    	this.cloudSprites[0].layers[3] = new SkyLayer2(this);
    	this.cloudSprites[0].layers[3].x = 0.3f;
    	this.cloudSprites[0].layers[3].y = 0.922f;
    	this.cloudSprites[0].layers[3].width = 0.58f;
    	this.cloudSprites[0].layers[3].height = 0.24f;
    		   
    	this.cloudSprites[0].layers[4] = new SkyLayer2(this);
    	this.cloudSprites[0].layers[4].x = 0.2f;
    	this.cloudSprites[0].layers[4].y = 0.38f;
    	this.cloudSprites[0].layers[4].width = 0.4f;
    	this.cloudSprites[0].layers[4].height = 0.45f;
     		 
    	this.cloudSprites[0].layers[5] = new SkyLayer2(this);
    	this.cloudSprites[0].layers[5].x = 0.0f;
    	this.cloudSprites[0].layers[5].y = 0.22f;
    	this.cloudSprites[0].layers[5].width = 0.37f;
    	this.cloudSprites[0].layers[5].height = 0.37f; 
    		 
    	this.cloudSprites[1] = new SkyLayerSet(this);
    	this.cloudSprites[1].layers = new SkyLayer2[3];   		
    	this.cloudSprites[1].layers[0] = new SkyLayer2(this);
    	this.cloudSprites[1].layers[0].x = 1.0f;
    	this.cloudSprites[1].layers[0].y = 1.0f;
    	this.cloudSprites[1].layers[0].width = 1.0f;
    	this.cloudSprites[1].layers[0].height = 0.8f; 
    		
    	this.cloudSprites[1].layers[1] = new SkyLayer2(this);
    	this.cloudSprites[1].layers[1].x = 0.4f;
    	this.cloudSprites[1].layers[1].y = 0.7f;
    	this.cloudSprites[1].layers[1].width = 0.7f;
    	this.cloudSprites[1].layers[1].height = 0.56f;

    	this.cloudSprites[1].layers[2] = new SkyLayer2(this);
    	this.cloudSprites[1].layers[2].x = 0.0f;
    	this.cloudSprites[1].layers[2].y = 0.36f;
    	this.cloudSprites[1].layers[2].width = 0.5f;
    	this.cloudSprites[1].layers[2].height = 0.4f; 
    		
    	this.cloudSprites[2] = new SkyLayerSet(this);
    	this.cloudSprites[2].layers = new SkyLayer2[3];   		
    	this.cloudSprites[2].layers[0] = new SkyLayer2(this);
    	this.cloudSprites[2].layers[0].x = 1.0f;
    	this.cloudSprites[2].layers[0].y = 1.0f;
    	this.cloudSprites[2].layers[0].width = 1.0f;
    	this.cloudSprites[2].layers[0].height = 0.9f;
    		
    	this.cloudSprites[2].layers[1] = new SkyLayer2(this);
    	this.cloudSprites[2].layers[1].x = 0.4f;
    	this.cloudSprites[2].layers[1].y = 0.7f;
    	this.cloudSprites[2].layers[1].width = 0.7f;
    	this.cloudSprites[2].layers[1].height = 0.56f;

    	this.cloudSprites[2].layers[2] = new SkyLayer2(this);
    	this.cloudSprites[2].layers[2].x = 0.0f;
    	this.cloudSprites[2].layers[2].y = 0.50f;
    	this.cloudSprites[2].layers[2].width = 0.45f;
    	this.cloudSprites[2].layers[2].height = 0.4f; 
    		
    	// Tints are indexed by Season and WeatherCondition ordinals, so reordering either enum
    	// remaps every entry. Clear and sunny conditions get 1, 1, 1 in every season.
    	CloudTints summer = this.cloudLayer.presets[Season.SUMMER.ordinal()];
    		
    	summer.weatherTints[WeatherCondition.CLEAR.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    	summer.weatherTints[WeatherCondition.PARTLY_SUNNY.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    	summer.weatherTints[WeatherCondition.MOSTLY_SUNNY.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    		
    	summer.weatherTints[WeatherCondition.CLOUDY.ordinal()].setTint(0.5f, 0.75f, 1.0f);
    	summer.weatherTints[WeatherCondition.MOSTLY_CLOUDY.ordinal()].setTint(0.6f, 0.85f, 1.0f);
    		
    	summer.weatherTints[WeatherCondition.RAIN.ordinal()].setTint(0.4f, 0.65f, 0.9f);
    	summer.weatherTints[WeatherCondition.LIGHT_RAIN.ordinal()].setTint(0.4f, 0.65f, 0.9f);
    	summer.weatherTints[WeatherCondition.CHANCE_RAIN.ordinal()].setTint(0.4f, 0.65f, 0.9f);
    		    		
    	summer.weatherTints[WeatherCondition.RAIN_SNOW.ordinal()].setTint(0.4f, 0.75f, 1.0f);
    	summer.weatherTints[WeatherCondition.CHANCE_SNOW.ordinal()].setTint(0.4f, 0.75f, 1.0f);
    	summer.weatherTints[WeatherCondition.SNOW.ordinal()].setTint(0.4f, 0.75f, 1.0f);
    	summer.weatherTints[WeatherCondition.LIGHT_SNOW.ordinal()].setTint(0.4f, 0.75f, 1.0f);
    		
    	summer.weatherTints[WeatherCondition.STORM.ordinal()].setTint(0.5f, 0.85f, 1.0f);
    	summer.weatherTints[WeatherCondition.CHANCE_STORM.ordinal()].setTint(0.5f, 0.85f, 1.0f);
    		
    	summer.weatherTints[WeatherCondition.TSTORM.ordinal()].setTint(0.5f, 0.75f, 1.0f);
    	summer.weatherTints[WeatherCondition.TSTORM_CHANCE.ordinal()].setTint(0.5f, 0.75f, 1.0f);
    		
    	summer.weatherTints[WeatherCondition.FOG.ordinal()].setTint(0.6f, 0.75f, 1.0f);
    		
    	CloudTints winter = this.cloudLayer.presets[Season.WINTER.ordinal()];    		
    		
    	winter.weatherTints[WeatherCondition.CLEAR.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    	winter.weatherTints[WeatherCondition.PARTLY_SUNNY.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    	winter.weatherTints[WeatherCondition.MOSTLY_SUNNY.ordinal()].setTint(1.0f, 1.0f, 1.0f);

    	winter.weatherTints[WeatherCondition.CLOUDY.ordinal()].setTint(0.73f, 0.80f, 0.82f);
    	winter.weatherTints[WeatherCondition.MOSTLY_CLOUDY.ordinal()].setTint(0.8f, 0.85f, 0.85f);
    		
    	winter.weatherTints[WeatherCondition.RAIN.ordinal()].setTint(0.73f, 0.80f, 0.82f);
    	winter.weatherTints[WeatherCondition.LIGHT_RAIN.ordinal()].setTint(0.73f, 0.80f, 0.82f);
    	winter.weatherTints[WeatherCondition.CHANCE_RAIN.ordinal()].setTint(0.73f, 0.80f, 0.82f);
    		    		
    	winter.weatherTints[WeatherCondition.RAIN_SNOW.ordinal()].setTint(0.8f, 0.85f, 0.9f);
    	winter.weatherTints[WeatherCondition.CHANCE_SNOW.ordinal()].setTint(0.6f, 0.85f, 0.9f);
    	winter.weatherTints[WeatherCondition.SNOW.ordinal()].setTint(0.8f, 0.85f, 0.9f);
    	winter.weatherTints[WeatherCondition.LIGHT_SNOW.ordinal()].setTint(0.8f, 0.85f, 0.9f);
    		
    	winter.weatherTints[WeatherCondition.STORM.ordinal()].setTint(0.8f, 0.95f, 1.0f);
    	winter.weatherTints[WeatherCondition.CHANCE_STORM.ordinal()].setTint(0.7f, 0.85f, 0.9f);
    		
    	winter.weatherTints[WeatherCondition.TSTORM.ordinal()].setTint(0.65f, 0.75f, 0.75f);
    	winter.weatherTints[WeatherCondition.TSTORM_CHANCE.ordinal()].setTint(0.65f, 0.75f, 0.75f);
    		
    	winter.weatherTints[WeatherCondition.FOG.ordinal()].setTint(0.6f, 0.70f, 0.75f);
    		
    	CloudTints autumn = this.cloudLayer.presets[Season.AUTUMN.ordinal()];
    		
    	autumn.weatherTints[WeatherCondition.CLEAR.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    	autumn.weatherTints[WeatherCondition.PARTLY_SUNNY.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    	autumn.weatherTints[WeatherCondition.MOSTLY_SUNNY.ordinal()].setTint(1.0f, 1.0f, 1.0f);

    	autumn.weatherTints[WeatherCondition.CLOUDY.ordinal()].setTint(0.7f, 0.9f, 1.0f);
    	autumn.weatherTints[WeatherCondition.MOSTLY_CLOUDY.ordinal()].setTint(0.7f, 1.0f, 1.0f);
    		
    	autumn.weatherTints[WeatherCondition.RAIN.ordinal()].setTint(0.5f, 0.9f, 1.0f);
    	autumn.weatherTints[WeatherCondition.LIGHT_RAIN.ordinal()].setTint(0.5f, 0.9f, 1.0f);
    	autumn.weatherTints[WeatherCondition.CHANCE_RAIN.ordinal()].setTint(0.5f, 0.9f, 1.0f);
    		    		
    	autumn.weatherTints[WeatherCondition.RAIN_SNOW.ordinal()].setTint(0.5f, 0.9f, 1.0f);
    	autumn.weatherTints[WeatherCondition.CHANCE_SNOW.ordinal()].setTint(0.65f, 0.9f, 1.0f);
    	autumn.weatherTints[WeatherCondition.SNOW.ordinal()].setTint(0.65f, 0.9f, 1.0f);
    	autumn.weatherTints[WeatherCondition.LIGHT_SNOW.ordinal()].setTint(0.65f, 0.9f, 1.0f);
    		
    	autumn.weatherTints[WeatherCondition.STORM.ordinal()].setTint(0.7f, 0.9f, 1.0f);
    	autumn.weatherTints[WeatherCondition.CHANCE_STORM.ordinal()].setTint(0.7f, 0.9f, 1.0f);
    		
    	autumn.weatherTints[WeatherCondition.TSTORM.ordinal()].setTint(0.6f, 0.8f, 0.9f);
    	autumn.weatherTints[WeatherCondition.TSTORM_CHANCE.ordinal()].setTint(0.6f, 0.8f, 0.9f);
    		
    	autumn.weatherTints[WeatherCondition.FOG.ordinal()].setTint(0.7f, 0.8f, 1.0f);	
    		
    	CloudTints spring = this.cloudLayer.presets[Season.SPRING.ordinal()];
    		
    	spring.weatherTints[WeatherCondition.CLEAR.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    	spring.weatherTints[WeatherCondition.PARTLY_SUNNY.ordinal()].setTint(1.0f, 1.0f, 1.0f);
    	spring.weatherTints[WeatherCondition.MOSTLY_SUNNY.ordinal()].setTint(1.0f, 1.0f, 1.0f);

    	spring.weatherTints[WeatherCondition.CLOUDY.ordinal()].setTint(0.7f, 0.85f, 0.9f);
    	spring.weatherTints[WeatherCondition.MOSTLY_CLOUDY.ordinal()].setTint(0.7f, 0.85f, 0.9f);
    		
    	spring.weatherTints[WeatherCondition.RAIN.ordinal()].setTint(0.5f, 0.65f, 0.8f);
    	spring.weatherTints[WeatherCondition.LIGHT_RAIN.ordinal()].setTint(0.5f, 0.65f, 0.8f);
    	spring.weatherTints[WeatherCondition.CHANCE_RAIN.ordinal()].setTint(0.5f, 0.65f, 0.8f);
    		    		
    	spring.weatherTints[WeatherCondition.RAIN_SNOW.ordinal()].setTint(0.6f, 0.9f, 1.0f);
    	spring.weatherTints[WeatherCondition.CHANCE_SNOW.ordinal()].setTint(0.6f, 0.9f, 1.0f);
    	spring.weatherTints[WeatherCondition.SNOW.ordinal()].setTint(0.55f, 0.9f, 1.0f);
    	spring.weatherTints[WeatherCondition.LIGHT_SNOW.ordinal()].setTint(0.55f, 0.9f, 1.0f);
    		
    	spring.weatherTints[WeatherCondition.STORM.ordinal()].setTint(0.55f, 0.8f, 0.8f);
    	spring.weatherTints[WeatherCondition.CHANCE_STORM.ordinal()].setTint(0.55f, 0.8f, 0.8f);
    		
    	spring.weatherTints[WeatherCondition.TSTORM.ordinal()].setTint(0.55f, 0.8f, 0.8f);
    	spring.weatherTints[WeatherCondition.TSTORM_CHANCE.ordinal()].setTint(0.55f, 0.8f, 0.8f);
    		
    	spring.weatherTints[WeatherCondition.FOG.ordinal()].setTint(0.7f, 0.8f, 1.0f);		
    		
    	// Needs the pools created at the start of this method. Moving it above that loop would
    	// pass a null entry.
    	this.applyLayout(this.backgroundLayers[0]);
    		
    	System.currentTimeMillis();
    	this.defaultOffset = 0.5f;  
    		
    	this.setWeatherType(WeatherCondition.CLEAR);
    		
    	this.prefs.registerOnSharedPreferenceChangeListener(this);
 
    	// Runs the change handler once with a null key, so current preference values apply right
    	// away. Registration comes first, so later edits also arrive.
    	this.onSharedPreferenceChanged(prefs, null);
    }
     
    @Override
    protected final void b(int x, int y)
    {
    	long currentTime = SystemClock.elapsedRealtime();
   	    	
    	/* taps closer than 100 ms or more than 600 ms apart only record the tap time */
    	if (currentTime - this.lastTapTime > 600 || currentTime - this.lastTapTime < 100)
    	{
    		this.previousTapTime = this.lastTapTime;
    		this.lastTapTime = currentTime;
    		return;
    	}
    	
    	// A tap that passed the check above counts as a second tap. If the tap recorded before it
    	// was also under 600 ms ago, this is a third tap, and settings.snowDensity picks the
    	// action. Example: taps at 0, 300 and 550 ms are handled as a double tap at 300 and a
    	// triple tap at 550.
    	if (currentTime - this.previousTapTime < 600)
    	{
    		if (settings.snowDensity == 2) 
        	{ 
    			TrueWeatherActivity.demoMode = false;
    			 
    			this.resetSpriteScales(); 
    			this.showMessage("Loading...");
    			
    			try 
    			{
    			    // Blocks the calling thread for 200 ms after the message is shown. An
    			    // interrupt is only printed and the action continues.
    			    Thread.sleep(200, 0);
    			}
    			catch(InterruptedException e)
    			{
    				e.printStackTrace();
    			} 
    			
    			// Flips between index 0 and 1. Any other current value becomes 0.
    			if (this.animator.selectedIndex == 0) 
    			{
    				this.animator.setSelectedIndex(1);
     			}
    			else 
    			{
    				this.animator.setSelectedIndex(0);
    			}
     			
    			this.config.scrolling = false;
    			this.isAnimating = false;
    			
    			if (settings.updateInterval == 1)
    			{
    				this.animator.resetRetry();
    			}
    			
    			this.cycleIndex = 0;
    			
    			if (this.location != null)
        		{
        			this.location.updateLocation();
        			
        			if (this.sunTimes != null)
        			{
        				this.sunTimes.updateSunTimes(this.location);
        			}
        			
        			this.updateSeason(false);	

        		}
    			
    			this.layoutLabels();

    			// Set last, after the index, location, season and labels have been updated.
    			this.animator.dirty = true;
    			this.animator.busy = true; 
     		}
    		else if (settings.snowDensity == 1)
    		{ 
    			TrueWeatherActivity.demoMode = false;
     			this.resetSpriteScales();
    			     			
    		    if (settings.updateInterval == 0) 
    		    {
    	    		this.isAnimating = false;
    				
    				if (this.animator.getWeatherData() != null)
    				{
       					// Same cycling rule as the single-action branch below. With no weather
       					// data, the tap only resets cycling.
       					if (this.cycleIndex < this.animator.getWeatherData().getCount()) 
        				{
        					this.config.scrolling = true;
        					this.cycleIndex++;
        				}
        				else
        				{
        					this.config.scrolling = false;
        					this.isAnimating = false;
        					this.cycleIndex = 0;
        				}
    				}
    				else
    				{
    					this.config.scrolling = false;
    					this.isAnimating = false;
    					this.cycleIndex = 0; 
    				}   
    				
    				this.refreshWeather();
    				this.layoutLabels();  
    			}   
    			else 
    			{
    				this.toggleRefresh();
    			}
    		} 
    		
    		// As at the end of the method, lastTapTime is left on the first tap and the method
    		// returns before the double-tap branches run.
    		this.previousTapTime = this.lastTapTime;
    		return;
    	}
    	
    	if (settings.rainDensity == 4 && !this.config.scrolling) 
		{
    		this.showMessage("Updating...");
    		
    		try
    		{
    			Thread.sleep(200, 0);
    		}
    		catch(InterruptedException e)
    		{
    			e.printStackTrace();
    		}   
    		
    		this.animator.dirty = true;
    		
    		this.animator.busy = true; 
		}
    	else if (settings.rainDensity == 3 && !this.config.scrolling)   
    	{
    		
    		if (TrueWeatherActivity.demoMode)
    		{
    			// Demo mode is left only when isEnabled is set. Otherwise further taps keep it on.
    			if (this.isEnabled)
    			{
    				this.refreshWeather();
    				this.animator.busy = true;
    				this.applyTimeOfDay(false, null);
    				TrueWeatherActivity.demoMode = false;
    				this.updateSeason(false);
    				this.resetSpriteScales();
    				this.layoutLabels();
    			}
    		} 
    		else 
    		{ 
    			// Entering demo forces time slot 4 before the flag is set, then hides the
    			// background by setting alpha and offset to 0.
    			this.applyTimeOfDay(true, null);  
    			TrueWeatherActivity.demoMode = true; 
    			if (!this.isEnabled)
    			{
    				this.showTitledMessage("DEMO ...", "License error...");
    			}
    			else
    			{
    				this.showTitledMessage("DEMO ...", ""); 
    			}
    			this.background.alpha = 0.0f;
    			this.background.offset = 0.0f; 
    		}
		
    	} 
    	else if (settings.rainDensity == 2 && !this.config.scrolling) 
		{
 		    TrueWeatherActivity.demoMode = false;
 			this.resetSpriteScales();
			
    		this.showMessage("Loading...");
    		
    		try
    		{
    			Thread.sleep(200, 0);
    		}
    		catch(InterruptedException e)
    		{
    			e.printStackTrace();
    		} 
    		 
    		// Flips between index 0 and 1. Any other current value becomes 0.
    		if (this.animator.selectedIndex == 0) 
    		{
    			this.animator.setSelectedIndex(1); 
     		}
    		else 
    		{
    			this.animator.setSelectedIndex(0);
    		}
    		 
    		this.config.scrolling = false;
			this.cycleIndex = 0;
			this.isAnimating = false;
			
			if (settings.updateInterval == 1)
			{
				this.animator.resetRetry();
			}
			
			if (this.location != null)
    		{
    			this.location.updateLocation();

    			if (this.sunTimes != null)
    			{
    				this.sunTimes.updateSunTimes(this.location); 
    			}
    			
    			this.updateSeason(false);
    		}
    		 
			this.layoutLabels();
    		
    		// Set last, after the index, location, season and labels have been updated.
    		this.animator.dirty = true;
    		
    		this.animator.busy = true; 
     		
		}
    	else if (settings.rainDensity == 1 || this.config.scrolling == true || this.isAnimating == true)
    	{
    		TrueWeatherActivity.demoMode = false;
 			this.resetSpriteScales();
			     			
     		if (settings.updateInterval == 0) 
    		{
	    		this.isAnimating = false;
				
				if (this.animator.getWeatherData() != null)
				{
   					// Each tap advances cycleIndex while scrolling stays on. Once it equals the
   					// count, the next tap turns scrolling off and goes back to 0. Example: with a
   					// count of 3, taps give 1, 2 and 3, and the fourth resets to 0.
   					if (this.cycleIndex < this.animator.getWeatherData().getCount()) 
    				{
    					this.config.scrolling = true;
    					this.cycleIndex++;
    				}
    				else
    				{
    					this.config.scrolling = false;
    					this.isAnimating = false;
    					this.cycleIndex = 0;
    				}
				}
				else
				{
					this.config.scrolling = false;
					this.isAnimating = false;
					this.cycleIndex = 0; 
				}   
				
				this.refreshWeather();
				this.layoutLabels();  
			}   
			else 
			{
				this.toggleRefresh();
			}
		}
    	
    	// Only previousTapTime moves here. lastTapTime stays on the first tap of the sequence, so
    	// the next tap's 100 to 600 ms window is still measured from that first tap.
    	this.previousTapTime = this.lastTapTime;
    }
     
	 
	public final void layoutLabels()
	{
		// Called before setup is complete, this returns without moving any label.
		if (this.settings == null || this.layers == null || this.currentSlot == null)
		{
			return;
		}

		// Cleared and reapplied before minX and maxX are read below.
		this.screenSize.motionHandler.clear();
		this.screenSize.motionHandler.apply();
		
		float x;
		float y;
		
		/* anchor of the labels for the chosen position setting */
		
		if (this.settings.cloudDensity == 0)
		{
			x = 100; 
			// The vertical anchor takes one of three rows. Example: with minOffset 1500, the top
			// row is 100, the middle row is 750 - 107.1 = 642.9 and the bottom row is 1500 - 400 =
			// 1100.
			y = (float)this.screenSize.minOffset / 2.0f - (float)this.screenSize.minOffset / 14.0f;
		}
		else if (this.settings.cloudDensity  == 1)
		{
			x = 100;  
			y = (float)this.screenSize.minOffset / 15.0f;
		}
		else if (this.settings.cloudDensity  == 2)
		{
			x = 100; 
			y = (float)this.screenSize.minOffset / 2.0f - (float)this.screenSize.minOffset / 14.0f;
		}
		else if (this.settings.cloudDensity  == 3)
		{
			x = 100;  
			y = this.screenSize.minOffset - (float)this.screenSize.minOffset / 3.75f;
		}
		else if (this.settings.cloudDensity  == 4)
		{
			x = this.screenSize.motionHandler.minX;  
			y = (float)this.screenSize.minOffset / 15.0f;
		}
		else if (this.settings.cloudDensity  == 5)
		{
			x = (this.screenSize.motionHandler.maxX + this.screenSize.motionHandler.minX) / 2.0f; 
			y = (float)this.screenSize.minOffset / 15.0f;
		}
		else if (this.settings.cloudDensity  == 6)
		{
			x = this.screenSize.motionHandler.maxX;  
			y = (float)this.screenSize.minOffset / 15.0f;
		}
		else if (this.settings.cloudDensity  == 7)
		{
			x = this.screenSize.motionHandler.minX; 
			y = (float)this.screenSize.minOffset / 2.0f - (float)this.screenSize.minOffset / 14.0f;
		}
		else if (this.settings.cloudDensity  == 8)
		{
			x = (this.screenSize.motionHandler.maxX + this.screenSize.motionHandler.minX) / 2.0f; 
			y = (float)this.screenSize.minOffset / 2.0f - (float)this.screenSize.minOffset / 14.0f;
		}
		else if (this.settings.cloudDensity  == 9)
		{
			x =  this.screenSize.motionHandler.maxX;  
			y = (float)this.screenSize.minOffset / 2.0f - (float)this.screenSize.minOffset / 14.0f;
		}
		else if (this.settings.cloudDensity  == 10)
		{
			x = this.screenSize.motionHandler.minX;  
			y = this.screenSize.minOffset - (float)this.screenSize.minOffset / 3.75f;
		}
		else if (this.settings.cloudDensity  == 11)
		{
			x = (this.screenSize.motionHandler.maxX + this.screenSize.motionHandler.minX) / 2.0f;  
			y = this.screenSize.minOffset - (float)this.screenSize.minOffset / 3.75f;
		}
		else if (this.settings.cloudDensity  == 12)
		{
			x =  this.screenSize.motionHandler.maxX;  
			y = this.screenSize.minOffset - (float)this.screenSize.minOffset / 3.75f;
		}
		else if (this.settings.cloudDensity  == 13)
		{
			x =  this.screenSize.motionHandler.minX;  
			y = (float)this.screenSize.minOffset / 15.0f;
		}
		else if (this.settings.cloudDensity  == 14)
		{
			x = (this.screenSize.motionHandler.maxX + this.screenSize.motionHandler.minX) / 2.0f;  
			y = (float)this.screenSize.minOffset / 2.0f - (float)this.screenSize.minOffset / 14.0f;
		}
		else if (this.settings.cloudDensity  == 15)
		{
			x = this.screenSize.motionHandler.maxX;
			y = this.screenSize.minOffset - (float)this.screenSize.minOffset / 3.75f;
		}
		else 
		{
			// For values outside 0 to 15, x follows maxOffset and scaleFactor. Example: maxOffset
			// 1000 and scaleFactor 0.5 give 10 + 1000 * 0.25 = 260.
			x = 10 + this.screenSize.maxOffset * (0.5f - this.screenSize.scaleFactor / 2.0f);
			y = (float)this.screenSize.minOffset / 15.0f;
		}
		
		/* relayout unless scrolling or a pinned position keeps the labels where they are */
		if ((!this.config.scrolling && (this.settings.cloudDensity <= 0 || this.settings.cloudDensity >= 4) && (this.settings.cloudDensity <= 12 || this.settings.cloudDensity >= 16) || this.currentSlot.cloudSprite.e() != y) && this.currentSlot != null)
		{ 
			// Reached when not scrolling and the position setting lies outside 1 to 3 and 13 to
			// 15, or whenever the label's current y differs from the target y. While scrolling,
			// only a changed y gets through.
			if (this.animator.resolveLanguage(this.settings.updateInterval) != 9)
			{
				this.currentSlot.cloudSprite.a_(x, y);
				// Vertical layout relative to the anchor y, in units of currentSlot.height.
				// Example: with height 700, the sun sits 17.1 below y, the first row starts 31.8 +
				// 20 = 51.8 below, and each shown row adds 23.3.
				float sunY = this.currentSlot.height / 41.0f + y;
				this.currentSlot.sunSprite.a_(x + this.currentSlot.height / 3.0f, sunY);
				
				float lineY = y + this.currentSlot.height / 22.0f + this.currentSlot.height / 35.0f;
							
				// Rows stack in the order snow, rain, mist, bolt. A hidden row leaves no gap, and
				// the last row does not advance lineY.
				if (this.settings.showTrees && !this.config.scrolling)
				{
					this.currentSlot.snowSprite.a_(x + this.currentSlot.height / 3.0f, lineY);
					lineY += this.currentSlot.height / 30.0f;
				}
				
				if (this.settings.showGround || this.config.scrolling || this.forceVisible)
				{
					this.currentSlot.rainSprite.a_(x + this.currentSlot.height / 3.0f, lineY);
					lineY += this.currentSlot.height / 30.0f;
				}
				
				if (this.settings.showWater  || this.config.scrolling)
				{
					this.currentSlot.mistSprite.a_(x + this.currentSlot.height / 3.0f, lineY);
					lineY += this.currentSlot.height / 30.0f;
				}
				
				if (this.settings.showBirds && !this.config.scrolling)
				{
					this.currentSlot.boltSprite.a_(x + this.currentSlot.height / 3.0f, lineY);
				} 
			}  
			else
			{
				this.currentSlot.cloudSprite.a_(x, y);
				float sunY = this.currentSlot.height / 41.0f + y;
				this.currentSlot.sunSprite.a_(x + this.currentSlot.height / 3.0f, sunY);
				
				// When resolveLanguage returns 9, rows start lower and sit farther apart. With
				// height 700 they start 31.8 + 28 = 59.8 below y and step 28.
				float lineY = y + this.currentSlot.height / 22.0f + this.currentSlot.height / 25.0f;
							
				if (this.settings.showTrees && !this.config.scrolling)
				{
					this.currentSlot.snowSprite.a_(x + this.currentSlot.height / 3.0f, lineY);
					lineY += this.currentSlot.height / 25.0f;
				}
				
				if (this.settings.showGround || this.config.scrolling || this.forceVisible)
				{
					this.currentSlot.rainSprite.a_(x + this.currentSlot.height / 3.0f, lineY);
					lineY += this.currentSlot.height / 25.0f;
				}
				
				if (this.settings.showWater  || this.config.scrolling)
				{
					this.currentSlot.mistSprite.a_(x + this.currentSlot.height / 3.0f, lineY);
					lineY += this.currentSlot.height / 25.0f;
				}
				
				if (this.settings.showBirds && !this.config.scrolling)
				{
					this.currentSlot.boltSprite.a_(x + this.currentSlot.height / 3.0f, lineY);
				}
			}
		}
  
 	} 
     
    @Override
    public final void c(float xOffset)
    {     
    	// Passes the wallpaper offset straight to screenSize.
    	this.screenSize.onPositionChanged(xOffset);
    }	
     
    
  }
