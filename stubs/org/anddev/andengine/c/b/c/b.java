/*
 * Stand-in for the update handler of the 2D engine org.anddev.andengine (obfuscated, not
 * available) that wraps a per-frame callback; the scene runs it on each update.
 */
package org.anddev.andengine.c.b.c;

public class b {

	private final a callback;

	public b(final a pCallback) {
		callback = pCallback;
	}

	/** One update: runs the callback. */
	public void onUpdate() {
		callback.a();
	}
}
