/*
 * Each call to a() places the current slot's weather labels and, in demo mode, advances a fade.
 * When cloudDensity is 1 to 3 or scrolling is on, and the rain and mist labels exist, the label
 * block moves horizontally between bounds read from the screen's motionHandler; otherwise the
 * handler is cleared and the activity lays the labels out. Position, speed and fade state live in
 * fields, so each call continues from the last.
 */
package com.ixnedex.trueweather;

final class SceneUpdater implements org.anddev.andengine.c.b.c.a {
	final TrueWeatherActivity activity;
	float scrollPosition;
	float scrollSpeed;
	float maxBound;
	float minBound;
	float baseY;
	float offsetX;
	float lineY;
	int fadePhase;
	float fadeLevel;
	float fadeAlpha;
	float fadeStep;
	float flickerLevel;

	SceneUpdater(TrueWeatherActivity activity) {
		this.activity = activity;

		scrollPosition = 0.0F;
		scrollSpeed = -1.0F;
		fadePhase = 0;
		fadeLevel = 0.0F;
		fadeAlpha = 0.0F;
		fadeStep = 0.1F;
		flickerLevel = 0.0F;
	}

	@Override
	public final void a() {
		// Nothing happens until both settings and a current slot exist.
		if ((this.activity.settings != null) && (this.activity.currentSlot != null)) {
			this.minBound = 0.0F;

			// Text scrolls only for cloudDensity 1 to 3 or scrolling, and only when the wind and
			// humidity labels exist. Otherwise the scroll is reset and the labels are laid out in place.
			if ((((this.activity.settings.cloudDensity > 0) && (this.activity.settings.cloudDensity < 4)) || (this.activity.config.scrolling))
					&& (this.activity.currentSlot.rainSprite != null) && (this.activity.currentSlot.mistSprite != null)) {
				this.activity.screenSize.motionHandler.apply();
				this.maxBound = this.activity.screenSize.motionHandler.maxX;
				this.minBound = this.activity.screenSize.motionHandler.minX;

				// widen a too narrow scroll range
				if (TrueWeatherActivity.abs(this.maxBound - this.minBound) < activity.screenSize.scale / 8.0F) {
					this.minBound -= activity.screenSize.scale / 10.0F;
					this.maxBound += activity.screenSize.scale / 10.0F;
				}

				// Outside the range the position is pulled back by 2% of the gap and the speed
				// points inward at half the screen density; inside it the speed is kept, so the
				// text drifts until it passes a bound. E.g. density 2, minBound 0, position -10:
				// position -9.8, speed 1, then -8.8 after the step below.
				if (scrollPosition < minBound) {
					scrollPosition += 0.02F * (this.minBound - this.scrollPosition);
					scrollSpeed = this.activity.screenSize.displayMetrics.density / 2.0F;
				} else if (scrollPosition > maxBound) {
					scrollPosition += 0.02F * (this.maxBound - this.scrollPosition);
					scrollSpeed = -this.activity.screenSize.displayMetrics.density / 2.0F;
				}

				scrollPosition += scrollSpeed;

				// Language 9 uses wider line spacing (height/25 instead of height/30) and a larger
				// first-line offset.
				if (this.activity.animator.resolveLanguage(activity.settings.updateInterval) != 9) {
					baseY = activity.currentSlot.cloudSprite.e();
					activity.currentSlot.cloudSprite.a_(scrollPosition, baseY);

					// Labels sit a third of the slot height right of scrollPosition. With height
					// 700 the first line is about 17 below baseY and the next about 52, then 23.3
					// apart.
					offsetX = scrollPosition + activity.currentSlot.height / 3.0F;
					lineY = baseY + activity.currentSlot.height / 41.0F;
					activity.currentSlot.sunSprite.a_(offsetX, lineY);

					lineY = baseY + activity.currentSlot.height / 22.0F + activity.currentSlot.height / 35.0F;

					// Optional rows stack: only shown rows add spacing, so hidden ones leave no
					// gap. Scrolling always shows the rain and mist rows and hides the snow and
					// bolt rows.
					if ((this.activity.settings.showTrees) && (!activity.config.scrolling)) {
						this.activity.currentSlot.snowSprite.a_(offsetX, lineY);
						lineY += activity.currentSlot.height / 30.0F;
					}

					if ((this.activity.settings.showGround) || (this.activity.config.scrolling) || (this.activity.forceVisible)) {
						activity.currentSlot.rainSprite.a_(offsetX, lineY);
						lineY += activity.currentSlot.height / 30.0F;
					}

					if ((this.activity.settings.showWater) || (this.activity.config.scrolling)) {
						activity.currentSlot.mistSprite.a_(offsetX, lineY);
						lineY += activity.currentSlot.height / 30.0F;
					}

					if ((this.activity.settings.showBirds) && (!activity.config.scrolling)) {
						activity.currentSlot.boltSprite.a_(offsetX, lineY);
					}
				} else {
					baseY = activity.currentSlot.cloudSprite.e();
					activity.currentSlot.cloudSprite.a_(scrollPosition, baseY);

					offsetX = scrollPosition + activity.currentSlot.height / 3.0F;
					lineY = baseY + activity.currentSlot.height / 41.0F;
					activity.currentSlot.sunSprite.a_(offsetX, lineY);

					lineY = baseY + activity.currentSlot.height / 22.0F + activity.currentSlot.height / 25.0F;

					if ((this.activity.settings.showTrees) && (!activity.config.scrolling)) {
						this.activity.currentSlot.snowSprite.a_(offsetX, lineY);
						lineY += activity.currentSlot.height / 25.0F;
					}

					if ((this.activity.settings.showGround) || (this.activity.config.scrolling) || (this.activity.forceVisible)) {
						activity.currentSlot.rainSprite.a_(offsetX, lineY);
						lineY += activity.currentSlot.height / 25.0F;
					}

					if ((this.activity.settings.showWater) || (this.activity.config.scrolling)) {
						activity.currentSlot.mistSprite.a_(offsetX, lineY);
						lineY += activity.currentSlot.height / 25.0F;
					}

					if ((this.activity.settings.showBirds) && (!activity.config.scrolling)) {
						activity.currentSlot.boltSprite.a_(offsetX, lineY);
					}
				}
			} else {
				this.activity.screenSize.motionHandler.clear();
				this.activity.layoutLabels();
			}

			if (TrueWeatherActivity.demoMode) {
				// The level climbs to 1 and falls back to 0, in steps of 0.0002 below 0.05, 0.0004
				// above 0.95 and 0.03 between, so each end lasts far more calls than the middle.
				if (fadePhase == 0) {
					if (fadeLevel < 0.05F) {
						fadeLevel += 0.0002F;
					} else if (fadeLevel > 0.95F) {
						fadeLevel += 0.0004F;
					} else {
						fadeLevel += 0.03F;
					}

					if (fadeLevel > 1.0F) {
						fadeLevel = 1.0F;
						fadePhase = 1;
					}
				} else {
					if (fadeLevel < 0.05F) {
						fadeLevel -= 0.0002F;
					} else if (fadeLevel > 0.95F) {
						fadeLevel -= 0.0004F;
					} else {
						fadeLevel -= 0.03F;
					}

					if (fadeLevel < 0.0F) {
						fadeLevel = 0.0F;
						fadePhase = 0;
					}
				}

				fadeAlpha = fadeLevel;

				// Levels under 0.05 are passed on as 0, so the slow bottom stretch gives a flat
				// zero.
				if (this.fadeAlpha < 0.05D) {
					fadeAlpha = 0.0F;
				}

				activity.currentSlot.sunSprite.d(fadeAlpha);
				activity.currentSlot.sunSprite.a(fadeAlpha, fadeAlpha, fadeAlpha);
				activity.currentSlot.snowSprite.d(fadeAlpha);
				activity.currentSlot.snowSprite.a(fadeAlpha, fadeAlpha, fadeAlpha);

				fadeAlpha *= 0.2F;
			}
		}
	}
}
