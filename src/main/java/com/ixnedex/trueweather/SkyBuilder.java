/*
 * Caches sky gradients per screen size in up to five SkyLayer slots. prepareSky scans the slots in
 * order and either reuses the first one whose width and height match the screen or fills the first
 * empty one with three top-to-bottom gradients. It then copies that slot's gradients into
 * activity.spriteArray.
 */
package com.ixnedex.trueweather;

import android.graphics.Color;

import org.anddev.andengine.opengl.c.a.a.a.a.e;

public final class SkyBuilder
{
	final TrueWeatherActivity activity;

	SkyBuilder(final TrueWeatherActivity activity)
	{
		this.activity = activity;

		layers = new SkyLayer[5];
	}

	SkyLayer[] layers;

	final void prepareSky()
	{
		int i, j;
		i = 0;
		// The scan stops at the first empty slot, which it builds, or at the first slot matching
		// the current size; a later match after an empty slot is never reached.
		for(j = 0; j < layers.length; j++)
		{
			if(layers[j] == null)
			{
				layers[j] = new SkyLayer(activity);
				layers[j].width = activity.screenSize.width;
				layers[j].height = activity.screenSize.height;

				final int[] colors = new int[2];
				colors[0] = Color.rgb(61, 107, 187);
				colors[1] = Color.rgb(208, 220, 234);
				layers[j].gradients[0] = activity.createTextureRegion(colors, e.TOP_TO_BOTTOM);

				colors[0] = Color.rgb(41, 100, 135);
				colors[1] = Color.rgb(138, 170, 200);
				layers[j].gradients[1] = activity.createTextureRegion(colors, e.TOP_TO_BOTTOM);

				colors[0] = Color.rgb(50, 70, 50);
				colors[1] = Color.rgb(150, 150, 150);
				layers[j].gradients[2] = activity.createTextureRegion(colors, e.TOP_TO_BOTTOM);

				// Three gradients are in use, so the copy below fills spriteArray indices 0 to 2.
				layers[j].layerCount = 3;
				layers[j].offset = 0;

				break;
			}
			if(layers[j].height == activity.screenSize.height && layers[j].width == activity.screenSize.width)
				break;
		}

		// If all five slots hold other screen sizes, j equals the array length and spriteArray is
		// left unchanged.
		if(j != layers.length)
		{
			for(i = 0; i < layers[j].layerCount; i++)
				activity.spriteArray[i] = layers[j].gradients[i];
		}
	}
}
