package org.anddev.andengine.c.b.c;

/*
 * Stand-in for the per-frame update callback of the 2D engine org.anddev.andengine (obfuscated,
 * not available).
 */
public interface a {

	void a();
}
