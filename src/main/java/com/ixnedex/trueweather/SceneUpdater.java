package com.ixnedex.trueweather;

/**
 * Moves the current slot's text block back and forth between scroll bounds and, in demo mode,
 * fades the title and label in and out.
 */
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
		// Starts by moving left at 1 unit per call until a bound is passed.
		scrollSpeed = -1.0F;
		fadePhase = 0;
		fadeLevel = 0.0F;
		fadeAlpha = 0.0F;
		fadeStep = 0.1F;
		flickerLevel = 0.0F;
	}

	@Override
	public final void a() {
		if ((this.activity.settings != null) && (this.activity.currentSlot != null)) {
			this.minBound = 0.0F;

			// Text scrolls only for sceneMode 1 to 3 or showAll, and only when condition and
			// detail exist. Otherwise the scroll is reset and the labels are laid out in place.
			if ((((this.activity.settings.sceneMode > 0) && (this.activity.settings.sceneMode < 4)) || (this.activity.config.showAll))
					&& (this.activity.currentSlot.condition != null) && (this.activity.currentSlot.detail != null)) {
				this.activity.screenSize.scrollController.update();
				this.maxBound = this.activity.screenSize.scrollController.maxScroll;
				this.minBound = this.activity.screenSize.scrollController.minScroll;

				// widen a too narrow scroll range
				if (TrueWeatherActivity.abs(this.maxBound - this.minBound) < activity.screenSize.scale / 8.0F) {
					// Example: a scale of 800 gives a threshold of 100, and each side is widened
					// by 80, so the range grows by 160.
					this.minBound -= activity.screenSize.scale / 10.0F;
					this.maxBound += activity.screenSize.scale / 10.0F;
				}

				// Past a bound, the position is pulled back by 2% of the overshoot per call and
				// the direction flips at half the screen density. Example: density 2 gives a speed
				// of ±1.
				if (scrollPosition < minBound) {
					scrollPosition += 0.02F * (this.minBound - this.scrollPosition);
					scrollSpeed = this.activity.screenSize.metrics.density / 2.0F;
				} else if (scrollPosition > maxBound) {
					scrollPosition += 0.02F * (this.maxBound - this.scrollPosition);
					scrollSpeed = -this.activity.screenSize.metrics.density / 2.0F;
				}

				scrollPosition += scrollSpeed;

				// Scene type 9 uses wider line spacing (size/25 instead of size/30) and a larger
				// first-line offset.
				if (this.activity.animator.sceneTypeFor(activity.settings.darknessLevel) != 9) {
					baseY = activity.currentSlot.base.e();
					activity.currentSlot.base.a_(scrollPosition, baseY);

					offsetX = scrollPosition + activity.currentSlot.size / 3.0F;
					lineY = baseY + activity.currentSlot.size / 41.0F;
					activity.currentSlot.title.a_(offsetX, lineY);

					lineY = baseY + activity.currentSlot.size / 22.0F + activity.currentSlot.size / 35.0F;

					// Each visible line pushes the next one down, so hidden lines take no space.
					if ((this.activity.settings.showFeelsLike) && (!activity.config.showAll)) {
						this.activity.currentSlot.label.a_(offsetX, lineY);
						lineY += activity.currentSlot.size / 30.0F;
					}

					if ((this.activity.settings.showWind) || (this.activity.config.showAll) || (this.activity.forceVisible)) {
						activity.currentSlot.condition.a_(offsetX, lineY);
						lineY += activity.currentSlot.size / 30.0F;
					}

					if ((this.activity.settings.showHumidity) || (this.activity.config.showAll)) {
						activity.currentSlot.detail.a_(offsetX, lineY);
						lineY += activity.currentSlot.size / 30.0F;
					}

					if ((this.activity.settings.showCity) && (!activity.config.showAll)) {
						activity.currentSlot.extra.a_(offsetX, lineY);
					}
				} else {
					baseY = activity.currentSlot.base.e();
					activity.currentSlot.base.a_(scrollPosition, baseY);

					offsetX = scrollPosition + activity.currentSlot.size / 3.0F;
					lineY = baseY + activity.currentSlot.size / 41.0F;
					activity.currentSlot.title.a_(offsetX, lineY);

					lineY = baseY + activity.currentSlot.size / 22.0F + activity.currentSlot.size / 25.0F;

					if ((this.activity.settings.showFeelsLike) && (!activity.config.showAll)) {
						this.activity.currentSlot.label.a_(offsetX, lineY);
						lineY += activity.currentSlot.size / 25.0F;
					}

					if ((this.activity.settings.showWind) || (this.activity.config.showAll) || (this.activity.forceVisible)) {
						activity.currentSlot.condition.a_(offsetX, lineY);
						lineY += activity.currentSlot.size / 25.0F;
					}

					if ((this.activity.settings.showHumidity) || (this.activity.config.showAll)) {
						activity.currentSlot.detail.a_(offsetX, lineY);
						lineY += activity.currentSlot.size / 25.0F;
					}

					if ((this.activity.settings.showCity) && (!activity.config.showAll)) {
						activity.currentSlot.extra.a_(offsetX, lineY);
					}
				}
			} else {
				this.activity.screenSize.scrollController.reset();
				this.activity.layoutLabels();
			}

			if (TrueWeatherActivity.demoMode) {
				// The fade moves 0.03 per call through the middle, but only 0.0002 below 0.05 and
				// 0.0004 above 0.95. It reverses at 0 and at 1.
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

				// Levels below 0.05 snap to fully transparent.
				if (this.fadeAlpha < 0.05D) {
					fadeAlpha = 0.0F;
				}

				activity.currentSlot.title.d(fadeAlpha);
				activity.currentSlot.title.a(fadeAlpha, fadeAlpha, fadeAlpha);
				activity.currentSlot.label.d(fadeAlpha);
				activity.currentSlot.label.a(fadeAlpha, fadeAlpha, fadeAlpha);

				fadeAlpha *= 0.2F;
			}
		}
	}
}
