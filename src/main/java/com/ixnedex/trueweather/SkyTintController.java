/*
 * Turns per-season, per-condition tint presets into one RGB tint and applies it to the background
 * sprite and to a seasonal particle layer. The background's season and the activity's current
 * condition select the preset by ordinal. When the weight is small, settings.smoothAnimation and
 * detailLevel decide whether a blend from fixed start values replaces that tint. The result is
 * stored in red, green and blue before it is pushed out, so these fields hold the tint last
 * applied. Season ordinals size the preset array, and each condition ordinal must be a valid index
 * into a preset's weatherTints.
 */
package com.ixnedex.trueweather;

public final class SkyTintController
{
	final TrueWeatherActivity activity;
	/**
	 * Indexed by Season ordinal; each entry's weatherTints is indexed by WeatherCondition ordinal.
	 */
	WeatherOffsets[] presets;
	
	/**
	 * Tint from the last setLevels call that got past its null check; an early return leaves these
	 * unchanged.
	 */
	float red, green, blue;
	
	public SkyTintController (TrueWeatherActivity a)
	{
		activity = a;
		
		// one set of tint presets per season:
		presets = new WeatherOffsets [Season.values ().length];
		// The array length follows the number of Season constants, so adding a season adds a
		// preset set automatically.
		for (int i = 0; i < presets.length; i++)
			presets [i] = new WeatherOffsets (activity);
	}

	// tints the background with the preset of the current season and condition,
	// scaled by weight and shifted by offset:
	public final void setLevels (float weight, float offset)
	{
		// With no background or no sprite, nothing is tinted and no particle layer is touched.
		if (activity.background == null || activity.background.sprite == null)
			return;
		
		// Example: preset red 0.8, weight 0.5 and offset 0.1 give 0.8 * 0.5 + 0.1 = 0.5; green and
		// blue use the same formula with their own preset channel.
		red		= presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].red * weight + offset;
		green	= presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].green * weight + offset;
		blue	= presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].blue * weight + offset;

		// with smooth animation on and a low weight, blend towards a fixed dark tint
		// that depends on the detail level:
		if (activity.settings.smoothAnimation && offset == 0)
		{
			// This block is entered only when offset is 0, so every weight + offset <= 0.2 test
			// below checks weight alone; outside winter, the second argument of each blend is the
			// preset channel times 0.2.
			if (activity.background.season != Season.WINTER)
			{
				// For conditions other than CLEAR, MOSTLY_SUNNY and PARTLY_SUNNY, red starts at 0.
				// Across detail levels 1 to 4, the green start climbs 0.05, 0.10, 0.12, 0.15 and
				// the blue start climbs 0.10, 0.20, 0.25, 0.28.
				if (activity.condition != WeatherCondition.CLEAR && activity.condition != WeatherCondition.MOSTLY_SUNNY && activity.condition != WeatherCondition.PARTLY_SUNNY)
				{
					// Only detail levels 1 to 4 have a branch; any other value keeps the
					// weight-scaled preset from above.
					if (activity.settings.detailLevel == 1)
					{
							// At weight 0.15 the blend replaces all three channels; at 0.25 the
							// base tint is kept.
							if ((weight + offset) <= 0.2f)
							{
								red		= TrueWeatherActivity.lerpClamped (0,		presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].red * 0.2f, weight);
								green	= TrueWeatherActivity.lerpClamped (0.05f,	presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].green * 0.2f, weight);
								blue	= TrueWeatherActivity.lerpClamped (0.10f,	presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].blue * 0.2f, weight);
							}
					}
					else if (activity.settings.detailLevel == 2)
					{
							if ((weight + offset) <= 0.2f)
							{
								red		= TrueWeatherActivity.lerpClamped (0,		presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].red * 0.2f, weight);
								green	= TrueWeatherActivity.lerpClamped (0.10f,	presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].green * 0.2f, weight);
								blue	= TrueWeatherActivity.lerpClamped (0.20f,	presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].blue * 0.2f, weight);
							}
					}
					else if (activity.settings.detailLevel ==3)
					{
							if ((weight + offset) <= 0.2f)
							{
								red		= TrueWeatherActivity.lerpClamped (0,		presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].red * 0.2f, weight);
								green	= TrueWeatherActivity.lerpClamped (0.12f,	presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].green * 0.2f, weight);
								blue	= TrueWeatherActivity.lerpClamped (0.25f,	presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].blue * 0.2f, weight);
							}
					}
					else if (activity.settings.detailLevel == 4)
					{
							if ((weight + offset) <= 0.2f)
							{
								red		= TrueWeatherActivity.lerpClamped (0,		presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].red * 0.2f, weight);
								green	= TrueWeatherActivity.lerpClamped (0.15f,	presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].green * 0.2f, weight);
								blue	= TrueWeatherActivity.lerpClamped (0.28f,	presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].blue * 0.2f, weight);
							}
					}
				}
				else
				{
					// For the three sunny conditions, green starts at 0.05 at every level and only
					// the blue start rises: 0.20, 0.40, 0.75, then 1 at level 4.
					if (activity.settings.detailLevel == 1)
					{				
							if ((weight + offset) <= 0.2f)
							{
								red		= TrueWeatherActivity.lerpClamped (0,		presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].red * 0.2f, weight);
								green	= TrueWeatherActivity.lerpClamped (0.05f,	presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].green * 0.2f, weight);
								blue	= TrueWeatherActivity.lerpClamped (0.20f,	presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].blue * 0.2f, weight);
							}
					}
					else if (activity.settings.detailLevel == 2)
					{
							if ((weight + offset) <= 0.2f)
							{
								red		= TrueWeatherActivity.lerpClamped (0,		presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].red * 0.2f, weight);
								green	= TrueWeatherActivity.lerpClamped (0.05f,	presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].green * 0.2f, weight);
								blue	= TrueWeatherActivity.lerpClamped (0.40f,	presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].blue * 0.2f, weight);
							}
					}
					else if (activity.settings.detailLevel ==3)
					{
							if ((weight + offset) <= 0.2f)
							{
								red		= TrueWeatherActivity.lerpClamped (0,		presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].red * 0.2f, weight);
								green	= TrueWeatherActivity.lerpClamped (0.05f,	presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].green * 0.2f, weight);
								blue	= TrueWeatherActivity.lerpClamped (0.75f,	presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].blue * 0.2f, weight);
							}
					}
					else if (activity.settings.detailLevel == 4)
					{
							if ((weight + offset) <= 0.2f)
							{
								red		= TrueWeatherActivity.lerpClamped (0,		presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].red * 0.2f, weight);
								green	= TrueWeatherActivity.lerpClamped (0.05f,	presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].green * 0.2f, weight);
								blue	= TrueWeatherActivity.lerpClamped (1f,		presets [activity.background.season.ordinal ()].weatherTints [activity.condition.ordinal ()].blue * 0.2f, weight);
							}
					}
				}
			}
			else // winter only
			{
				// In winter only the sunny conditions blend, and they blend toward a flat 0.2
				// rather than a preset value; other winter conditions keep the base tint.
				if (activity.condition == WeatherCondition.CLEAR || activity.condition == WeatherCondition.MOSTLY_SUNNY || activity.condition == WeatherCondition.PARTLY_SUNNY)
				{
					if (activity.settings.detailLevel == 1)
					{
							if ((weight + offset) <= 0.2f)
							{
								red		= TrueWeatherActivity.lerpClamped (0,		0.2f, weight);
								green	= TrueWeatherActivity.lerpClamped (0.05f,	0.2f, weight);
								blue	= TrueWeatherActivity.lerpClamped (0.10f,	0.2f, weight);
							}
					}
					else if (activity.settings.detailLevel == 2)
					{
							if ((weight + offset) <= 0.2f)
							{
								red		= TrueWeatherActivity.lerpClamped (0,		0.2f, weight);
								green	= TrueWeatherActivity.lerpClamped (0.10f,	0.2f, weight);
								blue	= TrueWeatherActivity.lerpClamped (0.20f,	0.2f, weight);
							}
					}
					else if (activity.settings.detailLevel ==3)
					{
							if ((weight + offset) <= 0.2f)
							{
								red		= TrueWeatherActivity.lerpClamped (0,		0.2f, weight);
								green	= TrueWeatherActivity.lerpClamped (0.11f,	0.2f, weight);
								blue	= TrueWeatherActivity.lerpClamped (0.35f,	0.2f, weight);
							}
					}
					else if (activity.settings.detailLevel == 4)
					{
							if ((weight + offset) <= 0.2f)
							{
								// Level 4 is the only winter case with a nonzero red start, 0.05,
								// and its green start of 0.25 lies above the 0.2 end value.
								red		= TrueWeatherActivity.lerpClamped (0.05f,	0.2f, weight);
								green	= TrueWeatherActivity.lerpClamped (0.25f,	0.2f, weight);
								blue	= TrueWeatherActivity.lerpClamped (0.36f,	0.2f, weight);
							}
					}
				}
			}
		}
		// tint the background layers:
		activity.background.sprite.a (red, green, blue);

	
		// Summer tints only the background; every other season also tints particle objects at a
		// fixed index of activity.layers, so that entry must exist while the season is active.
		if (activity.background.season == Season.WINTER)
		{
			( (org.anddev.andengine.d.b.b.f) activity.layers [19].particleLayers [0] ).a (red, green, blue);
			( (org.anddev.andengine.d.b.b.f) activity.layers [19].particleLayers [1] ).a (red, green, blue);
			( (org.anddev.andengine.d.b.b.f) activity.layers [19].particleLayers [2] ).a (red, green, blue);
		}
		// Autumn reaches its particle object through particleEntities without a cast, while
		// spring, below, tints only the second particleLayers entry of layer 21.
		if (activity.background.season == Season.AUTUMN)
			activity.layers [20].particleEntities [0].a (red, green, blue);
		if (activity.background.season == Season.SPRING)
			( (org.anddev.andengine.d.b.b.f) activity.layers [21].particleLayers [1] ).a (red, green, blue);
	}
	
}
