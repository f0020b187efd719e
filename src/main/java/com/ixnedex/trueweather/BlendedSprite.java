/*
 * Subclass of the engine type d whose a(GL10) override first runs the inherited a and then hands
 * the same GL10 object to the static call h, in that order.
 */
package com.ixnedex.trueweather;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.d.f.d;
import org.anddev.andengine.opengl.c.d.b;

final class BlendedSprite extends d {

	final TrueWeatherActivity activity;

	BlendedSprite(TrueWeatherActivity activity, float pX, float pY, b pTextureRegion) {
		super(pX, pY, pTextureRegion, (byte) 0);
		this.activity = activity;
	}

	@Override
	protected final void a(GL10 pGL) {
		super.a(pGL);
		org.anddev.andengine.opengl.d.b.h(pGL);
	}
}
