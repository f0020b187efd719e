package com.ixnedex.trueweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import java.util.Calendar;
import java.util.Date;

import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.d.d.b;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

import com.ixnedex.trueweather.provider.WeatherProvider;

public class TrueWeatherActivity extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	public static boolean active = false;
	public static boolean hourlyEnabled = true;
	public static boolean demoMode = false;
	// placeholder salt for the license obfuscator
	private static final byte[] keySalt = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	LocationTracker location;
	WeatherSlot currentSlot;
	b scene;
	private org.anddev.andengine.c.c.b bufferManager;
	EffectLayerSet[] layers;
	SharedPreferences prefs; 
	long lastUpdateTime;
	WeatherCondition condition;
	private org.anddev.andengine.c.a.a_2 cameraScene;
	private com.a.a.b.a.m imageLoader;
	private com.a.a.b.a.i imageCache;
	WeatherBackground background;
	int frameCounter;
	ForecastLoader animator;
	public final float screenScale;
	public SceneHost config;
	private SlotUpdater[] backgroundLayers;
	private int initialRotation;
	private int currentRotation;
	float sceneScale;
	boolean unitsMissing;
	int[] altSpriteIds; 
	private boolean initialized;
	e[] spriteArray;
	OverlayLayer cloudLayer;
	SceneRenderer iconSet;
	public boolean forceVisible;
	ScreenInfo screenSize;
	boolean chanceOfPrecip;
	boolean isRefreshing; 
	SunTimes dayPanel;
	Settings2 settings;
	int cycleIndex;
	LocaleSource cityWeather;
	private com.a.a.a.a.a.c.i contentStorage;

	private void resetSpriteScales() {
		if(currentSlot!=null) {
			if (currentSlot.sunSprite!=null) {
				currentSlot.sunSprite.d(1.0f);
				currentSlot.sunSprite.a(1.0f,1.0f,1.0f);
				// A non-null sunSprite is taken to mean the snow, rain and mist sprites are set as
				// well.
				currentSlot.snowSprite.d(1.0f);
				currentSlot.snowSprite.a(1.0f,1.0f,1.0f);
				currentSlot.rainSprite.d(1.0f);
				currentSlot.rainSprite.a(1.0f,1.0f,1.0f);
				currentSlot.mistSprite.d(1.0f);
				currentSlot.mistSprite.a(1.0f,1.0f,1.0f);
			}
		}
	}

	private void toggleRefresh() {
		// Only runs when updateInterval is 1; each call moves the animator one step and shows the
		// weather at its stepTime.
		if(settings.updateInterval==1) {
			if(isRefreshing) {
				boolean doAnimation = animator.advance();
				// When advance returns false the animation is over, so the animator is reset and
				// the live clock is used again.
				if(!doAnimation) {
					isRefreshing = false;
					animator.reset();
					applyTimeOfDay(false,null);
					refreshWeather();
					updateSunPosition((Date)null);
					updateWeather();
				} else {
					refreshWeather();
					updateSunPosition(animator.stepTime);
					applyTimeOfDay(false,animator.stepTime);					
					updateWeather();
				}
			} else {
				// The first call marks the refresh as running, then steps exactly like a running
				// refresh.
				isRefreshing = true;
				boolean doAnimation = animator.advance();
				if(!doAnimation) {
					isRefreshing = false;
					animator.reset();
					applyTimeOfDay(false,null);
					refreshWeather();
					updateSunPosition((Date)null);
					updateWeather();
				} else {
					refreshWeather();
					updateSunPosition(animator.stepTime);
					applyTimeOfDay(false,animator.stepTime);					
					updateWeather();
				}
			}
		}
	}
	
	/**
	 * False unless a connectivity service exists and its active network is both available and
	 * connected.
	 */
	final boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	         = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    if(connectivityManager==null) {
	    	return false;
	    }
	    if(connectivityManager.getActiveNetworkInfo()==null) {
	    	return false;
	    }
	    if(!connectivityManager.getActiveNetworkInfo().isAvailable()) {
	    	return false;
	    }
	    if(!connectivityManager.getActiveNetworkInfo().isConnected()) {
	    	return false;
	    }
	    return true;
	}

	// pulls a factor towards 1.0 by the scene scale
	final float applySceneScale(float factor) {
		// Example: factor 0.5 with sceneScale 0.75 gives 1 - 0.5*0.75 = 0.625; sceneScale 0 always
		// yields 1.0.
		return 1.0f - (1.0f - factor) * sceneScale;
	}

	@Override
	public final org.anddev.andengine.c.a_2 a() {
		WeatherProvider provider = new WeatherProvider(getApplicationContext(),contentStorage,cityWeather); 
		
		animator = new ForecastLoader(getApplicationContext(),
				provider,
				cityWeather); 
		prefs = this.getSharedPreferences("livewallpapertemplatesettings", 0);
		
	    initialized = true;
		
		SharedPreferences.Editor editor;
		String model = Build.MODEL;
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		try {
			// maxOffset holds the width and minOffset the height; getSize needs API 13, older
			// devices use getWidth and getHeight.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Point size = new Point();
				display.getSize(size);
				screenSize.maxOffset = size.x;
				screenSize.minOffset = size.y;
			} else {
				screenSize.maxOffset = display.getWidth();
				screenSize.minOffset = display.getHeight();
			}			
		} catch (NoSuchMethodError e) {
			screenSize.maxOffset = display.getWidth();
			screenSize.minOffset = display.getHeight();
			// A width under 50 after the fallback is replaced by 480x800.
			if(screenSize.maxOffset<50) {
				screenSize.maxOffset = 480;
				screenSize.minOffset = 800;
			}
			
		} 
		
		// "noexist" marks a missing key; the default is then written back so later reads and the
		// settings screen see the same value.
		String value = prefs.getString("24_colors", "noexist");
	     if(value.equals("noexist")) {
	    	 value = prefs.getString("24_colors", "true");
	    	 editor = prefs.edit();
	    	 editor.putString("24_colors", "true");
	    	 editor.commit();	
	     }
	    RenderOptions.trueColor = Boolean.valueOf(value);
	    	
	     value = prefs.getString("auto_loc", "noexist");
	     if(value.equals("noexist")) {
	    	 value = prefs.getString("auto_loc", "true");
	    	 editor = prefs.edit();
	    	 editor.putString("auto_loc", "true");
	    	 editor.commit();
	     }
	     settings.autoLocation = Boolean.valueOf(value);

	     value = prefs.getString("doubletap_mode", "noexist");
	     if(value.equals("noexist")) {
	    	 value = prefs.getString("doubletap_mode", "1");
	    	 editor = prefs.edit();
	    	 editor.putString("doubletap_mode", "1");
	    	 editor.commit();
	     }
	     settings.doubleTapMode = Integer.valueOf(value);
	   
	     value = prefs.getString("tripletap_mode", "noexist");
	     if(value.equals("noexist")) {
	    	 value = prefs.getString("tripletap_mode", "2");
	    	 editor = prefs.edit();
	    	 editor.putString("tripletap_mode", "2");
	    	 editor.commit();
	     }
	     settings.tripleTapMode = Integer.valueOf(value);
	    
		 // A missing to_gpu key is stored as "false".
		 value = prefs.getString("to_gpu", "noexist");
	     if(value.equals("noexist")) {
	    	 editor = prefs.edit();
	    	 editor.putString("to_gpu", "false");
	    	 editor.commit();
	    	 RenderOptions.toGpu = false;
	     } else {
	         RenderOptions.toGpu = Boolean.valueOf(value);
	     }
		
	    // City slots 0 and 1 get an empty string when unset.
	    animator.setCity(prefs.getString("city", ""),0); 
	     animator.setCity(prefs.getString("city2", ""),1);
	     // Preferences are stored as strings, so a non-numeric value makes Integer.valueOf throw
	     // NumberFormatException.
	     settings.updateInterval = Integer.valueOf(prefs.getString("provider", "0") );
	    settings.textScale = Integer.valueOf( prefs.getString("sun_direction", "0") );
	    
	     animator.setLanguage(Integer.valueOf(prefs.getString("language", "-1") ).intValue());
	     
	     // Must follow reading updateInterval, since the provider key is derived from it.
	     cityWeather.providerKey = animator.providerFor(settings.updateInterval);
	     
	     // unitsMissing records whether units was ever stored, before the default 0 is applied
	     // below.
	     String value1 = prefs.getString("units", "NoExist");
	     
	     if(value1!=null) {
	    	 if(value1.equals("NoExist")) {
	    		 unitsMissing = true;
	    	 } else {
	    		 unitsMissing = false;
	    	 }
	     } else {
	    	 unitsMissing = false;
	     }	     
	     settings.animationMode = Integer.valueOf(prefs.getString("units", "0") );
	    
	     animator.units = settings.animationMode;
	     settings.cloudDensity = Integer.valueOf(prefs.getString("text_pos", "1") );  
	     
	     // Values above 12 are folded down once and saved, e.g. 14 becomes 2; 25 would still be
	     // 13.
	     if(settings.cloudDensity > 12) {
	    	 settings.cloudDensity = settings.cloudDensity-12;
	   	  	editor = prefs.edit();
		  	editor.putString("text_pos", Integer.toString(settings.cloudDensity));
		  	editor.commit();
	     }
	     
	     settings.showSun = Boolean.valueOf( prefs.getString("only_deg", "false") );
	     settings.showStars = Boolean.valueOf( prefs.getString("moon_phase", "true") );
	     settings.showLightning = Boolean.valueOf( prefs.getString("spring_en", "true") );
	     settings.showFog = Boolean.valueOf( prefs.getString("summer_en", "true") );
	     settings.showWind = Boolean.valueOf( prefs.getString("autumn_en", "true") );
	     
	     settings.showRain = Boolean.valueOf( prefs.getString("winter_en", "true") );
	     settings.showTrees = Boolean.valueOf( prefs.getString("show_feels_like", "true") );
	     settings.showGround = Boolean.valueOf( prefs.getString("show_wind", "true") );
	     settings.showWater = Boolean.valueOf( prefs.getString("show_humidity", "true") );
	     settings.showBirds = Boolean.valueOf( prefs.getString("show_city_update", "true") );
	     
	     settings.timeOfDayMode = Integer.valueOf(prefs.getString("force_update", "0") );
	     settings.particleCount = Integer.valueOf(prefs.getString("fps", "40"));    
	     
	     // Either side above 1024 pixels defaults the scene scale to 75%, e.g. 1280x800 gives
	     // 0.75.
	     if(screenSize.maxOffset > 1024 || screenSize.minOffset > 1024) {
	    	 settings.brightness = (Integer.valueOf(prefs.getString("scene_scale", "75") ))/100.0f;
	     } else {
	    	 settings.brightness = (Integer.valueOf(prefs.getString("scene_scale", "100") ))/100.0f;
	     }
	     
	     // An unset or zero scene_scale is saved as 75 or 100 to match the default chosen above.
	     if(Integer.valueOf(prefs.getString("scene_scale", "0") ) == 0) {
	    	 editor = prefs.edit();
	    	 if(settings.brightness < 0.90f) {
	    		 editor.putString("scene_scale", Integer.toString(75));
	    	 } else {
	    		 editor.putString("scene_scale", Integer.toString(100));
	    	 }     	 
		  	 editor.commit();
	     }
	     
	     sceneScale = settings.brightness;
	     settings.contrast = (Integer.valueOf(prefs.getString("moon_scale", "75") ))/100.0f;
	    settings.speedFactor = (Integer.valueOf(prefs.getString("text_scale", "75") ))/100.0f;
		settings.colorScheme = Integer.valueOf(prefs.getString("text_color", "0") );
		
		if(Integer.valueOf(prefs.getString("birds", "0") ) == 0) {
			settings.debugMode = false;
		} else {
			settings.debugMode = true;
		} 
		
		settings.detailLevel = Integer.valueOf(prefs.getString("scene_darkness", "3"));
		settings.smoothAnimation = Boolean.valueOf( prefs.getString("blue_darkness", "true") );
		settings.fullscreen = Boolean.valueOf( prefs.getString("low_graphics", "false") );
		
		screenSize.scaleFactor = 3.0f; 
		lastUpdateTime= 0; 		
		
		display.getMetrics(screenSize.displayMetrics);
		
		value = prefs.getString("camera", "noexist");
	     if(value.equals("noexist")) {
	    	 value = prefs.getString("camera", "1");
	    	 editor = prefs.edit();
	    	 editor.putString("camera", "1");
	    	 editor.commit();
	     }
	   
		screenSize.gestureHandler.setCameraMode(Integer.valueOf(value).intValue());
		
        for(int i=0; i < altSpriteIds.length; i++) {
        	altSpriteIds[i] = 0;
        }
        
		initialRotation = display.getRotation();
		currentRotation = display.getRotation();
		
		if(hourlyEnabled) {
			String deviceID = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
			imageLoader = new GameStateListener(this, (byte) 0);
			imageCache = new com.a.a.b.a.i(this, 
	    			new com.a.a.b.a.t(
	    					this, 
	    					new com.a.a.b.a.a_2(
	    							TrueWeatherActivity.keySalt, 
	    							getPackageName(), 
	    							deviceID)),
	    							"YOUR_LICENSE_PUBLIC_KEY");
			imageCache.a(imageLoader);
		}
		
		cameraScene = new org.anddev.andengine.c.a.a_2(screenSize.maxOffset, screenSize.minOffset);
		screenSize.setTouchListener(cameraScene);
		
		org.anddev.andengine.c.c.a_2 injectedCamera = new org.anddev.andengine.c.c.a_2(this.bufferManager, new org.anddev.andengine.c.c.a.b((int)screenSize.maxOffset, (int)screenSize.minOffset), cameraScene);
		// The second argument is the value of the fps preference, default 40.
		return new org.anddev.andengine.c.d(injectedCamera,settings.particleCount);
	}
		
		public final e createTextureRegion(int[] k, org.anddev.andengine.opengl.c.a.a.a.a.e ourAsset) {
			// The texture is 256x256, while the sprite built from it spans the whole screen.
			final org.anddev.andengine.opengl.c.a.a.a_2 texture = new org.anddev.andengine.opengl.c.a.a.a_2(256, 256, org.anddev.andengine.opengl.c.f.f);
			org.anddev.andengine.opengl.c.a.a.a.b packer = new org.anddev.andengine.opengl.c.a.a.a.b();
			final org.anddev.andengine.opengl.c.d.b net = org.anddev.andengine.opengl.c.a.a.b.a(texture, 
					new org.anddev.andengine.opengl.c.a.a.a.a.d(packer, 
							new org.anddev.andengine.opengl.c.a.a.a.a.a.b(), 
							k, 
							ourAsset));
				
				I.f().a(texture);
				org.anddev.andengine.d.f.d sprite = new BlendedSprite(this, screenSize.maxOffset, screenSize.minOffset, net);
				// multiplicative blending: GL_DST_COLOR, GL_ZERO
				sprite.a(774, 0);
				return new e(sprite);
		
		}

	@Override
	public final void a(int pWidth, int pHeight) {
		currentRotation = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
			
			// Only a width change triggers a relayout; a change of height alone is ignored.
			if(pWidth!=screenSize.maxOffset) {	
				// A running refresh animation or frozen time is ended first so the new layout
				// shows the live time.
				if(isRefreshing) {
					isRefreshing = false;			
					animator.reset();
					refreshWeather();		
					updateSunPosition((Date)null);
					layoutLabels();
				}
				if(config.timeFrozen) {
						config.timeFrozen = false;	
						cycleIndex=0;
						refreshWeather();
						layoutLabels();
				}
				screenSize.maxOffset = pWidth;
				screenSize.minOffset = pHeight;
				
				// The camera must take the new size before the background, layers and slots are
				// rebuilt against it.
				cameraScene.a(screenSize.maxOffset, screenSize.minOffset);			
				fitBackground();
				applyLayout(backgroundLayers[0]);
				rebuildSlots();
				updateWeather();
				layoutLabels();
				screenSize.requestStop();
			}
	}
	
	@Override
	public final void a(MotionEvent pMotionEvent) {
		// The engine handles the touch before the gesture handler sees it.
		super.a(pMotionEvent);
		screenSize.onTouchEvent(pMotionEvent);
	}
	
	public final void setWeatherType(WeatherCondition weather) {
		
		// With no background nothing is stored, not even the new condition.
		if(background!=null) {
			this.condition = weather;
			// Layer 0 serves clear, sunny and fog; layer 1 clouds, rain and snow; layer 2 storms.
			// chanceOfPrecip is true only for the chance variants, and unlisted conditions keep
			// the previous layer and flag.
			if(this.condition == WeatherCondition.CLEAR) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[0];
			} else if (this.condition == WeatherCondition.MOSTLY_SUNNY) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[0];
			} else if (this.condition == WeatherCondition.PARTLY_SUNNY) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[0];
			} else if (this.condition == WeatherCondition.MOSTLY_CLOUDY) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[1];
			} else if (this.condition == WeatherCondition.CLOUDY) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[1];
			} else if (this.condition == WeatherCondition.RAIN) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[1];
			} else if (this.condition == WeatherCondition.STORM) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[2];
			} else if (this.condition == WeatherCondition.CHANCE_STORM) {
				chanceOfPrecip = true;
				background.weatherLayer = spriteArray[2];
			} else if (this.condition == WeatherCondition.TSTORM) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[2];
			} else if (this.condition == WeatherCondition.TSTORM_CHANCE) {
				chanceOfPrecip = true;
				background.weatherLayer = spriteArray[2];
			} else if (this.condition == WeatherCondition.LIGHT_RAIN) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[1];
			} else if (this.condition == WeatherCondition.CHANCE_RAIN) {
				chanceOfPrecip = true;
				background.weatherLayer = spriteArray[1];
			} else if (this.condition == WeatherCondition.FOG) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[0];
			} else if (this.condition == WeatherCondition.RAIN_SNOW) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[1];
			} else if (this.condition == WeatherCondition.SNOW) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[1];
			} else if (this.condition == WeatherCondition.CHANCE_SNOW) {
				chanceOfPrecip = true;
				background.weatherLayer = spriteArray[1];
			} else if (this.condition == WeatherCondition.LIGHT_SNOW) {
				chanceOfPrecip = false;
				background.weatherLayer = spriteArray[1];
			}
			if(scene!=null) {
				scene.a(background.weatherLayer);
				
				updateSunPosition((Date)null);
				updateWeather();
			}
		}
	}
	
	public final void updateSunPosition(Date time) {		
		
		float m = 16.0f;
		float k = 21.0f;
		if(background!=null) {
			if(!demoMode && !config.timeFrozen ) {
				int h; int i;
				if(time==null) {
					Calendar c = Calendar.getInstance();
					h = c.get(Calendar.HOUR_OF_DAY);
					i = c.get(Calendar.MINUTE);				
				} else {
					h = time.getHours();
					i = time.getMinutes();
				}
				
				if(dayPanel!=null) { //Sun Times might be null
					//calculate time dependant sun position
					if(dayPanel.sunriseMinute==-1 || dayPanel.sunsetMinute==-1) {
						// Without sunrise or sunset data the clock hour is shifted by 6, e.g.
						// 05:30 gives 5.5-6 = -0.5, wrapped to 23.5.
						background.sunPosition = h + i/60.0f;
						background.sunPosition = background.sunPosition-6.0f;
						if(background.sunPosition<0.0f) {
							background.sunPosition = background.sunPosition + 24.0f; 	//00 - 06 = -6;
						}
					} else {
						// Times are handled as minutes since midnight, so 06:30 gives 390;
						// sunriseMinute and sunsetMinute use the same scale.
						float sunHour = h*60+i;	
						float newSunPosition;
						if(dayPanel.sunriseMinute<=dayPanel.sunsetMinute) {
							if(sunHour >= dayPanel.sunriseMinute && sunHour < dayPanel.sunsetMinute) {
								float dayOffset = dayPanel.sunriseMinute;
								// Daytime maps sunrise..sunset onto 0..12, e.g. sunrise 360,
								// sunset 1080, now 720 gives (720-360)*12/720 = 6.
								newSunPosition = (sunHour-dayOffset) * (12.0f / (dayPanel.sunsetMinute-dayOffset)) + 0.0f;
								k = 21.0f;
								m = 16.0f;
							} else {
								float dayOffset = dayPanel.sunsetMinute;
								float nextSunrise = dayPanel.sunriseMinute+24*60;
								// Night maps sunset..next sunrise onto 12..24; times after
								// midnight get 1440 added so they stay past sunset.
								float newSunHour = sunHour < dayOffset ? sunHour + 1440.0f : sunHour;
								newSunPosition = (newSunHour-dayOffset) * (12.0f / (nextSunrise-dayOffset)) + 12.0f;
								// A position that reaches 24 wraps to 0, the sunrise end of the
								// scale.
								if(newSunPosition>=24.0f) {
									newSunPosition = 0.0f;
								}
								if(dayPanel.duskMinute != -1) {
									float dusk = dayPanel.duskMinute;
									// Dusk and dawn are placed on the same night scale to give m
									// and k; without dusk data they stay at 16 and 21.
									m = ((dusk < dayOffset ? dusk + 1440.0f : dusk)-dayOffset) * (12.0f / (nextSunrise-dayOffset)) + 12.0f;
									float dawn = dayPanel.dawnMinute;
									k = ((dawn < dayOffset ? dawn + 1440.0f : dawn)-dayOffset) * (12.0f / (nextSunrise-dayOffset)) + 12.0f;
								} else {
									k = 21.0f;
									m = 16.0f;
								}
							}
						} else if(!(sunHour >= dayPanel.sunriseMinute) && !(sunHour < dayPanel.sunsetMinute)) {
							float dayOffset = dayPanel.sunsetMinute;
							float nextSunrise = dayPanel.sunriseMinute;
							newSunPosition = (sunHour-dayOffset) * (12.0f / (nextSunrise-dayOffset)) + 12.0f;
							if(dayPanel.dawnMinute != -1) {
								m = (dayPanel.duskMinute-dayOffset) * (12.0f / (nextSunrise-dayOffset)) + 12.0f;
								k = (dayPanel.dawnMinute-dayOffset) * (12.0f / (nextSunrise-dayOffset)) + 12.0f;
							} else {
								k = 21.0f;
								m = 16.0f;
							}
						} else {
							float local = dayPanel.sunriseMinute;
							float newSunHour = sunHour < local ? sunHour + 1440.0f : sunHour;
							newSunPosition = (newSunHour-local) * (12.0f / (dayPanel.sunsetMinute+24*60-local)) + 0.0f;
							if(newSunPosition>=24.0f) {
								newSunPosition = 0.0f;
							}
							k = 21.0f;
							m = 16.0f;
						}
						background.sunPosition = newSunPosition;
					}							
				} else {
					background.sunPosition = h + i/60.0f;
					background.sunPosition = background.sunPosition-6.0f;
					if(background.sunPosition<0.0f) {
						background.sunPosition = background.sunPosition + 24.0f; 	//00 - 06 = -6;	
					}					
				}			
			} else if(config.timeFrozen) {
				// Frozen time pins the sun at 6.0; demo mode without frozen time leaves
				// sunPosition as it was.
				background.sunPosition = 6.0f;
			}
			// Sun position is a number between 0.0f .. 24
			if(background.sunPosition<=6.0f) {
				background.darkness = background.sunPosition * 0.11666f + 0.3f;
			} else if(background.sunPosition>6.0f && background.sunPosition<=12.0f) {
				background.darkness = (12.0f - background.sunPosition) * 0.11666f + 0.3f;
			} else if(background.sunPosition>12.0f && background.sunPosition<=m) {
				// m must stay above 12 or this divides by zero or flips sign.
				background.darkness = (m - background.sunPosition) * 0.3f / (m - 12.0f);
			} else if(background.sunPosition>m && background.sunPosition<=k) {
				background.darkness = 0.0f;
			} else if(background.sunPosition>k && background.sunPosition<=24.0f) {
				background.darkness = (background.sunPosition - k) * 0.3f / (24.0f - k);
			}
			
			// frameCounter caches the last season ordinal so shadowLevel changes only when the
			// season does; the 2 and 3 checks depend on the Season declaration order.
			int seasonIndex = background.season.ordinal();
			if(frameCounter != seasonIndex) {
				frameCounter = seasonIndex;
				if(seasonIndex==2) { 
					background.shadowLevel = 0.0f;
				} else if(seasonIndex==3)	{
					background.shadowLevel = 0.4f;
				} else {
					background.shadowLevel = 0.5f;
				}
			}

			// Each detail level sets a floor; level 0 floors only in winter, and levels outside
			// 0..4 set none.
			if(settings.detailLevel==0) {
				if(background.season==Season.WINTER && background.darkness < 0.10f) {
					background.darkness = 0.10f;
				}
			} else if(settings.detailLevel==1) {
				if(background.darkness < 0.06f) {
					background.darkness = 0.06f;
				}
			} else if(settings.detailLevel==2) {
				if(background.darkness < 0.09f) {
					background.darkness = 0.09f;
				}
			} else if(settings.detailLevel==3) {
				if(background.darkness < 0.13f) {
					background.darkness = 0.13f;
				}
			} else if(settings.detailLevel==4 && background.darkness < 0.15f) {
				background.darkness = 0.15f;
			}
		}
	}

	public final void updateSeason(boolean forceDraw) {
		Calendar calendar = Calendar.getInstance();
		Season oldSeason = Season.SPRING;
		
		// An unknown location counts as the northern hemisphere.
		boolean northHemisphere = location.hasLocation() ? location.latitude >= 0.0 : true;
		// day number is month * 32 + day: 116 = Mar 20, 213 = Jun 21, 310 = Sep 22, 405 = Dec 21
		int monthNumber = (calendar.get( Calendar.MONTH ) + 1) * 32;
		// With 32 slots per month the ranges never overlap, e.g. April 1 gives 4*32+1 = 129.
		int dayNumber = calendar.get( Calendar.DATE ) + monthNumber;
		
		// The season toggles come from spring_en (showLightning), summer_en (showFog), autumn_en
		// (showWind) and winter_en (showRain); if all four are off they are all turned back on so
		// a season can always be chosen.
		if(!settings.showRain && !settings.showFog && !settings.showWind && !settings.showLightning) {
			settings.showRain = true;
			settings.showLightning = true;
			settings.showWind = true;
			settings.showFog = true;
		}	
		
		// Each date range prefers its own season and falls back through the enabled ones; the
		// southern branch below uses the same ranges with seasons swapped.
		if(northHemisphere) {
			oldSeason = Season.WINTER;
			if( dayNumber >= 116 && dayNumber < 405 ) {
				if(dayNumber >= 116 && dayNumber < 213 ) {
					if(settings.showLightning) {
						oldSeason = Season.SPRING;
					} else if(settings.showRain) {
						oldSeason = Season.WINTER;
					} else if(settings.showFog) {
						oldSeason = Season.SUMMER;
					} else {
						oldSeason = Season.AUTUMN;
					}
				} else if(dayNumber >= 213 && dayNumber < 310) {			
					if(settings.showFog) {
						oldSeason = Season.SUMMER;
					} else if(settings.showLightning) {
						oldSeason = Season.SPRING;
					} else if(!settings.showWind) {
						oldSeason = Season.WINTER;
					} else {
						oldSeason = Season.AUTUMN;
					}
				} else if(dayNumber >= 310 && dayNumber < 405) {
					if(!settings.showWind) {
						if(settings.showFog) {
							oldSeason = Season.SUMMER;
						} else if(settings.showRain) {
							oldSeason = Season.WINTER;							
						} else {
							oldSeason = Season.SPRING;
						}
					} else {					
						oldSeason = Season.AUTUMN;
					}
				} 
			} else if(settings.showRain) {
				oldSeason = Season.WINTER;
			} else if(!settings.showWind) {
				if(settings.showLightning) {
					oldSeason = Season.SPRING;
				} else {
					oldSeason = Season.SUMMER;
				}
			} else {
				oldSeason = Season.AUTUMN;
			}
		} else if( dayNumber >= 116 && dayNumber < 405 ) {
			if(dayNumber >= 116 && dayNumber < 213 ) {
				if(!settings.showWind) {
					if(settings.showFog) {
						oldSeason = Season.SUMMER;
					} else if(settings.showRain) {
						oldSeason = Season.WINTER;
					} else {
						oldSeason = Season.SPRING;
					}
				} else {
					oldSeason = Season.AUTUMN;
				}
			} else if(dayNumber >= 213 && dayNumber < 310) {
				if(settings.showRain) {
					oldSeason = Season.WINTER;
				} else if(!settings.showWind) {
					if(settings.showLightning) {
						oldSeason = Season.SPRING;
					} else {
						oldSeason = Season.SUMMER;
					}
				} else {
					oldSeason = Season.AUTUMN;
				}
			} else if(dayNumber >= 310 && dayNumber < 405) {
				if(settings.showLightning) {
					oldSeason = Season.SPRING;
				} else if(settings.showRain) {
					oldSeason = Season.WINTER;
				} else if(settings.showFog) {
					oldSeason = Season.SUMMER;
				} else {
					oldSeason = Season.AUTUMN;
				}
			}
		} else if(settings.showFog) {
			oldSeason = Season.SUMMER;
		} else if(settings.showLightning) {
			oldSeason = Season.SPRING;
		} else if(!settings.showWind) {
			oldSeason = Season.WINTER;
		} else {
			oldSeason = Season.AUTUMN;
		}
		
		// A season change or forceDraw parks every entity of layer 16 at x -50000 and resets its
		// weight to 1.0 before the background reloads; layers needs at least 17 entries.
		if(oldSeason!=background.season || forceDraw) {
			if(layers!=null && layers[16]!=null) {
				for(int i2 = 0; i2 < layers[16].entities.length; i2++) {
					layers[16].entities[i2].a_(-50000.0f, 200.0f);
					layers[16].weights[i2] = 1.0f;
				}
			}

			background.season = oldSeason;
			loadBackground();
		}
	}
}
