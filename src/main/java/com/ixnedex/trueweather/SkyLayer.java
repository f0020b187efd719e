/*
 * Records one screen size's sky: width, height, an offset, and room for five gradient regions, of
 * which layerCount are in use.
 */
package com.ixnedex.trueweather;

import org.anddev.andengine.d.d.a.e;

public final class SkyLayer
{
	final TrueWeatherActivity activity;

	public SkyLayer(final TrueWeatherActivity activity)
	{
		this.activity = activity;

		gradients = new e[5];
	}

	float width;
	float height;
	int offset;
	int layerCount;
	e[] gradients;
}
