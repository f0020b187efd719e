/*
 * Stand-in for the text alignment of the 2D engine org.anddev.andengine (obfuscated, not
 * available); the project uses only this one.
 */
package org.anddev.andengine.f;

public enum c_2 {
	LEFT
}
