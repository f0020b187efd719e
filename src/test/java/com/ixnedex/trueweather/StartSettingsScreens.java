package com.ixnedex.trueweather;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.Robolectric;

/**
 * For the start program: opens both settings screens and saves a PNG of each. Call it from inside
 * a Robolectric environment whose graphics mode is NATIVE (@GraphicsMode(NATIVE)); the legacy mode
 * draws nothing.
 */
public final class StartSettingsScreens {
	private StartSettingsScreens() {
	}

	static void saveScreens(File dir) throws IOException {
		dir.mkdirs();
		save(Robolectric.buildActivity(SettingsActivity.class).setup().get(), new File(dir, "settings.png"));
		save(Robolectric.buildActivity(AdvanceSettingsActivity.class).setup().get(), new File(dir, "advance_settings.png"));
	}

	/** Lays the whole window out 480 px wide at its full height and draws it into the file. */
	private static void save(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
