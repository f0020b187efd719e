/*
 * Runs the app end to end in one test and prints what it shows instead of asserting. Settings live
 * in the shared preference file, which is written before the service starts and changed again
 * while it runs. The main looper is pumped in sleep loops so results from worker threads get
 * applied. The service is destroyed, and the provider reset to 0, before the settings screen opens
 * and Load is clicked.
 */
package com.ixnedex.trueweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import forecastserver.ForecastServer;

/**
 * The start program (README: mvn -B -ntp test -Dtest=Start). Robolectric plays the device: the
 * wallpaper service is started as a launcher starts it, through the engine stand-in, with the
 * forecast server stand-in running and the feed stand-in answering; what the wallpaper shows is
 * printed; then both settings screens are opened, a city is loaded from the feed, and a PNG of
 * each screen is saved under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		ForecastServer server = ForecastServer.start(0);
		// Set before the service is created so that its forecast requests go to this server.
		System.setProperty("trueweather.forecast.url", server.getAddress());
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("livewallpapertemplatesettings", Context.MODE_PRIVATE).edit()
				.putString("auto_loc", "false").putString("provider", "0").putString("city", "London").commit();

		ServiceController<TrueWeatherActivity> controller = Robolectric.buildService(TrueWeatherActivity.class).create();
		TrueWeatherActivity wallpaper = controller.get();
		WallpaperService.Engine engine = wallpaper.onCreateEngine();
		// Uses the same one-pixel-wider surface as WallpaperHost.start, which relies on that extra
		// pixel to lay the scene out.
		engine.onSurfaceChanged(null, 0, (int) wallpaper.screenSize.width + 1, (int) wallpaper.screenSize.height);
		engine.onVisibilityChanged(true);
		// Twenty rounds of 100 ms, about 2 s, with the main looper run after each sleep so posted
		// results are applied.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		print("wallpaper, provider 0, city London", wallpaper);

		// The provider is changed in the preference file while the service keeps running; the
		// second print shows the wallpaper after that change.
		app.getSharedPreferences("livewallpapertemplatesettings", Context.MODE_PRIVATE).edit()
				.putString("provider", "1").commit();
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		print("wallpaper, provider 1", wallpaper);
		controller.destroy();

		// Provider goes back to 0 because, with provider 1, the settings screen disables its Load
		// buttons.
		app.getSharedPreferences("livewallpapertemplatesettings", Context.MODE_PRIVATE).edit()
				.putString("provider", "0").commit();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((EditText) settings.findViewById(R.id.cityText)).setText("London");
		((Button) settings.findViewById(R.id.test)).performClick();
		// Waits up to 50 rounds of 100 ms and stops early once the toast is no longer
		// "Loading....".
		for (int i = 0; i < 50 && "Loading....".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("settings screen, Load London: " + ShadowToast.getTextOfLatestToast());
		File dir = new File("target");
		StartSettingsScreens.saveScreens(dir);
		System.out.println("saved " + new File(dir, "settings.png") + " and " + new File(dir, "advance_settings.png"));
		server.stop();
	}

	private static void print(String title, TrueWeatherActivity w) {
		StringBuilder out = new StringBuilder("== " + title + "\n");
		// Each label is read from the TextureHolder field paired with it on these lines; the
		// printed name, not the field name, says what the label holds.
		TextureHolder labels = w.currentSlot;
		label(out, "temperature", labels.cloudSprite);
		label(out, "summary", labels.sunSprite);
		label(out, "feels like", labels.snowSprite);
		label(out, "wind", labels.rainSprite);
		label(out, "humidity", labels.mistSprite);
		label(out, "city and time", labels.boltSprite);
		out.append("weather type: ").append(w.condition).append("\n");
		out.append("season: ").append(w.background.season).append("\n");
		out.append("demo mode: ").append(TrueWeatherActivity.demoMode).append("\n");
		out.append("layers shown:");
		for (int k = 0; k < w.layers.length; k++) {
			ParticleGroup g = w.layers[k];
			// A layer counts as shown only when it has at least one sprite and the first sprite's
			// o() returns true.
			if (g != null && g.sprites != null && g.sprites.length > 0 && g.sprites[0].o())
				out.append(' ').append(k);
		}
		System.out.println(out.append('\n'));
	}

	private static void label(StringBuilder out, String name, org.anddev.andengine.d.g.a text) {
		out.append("  ").append(name).append(": ");
		// Prints "-" for a missing label, the quoted text when a() is true, and "(hidden)"
		// otherwise.
		out.append(text == null ? "-" : (text.a() ? "\"" + text.getText() + "\"" : "(hidden)")).append("\n");
	}
}
