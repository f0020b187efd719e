/*
 * Stand-in for the math helper of the 2D engine org.anddev.andengine (obfuscated, not
 * available): random numbers in a range.
 */
package org.anddev.andengine.f;

import java.util.Random;

public class d {

	private static final Random RANDOM = new Random();

	/** A whole number from pMin to pMax, both included. */
	public static int a(final int pMin, final int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}

	/** A number from pMin (included) to pMax. */
	public static float a(final float pMin, final float pMax) {
		return pMin + RANDOM.nextFloat() * (pMax - pMin);
	}

	/** A number from -1 (included) to 1. */
	public static float a() {
		return RANDOM.nextFloat() * 2.0f - 1.0f;
	}
}
