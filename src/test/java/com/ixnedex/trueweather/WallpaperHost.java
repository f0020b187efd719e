package com.ixnedex.trueweather;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * For the wallpaper tests: starts TrueWeatherActivity as the host does (the engine stand-in runs
 * a(), b(), e(), h() in onCreate; the licence stand-in's refusal is delivered on the main looper),
 * gives it a surface and makes it visible. The static flags of the class start as in a new process.
 */
final class WallpaperHost {
	final ServiceController<TrueWeatherActivity> controller;
	final TrueWeatherActivity wallpaper;
	final WallpaperService.Engine engine;

	private WallpaperHost(ServiceController<TrueWeatherActivity> controller) {
		this.controller = controller;
		wallpaper = controller.get();
		engine = wallpaper.onCreateEngine();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("livewallpapertemplatesettings", Context.MODE_PRIVATE);
	}

	/** Starts the service; the surface is one pixel wider than the display, so a(w, h) lays out. */
	static WallpaperHost start() {
		TrueWeatherActivity.active = false;
		TrueWeatherActivity.hourlyEnabled = true;
		TrueWeatherActivity.demoMode = false;
		TrueWeatherActivity.animationsEnabled = true;
		WallpaperHost host = new WallpaperHost(Robolectric.buildService(TrueWeatherActivity.class).create());
		host.engine.onSurfaceChanged(null, 0, (int) host.wallpaper.screenSize.width + 1, (int) host.wallpaper.screenSize.height);
		host.engine.onVisibilityChanged(true);
		host.idle();
		return host;
	}

	/** Runs what is posted to the main looper. */
	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the worker threads run for about ms milliseconds, running the main looper meanwhile. */
	void run(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			Thread.sleep(50);
			idle();
		}
	}

	/** Makes the wallpaper invisible, so its frames and worker threads idle and the test drives the scene. */
	void pause() throws InterruptedException {
		engine.onVisibilityChanged(false);
		run(500);
	}

	void stop() {
		controller.destroy();
	}
}
