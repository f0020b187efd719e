/*
 * Stand-in for android.util.FloatMath, which Android removed in API 23: float versions of
 * Math.sin and Math.cos.
 */
package android.util;

public class FloatMath {

	private FloatMath() {
	}

	public static float sin(final float pAngle) {
		return (float) Math.sin(pAngle);
	}

	public static float cos(final float pAngle) {
		return (float) Math.cos(pAngle);
	}
}
