/*
 * Groups texture, region and sprite references for sun, cloud and rain, sprite slots for mist,
 * bolt and snow, a visibility flag and a size. The constructor stores only the activity, so every
 * other field starts null, false or zero.
 */
package com.ixnedex.trueweather;

import org.anddev.andengine.opengl.b.a;

public final class TextureHolder
{
	final TrueWeatherActivity activity;

	public TextureHolder(final TrueWeatherActivity activity)
	{
		this.activity = activity;
	}

	a sunTexture;
	a cloudTexture;
	a rainTexture;

	org.anddev.andengine.opengl.c.a.a.a_2 sunRegion;
	org.anddev.andengine.opengl.c.a.a.a_2 cloudRegion;
	org.anddev.andengine.opengl.c.a.a.a_2 rainRegion;

	org.anddev.andengine.d.g.a sunSprite;
	org.anddev.andengine.d.g.a cloudSprite;
	org.anddev.andengine.d.g.a rainSprite;
	org.anddev.andengine.d.g.a mistSprite;
	org.anddev.andengine.d.g.a boltSprite;
	org.anddev.andengine.d.g.a snowSprite;

	boolean visible;

	float width;
	float height;
}
