package org.anddev.andengine.f;

/*
 * Stand-in for the text alignment of the 2D engine org.anddev.andengine (obfuscated, not
 * available); the project uses only this one.
 */
public enum c_2 {
	LEFT
}
