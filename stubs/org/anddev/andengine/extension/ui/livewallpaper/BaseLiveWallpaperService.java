/*
 * Stand-in for the live wallpaper service base of the 2D engine org.anddev.andengine (obfuscated,
 * not available). It does the host's part without rendering: onCreate() makes the engine (a()),
 * loads the resources (b()), builds the scene (e()) and starts the work (h()); onCreateEngine()
 * gives a wallpaper Engine that passes visibility, surface size, touches, taps and home-screen
 * offsets on to the service; while the wallpaper is shown (k() to j()) the engine runs the scene's
 * update handlers once a frame; onDestroy() tears down (i()), after which nothing is passed on.
 */
package org.anddev.andengine.extension.ui.livewallpaper;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.anddev.andengine.c.a_2;
import org.anddev.andengine.d.d.b;

public abstract class BaseLiveWallpaperService extends WallpaperService {

	/** The engine, made by a() in onCreate() and dropped by the subclass in i(). */
	public a_2 I;

	private b mScene;
	private volatile boolean mDestroyed;

	public BaseLiveWallpaperService() {
	}

	/** Makes the engine. */
	public abstract a_2 a();

	/** Loads the resources. */
	public abstract void b();

	/** Builds the scene. */
	public abstract b e();

	/** Called once the scene exists. */
	public abstract void h();

	/** Tears down. */
	public abstract void i();

	/** The wallpaper was hidden: the engine stops running frames. */
	public void j() {
		if (I != null) {
			I.stop();
		}
	}

	/** The wallpaper was shown: the engine runs the scene once a frame. */
	public void k() {
		if (I != null) {
			I.start(mScene);
		}
	}

	/** The surface took a new size. */
	public abstract void a(int pWidth, int pHeight);

	/** A touch on the wallpaper; the engine's own touch handling has nothing to do here. */
	public void a(final MotionEvent pMotionEvent) {
	}

	/** A tap on the home screen. */
	protected abstract void b(int pX, int pY);

	/** The home screen moved to a new x offset, 0 to 1. */
	public abstract void c(float pXOffset);

	@Override
	public void onCreate() {
		super.onCreate();
		I = a();
		b();
		mScene = e();
		h();
	}

	@Override
	public Engine onCreateEngine() {
		return new LiveWallpaperEngine();
	}

	@Override
	public void onDestroy() {
		i();
		mDestroyed = true;
		super.onDestroy();
	}

	/** Passes the wallpaper's events on to the service until the service is destroyed. */
	public class LiveWallpaperEngine extends Engine {

		@Override
		public void onVisibilityChanged(final boolean pVisible) {
			if (mDestroyed) {
				return;
			}
			if (pVisible) {
				k();
			} else {
				j();
			}
		}

		@Override
		public void onSurfaceChanged(final SurfaceHolder pHolder, final int pFormat, final int pWidth, final int pHeight) {
			if (mDestroyed) {
				return;
			}
			a(pWidth, pHeight);
		}

		@Override
		public void onTouchEvent(final MotionEvent pEvent) {
			if (mDestroyed) {
				return;
			}
			a(pEvent);
		}

		@Override
		public Bundle onCommand(final String pAction, final int pX, final int pY, final int pZ, final Bundle pExtras,
				final boolean pResultRequested) {
			if (!mDestroyed && "android.wallpaper.tap".equals(pAction)) {
				b(pX, pY);
			}
			return null;
		}

		@Override
		public void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep,
				final float pYOffsetStep, final int pXPixelOffset, final int pYPixelOffset) {
			if (mDestroyed) {
				return;
			}
			c(pXOffset);
		}
	}
}
