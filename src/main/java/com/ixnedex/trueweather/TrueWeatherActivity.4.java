package com.ixnedex.trueweather;

import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.anddev.andengine.d.b.a.e;
import org.anddev.andengine.d.b.b.h;
import org.anddev.andengine.d.b.b.k;
import org.anddev.andengine.d.b.b.q;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

import com.ixnedex.trueweather.data.ConditionInfo;
import com.ixnedex.trueweather.data.DailyForecastItem;
import com.ixnedex.trueweather.data.WeatherCondition;

public class TrueWeatherActivity extends BaseLiveWallpaperService 
implements SharedPreferences.OnSharedPreferenceChangeListener {
	/** 1-based index of the daily forecast item shown */
	int cycleIndex;
	WeatherSlot currentSlot;
	public static boolean active = false;
	public static boolean demoMode = false;

	ForecastLoader animator;
	WeatherSettings settings;
	int currentTemperature;
	LocaleSource cityWeather;
	LocationTracker location;
		
	float sceneScale;
	
	ScreenInfo screenSize;
	
	EffectLayerSet layers[] = null;
	public SceneHost config = null;
	int[] layerIndexes;

	boolean dataPending = false;
	boolean refreshRequested;
	public boolean forceVisible = false;
	
	WeatherBackground background;
	float defaultOffset;
	boolean isAnimating;
	boolean isEnabled;
	
	private boolean initialized = false;

    /** Refresh display for currently shown image and its state */
	private synchronized void refreshDisplay() 
    {
    	boolean layoutDone = false;
    	String summary = null;
    	WeatherCondition digestedCondition = WeatherCondition.UNKNOWN;
    	
    	if( animator.getForecast() != null )
    	{
    		ConditionInfo conditions = animator.getForecast().getCurrent();
    		
    		// Standard weather forecast
    		if( conditions != null && config.dailyMode == false )
    		{
	    		if( conditions.getSummary() != null )
	    		{
	    	    	digestedCondition = conditions.getCondition();
	    	    	forceVisible = false;
		    		summary = conditions.getSummary().toString();
		    		conditions.getDetails();

		    		// If any of these is null, no label is touched. layoutDone still becomes true,
		    		// so the placeholder texts at the end are not shown either.
		    		if( summary != null && settings != null && layers != null &&
		    				currentSlot != null )
		    		{
		        	    if( demoMode == false )
		        	    {
		        	    	// currentTemperature is always kept in Celsius, whatever the display
		        	    	// units. Daily mode does the same with the high.
		        	    	currentTemperature = conditions.getTemperatureC();
			    	    	String temperature;
		        	    	// Units 0 and 2 display Celsius, and any other value displays
		        	    	// Fahrenheit. The same test decides the feels-like suffix and the
		        	    	// daily high and low.
		        	    	if( settings.units == 0 || settings.units == 2 )
		        	    		temperature = conditions.getTemperatureC().toString();
		        	    	else
		        	    		temperature = conditions.getTemperatureF().toString();

		        	    	if( temperature != null )
		        	    	{
		        	    		// Shorter values are padded with leading spaces. "5" gets four
		        	    		// spaces, and "12" or "-5" get two. Three or more characters get
		        	    		// no padding.
		        	    		if( temperature.length() == 1 )
		        	    			currentSlot.temperatureLabel.a("    " +  temperature + "°");
		        	    		else if( temperature.length() == 2 )
		        	    			currentSlot.temperatureLabel.a("  " +  temperature + "°" );
		        	    		else
		        	    			currentSlot.temperatureLabel.a( temperature + "°" );
		        	    	}
		        	    	
		        	    	if( settings.labelMode != 0 )
		        	    		currentSlot.temperatureLabel.a(true);
		        	    	else
		        	    		currentSlot.temperatureLabel.a(false);
		        	    	
		        	    	// Set wind speed
		        	    	int windSpeed = 0;
		        	    	// Source 0 reports mph directly. Other sources use the first signed
		        	    	// integer found in the wind text. Text without digits leaves the speed
		        	    	// at 0.
		        	    	if( settings.dataSource == 0 ) 
		        	    		windSpeed = conditions.getWindMph();
		        	    	else
		        	    	{
		        	      		String windData = conditions.getWindText();
		        	      		if( windData != null )
		        	      		{
			        	        	Pattern pattern = Pattern.compile("-?\\d+");
	        	      				Matcher matcher = pattern.matcher(windData);
	        	      				if( matcher.find() )
	        	      					windSpeed = Integer.parseInt(matcher.group());

			        	    		// Kilometers per hour to miles per hour
			        	    		if( animator.units.isMetric() )
			        	    			windSpeed = (int) ((float)(windSpeed) / 1.609344f + 0.5f);
		        	      		}
		        	    	}
		        	    	// Wind speed in mph divided by 20 gives the offset that drives
		        	    	// particle drift. For example, 10 mph gives 0.5, the same value used
		        	    	// when there is no live wind.
		        	    	defaultOffset = ( (float) windSpeed / 20.0f );

		        	    	if( settings.compactMode == false && settings.labelMode != 0 )
		        	    	{
		        	    		if( summary!= null )
		        	    			currentSlot.summaryLabel.a(summary);
		        	    		currentSlot.summaryLabel.a(true);
		        	    		
	        	    	    	// Weather forecast wind window
	        	    	    	String windSpeedInfo = null;
	        	    	    	if( settings.dataSource == 0 ) 
	        	    	    	{
	        	    	    		// Format based on selected units
	        	    	    		if( settings.units == 0 )
	        	    	    		{
	        	    	    			// Language 2 selects the Cyrillic unit suffixes. Every
	        	    	    			// other language uses the Latin ones.
	        	    	    			if( cityWeather.language != 2 )
	        	    	    				windSpeedInfo = new String(cityWeather.windPrefix() + 
		        	    	    				Integer.toString(conditions.getWindKmh()) + " km/h");
	        	    	    			else
	        	    	    				windSpeedInfo = new String(cityWeather.windPrefix() + 
		        	    	    			Integer.toString(conditions.getWindKmh()) + " км/ч");
	        	    	    		}
	        	    	    		else if( cityWeather.language != 2 )
		        	    	    			windSpeedInfo = new String(cityWeather.windPrefix() +
		        	    	    				Integer.toString(conditions.getWindMph()) + " mph");
	        	    	    		else
		        	    	    		windSpeedInfo = new String(cityWeather.windPrefix() + 
		        	    	    			Integer.toString(conditions.getWindMph()) + " миль/ч");
	        	    	    	}
		        	    	    else
		        	    	    {
		        	    	    	windSpeedInfo = conditions.getWindText();
		        	    	    	// The km/h rewrite happens only for unit setting 0 when the
		        	    	    	// source's unit system is 0. Otherwise the provider's wind
		        	    	    	// text is shown as received.
		        	    	    	if( settings.units == 0 && (animator.unitSystemFor(settings.dataSource) == 0 ) )
		        	    	    	{
			        	    	    	if( windSpeedInfo != null )
			        	    	    	{
			        	    	    		// Replace the speed in mph after the last "at" by km/h
			        	    	    		int at = windSpeedInfo.lastIndexOf("at");
			        	    	    		if( at != -1 )
			        	    	    		{
				        	    	    		// The kept prefix runs up to and including one
				        	    	    		// character after "at". For "From NW at 10 mph" it
				        	    	    		// is "From NW at ". The number is then read between
				        	    	    		// that point and the character before "mph".
				        	    	    		String beginning = windSpeedInfo.substring(0, at + 3);
				        	    	    		int mph = windSpeedInfo.lastIndexOf("mph");
				        	    	    		String mile = windSpeedInfo.substring(at + 3, mph - 1);
				        	    	    		try
				        	    	    		{
				        	    	    			// For example, 10 mph becomes 16.59, which is
				        	    	    			// truncated to 16 km/h. If the text between "at" and
				        	    	    			// "mph" is not a plain integer, the catch leaves the
				        	    	    			// wind text unchanged.
				        	    	    			int kmh = (int) ((float)(Integer.parseInt(mile)) * 1.609344f + 0.5);
				        	    	    			windSpeedInfo = new String( beginning + Integer.toString(kmh) + " km/h");
				        	    	    		} catch( NumberFormatException e ) {}
			        	    	    		}
			        	    	    	}
		        	    	    	}
		        	    	    }
	        	    	    	
	        	    	    	if( windSpeedInfo != null )
	        	    	    		currentSlot.windLabel.a(windSpeedInfo);
		        	    		if( settings.showWind && windSpeedInfo != null )
		        	    			currentSlot.windLabel.a(true);
		        	    		else
		        	    			currentSlot.windLabel.a(false);
		        	    		
		        	    		// Humidity
		        	    		String humidity = null;
		        	    		// Only source 0 gets the per-language prefix. Other sources show
		        	    		// their humidity text unchanged.
		        	    		if( settings.dataSource == 0 )
		        	    		{
		        	    			humidity = conditions.getHumidity();
		        	    			// The language index is reset to 0 if it is outside languages.
		        	    			// That keeps the lookup into the prefix arrays in range,
		        	    			// provided each array has at least languages.length entries.
		        	    			if( cityWeather.language < 0 || cityWeather.language >= cityWeather.languages.length )
		        	    				cityWeather.language = 0;
		        	    			humidity = new String(cityWeather.humidityPrefixes[cityWeather.language] + 
		        	    					conditions.getHumidity());
		        	    		}
		        	    		else 
		        	    		{
			        	    		humidity = conditions.getHumidity();
		        	    		}
		        	    		
		        	    		if( humidity != null )
		        	    			currentSlot.humidityLabel.a(humidity);
		        	    		if( settings.showHumidity && humidity != null )
		        	    			currentSlot.humidityLabel.a(true);
		        	    		else
		        	    			currentSlot.humidityLabel.a(false);
		        	    		
		        	    		// Calculate feels like temperature
		        	    		int humInt = 0;
		        	    		// The first signed integer in the humidity text is used. For
		        	    		// source 0 that text already includes the language prefix. If no
		        	    		// digits are found, the value stays 0.
		        	    		if( humidity != null )
		        	    		{
		        	    			Pattern pattern = Pattern.compile("-?\\d+");
		        				    Matcher matcher = pattern.matcher(humidity);
		        				    if( matcher.find() )
		        				    	humInt = Integer.parseInt( matcher.group() );
		        	    		}
		        	    		if( settings.showFeelsLike )
		        	    		{
		        	    			// NWS Wind Chill algorithm and Heat index
			        	    		int tempInt = conditions.getTemperatureF();
			        	    		int feelsTemper = tempInt;
			     	        		float tempFloat = tempInt;
			     	    		    float windFloat = windSpeed;
			     	    		    float humFloat  = humInt;
			     	    		    // Wind chill is used only below 72°F with wind above 2 mph.
			     	    		    // Heat index is checked only when wind chill did not apply.
			     	    		    // Otherwise the actual temperature is kept. For example, 30°F
			     	    		    // with 10 mph gives 21.25, which becomes 21.
			     	    		    if( feelsTemper < 72 && windSpeed > 2 )
			     	    		    {		    		    		
								   		float windPwr = (float) Math.pow(windFloat, .16f);
								   		float calc = 35.74f + 0.6215f * tempFloat - 35.75f * windPwr + 0.4275f * tempFloat * windPwr;
								   		
								   		// Negative values subtract 0.5 before the cast, so the
								   		// result rounds away from zero rather than towards it.
								   		if( calc < 0.f )
								   			feelsTemper = (int)(calc - 0.5f);
								   		else
								   			feelsTemper = (int)(calc + 0.5f);
			     	    		    }
			     	    		    else if( tempInt >= 80 && humInt >= 40 )
			     	    		    {
			     	    		    	float heatIndex = -42.38f + 2.049f * tempFloat + 10.14f * humFloat - 0.22480f * tempFloat * humFloat -
			     	    		    		0.006838f * tempFloat * tempFloat - 0.05482f * humFloat * humFloat +	0.001228f * tempFloat * tempFloat * humFloat +
			     	    		    		0.0008528f * tempFloat * humFloat * humFloat - 0.00000199f * tempFloat * tempFloat * humFloat * humFloat;
			     	    		    	
			     	    		    	if( heatIndex < 0.f )
								   			feelsTemper = (int)(heatIndex - 0.5f);
								   		else
								   			feelsTemper = (int)(heatIndex + 1.0f);
			     	    		    }
								    
								   // The formulas work in Fahrenheit, so Celsius output is
								   // converted last and rounded half away from zero. For example,
								   // 21°F gives -11 × 5/9 = -6.11, which becomes -6.
								   if( settings.units == 0 || settings.units == 2 )
							   			{
								   			feelsTemper -= 32;
								   			float tempCels = (float)feelsTemper * (5.0f / 9.0f);
								   			if( tempCels >= 0.f ) tempCels += 0.5f;
								   			else tempCels -= 0.5f;
								   			feelsTemper = (int ) tempCels;
								   		}
		     	    				    
	        	    		    	if( settings.units == 0 || settings.units == 2 )
						    		// Format for Celsius system
		        	    		    currentSlot.feelsLikeLabel.a(cityWeather.feelsLikePrefix() + feelsTemper + "°C");	
			     	    		    else
			     	    	    			// Feels temperature
			     	    	    	currentSlot.feelsLikeLabel.a(cityWeather.feelsLikePrefix() + feelsTemper + "°F");
			     	    		currentSlot.feelsLikeLabel.a(true);
		        	    		}
		        	    		else
		        	    			currentSlot.feelsLikeLabel.a(false);
		        	    		
		        	    		// Update date and other data windows		        	    		
		        	    		DateFormat timeFormat = new SimpleDateFormat("HH:mm");
		        	    		if( settings.showUpdateTime )
		        	    		{
				        	    	// Display mode 0 shows the station name with the observation
				        	    	// time. The place name with lastUpdate is used only when both
				        	    	// of those are non-null.
				        	    	if( animator.displayMode == 0 )
				        	    	{	
				        	    		// Set last update time from reported data
					        	    	if( conditions.getStationName() != null )
				        	    		{
					        	    		if( animator.lastUpdate == null ||
					        	    				location.placeName == null )
					        	    			currentSlot.timeLabel.a(conditions.getStationName() + " (" + 
					        	    				timeFormat.format(new Date(conditions.getTime())) + ")");
					        	    		else
					        	    			currentSlot.timeLabel.a(location.placeName + " (" + 
					        	    				timeFormat.format(animator.lastUpdate) + ")");
					        	    		
					        	    		currentSlot.timeLabel.a(true);
				        	    		}
				        	    	}
				        	    	else if(animator.validTime != null )
				        	    	{
				        	    		if( dataPending == false || settings.dataSource == 1 )
				        	    		{
					        	    		// Updated table text
					        	    		if( settings.dataSource == 0 ||
					        	    			animator.lastUpdate == null )
					        	    		{
					        	    			// Missing current forecast time
				        	    			if( location.placeName == null )
				        	    				currentSlot.timeLabel.a(cityWeather.validAtPrefix() + timeFormat.format(animator.validTime));
				        	    			else
			      	    	  					  	currentSlot.timeLabel.a(location.placeName + ", " + cityWeather.validAtPrefix() + 
			      	    		  					  timeFormat.format(animator.validTime));
				        	    			}
					        	    		else if( location.placeName != null )
					        	    		{
					        	    			if( isAnimating == true )
					        	    			{
					        	    				// Both the day name and the date order follow the
					        	    				// default locale of SimpleDateFormat.
					        	    				DateFormat buffer = new SimpleDateFormat("HH:mm - E dd.MM.");
					        	    				currentSlot.timeLabel.a(location.placeName.toUpperCase() + ", " + 
					        	    						"Time "+ buffer.format(animator.validTime));
					        	    			}
					        	    			else
					        	    				currentSlot.timeLabel.a(location.placeName.toUpperCase() + ", " + "Valid at "+
					        	    					timeFormat.format(animator.validTime));
					        	    		}
				        	    		}
				        	    		currentSlot.timeLabel.a(true);
				        	    	}
				        	    	else
				        	    		currentSlot.timeLabel.a(false);
		        	    		}
		        	    		else
		        	    			currentSlot.timeLabel.a(false);
		        	    	}
		        	    	else
		        	    	{
		        	    		currentSlot.summaryLabel.a(false);
		        	    		currentSlot.windLabel.a(false);
		        	    		currentSlot.humidityLabel.a(false);
		        	    		currentSlot.timeLabel.a(false);
		        	    		currentSlot.feelsLikeLabel.a(false);
		        	    	}
		        	    	
		        	    	computeCloudCover();	        	    
		        	    	layoutLabels();
		        	    }
		        	    else if( currentSlot != null && currentSlot.summaryLabel != null )
		        	    {
		    	    		currentSlot.temperatureLabel.a(false);
							currentSlot.summaryLabel.a(false);
							currentSlot.windLabel.a(false);
							currentSlot.humidityLabel.a(false);
							currentSlot.timeLabel.a(false);
							currentSlot.feelsLikeLabel.a(false);
		        	    }
		    		}
		    		layoutDone = true;
	    		}
    		}
    	
	    	// Daily forecast
	    	else if( config.dailyMode )
	    	{
	    		ArrayList<DailyForecastItem> dfList = animator.getForecast().getDailyList();
	    		// This is set before the emptiness check. An empty daily list therefore skips the
	    		// placeholder block and leaves every label as it was.
	    		layoutDone = true;
	    		forceVisible = false;
	    		
	    		if( dfList.size() != 0 )
	    		{
	    			// cycleIndex is 1-based and must stay within 1..size. Any other value makes
	    			// get throw.
	    			DailyForecastItem dailyForecast = dfList.get(cycleIndex - 1);
	    			if( dailyForecast != null )
	    			{
	    				ConditionInfo conditions2 = new ConditionInfo();
	    				conditions2.setSummary(dailyForecast.getSummary());
	    				conditions2.setCode(dailyForecast.getCode());
	    		    	digestedCondition = conditions2.getCondition();
	    		    	String dateText;
	    			 	
	        			summary = dailyForecast.getSummary();
	    	    		dailyForecast.getCode();
	    	    		dateText = dailyForecast.getDayName();
	    			 	
	    			 	// Limit to 3 character representation
	    			 	if( dateText.length() > 3 )
	    			 		dateText = dateText.substring(0, 3);
	    			 	currentSlot.temperatureLabel.a( dateText );
	    			 	currentSlot.temperatureLabel.a(true);
	    				currentSlot.summaryLabel.a(summary);
	    				currentSlot.summaryLabel.a(true);
		        	    currentTemperature = DailyForecastItem.toCelsius(dailyForecast.getHigh());
		        	    // Daily mode has no wind data, so the offset is fixed at 0.5, the same as
		        	    // 10 mph.
		        	    defaultOffset = 0.5f;
		        	    
		        	    String temperature, minimumTemp;
		    	    	if( settings.units == 0 || settings.units == 2 )
		    	    	{
		    	    		temperature = DailyForecastItem.toCelsius(dailyForecast.getHigh()).toString();
		    	    		minimumTemp = DailyForecastItem.toCelsius(dailyForecast.getLow()).toString();
		    	    	}
		    	    	else
		    	    	{
		    	    		temperature = dailyForecast.getHigh().toString();
		    	    		minimumTemp = dailyForecast.getLow().toString();
		    	    	}
	    			
		    	    	// Wind data field
		    	    	if( cityWeather.language < 0 || cityWeather.language >= cityWeather.languages.length )
		    	    		cityWeather.language = 0;
		    	    	// In daily mode the wind and humidity labels are reused for the high and
		    	    	// low temperatures.
		    	    	currentSlot.windLabel.a( cityWeather.highPrefixes[cityWeather.language] + temperature + "°");
		    	    	currentSlot.windLabel.a(true);
		    	    	
		    	    	// Humidity display data field
		    	    	if( cityWeather.language < 0 || cityWeather.language >= cityWeather.languages.length )
		    	    		cityWeather.language = 0;
		    	    	currentSlot.humidityLabel.a( cityWeather.lowPrefixes[cityWeather.language] + minimumTemp + "°");
					    currentSlot.humidityLabel.a(true);
					    
					    currentSlot.timeLabel.a(false);		// Not used
					    currentSlot.feelsLikeLabel.a(false);		// Not used
	    	    	}
	    		}
	    	}

	    	// The condition sets the proper bitmap layer
	        if( settings.dataSource == 0 )
	        {
		    	// The icon comes from the parsed condition. Anything not listed falls back to
		    	// CLEAR.
		    	if( digestedCondition == WeatherCondition.CLEAR )
		    		setWeatherType(WeatherType.CLEAR);
		    	else if( digestedCondition == WeatherCondition.THUNDERSTORM )
		    		setWeatherType(WeatherType.TSTORM);
		    	else if( digestedCondition == WeatherCondition.SNOW )
		    		setWeatherType(WeatherType.SNOW);
		    	else if( digestedCondition == WeatherCondition.RAIN )
		    		setWeatherType(WeatherType.RAIN);
		    	else if( digestedCondition == WeatherCondition.SNOW_RAIN )
		    		setWeatherType(WeatherType.RAIN_SNOW);
		    	else if( digestedCondition == WeatherCondition.LOW_RAIN )
		    		setWeatherType(WeatherType.LIGHT_RAIN);
		    	else if( digestedCondition == WeatherCondition.PARTLY_CLOUDY )
		    		setWeatherType(WeatherType.PARTLY_SUNNY);		
		    	else if( digestedCondition == WeatherCondition.MOSTLY_CLOUDY )
		    		setWeatherType(WeatherType.MOSTLY_CLOUDY);
		    	else if( digestedCondition == WeatherCondition.MIST )
		    		setWeatherType(WeatherType.FOG);
		    	else if( digestedCondition == WeatherCondition.ICY_SLEET )
		    		setWeatherType(WeatherType.RAIN_SNOW);
		    	else if( digestedCondition == WeatherCondition.CHANCE_TSTROM )
		    		setWeatherType(WeatherType.TSTORM_CHANCE);
		    	else if( digestedCondition == WeatherCondition.CHANCE_RAIN )
		    		setWeatherType(WeatherType.CHANCE_RAIN);
		    	else if( digestedCondition == WeatherCondition.CHANCE_SNOW )
		    		setWeatherType(WeatherType.CHANCE_SNOW);
		    	else if( digestedCondition == WeatherCondition.FOG )
		    		setWeatherType(WeatherType.FOG);
		    	else if( digestedCondition == WeatherCondition.FLURRIES )
		    		setWeatherType(WeatherType.LIGHT_SNOW);
		    	else if( digestedCondition == WeatherCondition.CLOUDY )
		    		setWeatherType(WeatherType.CLOUDY);
		    	else
		    		setWeatherType(WeatherType.CLEAR); // Default
	        }
	        else if( settings.dataSource == 1 && summary != null )
	        {
		    	// Source 1 matches the summary text case-insensitively. A summary not listed here
		    	// leaves the current weather type unchanged. Any source other than 0 or 1 never
		    	// changes it.
		    	if( summary.equalsIgnoreCase("Partly Sunny") )
		    		setWeatherType(WeatherType.PARTLY_SUNNY);
		    	else if( summary.equalsIgnoreCase("Scattered Thunderstorms") )
		    		setWeatherType(WeatherType.TSTORM_CHANCE);
		    	else if( summary.equalsIgnoreCase("Showers") )
		    		setWeatherType(WeatherType.CHANCE_RAIN);
		    	else if( summary.equalsIgnoreCase("Rain Showers") )
		    		setWeatherType(WeatherType.CHANCE_RAIN);
		    	else if( summary.equalsIgnoreCase("Scattered Showers") )
		    		setWeatherType(WeatherType.CHANCE_RAIN);
		    	else if( summary.equalsIgnoreCase("Rain and Snow") )
		    		setWeatherType(WeatherType.RAIN_SNOW);
		    	else if( summary.equalsIgnoreCase("Overcast") )
		    		setWeatherType(WeatherType.CLOUDY);
		    	else if( summary.equalsIgnoreCase("Light Snow") )
		    		setWeatherType(WeatherType.LIGHT_SNOW);
		    	else if( summary.equalsIgnoreCase("Freezing Drizzle") )
		    		setWeatherType(WeatherType.RAIN);
		    	else if( summary.equalsIgnoreCase("Drizzle") )
		    		setWeatherType(WeatherType.RAIN);
		    	else if( summary.equalsIgnoreCase("Chance of Rain") )
		    		setWeatherType(WeatherType.CHANCE_RAIN);
		    	else if( summary.equalsIgnoreCase("Chance of Showers") )
		    		setWeatherType(WeatherType.CHANCE_RAIN);
		    	else if( summary.equalsIgnoreCase("Sunny") )
		    		setWeatherType(WeatherType.CLEAR);
		    	else if( summary.equalsIgnoreCase("Clear") )
		    		setWeatherType(WeatherType.CLEAR);
		    	else if( summary.equalsIgnoreCase("Mostly Sunny") )
		    		setWeatherType(WeatherType.MOSTLY_SUNNY);
		    	else if( summary.equalsIgnoreCase("Mostly Clear") )
		    		setWeatherType(WeatherType.MOSTLY_SUNNY);
		    	else if( summary.equalsIgnoreCase("Partly Cloudy") )
		    		setWeatherType(WeatherType.PARTLY_SUNNY);
		    	else if( summary.equalsIgnoreCase("Mostly Cloudy") )
		    		setWeatherType(WeatherType.MOSTLY_CLOUDY);
		    	else if( summary.equalsIgnoreCase("Chance of Storm") )
		    		setWeatherType(WeatherType.CHANCE_STORM);
		    	else if( summary.equalsIgnoreCase("Rain") )
		    		setWeatherType(WeatherType.RAIN);
		    	else if( summary.equalsIgnoreCase("Chance of Snow") )
		    		setWeatherType(WeatherType.CHANCE_SNOW);
		    	else if( summary.equalsIgnoreCase("Cloudy") )
		    		setWeatherType(WeatherType.CLOUDY);
		    	else if( summary.equalsIgnoreCase("Mist") )
		    		setWeatherType(WeatherType.FOG);
		    	else if( summary.equalsIgnoreCase("Storm") )
		    		setWeatherType(WeatherType.STORM);
		    	else if( summary.equalsIgnoreCase("Thunderstorm") )
		    		setWeatherType(WeatherType.TSTORM);
		    	else if( summary.equalsIgnoreCase("Chance of TStorm") )
		    		setWeatherType(WeatherType.TSTORM_CHANCE);
		    	else if( summary.equalsIgnoreCase("Sleet") )
		    		setWeatherType(WeatherType.RAIN_SNOW);
		    	else if( summary.equalsIgnoreCase("Snow") )
		    		setWeatherType(WeatherType.SNOW);
		    	else if( summary.equalsIgnoreCase("Icy") )
		    		setWeatherType(WeatherType.CLEAR);
		    	else if( summary.equalsIgnoreCase("Dust") )
		    		setWeatherType(WeatherType.FOG);
		    	else if( summary.equalsIgnoreCase("Smoke") )
		    		setWeatherType(WeatherType.FOG);
		    	else if( summary.equalsIgnoreCase("Haze") )
		    		setWeatherType(WeatherType.FOG);
		    	else if( summary.equalsIgnoreCase("Flurries") )
		    		setWeatherType(WeatherType.SNOW);
		    	else if( summary.equalsIgnoreCase("Light Rain") )
		    		setWeatherType(WeatherType.LIGHT_RAIN);
		    	else if( summary.equalsIgnoreCase("Snow Showers") )
		    		setWeatherType(WeatherType.CHANCE_SNOW);
		    	else if( summary.equalsIgnoreCase("Hail") )
		    		setWeatherType(WeatherType.CLOUDY);
		    	else if( summary.equalsIgnoreCase("Fog") )
		    		setWeatherType(WeatherType.FOG);
	        }
    	}
    	
    	// This runs when there is no forecast, or when the current conditions have no summary. The
    	// order of checks picks the message: no network first, then no known location, then
    	// loading or no data.
    	if( layoutDone == false )
    	{
    		// No weather forecast loaded or a problem in loading it
	        currentTemperature = 0;
	        defaultOffset = 0.5f;
	        currentSlot.temperatureLabel.a("  --°");
	        currentSlot.temperatureLabel.a(true);
	        if( isNetworkAvailable() == false )	// There is no functional internet connection
	        {
		        currentSlot.summaryLabel.a( cityWeather.offlineSummary() );
		        currentSlot.summaryLabel.a(true);
		        currentSlot.windLabel.a( cityWeather.waitMessage() );
	        }
	        else if( location.hasLocation() == false )	// There is active connection, but no last known location
	        {
	        	// Use stored fallback texts if the pref is set active
	        	if( settings.useStoredData && 
	        			animator.sourceType == 0 )
	        	{
	        		if( cityWeather.language < 0 || cityWeather.language >= cityWeather.languages.length )
	        			cityWeather.language = 0;
	        		currentSlot.summaryLabel.a(cityWeather.fallbackSummaries[cityWeather.language]);
	 		        currentSlot.summaryLabel.a(true);
	 		        if( cityWeather.language < 0 || cityWeather.language >= cityWeather.languages.length )
	 		        	cityWeather.language = 0;
	 		        currentSlot.windLabel.a(cityWeather.fallbackMessages[cityWeather.language]);
	        	}
	        	else
	        	{
			        currentSlot.summaryLabel.a( "No data" );
			        currentSlot.summaryLabel.a(true);
			        currentSlot.windLabel.a( cityWeather.noDataMessage() );
	        	}
	        }
	        else
	        {
		        // "Loading..." is shown while a load is running or right after initialisation.
		        // initialized is then cleared, so the next pass without data shows "No data".
		        if( animator != null )
		        	if( ( animator.loading || initialized == true ) == false )
		        	{
		         	   currentSlot.summaryLabel.a( "No data" );
		         	   currentSlot.windLabel.a( cityWeather.noDataMessage() );
		        	}
		        	else
		        	{
		     	       currentSlot.summaryLabel.a( "Loading..." );
		     	       currentSlot.windLabel.a( cityWeather.waitMessage() );
		        	}
		        else
		        {
	         	   currentSlot.summaryLabel.a( "No data" );
	         	   currentSlot.windLabel.a( cityWeather.noDataMessage() );	        	
		        }
		        
		        // No need to show that information repeatedly if it was just loaded
		        initialized = false;
		        currentSlot.summaryLabel.a(true);
	        }
	        currentSlot.windLabel.a(true);
	        currentSlot.humidityLabel.a(false);
	        currentSlot.timeLabel.a(false);
	        currentSlot.feelsLikeLabel.a(false);
	        
	        computeCloudCover();

	        // Force the main layout computation to happen
	        forceVisible = true;
    	}

    	// Wind data is used to move rain and wind to be relevant
    	if( background != null && background.sprite != null )
    	{
    		// This scales defaultOffset by the sprite's factors. With no wind, defaultOffset is 0
    		// and windVal is 0, so the sun and rain paths below come out close to vertical.
    		float windVal = background.sprite.u() * defaultOffset * 0.13f * background.sprite.g() * 1.7f;

    		// Set current wind speed to move it around with falling snow in springtime
    		if( background.season == Season.SPRING && layers != null && layers[21] != null )
    		{
        		q linearInitializer = (q) layers[21].initializers[0];
        		org.anddev.andengine.d.b.b.a angleInfo = (org.anddev.andengine.d.b.b.a) layers[21].initializers[2];
        		layers[21].particleSystems[0].u = 0.1f + defaultOffset / 0.25f;
        		layers[21].particleSystems[0].a = (layers[21].particleSystems[0].u ) / 2.0f;
        		
				if( linearInitializer != null )
				{
	            	linearInitializer.a(windVal / 2.0f, 0.7f * windVal / 2.0f, screenSize.height / 7.0f * sceneScale, 
	                		screenSize.height / 4.0f * sceneScale); 
					angleInfo.a(windVal / 4.0f, windVal / 2.0f);
	            }
    		}
    		
    		// Move sun according to wind data
        	if( layers != null )
        	{
            	// Slots 8 and 13 must exist in layers. Each is skipped only when its entry is
            	// null.
            	float reference = screenSize.width / 2.0f;
            	float interval = background.sprite.u() * background.sprite.g();
            	// tan(angle - 1.5705) is close to -windVal / (height / 1.7). So newX grows in
            	// proportion to windVal and is stretched over height + 100 pixels. With windVal 0,
            	// newX is close to 0.
            	float angle = (float) Math.atan2(screenSize.height / 1.7f, // Angle
        			windVal ); 
            	float newX = - (float) Math.tan(angle - 1.5705f) * 
        			(screenSize.height + 100.0f);	// Add some lag margins to always be visible
            	
            	float x1 = interval + newX;
            	float x2 = reference - newX / 2.0f;
            	
        		if( layers[8] != null )
        		{
	        		h scale = (h) layers[8].initializers[0];
	        		k angleRotate = (k) layers[8].initializers[1]; 
	        		if( scale != null )
	            		scale.a(1.5f * windVal, 1.5f * windVal );
	        		if( angleRotate != null )
	              	{
	        			e motionPath = (e) layers[8].particleSystems[0].p(); 
	        			motionPath.a(x2, -100.0f);
	 	  	           	motionPath.d(x1);		// Target
	 	  	           	// Initial height for the sun to take completly from the 'off-screen'
	 	  	          	motionPath.e(100.0f); 
	        			angleRotate.a( (float) Math.toDegrees(angle) + 90.0f );
	        		}
        		}
        		
        		// Move rain according to wind data
                float time = windVal / 3.4f;
        		angle = (float) Math.atan2(screenSize.height / 5.0f, // Angle
            			time ); 
                // There is no leading minus here, unlike the sun path. Positive wind gives a
                // negative newX, so the rain path ends left of the sprite offset. x2 adds newX /
                // 2, so the start still sits left of centre, like the sun.
                newX =  (float) Math.tan(angle - 1.5705f) * 
            			(screenSize.height + 100.0f);	// Add some lag margins to always be visible
            	reference = screenSize.width / 2.0f;
            	interval = background.sprite.u() * background.sprite.g();
                x1 = interval + newX;
               	x2 = reference + newX / 2.0f;
            	
        		if( layers[13] != null )
        		{
            		q rainArea = (q) layers[13].initializers[0];
            		if( rainArea != null )
            		{		
            			e motionPath = (e) layers[13].particleSystems[0].p(); 
            			motionPath.a(x2, -100.0f);
     	  	           	motionPath.d(x1);		// Target
     	  	           	// Initial height for the rain to take completly from the 'off-screen'
     	  	          	motionPath.e(100.0f); 
     	  	          
     	  	          	// The spread is widened and narrowed around time by this sprite-based
     	  	          	// amount. That way the rain band never collapses to a single value even
     	  	          	// when there is no wind.
     	  	          	float rainSpeed = background.sprite.u() * background.sprite.g() / 50.0f;     	  	          		
             			rainArea.a( time + rainSpeed, time / 2.0f - rainSpeed);
            			org.anddev.andengine.d.b.b.a angleInfo = (org.anddev.andengine.d.b.b.a) layers[13].initializers[1]; 
            			angleInfo.a( time / 3.0f, time / 6.0f );
            		}
	           	}
        	}
       	}

    	// Sprite scales are reset only outside demo mode. In demo mode the title message is shown
    	// instead, and the license text appears only when isEnabled is false.
    	if( demoMode )
    	{
			if( !isEnabled )
				showTitledMessage("DEMO ...", "License error...");
			else
				showTitledMessage("DEMO ...", "");
    	}
		else
		{
     	   resetSpriteScales();
		}
    }
}
