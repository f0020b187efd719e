package com.ixnedex.trueweather;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.FloatMath;
import java.util.Date;

import org.anddev.andengine.d.d.b;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

public class TrueWeatherActivity extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {
	public ConfigActivity config;
	private com.a.a.b.a.m imageLoader;
	
	WeatherBackground background;
	
	int[] spriteIds;
	int[] altSpriteIds;
	SlotLayer[] cloudSprites;
	
	public static boolean active = false;

	WeatherSlot currentSlot;
	b scene;
	WeatherLayer[] layers;
	WeatherCondition weatherCondition;
	volatile WeatherUpdater renderer;
	volatile WeatherClockThread backgroundLayer;
	volatile RainThread lightningThread;
	org.anddev.andengine.c.b.c.b effectOverlay;
	WeatherAnimator animator;
	ForecastData forecastData;
	SkyShade skyShade;
	ScreenMetrics screenSize;
	int currentTemperature;

	WeatherSettings settings;
	
	SharedPreferences prefs;
	
	int cycleIndex;
	
	float accelY;

	int frameCount;
	
	boolean isAnimating;
	
	public final float screenScale;

	
	/**
	 * Clears every effect flag first, so each condition sets only the flags it wants. The flags
	 * are then turned into layer visibility below. Synchronized with refreshWeather, so the two
	 * never interleave on this object.
	 */
	public final synchronized void updateWeather() {
		background.clouds = false;
		background.rain = false;
		background.fog = false;
		background.mist = false;
		background.heavyRain = false;
		background.storm = false;
		background.thunder = false;
		background.snow = false;
		background.stars = false;
		background.sun = false;
		background.glow = false;
		background.moon =false;
		background.birds = false;
		background.rainbow = false;
		background.sunBright = false;
		background.sunHazy = false;
		background.ice = false;
		background.winterFrost = false;
		background.pollen = false;
		
		if (weatherCondition == WeatherCondition.CLEAR)
		{
			// above 0.3 the intensity is mapped through a brightness curve, capped at 1
			float alpha = background.intensity;
			if (alpha > 0.3) {
				// Worked values of this curve: 0.3 gives about 0.30, so the curve joins the linear
				// part with no jump. 0.5 gives about 0.84, and 1.0 gives about 1.001, which the
				// cap below clamps to 1.
				alpha = -2.609f + 16.442f * alpha - 28.575f * alpha * alpha + 22.274f * alpha * alpha * alpha - alpha * (6.531f * alpha * alpha * alpha);
				if (alpha > 1.0f) alpha = 1.0f;
			}
			skyShade.setLevels(alpha, 0.0f);
			sampleCurve(background.intensity, cloudSprites, 0);
			background.animated = true;
			if (background.intensity < 0.21f) {
				background.stars = true;
			}
			if (background.intensity > 0.28f && background.season != Season.WINTER) {
				background.sun = true;
			}
			if (background.intensity < 0.17f) {
				background.moon = true;
			}
			if (background.intensity > 0.30f) {
				background.birds = true;
			}
			if (background.intensity < 0.25f) {
				background.sunBright = true;
			}
			if (background.intensity > 0.4f && background.season == Season.WINTER) {
				background.ice = true;
			}
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
			if (background.season == Season.SPRING) {
				background.pollen = true;
			}
		}
		else if (weatherCondition == WeatherCondition.PARTLY_SUNNY)
		{
			float alpha = background.intensity;
			if (alpha > 0.3) {
				alpha = -2.609f + 16.442f * alpha - 28.575f * alpha * alpha + 22.274f * alpha * alpha * alpha - alpha * (6.531f * alpha * alpha * alpha);
				if (alpha > 1.0f) alpha = 1.0f;
			}
			skyShade.setLevels(alpha, 0.0f);
			sampleCurve(background.intensity, cloudSprites, 0);
			background.clouds = true;
			background.animated = true;
			if (background.intensity < 0.21f) {
				background.stars = true;
			}
			if (background.intensity > 0.28f && background.season != Season.WINTER) {
				background.sun = true;
			}
			if (background.intensity < 0.17f) {
				background.moon = true;
			}
			if (background.intensity > 0.30f) {
				background.birds = true;
			}
			if (background.intensity < 0.25f) {
				background.sunBright = true;
			}
			if (background.intensity > 0.4f && background.season == Season.WINTER) {
				background.ice = true;
			}
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
			if (background.season == Season.SPRING) {
				background.pollen = true;
			}
		}
		else if (weatherCondition == WeatherCondition.MOSTLY_SUNNY)
		{
			float alpha = background.intensity;
			if (alpha > 0.3) {
				alpha = -2.609f + 16.442f * alpha - 28.575f * alpha * alpha + 22.274f * alpha * alpha * alpha - alpha * (6.531f * alpha * alpha * alpha);
				if (alpha > 1.0f) alpha = 1.0f;
			}
			skyShade.setLevels(alpha, 0.0f);
			sampleCurve(background.intensity, cloudSprites, 0);
			background.mist = true;
			background.animated = true;
			if (background.intensity < 0.21f) {
				background.stars = true;
			}
			if (background.intensity > 0.28f && background.season != Season.WINTER) {
				background.sun = true;
			}
			if (background.intensity < 0.17f) {
				background.moon = true;
			}
			if (background.intensity > 0.30f) {
				background.birds = true;
			}
			if (background.intensity < 0.25f) {
				background.sunBright = true;
			}
			if (background.intensity > 0.4f && background.season == Season.WINTER) {
				background.ice = true;
			}
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
			if (background.season == Season.SPRING) {
				background.pollen = true;
			}
		}
		else if (weatherCondition == WeatherCondition.CLOUDY)
		{
			float alpha = background.intensity;
			if (alpha > 0.7f) alpha = 0.7f;
			skyShade.setLevels(alpha, 0.0f);

			sampleCurve(background.intensity, cloudSprites, 1);
			background.clouds = true;
			background.thunder = true;
			background.animated = true;
			if (background.intensity > 0.35f && background.season != Season.WINTER) {
				background.sun = true;
			}
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
			if (background.season == Season.SPRING) {
				background.pollen = true;
			}
		}
		else if (weatherCondition == WeatherCondition.MOSTLY_CLOUDY)
		{
			float alpha = background.intensity;
			if (alpha > 0.8f) alpha = 0.8f;
			skyShade.setLevels(alpha, 0.0f);

			sampleCurve(background.intensity, cloudSprites, 1);
			background.animated = false;
			background.clouds = true;
			if (background.intensity > 0.27f) {
				background.rainbow = true;
			}
			background.animated = true;
			if (background.intensity < 0.25f) {
				background.sunHazy = true;
			}
			if (background.intensity > 0.3f && background.season != Season.WINTER) {
				background.sun = true;
			}
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
			if (background.season == Season.SPRING) {
				background.pollen = true;
			}
		}
		else if (weatherCondition == WeatherCondition.RAIN)
		{
			float alpha = background.intensity;
			if (alpha > 0.7f) alpha = 0.7f;
			skyShade.setLevels(alpha, 0.0f);

			// Unlike the sunny conditions, the rain and snow branches pass the capped alpha to
			// sampleCurve, not the raw intensity.
			sampleCurve(alpha, cloudSprites, 1);
			background.clouds = true;
			background.thunder = true;
			background.animated = false;
			background.heavyRain = true;
			// Rain speed scales with physical width. For example, width 480 × density 1.5 / 10
			// gives a max of 72, and / 11 gives a min of about 65.5.
			layers[8].sprites[0].maxVelocity = screenSize.width * screenSize.density / 10f;
			layers[8].sprites[0].minVelocity = screenSize.width * screenSize.density / 11f;
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
		}
		else if (weatherCondition == WeatherCondition.LIGHT_RAIN)
		{
			float alpha = background.intensity;

			skyShade.setLevels(alpha, 0.0f);
			
			sampleCurve(alpha, cloudSprites, 1);
			background.animated = false;
			background.clouds = true;
			background.thunder = true;
			background.heavyRain = true;
			layers[8].sprites[0].maxVelocity = screenSize.width * screenSize.density / 70f;
			layers[8].sprites[0].minVelocity = screenSize.width * screenSize.density / 65f;
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
		}
		else if (weatherCondition == WeatherCondition.CHANCE_RAIN)
		{
			float alpha = background.intensity;

			skyShade.setLevels(alpha, 0.0f);
			
			sampleCurve(alpha, cloudSprites, 1);
			if (background.intensity > 0.27f) {
				background.rainbow = true;
			}
			background.animated = false;
			background.clouds = true;
			background.thunder = true;

			// rain only shows in short bursts
			if (SystemClock.elapsedRealtime()-background.lastFlashMillis < 1500 && SystemClock.elapsedRealtime()-background.lastFlashMillis > 0) {
				background.heavyRain = true;
				layers[8].sprites[0].maxVelocity = screenSize.width * screenSize.density / 10f;
				layers[8].sprites[0].minVelocity = screenSize.width * screenSize.density / 11f;

			} else {
				// The shared lastFlashMillis drives a cycle of about 3 s: on for 0–1500 ms, off
				// for 1500–3000 ms, then the timestamp resets. On the call that resets it, the
				// difference is 0 and fails the "> 0" test, so that frame stays off.
				if (SystemClock.elapsedRealtime()-background.lastFlashMillis > 3000) {
					background.lastFlashMillis = SystemClock.elapsedRealtime();
				}
				background.heavyRain = false;
			}
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
		}
		else if (weatherCondition == WeatherCondition.RAIN_SNOW)
		{
			float alpha = background.intensity;
			if (alpha > 0.8) alpha = 0.8f;
			skyShade.setLevels(alpha, 0.0f);
			
			sampleCurve(alpha, cloudSprites, 2);
			background.mist = true;
			background.animated = false;
			background.heavyRain = true;
			layers[8].sprites[0].maxVelocity = screenSize.width * screenSize.density / 70f;
			layers[8].sprites[0].minVelocity = screenSize.width * screenSize.density / 65f;
			background.snow = true;
			layers[13].sprites[0].maxVelocity = screenSize.width * screenSize.density / 90f;
			// Min equals max, so every snow sprite falls at one constant speed.
			layers[13].sprites[0].minVelocity = layers[13].sprites[0].maxVelocity;
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
		}
		else if (weatherCondition == WeatherCondition.CHANCE_SNOW)
		{
			float alpha = background.intensity;
			if (alpha > 0.8) alpha = 0.8f;
			skyShade.setLevels(alpha, 0.0f);

			sampleCurve(alpha, cloudSprites, 2);

			background.animated = false;
			if (SystemClock.elapsedRealtime()-background.lastFlashMillis < 1500 && SystemClock.elapsedRealtime()-background.lastFlashMillis > 0) {
				background.snow = true;
				layers[13].sprites[0].maxVelocity = screenSize.width * screenSize.density / 20f;
				layers[13].sprites[0].minVelocity = layers[13].sprites[0].maxVelocity;
			} else {
				// Snow bursts use the same timestamp with a longer cycle: on for 1.5 s, then off
				// until 4.8 s have passed. lastFlashMillis is shared by all four "chance"
				// conditions, so a condition change inherits the running phase.
				if (SystemClock.elapsedRealtime()-background.lastFlashMillis > 4800) {
					background.lastFlashMillis = SystemClock.elapsedRealtime();
				}
				background.snow = false;
			}
		}
		else if (weatherCondition == WeatherCondition.SNOW)
		{
			float alpha = background.intensity;
			if (alpha > 0.8) alpha = 0.8f;
			skyShade.setLevels(alpha, 0.0f);
			sampleCurve(alpha, cloudSprites, 2);
			background.animated = false;
			background.snow = true;
			layers[13].sprites[0].maxVelocity = screenSize.width * screenSize.density / 20f;
			layers[13].sprites[0].minVelocity = layers[13].sprites[0].maxVelocity;
		}
		else if (weatherCondition == WeatherCondition.LIGHT_SNOW)
		{
			float alpha = background.intensity;
			if (alpha > 0.8) alpha = 0.8f;
			skyShade.setLevels(alpha, 0.0f);
			sampleCurve(alpha, cloudSprites, 2);
			background.animated = false;
			background.snow = true;
			layers[13].sprites[0].maxVelocity = screenSize.width * screenSize.density / 90f;
			layers[13].sprites[0].minVelocity = layers[13].sprites[0].maxVelocity;
		}
		else if (weatherCondition == WeatherCondition.STORM)
		{
			float alpha = background.intensity;
			if (alpha > 0.6) alpha = 0.6f;
			skyShade.setLevels(alpha, 0.0f);
			
			// Maps the capped intensity to a grey tint: alpha 0 gives 0.2, and the 0.6 cap gives 1
			// − 0.4 × 0.8 = 0.68. Darker skies mean darker backgrounds.
			float c = 1 - (1-alpha)*0.80f;
			background.backgroundSprite.a(c,c,c);
			
			background.clouds = true;
			background.thunder = true;
			background.animated = false;
			background.storm = true;
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
		}
		else if (weatherCondition == WeatherCondition.CHANCE_STORM)
		{
			float alpha = background.intensity;
			if (alpha > 0.6) alpha = 0.6f;
			skyShade.setLevels(alpha, 0.0f);
			
			float c = 1 - (1-alpha)*0.80f;
			background.backgroundSprite.a(c,c,c);

			if (background.intensity > 0.27f) {
				background.rainbow = true;
			}
			
			background.clouds = true;
			background.thunder = true;
			background.animated = false;
			
			if (SystemClock.elapsedRealtime()-background.lastFlashMillis < 1500 && SystemClock.elapsedRealtime()-background.lastFlashMillis > 0) {
				background.storm = true;
			} else {
				if (SystemClock.elapsedRealtime()-background.lastFlashMillis > 3000) {
					background.lastFlashMillis = SystemClock.elapsedRealtime();
				}
				background.storm = false;
			}
			
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
		}
		else if (weatherCondition == WeatherCondition.TSTORM)
		{
			// once a lightning strike has finished, schedule the next one after a random delay
			if (layers[10].sprites[0].state == 1 && SystemClock.elapsedRealtime()-layers[10].sprites[0].stateTime > layers[10].slotIndices[0]) {
				// slotIndices[0] holds the random delay in ms (1500–5500) before the next strike
				// may be rearmed. slotSeeds[0] holds the time of the current strike, which the
				// flash check below measures from.
				layers[10].slotIndices[0] = org.anddev.andengine.f.d.a(1500, 5500);
				layers[10].sprites[0].state = 0;
				layers[10].slotSeeds[0] = SystemClock.elapsedRealtime();
			}

			// the sky flashes bright for half a second after a strike
			if (SystemClock.elapsedRealtime()-layers[10].slotSeeds[0] < 500) {
				float alpha = background.intensity;
				if (alpha > 0.55) alpha = 0.55f;
				skyShade.setLevels(alpha, 0.1f);
				// A tint above 1.0 over-brightens the background for the flash. The else branch
				// restores the normal darkened tint afterwards.
				background.backgroundSprite.a(2.0f, 2.0f, 2.0f);
				
			} else {
				float alpha = background.intensity;
				if (alpha > 0.55) alpha = 0.55f;
				skyShade.setLevels(alpha, 0.0f);
				float c = 1 - (1-alpha)*0.80f;
				background.backgroundSprite.a(c,c,c);
			}
			
			background.clouds = true;
			background.thunder = true;
			background.animated = false;
			background.storm = true;
			background.rain = true;
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
		}	
		else if (weatherCondition == WeatherCondition.TSTORM_CHANCE)
		{
			if (layers[10].sprites[0].state == 1 && SystemClock.elapsedRealtime()-layers[10].sprites[0].stateTime > layers[10].slotIndices[0]) {
				layers[10].slotIndices[0] = org.anddev.andengine.f.d.a(1500, 5500);
				layers[10].sprites[0].state = 0;
				layers[10].slotSeeds[0] = SystemClock.elapsedRealtime();
			}

			if (SystemClock.elapsedRealtime()-layers[10].slotSeeds[0] < 500) {
				float alpha = background.intensity;
				if (alpha > 0.55) alpha = 0.55f;
				skyShade.setLevels(alpha, 0.1f);
				background.backgroundSprite.a(2.0f, 2.0f, 2.0f);
				
			} else {
				float alpha = background.intensity;
				if (alpha > 0.55) alpha = 0.55f;
				skyShade.setLevels(alpha, 0.0f);
				float c = 1 - (1-alpha)*0.80f;
				background.backgroundSprite.a(c,c,c);
			}
			
			background.animated = false;
			background.clouds = true;
			background.thunder = true;
			if (background.intensity > 0.27f) {
				background.rainbow = true;
			}

			background.rain = true;
			// This cycle is wider than the others: storm for up to 2 s, then off until 4 s have
			// passed since the last reset.
			if (SystemClock.elapsedRealtime()-background.lastFlashMillis < 2000 && SystemClock.elapsedRealtime()-background.lastFlashMillis > 0) {
				background.storm = true;
			} else {
				if (SystemClock.elapsedRealtime()-background.lastFlashMillis > 4000) {
					background.lastFlashMillis = SystemClock.elapsedRealtime();
				}
				background.storm = false;
			}
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
		}
		else if (weatherCondition == WeatherCondition.FOG)
		{
			float alpha = background.intensity;
			if (alpha > 0.8) alpha = 0.8f;
			skyShade.setLevels(alpha, 0.0f);
			sampleCurve(alpha, cloudSprites, 0);
			if (background.intensity > 0.27f) {
				background.rainbow = true;
			}
			if (background.intensity < 0.25f) {
				background.sunHazy = true;
			}
			
			background.fog = true;
			
			if (background.season == Season.WINTER && currentTemperature > 2) {
				background.winterFrost = true;
			}
			if (background.season == Season.SPRING) {
				background.pollen = true;
			}

		}
		// Flag-to-layer index mapping: every flag set above must be read here, or its layer keeps
		// its previous visibility.
		if (background.clouds) showLayer(layers[0]); else hideLayer(0);
		if (background.thunder) showLayer(layers[7]); else hideLayer(7);
		if (background.heavyRain) showLayer(layers[8]); else hideLayer(8);
		if (background.storm) showLayer(layers[9]); else hideLayer(9);
		if (background.rain) showLayer(layers[10]); else hideLayer(10);
		if (background.fog) showLayer(layers[12]); else hideLayer(12);
		if (background.snow) showLayer(layers[13]); else hideLayer(13);
		if (background.mist) showLayer(layers[15]); else hideLayer(15);

		if (background.ice) showLayer(layers[18]); else hideLayer(18);
		if (background.winterFrost) showLayer(layers[19]); else hideLayer(19);
		// Layer 20 is never hidden here. Outside autumn only its particle entity is switched off.
		if (background.season == Season.AUTUMN) {
			layers[20].particleEntities[0].a(true);
			showLayer(layers[20]); 
		} else layers[20].particleEntities[0].a(false);
		if (background.pollen) showLayer(layers[21]); else hideLayer(21);

		if (background.stars) showLayer(layers[1]); else hideLayer(1);
		if (background.sun) showLayer(layers[2]); else hideLayer(2);
		if (background.glow) showLayer(layers[4]); else hideLayer(4);
		if (background.moon) showLayer(layers[5]); else hideLayer(5);
		
		
		if ((background.birds || background.rainbow) && background.lightSprite != null) {
			float hour;
			if (settings.textScale == 0) {
				hour = background.hourOfDay;
			} else {
				hour = 12.0f - background.hourOfDay;
			}
			// Horizontal position grows with hour − 5.5. At hour 5.5 the sprite sits at width/2 −
			// 64.
			float birdsX = background.lightSprite.u() * background.lightSprite.g() * 1.375f / 17f * (hour - 5.5f) + screenSize.width / 2.0f - 64.0f;
			
			float sunY;
			float modifiedCondition = background.intensity;
			if (background.season == Season.AUTUMN) {
				// sin((intensity − 0.3) / 0.7) rises as intensity grows, which moves the sprite
				// up. At intensity 1 it is sin(1) ≈ 0.84, so y ≈ height × scale(0.5) − 0.46 ×
				// height before the hour term.
				sunY = screenSize.height * applySceneScale(0.5f) - FloatMath.sin((modifiedCondition - .3f) / 0.7f) * screenSize.height * .55f + hour * screenSize.height * 0.011f;
			} else if (background.season == Season.SPRING) {
				sunY = screenSize.height * applySceneScale(0.5f) - FloatMath.sin((modifiedCondition - .3f) / 0.7f) * screenSize.height * .50f;
			} else if (background.season == Season.WINTER) {
				sunY = screenSize.height * applySceneScale(0.88f) - FloatMath.sin((modifiedCondition - .3f) / 0.7f) * screenSize.height * .70f - hour * screenSize.height * 0.015f;
			} else {
				sunY = screenSize.height * applySceneScale(0.75f) - FloatMath.sin((modifiedCondition - .3f) / 0.7f) * screenSize.height * .75f;
			}
			if (background.birds) {
				org.anddev.andengine.d.b.a.d bird1sprite;
				bird1sprite = (org.anddev.andengine.d.b.a.d) layers[3].sprites[0].getEntity();

				bird1sprite.b(birdsX);
				bird1sprite.c(sunY - 64);

				// The second bird is placed only when the layer holds exactly two sprites. It sits
				// 56 px below the first.
				if (layers[3].sprites.length == 2) {
					org.anddev.andengine.d.b.a.d bird2sprite;
					bird2sprite = (org.anddev.andengine.d.b.a.d) layers[3].sprites[1].getEntity();
					
					bird2sprite.b(birdsX);
					bird2sprite.c(sunY - 8);
				}
				showLayer(layers[3]);
				
			} else if (background.rainbow) {
				org.anddev.andengine.d.b.a.d bowSprite;
				bowSprite = (org.anddev.andengine.d.b.a.d) layers[17].sprites[0].getEntity();
				
				bowSprite.b(birdsX);
				bowSprite.c(sunY - 64);
				showLayer(layers[17]);
			}
		} 
		
		if (!background.birds) hideLayer(3);
		if (!background.rainbow) hideLayer(17);

		
		if ((background.sunBright || background.sunHazy) && background.lightSprite != null) {
			float hour;
			if (settings.textScale == 0) {
				hour = background.hourOfDay;
			} else {
				// With non-zero textScale the hour is mirrored around 18, so the arc below runs
				// the other way.
				hour = 36.0f - background.hourOfDay;
			}
			
			float sunX = background.lightSprite.u() * background.lightSprite.g() * 1.375f;
			float sunY;
			if (background.season == Season.WINTER) {
				// At hour 18, sunX is exactly the screen centre and cos(0) = 1 puts sunY at its
				// highest point. For spring that is height × scale(0.5) − 0.35 × height.
				sunX = sunX / 13f * (hour - 18) + screenSize.width / 2.0f;
			} else {
				sunX = sunX / 14f * (hour - 18) + screenSize.width / 2.0f;
			}
			if (background.season == Season.AUTUMN) {
				sunY = screenSize.height * applySceneScale(0.6f) - FloatMath.cos((hour - 18) / 3f) * screenSize.height * .45f;
			} else if (background.season == Season.SPRING) {
				sunY = screenSize.height * applySceneScale(0.5f) - FloatMath.cos((hour - 18) / 3f) * screenSize.height * .35f;
			} else {
				sunY = screenSize.height * applySceneScale(0.65f) - FloatMath.cos((hour - 18) / 3f) * screenSize.height * .45f;
			}

			showLayer(layers[6]);
			// The texture is placed 128 px up and left of the computed point.
			layers[6].particleTextures[0].a_(sunX - 128, sunY - 128);
			layers[6].particleTextures[0].a(true);
			if (background.sunBright) {
				layers[6].particleTextures[0].d(1.0f);
				layers[6].particleTextures[0].a(1.0f, 1.0f, 1.0f);
			} else if (background.sunHazy) {
				layers[6].particleTextures[0].d(0.5f);
				layers[6].particleTextures[0].a(0.5f, 0.7f, 0.7f);
			}
			
		} else {
			layers[6].particleTextures[0].a(false);
			hideLayer(6);
		}
		

		if (background.animated) {
			for (int i = 0; i < layers[16].rainSprites.length; i++) {
				float modifiedCondition = background.intensity;
				if (background.season == Season.WINTER) {
					// Winter halves the tint of layer 16's sprites relative to the other seasons.
					layers[16].rainSprites[i].a(0.5f*modifiedCondition,0.5f*modifiedCondition,modifiedCondition*0.5f);
				} else {
					layers[16].rainSprites[i].a(modifiedCondition,modifiedCondition,modifiedCondition);
				}
			}
			if (background.season == Season.WINTER) {
				// Truncating cast. In winter, intensity 0.5 gives (0.7 / 0.7) = 1. Otherwise 0.5
				// gives 0.7 / 0.2 = 3.5, which becomes 3.
				background.seasonStep = (int) ((background.intensity+0.20)/0.7f);
				return;
			}
			background.seasonStep = (int) ((background.intensity+0.20)/0.2f);
			return;
		}
	}

	@Override
	public final b e() {
	
		// The scene is assigned to the field before rebuildSlots, so that call sees the new scene.
		// The background is attached first and the effect overlay last.
		scene = new b();
		scene.a(background.backgroundSprite);

		if (background.lightSprite != null) {
			scene.b(background.lightSprite);
		}
		
		rebuildSlots();

		effectOverlay = new org.anddev.andengine.c.b.c.b (new SceneUpdater(this));
		scene.a(effectOverlay);
		
		return scene;
	}
	
	/**
	 * Returns the widest visible sprite in the current slot plus 0.4 × slot height (height/3 +
	 * height/15). For example, height 60 adds 24. If currentSlot or its cloudSprite is null, the
	 * exception path uses half the screen width instead.
	 */
	final float computeCloudCover() {
		float cloudCover = 0.0f;
		try {
			currentSlot.cloudSprite.u();
			if (currentSlot.boltSprite != null && currentSlot.boltSprite.u() > 0.0f && currentSlot.boltSprite.a()) {
				cloudCover = currentSlot.boltSprite.u();
			}
			if (currentSlot.sunSprite != null && currentSlot.sunSprite.u() > cloudCover && currentSlot.sunSprite.a()) {
				cloudCover = currentSlot.sunSprite.u();
			}
			if (currentSlot.snowSprite != null && currentSlot.snowSprite.u() > cloudCover && currentSlot.snowSprite.a()) {
				cloudCover = currentSlot.snowSprite.u();
			}
			if (currentSlot.mistSprite != null && currentSlot.mistSprite.u() > cloudCover && currentSlot.mistSprite.a()) {
				cloudCover = currentSlot.mistSprite.u();
			}
			
			if (currentSlot.rainSprite != null && currentSlot.rainSprite.u() > cloudCover && currentSlot.rainSprite.a()) {
				cloudCover = currentSlot.rainSprite.u();
			}
			cloudCover = cloudCover + (currentSlot.height/3f)+(currentSlot.height/15f);
		} catch (Exception e) {
			cloudCover = screenSize.width/2.0f;
		}
		// The motion handler is told the result on both the normal and the fallback path.
		screenSize.motionHandler.onPositionChanged(cloudCover);
		return cloudCover;
	}
	
	
 	/**
 	 * Only updateInterval 0 or 1 triggers a refresh; other values do nothing. Any exception is
 	 * dropped, leaving the display as it was.
 	 */
 	final synchronized void refreshWeather() {

		try { 
			if (settings.updateInterval == 0) {
				refreshDisplay();
			} else if (settings.updateInterval == 1) {
				refreshDisplay();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void h() {
		// Each thread starts only when its field is null, so repeated calls do not start
		// duplicates.
		if (renderer == null) {
			renderer = new WeatherUpdater();
			renderer.start();
		}
		screenSize.startThread();
		  
		if (lightningThread == null) {
			lightningThread = new RainThread();
			lightningThread.start();
		}
		
		if (backgroundLayer == null) {
			backgroundLayer = new WeatherClockThread();
			backgroundLayer.start();
		}
	}

	@Override
	public final void i() {
		// Nulling the fields lets the next h() create and start fresh threads.
		lightningThread = null;
		screenSize.stopThread();
		
		renderer = null;
		backgroundLayer = null;
		if (I != null) {
			I.h();
			I = null;
		}

		// Stops preference callbacks to this instance.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public final void j() {
		super.j();
		config.paused = true;
	}

	@Override
	public final void k() {
		super.k();

		config.paused = false;
		// isAnimating is set elsewhere. On resume it triggers one full retry: refresh, sun
		// position and label layout.
		if (isAnimating) {
			isAnimating = false;
			animator.resetRetry();
			refreshWeather();
			updateSunPosition((Date) null);
			layoutLabels();
		}
		
		// A pending reload restarts cycleIndex at 0 before refreshing.
		if (config.reloadPending) {
			config.reloadPending = false;
			cycleIndex = 0;
			refreshWeather();
			layoutLabels();
		}
	}

}
