/*
 * Stand-in for the per-frame update callback of the 2D engine org.anddev.andengine (obfuscated,
 * not available).
 */
package org.anddev.andengine.c.b.c;

public interface a {

	void a();
}
