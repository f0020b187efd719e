package com.ixnedex.trueweather;

import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.d.f.d;
import org.anddev.andengine.opengl.c.a.a.a_2;
import org.anddev.andengine.opengl.c.d.b;

/**
 * State of the background: the season image and sky, the clock and light of the scene, and the
 * flags that updateWeather sets for each visible effect. The constructor only stores the activity;
 * b() and updateSeason fill in the rest.
 */
public final class PageChangeListener
{
	final TrueWeatherActivity activity;

	public PageChangeListener(final TrueWeatherActivity activity)
	{
		this.activity = activity;
	}

	Season season;

	// landscape image of the season, its texture and region
	d sprite;
	a_2 texture;
	b textureRegion;
	// sky gradient behind the landscape
	e weatherLayer;

	// sun position or demo clock in hours (0..24) and the demo day (0..2)
	float demoHour;
	int demoDay;
	// light of the scene, 0 (night) .. about 1
	float intensity;
	float shadowLevel;
	int moonPhase;
	float rotation;
	long lastFlashMillis;

	boolean animated;
	int seasonStep;

	int pageIndex;
	float scale;
	float alpha;
	float offset;
	boolean enabled;

	// effects shown for the current weather
	boolean clouds;
	boolean rain;
	boolean fog;
	boolean mist;
	boolean heavyRain;
	boolean storm;
	boolean thunder;
	boolean snow;
	boolean stars;
	boolean sun;
	boolean glow;
	boolean moon;
	boolean birds;
	boolean rainbow;
	boolean sunBright;
	boolean sunHazy;
	boolean ice;
	boolean winterFrost;
	boolean pollen;
}
