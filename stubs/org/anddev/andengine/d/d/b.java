/*
 * Stand-in for the scene of the 2D engine org.anddev.andengine (obfuscated, not available). It
 * keeps its background, its attached children and its update handlers; nothing is drawn.
 */
package org.anddev.andengine.d.d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.anddev.andengine.d.Entity;
import org.anddev.andengine.d.d.a.e;

public class b {

	private final List<Entity> children = new ArrayList<Entity>();
	private final List<org.anddev.andengine.c.b.c.b> updateHandlers = new ArrayList<org.anddev.andengine.c.b.c.b>();
	private e background;

	/** Attaches a child. */
	public synchronized void b(final Entity pChild) {
		children.add(pChild);
	}

	/** Sorts the children by z index, the order they are drawn in; equal ones keep their order. */
	public synchronized void k() {
		Collections.sort(children, new Comparator<Entity>() {
			@Override
			public int compare(final Entity pLeft, final Entity pRight) {
				return Integer.compare(pLeft.getZIndex(), pRight.getZIndex());
			}
		});
	}

	public void a(final e pBackground) {
		background = pBackground;
	}

	public synchronized void a(final org.anddev.andengine.c.b.c.b pUpdateHandler) {
		updateHandlers.add(pUpdateHandler);
	}

	// Readers for tests, and the update step that the engine runs once a frame.

	/** The children in the order they are drawn. */
	public synchronized List<Entity> getChildren() {
		return Collections.unmodifiableList(new ArrayList<Entity>(children));
	}

	public e getBackground() {
		return background;
	}

	/** Runs every registered update handler once, as one frame of the engine would. */
	public void onUpdate() {
		final List<org.anddev.andengine.c.b.c.b> handlers;
		synchronized (this) {
			handlers = new ArrayList<org.anddev.andengine.c.b.c.b>(updateHandlers);
		}
		for (final org.anddev.andengine.c.b.c.b handler : handlers) {
			handler.onUpdate();
		}
	}
}
