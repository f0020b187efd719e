/*
 * Stand-in for the engine class of the 2D engine org.anddev.andengine (obfuscated, not
 * available): the type of BaseLiveWallpaperService.I. It holds the texture and font managers
 * and, as the engine's update thread does, runs the scene's update handlers once a frame while
 * started; nothing is drawn.
 */
package org.anddev.andengine.c;

import org.anddev.andengine.d.d.b;
import org.anddev.andengine.opengl.b.FontManager;
import org.anddev.andengine.opengl.c.TextureManager;

public class a_2 {

	private final TextureManager textureManager = new TextureManager();
	private final FontManager fontManager = new FontManager();
	private volatile boolean running = true;
	private volatile Thread updateThread;

	/** Milliseconds from one frame to the next. */
	long frameMillis;

	public TextureManager f() {
		return textureManager;
	}

	public FontManager g() {
		return fontManager;
	}

	/** Starts running the scene's update handlers once a frame, on a thread of its own. */
	public synchronized void start(final b pScene) {
		if (running && updateThread == null) {
			updateThread = new Thread("update") {
				@Override
				public void run() {
					while (updateThread == this) {
						pScene.onUpdate();
						try {
							Thread.sleep(frameMillis);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			};
			updateThread.start();
		}
	}

	/** Stops running frames after the one in progress. */
	public synchronized void stop() {
		updateThread = null;
	}

	/** Stops the engine. */
	public void h() {
		running = false;
		stop();
	}
}
