/*
 * Stand-in for the gradient direction of the 2D engine org.anddev.andengine (obfuscated, not
 * available); the project uses only this one.
 */
package org.anddev.andengine.opengl.c.a.a.a.a;

public enum e {
	TOP_TO_BOTTOM
}
