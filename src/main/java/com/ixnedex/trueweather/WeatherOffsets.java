package com.ixnedex.trueweather;

/**
 * One season's sky tints, one per WeatherCondition and indexed by its ordinal. Every tint starts
 * white (1, 1, 1) until it is set.
 */
public final class WeatherOffsets
{
	final TrueWeatherActivity activity;
	Tint[] weatherTints;

	public WeatherOffsets (TrueWeatherActivity a)
	{
		activity = a;

		weatherTints = new Tint [WeatherCondition.values ().length];
		for (int i = 0; i < weatherTints.length; i++)
			weatherTints [i] = new Tint ();
	}

	/**
	 * The red, green and blue factors of one tint.
	 */
	static final class Tint
	{
		float red = 1.0f;
		float green = 1.0f;
		float blue = 1.0f;

		final void setTint (float r, float g, float b)
		{
			red = r;
			green = g;
			blue = b;
		}
	}
}
