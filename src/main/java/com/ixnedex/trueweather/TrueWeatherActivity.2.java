package com.ixnedex.trueweather;

import android.content.SharedPreferences;

import org.anddev.andengine.d.b.c.d;
import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.d.f.a;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.anddev.andengine.opengl.c.d.c;

public class TrueWeatherActivity extends BaseLiveWallpaperService
		implements SharedPreferences.OnSharedPreferenceChangeListener {
	public static boolean active = false;
	/**
	 * Slots 0 to 21 are filled here, and the new slot 14 has its count set to 14, so the array
	 * needs at least 22 entries before the first call.
	 */
	ParticleGroup[] layers;
	WeatherBackground background;
	int frameCount;
	float sceneScale;
	e[] spriteArray;
	ScreenInfo screenSize;
	WeatherSettings settings;

	// Creates the particle layers of the scene on first use and resets them on later calls.
	private void buildLayers() {
		// Clouds
		float centerX = (int) (screenSize.width / 2.0F + 34.0F);
		// Each width in this method is the screen width times screenSize.scale, cut to whole
		// pixels. For example, 480 × 1.5 = 720.
		float cloudWidth = (int) (screenSize.width * screenSize.scale);
		// The first call creates the group, its texture and its sprite. Later calls keep those
		// objects and only reposition and reset the sprite, so each texture is created once per
		// group.
		if (layers[0] == null) {
			layers[0] = new ParticleGroup(this);
			layers[0].count = 0;
			layers[0].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[0].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[0].particleShapes = new c[1];
			layers[0].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, org.anddev.andengine.opengl.c.f.b);
			// The dark clouds (7) and the second clouds (15) also draw with this shape, so layer 0
			// must be built before them.
			layers[0].particleShapes[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[0].textures[0], this, "cloud.png", 1, 1);
			I.f().a(layers[0].textures[0]);
			// settings.fullscreen decides these arguments only when the group is first created,
			// and later calls keep them. With cloudWidth 480 the windowed arguments are about
			// 0.83, 0.96 and (int)(0.8 × 20) = 16. The fullscreen ones are 0.32, about 0.34 and 9.
			if (!settings.fullscreen) {
				layers[0].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(centerX,
						-screenSize.height / 11.0F - 128.0F, cloudWidth, 1.0F), cloudWidth / 580.0F, cloudWidth / 500.0F,
						(int) (cloudWidth / 600.0F * 20.0F), layers[0].particleShapes[0], 2);
			} else {
				layers[0].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(centerX,
						-screenSize.height / 11.0F - 128.0F, cloudWidth, 1.0F), cloudWidth / 1500.0F, cloudWidth / 1400.0F,
						(int) (cloudWidth / 1000.0F * 20.0F), layers[0].particleShapes[0], 2);
			}
			layers[0].sprites[0].b(1);
		} else {
			// The cast relies on sprites[0] having been built above with a d.b.a.e. Position and
			// size are set again from the current screenSize.
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[0].sprites[0].p();
			emitter.a(centerX, -screenSize.height / 11.0F - 128.0F);
			emitter.d(cloudWidth);
			emitter.e(1.0F);
			layers[0].sprites[0].r();
			layers[0].sprites[0].q();
			layers[0].sprites[0].h();
		}
		// These additions run on both paths, so on a later call they are added again after the r,
		// q and h calls of the reset branch.
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.b.i(layers[0].sprites[0].s()));
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		// At height 800 the last two arguments are 800 / 17 ≈ 47.1, and the next line passes -800
		// / 400 = -2.
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.b.q(-10.0F, -30.0F, screenSize.height / 17.0F, screenSize.height / 17.0F));
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.b.a(0.0F, 0.0F, -screenSize.height / 400.0F, -screenSize.height / 400.0F));
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.b.o(screenSize.height));
		// At height 800 cloudScale is 1, so the h stage below runs from 1.6 to 0.5.
		float cloudScale = screenSize.height / 800.0F;
		// The time bounds below end at the 10 passed here. The two a stages meet at 2, where the
		// first ends at 0.5 and the second starts from 0.5.
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.c.e(10.0F));
		layers[0].sprites[0].a(new d());
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.c.h(1.6F * cloudScale, cloudScale * 0.5F, 0.0F, 10.0F));
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.5F, 0.0F, 2.0F));
		layers[0].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.5F, 0.0F, 2.0F, 10.0F));
		layers[0].sprites[0].b(false);
		layers[0].sprites[0].a(3);

		// Sun flare
		float sunY = (int) (screenSize.height / 2.0F);
		float sunWidth = (int) (screenSize.width * screenSize.scale);
		// There is a floor of 0.6, reached below height 420. Height 800 gives about 1.14.
		float sunScale = screenSize.height / 700.0F;
		if (sunScale < 0.6F) {
			sunScale = 0.6F;
		}
		// Layer 3 borrows particleBodies[0] from this group for its sprites[0], so this block must
		// stay above the sun rays.
		if (layers[1] == null) {
			layers[1] = new ParticleGroup(this);
			layers[1].count = 1;
			layers[1].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[1].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[1].particleBodies = new org.anddev.andengine.opengl.c.d.b[1];
			layers[1].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, org.anddev.andengine.opengl.c.f.b);
			layers[1].particleBodies[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[1].textures[0], this, "Flare7.png");
			I.f().a(layers[1].textures[0]);
			// The int cast truncates before the multiply: width 480 gives 16 × 5 + 100 = 180. The
			// emitter sits 64 left of centerX.
			layers[1].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(centerX - 64.0F, sunY,
					sunWidth, screenSize.height), sunWidth / 40.0F, sunWidth / 39.0F, (int) (sunWidth / 30.0F) * 5 + 100,
					layers[1].particleBodies[0]);
			layers[1].sprites[0].b(1);
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[1].sprites[0].p();
			emitter.a(centerX - 64.0F, sunY);
			emitter.d(sunWidth);
			emitter.e(screenSize.height);
			layers[1].sprites[0].r();
			layers[1].sprites[0].q();
			layers[1].sprites[0].h();
		}
		layers[1].sprites[0].a(new org.anddev.andengine.d.b.b.q(2.0F, 6.0F, -3.0F, -4.0F));
		layers[1].sprites[0].a(new org.anddev.andengine.d.b.b.f(0.9F, 0.9F, 1.0F));
		layers[1].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[1].sprites[0].a(new org.anddev.andengine.d.b.b.n(0.1F, 0.4F));
		layers[1].sprites[0].a(new org.anddev.andengine.d.b.b.b(0.1F));
		// The two h stages split the 5 at 3 and end exactly at 5.
		layers[1].sprites[0].a(new org.anddev.andengine.d.b.c.e(5.0F));
		layers[1].sprites[0].a(new org.anddev.andengine.d.b.c.h(0.02F * sunScale, 0.2F * sunScale, 0.0F, 3.0F));
		layers[1].sprites[0].a(new org.anddev.andengine.d.b.c.h(0.2F * sunScale, 0.0F, 3.0F, 5.0F));
		layers[1].sprites[0].b(false);
		layers[1].sprites[0].a(0);

		// Sun glow
		float glowWidth = (int) (screenSize.width * screenSize.scale);
		// sceneScale is folded in before the 0.4 floor. Height 900 with sceneScale 0.3 gives 0.3,
		// which is raised to 0.4.
		float glowScale = screenSize.height / 900.0F * sceneScale;
		if (glowScale < 0.4F) {
			glowScale = 0.4F;
		}
		if (layers[2] == null) {
			layers[2] = new ParticleGroup(this);
			layers[2].count = 2;
			layers[2].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[2].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[2].particleBodies = new org.anddev.andengine.opengl.c.d.b[1];
			layers[2].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, org.anddev.andengine.opengl.c.f.b);
			// The halo layer 5 reuses particleBodies[0] from this group, so this block must stay
			// above the halo.
			layers[2].particleBodies[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[2].textures[0], this, "Glow2.png");
			I.f().a(layers[2].textures[0]);
			// The emitter is 1.2 × glowWidth wide at creation. The int argument for width 480 is
			// (int)(6.08) × 8 + 100 = 148.
			layers[2].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(centerX,
					screenSize.height * applySceneScale(0.85F), 1.2F * glowWidth, screenSize.height * 0.3F * sceneScale),
					glowWidth / 80.0F, glowWidth / 79.0F, (int) (glowWidth / 79.0F) * 8 + 100, layers[2].particleBodies[0]);
			layers[2].sprites[0].b(1);
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[2].sprites[0].p();
			emitter.a(centerX, screenSize.height * applySceneScale(0.85F));
			emitter.d(glowWidth);
			emitter.e(screenSize.height * 0.3F * sceneScale);
			layers[2].sprites[0].r();
			layers[2].sprites[0].q();
			layers[2].sprites[0].h();
		}
		layers[2].sprites[0].a(new org.anddev.andengine.d.b.b.q(-30.0F, 30.0F, -5.0F, 2.0F));
		layers[2].sprites[0].a(new org.anddev.andengine.d.b.b.f(1.0F, 0.8F, 0.5F));
		layers[2].sprites[0].a(new org.anddev.andengine.d.b.b.n(0.1F, 0.7F));
		layers[2].sprites[0].a(new org.anddev.andengine.d.b.b.b(0.5F));
		// 4.8 is 0.6 × 8, where both h stages meet.
		layers[2].sprites[0].a(new org.anddev.andengine.d.b.c.e(8.0F));
		layers[2].sprites[0].a(new org.anddev.andengine.d.b.c.h(0.02F * glowScale, 0.1F * glowScale, 0.0F, 4.8F));
		layers[2].sprites[0].a(new org.anddev.andengine.d.b.c.h(0.1F * glowScale, 0.0F, 4.8F, 8.0F));
		layers[2].sprites[0].b(false);
		layers[2].sprites[0].a(20);

		// Sun rays
		float raysY = (int) (screenSize.height / 2.0F);
		float raysWidth = (int) (screenSize.width * screenSize.scale);
		float flareScale = screenSize.height / 300.0F;
		if (flareScale < 1.0F) {
			flareScale = 1.0F;
		}
		if (layers[3] == null) {
			layers[3] = new ParticleGroup(this);
			layers[3].count = 3;
			// sprites has a second slot only when fullscreen is off at creation, and only then is
			// the sun_rays sprite built and configured at index 1.
			if (!settings.fullscreen) {
				layers[3].sprites = new org.anddev.andengine.d.b.b_2[2];
			} else {
				layers[3].sprites = new org.anddev.andengine.d.b.b_2[1];
			}
			// Slot 0 of textures and particleBodies is not filled here, because sprites[0] draws
			// with layers[1].particleBodies[0].
			layers[3].textures = new org.anddev.andengine.opengl.c.a.a.a_2[2];
			layers[3].particleBodies = new org.anddev.andengine.opengl.c.d.b[2];
			// This sprite is built with a d.b.a.d, not a d.b.a.e, so the reset branch does not
			// cast or move it. At height 800 raysY / 3 is 400 / 3 ≈ 133.3.
			layers[3].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.d(centerX, raysY / 3.0F),
					4.0F, 4.0F, (int) (raysWidth / 79.0F) * 8 + 100, layers[1].particleBodies[0]);
			layers[3].sprites[0].b(1);
			if (!settings.fullscreen) {
				layers[3].textures[1] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, org.anddev.andengine.opengl.c.f.f);
				layers[3].particleBodies[1] = org.anddev.andengine.opengl.c.a.a.b.a(layers[3].textures[1], this, "sun_rays.png");
				I.f().a(layers[3].textures[1]);
				layers[3].sprites[1] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.d(centerX, 60.0F + raysY),
						2.0F, 2.0F, 200, layers[3].particleBodies[1]);
				layers[3].sprites[1].b(1);
			}
		} else {
			layers[3].sprites[0].r();
			layers[3].sprites[0].q();
			layers[3].sprites[0].h();
			if (!settings.fullscreen) {
				layers[3].sprites[1].r();
				layers[3].sprites[1].q();
				layers[3].sprites[1].h();
			}
		}
		layers[3].sprites[0].a(new org.anddev.andengine.d.b.b.f(0.5F, 0.5F, 0.1F));
		layers[3].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[3].sprites[0].a(new org.anddev.andengine.d.b.c.e(2.0F));
		layers[3].sprites[0].a(new org.anddev.andengine.d.b.c.h(0.16F * flareScale, flareScale, 0.0F, 2.0F));
		layers[3].sprites[0].a(new org.anddev.andengine.d.b.c.a(1.0F, 0.0F, 0.0F, 2.0F));
		layers[3].sprites[0].b(false);
		layers[3].sprites[0].a(10);
		if (!settings.fullscreen) {
			layers[3].sprites[1].a(new org.anddev.andengine.d.b.b.j());
			layers[3].sprites[1].a(new org.anddev.andengine.d.b.b.f(1.0F, 0.7F, 0.3F));
			layers[3].sprites[1].a(new org.anddev.andengine.d.b.c.e(4.0F));
			layers[3].sprites[1].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.3F, 0.0F, 2.0F));
			layers[3].sprites[1].a(new org.anddev.andengine.d.b.c.a(0.3F, 0.0F, 2.0F, 4.0F));
			// raysWidth 480 gives 4.8 and 24.
			layers[3].sprites[1].a(new org.anddev.andengine.d.b.c.h(raysWidth / 100.0F, raysWidth / 20.0F, 0.0F, 4.0F));
			layers[3].sprites[1].a(new org.anddev.andengine.d.b.c.g(12.0F, 4.0F));
			layers[3].sprites[1].b(false);
			layers[3].sprites[1].a(14);
		}

		// This slot only holds an empty group with count 4, so the slot numbers after it stay in
		// place.
		if (layers[4] == null) {
			layers[4] = new ParticleGroup(this);
			layers[4].count = 4;
		}

		// Halo
		float haloWidth = (int) (screenSize.width * screenSize.scale);
		// There is a floor of 0.6, reached below height 360.
		float haloScale = screenSize.height / 600.0F;
		if (haloScale < 0.6F) {
			haloScale = 0.6F;
		}
		if (layers[5] == null) {
			layers[5] = new ParticleGroup(this);
			layers[5].count = 5;
			layers[5].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[5].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[5].particleBodies = new org.anddev.andengine.opengl.c.d.b[1];
			// The int argument for width 480 is (int)(6.08) × 8 + 10 = 58.
			layers[5].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(centerX, -200.0F,
					haloWidth, 10.0F), 0.25F, 0.7F, (int) (haloWidth / 79.0F) * 8 + 10, layers[2].particleBodies[0]);
			layers[5].sprites[0].b(1);
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[5].sprites[0].p();
			emitter.a(centerX, -200.0F);
			emitter.d(haloWidth);
			emitter.e(10.0F);
			layers[5].sprites[0].r();
			layers[5].sprites[0].q();
			layers[5].sprites[0].h();
		}
		// Height 800 gives about 266.7, 533.3, 400 and 533.3.
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.b.q(screenSize.height / 3.0F, screenSize.height / 1.5F,
				screenSize.height / 2.0F, screenSize.height / 1.5F));
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.b.f(1.0F, 1.0F, 1.0F));
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.b.n(0.5F, 1.0F));
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.b.b(0.6F));
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.c.e(1.7F));
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.5F, 1.0F, 0.0F, 1.7F));
		// 1.53 is 0.9 × 1.7 and 1.615 is 0.95 × 1.7, so these bounds follow the 1.7 passed to c.e
		// above.
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.c.h(0.01F * haloScale, 0.1F * haloScale, 0.0F, 1.53F));
		layers[5].sprites[0].a(new org.anddev.andengine.d.b.c.h(0.1F * haloScale, 0.0F, 1.53F, 1.615F));
		layers[5].sprites[0].b(false);
		layers[5].sprites[0].a(2);

		// Moon
		if (layers[6] == null) {
			layers[6] = new ParticleGroup(this);
			layers[6].count = 6;
			layers[6].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[6].particleShapes = new c[1];
			layers[6].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 512, org.anddev.andengine.opengl.c.f.b);
			layers[6].particleShapes[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[6].textures[0], this, "MoonPhase.png", 4, 2);
			I.f().a(layers[6].textures[0]);
			layers[6].particleTextures = new org.anddev.andengine.d.f.e[1];
			layers[6].particleTextures[0] = new org.anddev.andengine.d.f.e(screenSize.width / 2.0F, -500.0F,
					layers[6].particleShapes[0]);
			// Height 800 with contrast 1 gives 800 / 1200 ≈ 0.67.
			layers[6].particleTextures[0].c(screenSize.height / 1200.0F * settings.contrast);
			layers[6].particleTextures[0].b(background.moonPhase);
			// visible has one entry per particleTextures slot and starts false.
			layers[6].visible = new boolean[1];
			layers[6].visible[0] = false;
		} else {
			layers[6].particleTextures[0].c(screenSize.height / 1200.0F * settings.contrast);
			layers[6].particleTextures[0].b(background.moonPhase);
		}
		layers[6].particleTextures[0].a(1);

		// Dark clouds
		float darkCloudX = (int) (screenSize.width / 2.0F - 128.0F);
		float darkCloudWidth = (int) (screenSize.width * screenSize.scale);
		if (layers[7] == null) {
			layers[7] = new ParticleGroup(this);
			layers[7].count = 7;
			layers[7].sprites = new org.anddev.andengine.d.b.b_2[1];
			if (!settings.fullscreen) {
				layers[7].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(darkCloudX,
						-screenSize.height / 4.6F - 128.0F, darkCloudWidth - 60.0F, 1.0F), 0.3F, 0.7F, 20,
						layers[0].particleShapes[0], 2);
			} else {
				layers[7].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(darkCloudX,
						-screenSize.height / 4.6F - 128.0F, darkCloudWidth - 60.0F, 1.0F), 0.1F, 0.3F, 20,
						layers[0].particleShapes[0], 2);
			}
			layers[7].sprites[0].b(771);
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[7].sprites[0].p();
			emitter.a(darkCloudX, -screenSize.height / 4.6F - 128.0F);
			emitter.d(darkCloudWidth - 60.0F);
			emitter.e(1.0F);
			layers[7].sprites[0].r();
			layers[7].sprites[0].q();
			layers[7].sprites[0].h();
		}
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.b.i(layers[7].sprites[0].s()));
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.b.f(0.6F, 0.6F, 0.6F));
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.b.q(-10.0F, -30.0F, screenSize.height / 17.0F, screenSize.height / 17.0F));
		// -800 / 300 ≈ -2.67 at height 800, against -2 for layer 0.
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.b.a(0.0F, 0.0F, -screenSize.height / 300.0F, -screenSize.height / 300.0F));
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.b.o(screenSize.height));
		float darkCloudScale = screenSize.height / 800.0F;
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.c.e(16.0F));
		layers[7].sprites[0].a(new d());
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.c.h(2.0F * darkCloudScale, darkCloudScale * 1.3F, 0.0F, 16.0F));
		// 3.2 is 0.2 × 16, where the two a stages meet before the 16 passed to c.e.
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 1.0F, 0.0F, 3.2F));
		layers[7].sprites[0].a(new org.anddev.andengine.d.b.c.a(1.0F, 0.0F, 3.2F, 16.0F));
		layers[7].sprites[0].b(false);
		layers[7].sprites[0].a(3);

		// Rain drops
		float dropX = (int) (screenSize.width / 2.0F + 200.0F);
		float dropWidth = (int) (screenSize.width * screenSize.scale);
		// Unlike the neighbouring scales, dropScale has no floor, so height 400 gives 0.5.
		float dropScale = screenSize.height / 800.0F;
		if (layers[8] == null) {
			layers[8] = new ParticleGroup(this);
			layers[8].count = 8;
			layers[8].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[8].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[8].particleBodies = new org.anddev.andengine.opengl.c.d.b[1];
			layers[8].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, org.anddev.andengine.opengl.c.f.b);
			// Layer 9 draws falling rain with this drop body, so layer 8 must be built first.
			layers[8].particleBodies[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[8].textures[0], this, "drop2.png");
			I.f().a(layers[8].textures[0]);
			layers[8].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(dropX, -200.0F,
					150.0F + dropWidth, screenSize.height * 0.2F), dropWidth / 11.0F, dropWidth / 10.0F,
					(int) (dropWidth / 10.0F) * 5, layers[8].particleBodies[0]);
			layers[8].sprites[0].b(1);
			// Both slots are replaced on every call, at the b.b.h and b.b.k below.
			layers[8].particleLayers = new org.anddev.andengine.d.b.b.g[2];
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[8].sprites[0].p();
			emitter.a(dropX, -200.0F);
			emitter.d(150.0F + dropWidth);
			emitter.e(screenSize.height * 0.2F);
			layers[8].sprites[0].r();
			layers[8].sprites[0].q();
			layers[8].sprites[0].h();
		}
		// This instance is kept in particleLayers[0] and also added to the sprite, and each call
		// replaces the stored one. Height 800 gives -160, about -177.8, 160, about 615.4, 0.1 and
		// 0.3.
		layers[8].particleLayers[0] = new org.anddev.andengine.d.b.b.h(-screenSize.height / 5.0F, -screenSize.height / 4.5F,
				screenSize.height / 5.0F, screenSize.height / 1.3F, 0.1F * dropScale, dropScale * 0.3F);
		layers[8].sprites[0].a(layers[8].particleLayers[0]);
		layers[8].sprites[0].a(new org.anddev.andengine.d.b.b.f(0.4F, 0.5F, 0.5F));
		layers[8].particleLayers[1] = new org.anddev.andengine.d.b.b.k();
		layers[8].sprites[0].a(layers[8].particleLayers[1]);
		layers[8].sprites[0].a(new org.anddev.andengine.d.b.b.o(screenSize.height));
		layers[8].sprites[0].a(new d());
		layers[8].sprites[0].a(new org.anddev.andengine.d.b.c.e(3.0F));
		layers[8].sprites[0].b(false);
		layers[8].sprites[0].a(22);

		// Falling rain
		float rainX = (int) (screenSize.width / 2.0F);
		float rainWidth = (int) (screenSize.width * screenSize.scale);
		// There is a floor of 0.5, reached below height 400.
		float rainScale = screenSize.height / 800.0F;
		if (rainScale < 0.5F) {
			rainScale = 0.5F;
		}
		if (layers[9] == null) {
			layers[9] = new ParticleGroup(this);
			layers[9].count = 9;
			layers[9].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[9].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[9].particleBodies = new org.anddev.andengine.opengl.c.d.b[1];
			if (!settings.fullscreen) {
				// The emitter starts 0.22 × rainWidth left of rainX and is 1.2 × rainWidth wide:
				// 480 gives x 134.4 and width 576. The windowed arguments are 120, 160 and 160 × 4
				// = 640. The fullscreen ones are about 43.6, 48 and (int)(53.3) × 4 = 212.
				layers[9].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(rainX - 0.22F * rainWidth,
						-100.0F, 1.2F * rainWidth, screenSize.height * 0.2F), rainWidth / 4.0F, rainWidth / 3.0F,
						(int) (rainWidth / 3.0F) * 4, layers[8].particleBodies[0]);
			} else {
				layers[9].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(rainX - 0.22F * rainWidth,
						-100.0F, 1.2F * rainWidth, screenSize.height * 0.2F), rainWidth / 11.0F, rainWidth / 10.0F,
						(int) (rainWidth / 9.0F) * 4, layers[8].particleBodies[0]);
			}
			layers[9].sprites[0].b(1);
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[9].sprites[0].p();
			emitter.a(rainX - 0.22F * rainWidth, -100.0F);
			emitter.d(1.2F * rainWidth);
			emitter.e(screenSize.height * 0.2F);
			layers[9].sprites[0].r();
			layers[9].sprites[0].q();
			layers[9].sprites[0].h();
		}
		// Height 800 gives about 615.4, 615.4, 666.7 and 1142.9.
		layers[9].sprites[0].a(new org.anddev.andengine.d.b.b.r(screenSize.height / 1.3F, screenSize.height / 1.3F,
				screenSize.height / 1.2F, screenSize.height / 0.7F));
		layers[9].sprites[0].a(new org.anddev.andengine.d.b.b.f(0.4F, 0.5F, 0.5F));
		layers[9].sprites[0].a(new org.anddev.andengine.d.b.b.k());
		layers[9].sprites[0].a(new org.anddev.andengine.d.b.b.l(0.1F * rainScale, 0.3F * rainScale));
		layers[9].sprites[0].a(new org.anddev.andengine.d.b.c.e(1.5F));
		layers[9].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.7F, 0.0F, 0.15F));
		// The bounds sit at about 10% and 90% of the 1.5 passed to c.e: 0.15 and about 1.35.
		layers[9].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.7F, 0.0F, 1.3499999F, 1.5F));
		layers[9].sprites[0].b(false);
		layers[9].sprites[0].a(22);

		// Lightning
		float lightningX = (int) (screenSize.width / 2.0F) - 128;
		if (layers[10] == null) {
			layers[10] = new ParticleGroup(this);
			layers[10].count = 10;
			layers[10].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[10].particleShapes = new c[1];
			layers[10].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[10].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, org.anddev.andengine.opengl.c.f.b);
			layers[10].particleShapes[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[10].textures[0], this, "ElectricGroup1.png", 1, 1);
			I.f().a(layers[10].textures[0]);
			// This emitter width is screenSize.width itself, not the scaled width used elsewhere.
			layers[10].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(lightningX,
					screenSize.height * 0.4F - 128.0F, screenSize.width, screenSize.height * 0.05F), 100.0F, 100.0F, 1,
					layers[10].particleShapes[0], 2);
			layers[10].sprites[0].b(1);
			layers[10].particleLayers = new org.anddev.andengine.d.b.b.g[1];
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[10].sprites[0].p();
			emitter.a(lightningX, screenSize.height * 0.4F - 128.0F);
			emitter.d(screenSize.width);
			emitter.e(screenSize.height * 0.05F);
			layers[10].sprites[0].r();
			layers[10].sprites[0].q();
			layers[10].sprites[0].h();
		}
		layers[10].sprites[0].a(new org.anddev.andengine.d.b.b.f(0.9F, 0.7F, 1.0F));
		layers[10].sprites[0].a(new org.anddev.andengine.d.b.b.i(layers[10].sprites[0].s()));
		layers[10].sprites[0].a(new org.anddev.andengine.d.b.b.k(30.0F, 60.0F));
		// Spring and autumn take height / 480 and the other seasons take height / 400. At height
		// 800 that is about 1.67 against 2. The instance is kept in particleLayers[0].
		if (background.season != Season.SPRING && background.season != Season.AUTUMN) {
			layers[10].particleLayers[0] = new org.anddev.andengine.d.b.b.m(screenSize.height / 400.0F);
		} else {
			layers[10].particleLayers[0] = new org.anddev.andengine.d.b.b.m(screenSize.height / 480.0F);
		}
		layers[10].sprites[0].a(layers[10].particleLayers[0]);
		layers[10].sprites[0].a(new org.anddev.andengine.d.b.c.e(0.5833333F, 0.7F));
		// 0.21 is 0.3 × 0.7 and 0.49 is 0.7 × 0.7, measured against the second value passed to
		// c.e.
		layers[10].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.8F, 0.0F, 0.21000001F));
		layers[10].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.8F, 0.1F, 0.48999998F, 0.7F));
		layers[10].sprites[0].b(false);
		layers[10].sprites[0].v = 1;
		layers[10].sprites[0].w = 1;
		layers[10].sprites[0].a(3);
		// Random delay before the next strike
		layers[10].lifeSpan = new int[1];
		layers[10].lastTimes = new long[1];
		layers[10].lifeSpan[0] = org.anddev.andengine.f.d.a(1500, 5500);
		layers[10].lastTimes[0] = 0L;

		// This is an empty group with count 11 that keeps the slot numbering.
		if (layers[11] == null) {
			layers[11] = new ParticleGroup(this);
			layers[11].count = 11;
		}

		// White clouds
		float whiteCloudX = (int) (screenSize.width / 2.0F);
		float whiteCloudWidth = (int) (screenSize.width * screenSize.scale);
		float whiteCloudScale = screenSize.height / 800.0F;
		if (layers[12] == null) {
			layers[12] = new ParticleGroup(this);
			layers[12].count = 12;
			layers[12].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[12].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[12].particleShapes = new c[1];
			layers[12].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, org.anddev.andengine.opengl.c.f.b);
			layers[12].particleShapes[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[12].textures[0], this, "whitecloud.png", 1, 1);
			I.f().a(layers[12].textures[0]);
			// With whiteCloudWidth 720 the windowed arguments are about 1.71, 1.8 and (int)(27) =
			// 27. The fullscreen ones are about 0.298, 0.3 and (int)(4.5) = 4.
			if (!settings.fullscreen) {
				layers[12].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(whiteCloudX - 64.0F,
						screenSize.height * 0.6F, whiteCloudWidth, screenSize.height * 0.6F), whiteCloudWidth / 420.0F,
						whiteCloudWidth / 400.0F, (int) (whiteCloudWidth / 400.0F * 15.0F), layers[12].particleShapes[0], 2);
			} else {
				layers[12].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(whiteCloudX - 64.0F,
						screenSize.height * 0.6F, whiteCloudWidth, screenSize.height * 0.6F), whiteCloudWidth / 2420.0F,
						whiteCloudWidth / 2400.0F, (int) (whiteCloudWidth / 2400.0F * 15.0F), layers[12].particleShapes[0], 2);
			}
			layers[12].sprites[0].b(771);
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[12].sprites[0].p();
			emitter.a(whiteCloudX - 64.0F, screenSize.height * 0.6F);
			emitter.d(whiteCloudWidth);
			emitter.e(screenSize.height * 0.6F);
			layers[12].sprites[0].r();
			layers[12].sprites[0].q();
			layers[12].sprites[0].h();
		}
		layers[12].sprites[0].a(new org.anddev.andengine.d.b.b.i(layers[12].sprites[0].s()));
		layers[12].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[12].sprites[0].a(new org.anddev.andengine.d.b.b.a(-3.0F, 3.0F, -3.0F, 1.0F));
		if (!settings.fullscreen) {
			layers[12].sprites[0].a(new org.anddev.andengine.d.b.b.l(1.5F * whiteCloudScale, 2.5F * whiteCloudScale));
		} else {
			layers[12].sprites[0].a(new org.anddev.andengine.d.b.b.l(2.0F * whiteCloudScale, 2.8F * whiteCloudScale));
		}
		// Unlike the emitter arguments, these values read fullscreen on every call. The fade
		// stages meet at 0.35 × life, which is 2.8 for life 8 or 1.75 for life 5, and the last one
		// ends at the life itself.
		float whiteCloudLife;
		if (!settings.fullscreen) {
			whiteCloudLife = 8.0F;
		} else {
			whiteCloudLife = 5.0F;
		}
		layers[12].sprites[0].a(new org.anddev.andengine.d.b.c.e(whiteCloudLife));
		if (!settings.fullscreen) {
			layers[12].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.35F, 0.0F, 0.35F * whiteCloudLife));
			layers[12].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.35F, 0.0F, 0.35F * whiteCloudLife, whiteCloudLife));
		} else {
			// Fullscreen raises the peak of the fade from 0.35 to 0.45.
			layers[12].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.45F, 0.0F, 0.35F * whiteCloudLife));
			layers[12].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.45F, 0.0F, 0.35F * whiteCloudLife, whiteCloudLife));
		}
		layers[12].sprites[0].b(false);
		layers[12].sprites[0].a(22);

		// Snow
		float snowX = (int) (screenSize.width / 2.0F) - 32;
		float snowWidth = (int) (screenSize.width * screenSize.scale);
		// Width 480 gives 24 for both floats and (int)(6 × 24 + 100) = 244 for the int argument.
		float flakeSize = snowWidth / 20.0F;
		if (layers[13] == null) {
			layers[13] = new ParticleGroup(this);
			layers[13].count = 13;
			layers[13].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[13].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[13].particleShapes = new c[1];
			layers[13].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, org.anddev.andengine.opengl.c.f.b);
			// The snow bursts of layer 19 reuse this shape, so layer 13 must be built before them.
			layers[13].particleShapes[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[13].textures[0], this, "Snow1.png", 1, 1);
			I.f().a(layers[13].textures[0]);
			layers[13].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(snowX, -30.0F,
					snowWidth - 60.0F, 1.0F), flakeSize, flakeSize, (int) (6.0F * flakeSize + 100.0F),
					layers[13].particleShapes[0], 2);
			layers[13].sprites[0].b(1);
			layers[13].particleLayers = new org.anddev.andengine.d.b.b.g[2];
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[13].sprites[0].p();
			emitter.a(snowX, -30.0F);
			emitter.d(snowWidth - 60.0F);
			emitter.e(1.0F);
			layers[13].sprites[0].r();
			layers[13].sprites[0].q();
			layers[13].sprites[0].h();
		}
		// There is a floor of 0.6, reached below height 480.
		float snowScale = screenSize.height / 800.0F;
		if (snowScale < 0.6F) {
			snowScale = 0.6F;
		}
		// Slots 0 and 1 of particleLayers hold the q and a instances added below, and both are
		// replaced on every call.
		layers[13].particleLayers[0] = new org.anddev.andengine.d.b.b.q(-30.0F, 30.0F, screenSize.height / 7.0F,
				screenSize.height / 4.0F);
		layers[13].sprites[0].a(new org.anddev.andengine.d.b.b.p());
		layers[13].sprites[0].a(new org.anddev.andengine.d.b.b.i(layers[13].sprites[0].s()));
		layers[13].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[13].sprites[0].a(layers[13].particleLayers[0]);
		layers[13].particleLayers[1] = new org.anddev.andengine.d.b.b.a(0.0F, 0.0F, 0.0F, 0.0F);
		layers[13].sprites[0].a(layers[13].particleLayers[1]);
		layers[13].sprites[0].a(new org.anddev.andengine.d.b.b.l(0.1F * snowScale, snowScale * 0.6F));
		layers[13].sprites[0].a(new org.anddev.andengine.d.b.b.o(screenSize.height));
		layers[13].sprites[0].a(new org.anddev.andengine.d.b.c.e(6.0F));
		layers[13].sprites[0].a(new d());
		// 4.8 is 0.8 × 6, so the fade fills the last fifth of the 6 passed to c.e.
		layers[13].sprites[0].a(new org.anddev.andengine.d.b.c.a(1.0F, 0.0F, 4.8F, 6.0F));
		layers[13].sprites[0].b(false);
		layers[13].sprites[0].a(22);

		// Unlike slots 4 and 11, slot 14 gets a new empty group on every call.
		layers[14] = new ParticleGroup(this);
		layers[14].count = 14;

		// Clouds 2
		float secondCloudX = (int) (screenSize.width / 2.0F - 128.0F);
		float secondCloudWidth = (int) (screenSize.width * screenSize.scale);
		if (layers[15] == null) {
			layers[15] = new ParticleGroup(this);
			layers[15].count = 15;
			layers[15].sprites = new org.anddev.andengine.d.b.b_2[1];
			if (!settings.fullscreen) {
				// For width 480 the windowed arguments are about 0.30, 0.40 and (int)(6.0) = 6.
				// The fullscreen ones are about 0.186, 0.218 and (int)(2.67) = 2.
				layers[15].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(secondCloudX,
						-screenSize.height / 11.0F - 80.0F, secondCloudWidth, 1.0F), secondCloudWidth / 1580.0F,
						secondCloudWidth / 1200.0F, (int) (secondCloudWidth / 800.0F * 10.0F), layers[0].particleShapes[0], 2);
			} else {
				layers[15].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(secondCloudX,
						-screenSize.height / 11.0F - 80.0F, secondCloudWidth, 1.0F), secondCloudWidth / 2580.0F,
						secondCloudWidth / 2200.0F, (int) (secondCloudWidth / 1800.0F * 10.0F), layers[0].particleShapes[0], 2);
			}
			layers[15].sprites[0].b(1);
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[15].sprites[0].p();
			emitter.a(secondCloudX, -screenSize.height / 11.0F - 80.0F);
			emitter.d(secondCloudWidth - 60.0F);
			emitter.e(1.0F);
			layers[15].sprites[0].r();
			layers[15].sprites[0].q();
			layers[15].sprites[0].h();
		}
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.b.i(layers[15].sprites[0].s()));
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.b.q(-10.0F, -30.0F, screenSize.height / 17.0F, screenSize.height / 17.0F));
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.b.a(0.0F, 0.0F, -screenSize.height / 400.0F, -screenSize.height / 400.0F));
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.b.o(screenSize.height));
		float secondCloudScale = screenSize.height / 800.0F;
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.c.e(10.0F));
		layers[15].sprites[0].a(new d());
		// At height 800 secondCloudScale is 1, so the h stage runs from 1.8 to 0.3.
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.c.h(1.8F * secondCloudScale, secondCloudScale * 0.3F, 0.0F, 10.0F));
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.35F, 0.0F, 2.0F));
		layers[15].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.35F, 0.0F, 2.0F, 10.0F));
		layers[15].sprites[0].b(false);
		layers[15].sprites[0].a(3);

		// Birds
		if (layers[16] == null) {
			layers[16] = new ParticleGroup(this);
			layers[16].textures = new org.anddev.andengine.opengl.c.a.a.a_2[5];
			layers[16].particleShapes = new c[5];
			layers[16].rainSprites = new a[5];
			layers[16].recycled = new boolean[layers[16].rainSprites.length];
			layers[16].xPositions = new float[layers[16].rainSprites.length];
			layers[16].yPositions = new float[layers[16].rainSprites.length];
			layers[16].speeds = new float[layers[16].rainSprites.length];
			layers[16].states = new int[layers[16].rainSprites.length];
			for (int i = 0; i < layers[16].rainSprites.length; i++) {
				layers[16].textures[i] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, org.anddev.andengine.opengl.c.f.b);
				layers[16].particleShapes[i] = org.anddev.andengine.opengl.c.a.a.b.a(layers[16].textures[i], this, "bird.png", 5, 5);
				I.f().a(layers[16].textures[i]);
				layers[16].rainSprites[i] = new a(layers[16].particleShapes[i]);
				layers[16].rainSprites[i].o();
				layers[16].speeds[i] = 1.0F;
				layers[16].rainSprites[i].a(false);
				layers[16].rainSprites[i].a(4);
				layers[16].recycled[i] = false;
				layers[16].states[i] = 0;
			}
		} else {
			for (int i = 0; i < layers[16].rainSprites.length; i++) {
				// Each bird is moved to x -50000, far outside the screen width, and its speed goes
				// back to 1.
				layers[16].rainSprites[i].a_(-50000.0F, 200.0F);
				layers[16].speeds[i] = 1.0F;
			}
		}

		// Night glare
		float glareY = (int) (screenSize.height / 2.0F);
		float glareWidth = (int) (screenSize.width * screenSize.scale);
		float glareScale = screenSize.height / 250.0F;
		if (glareScale < 1.0F) {
			glareScale = 1.0F;
		}
		if (layers[17] == null) {
			layers[17] = new ParticleGroup(this);
			layers[17].count = 17;
			layers[17].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[17].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[17].particleBodies = new org.anddev.andengine.opengl.c.d.b[1];
			layers[17].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, org.anddev.andengine.opengl.c.f.b);
			layers[17].particleBodies[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[17].textures[0], this, "Flare5.png");
			I.f().a(layers[17].textures[0]);
			// Like layer 3, this sprite is built with a d.b.a.d, so the reset branch does not cast
			// or move it.
			layers[17].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.d(secondCloudX,
					glareY / 3.0F), 4.0F, 4.0F, (int) (glareWidth / 79.0F) * 8 + 100, layers[17].particleBodies[0]);
			layers[17].sprites[0].b(1);
		} else {
			layers[17].sprites[0].r();
			layers[17].sprites[0].q();
			layers[17].sprites[0].h();
		}
		layers[17].sprites[0].a(new org.anddev.andengine.d.b.b.f(0.3F, 0.3F, 0.1F));
		layers[17].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[17].sprites[0].a(new org.anddev.andengine.d.b.c.e(2.0F));
		layers[17].sprites[0].a(new org.anddev.andengine.d.b.c.h(0.16F * glareScale, glareScale, 0.0F, 2.0F));
		layers[17].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.4F, 0.0F, 0.6F));
		layers[17].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.4F, 0.0F, 0.6F, 2.0F));
		layers[17].sprites[0].b(false);
		layers[17].sprites[0].a(10);

		// Sparkle flock
		float flockX = (int) (screenSize.width / 2.0F - 64.0F);
		float flockWidth = (int) (screenSize.width * screenSize.scale);
		// There is a floor of 0.3 after sceneScale is applied.
		float flockScale = screenSize.height / 900.0F * sceneScale;
		if (flockScale < 0.3F) {
			flockScale = 0.3F;
		}
		if (layers[18] == null) {
			layers[18] = new ParticleGroup(this);
			layers[18].count = 18;
			// All four sprites draw with the one Flare8 body. Sprites 1 to 3 sit at 0.25, -0.13
			// and 0.42 × flockWidth from flockX.
			layers[18].sprites = new org.anddev.andengine.d.b.b_2[4];
			layers[18].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[18].particleBodies = new org.anddev.andengine.opengl.c.d.b[1];
			layers[18].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, org.anddev.andengine.opengl.c.f.b);
			layers[18].particleBodies[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[18].textures[0], this, "Flare8.png");
			I.f().a(layers[18].textures[0]);
			// For width 480 the int argument is (int)(9.6) × 3 + 100 = 127. The narrower sprites 1
			// and 3 get (int)(1.6) × 3 + 100 = 103.
			layers[18].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(flockX,
					screenSize.height * applySceneScale(0.93F) - 64.0F, 1.1F * flockWidth,
					screenSize.height * 0.1F * sceneScale), flockWidth / 100.0F, flockWidth / 100.0F,
					(int) (flockWidth / 50.0F) * 3 + 100, layers[18].particleBodies[0]);
			layers[18].sprites[0].b(1);
			layers[18].sprites[1] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(0.25F * flockWidth + flockX,
					screenSize.height * applySceneScale(0.83F) - 64.0F, flockWidth / 12.0F,
					screenSize.height * 0.3F * sceneScale), flockWidth / 600.0F, flockWidth / 600.0F,
					(int) (flockWidth / 300.0F) * 3 + 100, layers[18].particleBodies[0]);
			layers[18].sprites[1].b(1);
			layers[18].sprites[2] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(flockX - 0.13F * flockWidth,
					screenSize.height * applySceneScale(0.82F) - 64.0F, 0.3F * flockWidth,
					screenSize.height * 0.1F * sceneScale), flockWidth / 500.0F, flockWidth / 500.0F,
					(int) (flockWidth / 250.0F) * 3 + 100, layers[18].particleBodies[0]);
			layers[18].sprites[2].b(1);
			layers[18].sprites[3] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(0.42F * flockWidth + flockX,
					screenSize.height * applySceneScale(0.8F) - 64.0F, flockWidth / 10.0F,
					screenSize.height * 0.3F * sceneScale), flockWidth / 600.0F, flockWidth / 600.0F,
					(int) (flockWidth / 300.0F) * 3 + 100, layers[18].particleBodies[0]);
			layers[18].sprites[3].b(1);
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[18].sprites[0].p();
			emitter.a(flockX, screenSize.height * applySceneScale(0.93F) - 64.0F);
			emitter.d(1.1F * flockWidth);
			emitter.e(screenSize.height * 0.1F * sceneScale);
			layers[18].sprites[0].r();
			layers[18].sprites[0].q();
			layers[18].sprites[0].h();
			emitter = (org.anddev.andengine.d.b.a.e) layers[18].sprites[1].p();
			emitter.a(0.25F * flockWidth + flockX, screenSize.height * applySceneScale(0.83F) - 64.0F);
			emitter.d(flockWidth / 12.0F);
			emitter.e(screenSize.height * 0.3F * sceneScale);
			layers[18].sprites[1].r();
			layers[18].sprites[1].q();
			layers[18].sprites[1].h();
			emitter = (org.anddev.andengine.d.b.a.e) layers[18].sprites[2].p();
			emitter.a(flockX - 0.13F * flockWidth, screenSize.height * applySceneScale(0.82F) - 64.0F);
			emitter.d(0.3F * flockWidth);
			emitter.e(screenSize.height * 0.1F * sceneScale);
			layers[18].sprites[2].r();
			layers[18].sprites[2].q();
			layers[18].sprites[2].h();
			emitter = (org.anddev.andengine.d.b.a.e) layers[18].sprites[3].p();
			emitter.a(0.42F * flockWidth + flockX, screenSize.height * applySceneScale(0.8F) - 64.0F);
			emitter.d(flockWidth / 10.0F);
			emitter.e(screenSize.height * 0.3F * sceneScale);
			layers[18].sprites[3].r();
			layers[18].sprites[3].q();
			layers[18].sprites[3].h();
		}
		// Every value in this loop is the same for all four sprites, so a change here affects each
		// of them.
		for (int i = 0; i < layers[18].sprites.length; i++) {
			layers[18].sprites[i].a(new org.anddev.andengine.d.b.b.j());
			layers[18].sprites[i].a(new org.anddev.andengine.d.b.b.f(1.0F, 1.0F, 1.0F));
			layers[18].sprites[i].a(new org.anddev.andengine.d.b.b.l(0.02F * flockScale, 0.1F * flockScale));
			layers[18].sprites[i].a(new org.anddev.andengine.d.b.c.e(1.5F));
			layers[18].sprites[i].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.5F, 0.0F, 0.75F));
			layers[18].sprites[i].a(new org.anddev.andengine.d.b.c.a(0.5F, 0.0F, 0.75F, 1.5F));
			layers[18].sprites[i].a(new org.anddev.andengine.d.b.c.g(45.0F, 1.5F));
			layers[18].sprites[i].b(false);
			layers[18].sprites[i].a(20);
		}

		// Snow bursts
		float burstX = (int) (screenSize.width / 2.0F) - 32;
		float burstWidth = (int) (screenSize.width * screenSize.scale);
		if (layers[19] == null) {
			layers[19] = new ParticleGroup(this);
			layers[19].count = 19;
			layers[19].sprites = new org.anddev.andengine.d.b.b_2[3];
			// All three bursts reuse the snow shape of layer 13 and pass 5 as the int argument.
			layers[19].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(burstX - 0.2F * burstWidth,
					screenSize.height * applySceneScale(0.45F) - 32.0F, 0.15F * burstWidth,
					screenSize.height * 0.05F * sceneScale), 0.1F, 0.5F, 5, layers[13].particleShapes[0], 2);
			layers[19].sprites[0].b(771);
			layers[19].sprites[1] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(0.245F * burstWidth + burstX,
					screenSize.height * applySceneScale(0.7F) - 32.0F, 0.1F * burstWidth,
					screenSize.height * 0.07F * sceneScale), 0.2F, 0.3F, 5, layers[13].particleShapes[0], 2);
			layers[19].sprites[1].b(771);
			layers[19].sprites[2] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(0.42F * burstWidth + burstX,
					screenSize.height * applySceneScale(0.67F) - 32.0F, 0.12F * burstWidth,
					screenSize.height * 0.07F * sceneScale), 0.2F, 0.4F, 5, layers[13].particleShapes[0], 2);
			layers[19].sprites[2].b(771);
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[19].sprites[0].p();
			emitter.a(burstX - 0.2F * burstWidth, screenSize.height * applySceneScale(0.45F) - 32.0F);
			emitter.d(0.15F * burstWidth);
			emitter.e(screenSize.height * 0.05F * sceneScale);
			layers[19].sprites[0].r();
			layers[19].sprites[0].q();
			layers[19].sprites[0].h();
			emitter = (org.anddev.andengine.d.b.a.e) layers[19].sprites[1].p();
			emitter.a(0.245F * burstWidth + burstX, screenSize.height * applySceneScale(0.7F) - 32.0F);
			emitter.d(0.1F * burstWidth);
			emitter.e(screenSize.height * 0.07F * sceneScale);
			layers[19].sprites[1].r();
			layers[19].sprites[1].q();
			layers[19].sprites[1].h();
			emitter = (org.anddev.andengine.d.b.a.e) layers[19].sprites[2].p();
			emitter.a(0.42F * burstWidth + burstX, screenSize.height * applySceneScale(0.67F) - 32.0F);
			emitter.d(0.12F * burstWidth);
			emitter.e(screenSize.height * 0.07F * sceneScale);
			layers[19].sprites[2].r();
			layers[19].sprites[2].q();
			layers[19].sprites[2].h();
		}
		// There is a floor of 0.4 after sceneScale is applied.
		float burstScale = screenSize.height / 800.0F * sceneScale;
		if (burstScale < 0.4F) {
			burstScale = 0.4F;
		}
		// particleLayers is reallocated on every call with one slot per sprite, which is 3 here.
		layers[19].particleLayers = new org.anddev.andengine.d.b.b.g[layers[19].sprites.length];
		for (int i = 0; i < layers[19].sprites.length; i++) {
			layers[19].particleLayers[i] = new org.anddev.andengine.d.b.b.f(0.9F, 0.9F, 0.9F);
			layers[19].sprites[i].a(layers[19].particleLayers[i]);
			layers[19].sprites[i].a(new org.anddev.andengine.d.b.b.i(layers[19].sprites[0].s()));
			layers[19].sprites[i].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
			layers[19].sprites[i].a(new org.anddev.andengine.d.b.b.q(0.0F, 0.0F, screenSize.height / 6.0F * sceneScale,
					screenSize.height / 6.0F * sceneScale));
			layers[19].sprites[i].a(new org.anddev.andengine.d.b.b.a(0.0F, 0.0F, screenSize.height / 2.0F * sceneScale,
					screenSize.height / 2.0F * sceneScale));
			layers[19].sprites[i].a(new org.anddev.andengine.d.b.b.l(0.7F * burstScale, 0.9F * burstScale));
			// Sprite 0, whose emitter uses applySceneScale(0.45), gets 0.7. Sprites 1 and 2, at
			// 0.7 and 0.67, get 0.9.
			if (i == 0) {
				layers[19].sprites[i].a(new org.anddev.andengine.d.b.b.o(screenSize.height * applySceneScale(0.7F)));
			} else {
				layers[19].sprites[i].a(new org.anddev.andengine.d.b.b.o(screenSize.height * applySceneScale(0.9F)));
			}
			layers[19].sprites[i].a(new org.anddev.andengine.d.b.c.e(2.0F));
			layers[19].sprites[i].a(new d());
			// 1.6 is 0.8 × 2, so the fade takes the last fifth of the 2 passed to c.e.
			layers[19].sprites[i].a(new org.anddev.andengine.d.b.c.a(0.0F, 1.0F, 0.0F, 0.1F));
			layers[19].sprites[i].a(new org.anddev.andengine.d.b.c.a(1.0F, 0.0F, 1.6F, 2.0F));
			layers[19].sprites[i].b(false);
			layers[19].sprites[i].a(22);
		}

		// Windmill
		if (layers[20] == null) {
			layers[20] = new ParticleGroup(this);
			layers[20].count = 20;
			layers[20].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[20].particleBodies = new org.anddev.andengine.opengl.c.d.b[1];
			layers[20].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, org.anddev.andengine.opengl.c.f.f);
			layers[20].particleBodies[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[20].textures[0], this, "mill.png");
			I.f().a(layers[20].textures[0]);
			layers[20].particleEntities = new org.anddev.andengine.d.f.d[1];
			layers[20].particleEntities[0] = new org.anddev.andengine.d.f.d(screenSize.width / 2.0F, -5000.0F,
					layers[20].particleBodies[0]);
			// Height 1024 with sceneScale 1 gives 1.
			layers[20].particleEntities[0].c(screenSize.height / 1024.0F * sceneScale);
			layers[20].visible = new boolean[1];
			layers[20].visible[0] = false;
			// Width 480 with scale 1 gives 240 - 141.6 - 242.5 = -144.1.
			layers[20].particleEntities[0].a_(screenSize.width / 2.0F - screenSize.width * screenSize.scale * 0.295F - 242.5F,
					screenSize.height * applySceneScale(0.505F) - 256.0F);
		} else {
			layers[20].particleEntities[0].c(screenSize.height / 1024.0F * sceneScale);
			layers[20].particleEntities[0].a_(screenSize.width / 2.0F - screenSize.width * screenSize.scale * 0.295F - 242.5F,
					screenSize.height * applySceneScale(0.505F) - 256.0F);
		}
		layers[20].particleEntities[0].a(12);

		// Flowers
		float flowerX = (int) (screenSize.width / 2.0F) - 8;
		float flowerWidth = (int) (screenSize.width * screenSize.scale);
		if (layers[21] == null) {
			layers[21] = new ParticleGroup(this);
			layers[21].count = 21;
			layers[21].sprites = new org.anddev.andengine.d.b.b_2[1];
			layers[21].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			layers[21].particleShapes = new c[1];
			layers[21].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(64, 32, org.anddev.andengine.opengl.c.f.f);
			layers[21].particleShapes[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[21].textures[0], this, "spring_flowers.png", 4, 2);
			I.f().a(layers[21].textures[0]);
			// The x offset uses width × scale without truncation. For width 480 the emitter is
			// about 165.5 wide and height / 2.1 × sceneScale tall.
			layers[21].sprites[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(
					flowerX + screenSize.width * screenSize.scale * 0.2F, screenSize.height * applySceneScale(0.535F),
					flowerWidth / 2.9F, screenSize.height / 2.1F * sceneScale), 1.0F, 1.0F, 106,
					layers[21].particleShapes[0], 4);
			layers[21].sprites[0].b(1);
			// The three slots are filled out of order below: colour in [1], q in [0] and a in [2].
			// All three are replaced on every call.
			layers[21].particleLayers = new org.anddev.andengine.d.b.b.g[3];
		} else {
			org.anddev.andengine.d.b.a.e emitter = (org.anddev.andengine.d.b.a.e) layers[21].sprites[0].p();
			emitter.a(screenSize.width * screenSize.scale * 0.2F + flowerX, screenSize.height * applySceneScale(0.535F));
			emitter.d(flowerWidth / 2.9F);
			emitter.e(screenSize.height / 2.1F * sceneScale);
			layers[21].sprites[0].r();
			layers[21].sprites[0].q();
			layers[21].sprites[0].h();
		}
		// Unlike most scales, flowerScale has no floor.
		float flowerScale = screenSize.height / 1024.0F * sceneScale;
		layers[21].particleLayers[1] = new org.anddev.andengine.d.b.b.f(1.0F, 1.0F, 1.0F);
		layers[21].sprites[0].a(layers[21].particleLayers[1]);
		layers[21].sprites[0].a(new org.anddev.andengine.d.b.b.i(layers[21].sprites[0].s()));
		layers[21].sprites[0].a(new org.anddev.andengine.d.b.b.k(0.0F, 360.0F));
		layers[21].particleLayers[0] = new org.anddev.andengine.d.b.b.q(0.0F, 0.0F, screenSize.height / 7.0F * sceneScale,
				screenSize.height / 4.0F * sceneScale);
		layers[21].sprites[0].a(layers[21].particleLayers[0]);
		layers[21].particleLayers[2] = new org.anddev.andengine.d.b.b.a(-50.0F, -50.0F, 0.0F, 0.0F);
		layers[21].sprites[0].a(layers[21].particleLayers[2]);
		layers[21].sprites[0].a(new org.anddev.andengine.d.b.b.l(0.6F * flowerScale, flowerScale * 0.8F));
		layers[21].sprites[0].a(new org.anddev.andengine.d.b.b.o(screenSize.height));
		layers[21].sprites[0].a(new org.anddev.andengine.d.b.c.e(6.0F));
		layers[21].sprites[0].a(new d());
		// 0.6 is 0.1 × 6 and 4.8 is 0.8 × 6, fractions of the 6 passed to c.e.
		layers[21].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.0F, 0.8F, 0.0F, 0.6F));
		layers[21].sprites[0].a(new org.anddev.andengine.d.b.c.a(0.8F, 0.0F, 4.8F, 6.0F));
		layers[21].sprites[0].b(false);
		layers[21].sprites[0].a(22);
		// 22 is the number of slots filled above, 0 to 21; it has to grow when a slot is added.
		frameCount = 22;
	}
}
