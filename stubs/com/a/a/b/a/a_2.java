/*
 * Stand-in for the obfuscator of the licence checking library com.a.a.b.a (obfuscated, an
 * LVL-style checker; not available): made from a salt, the package name and the device id,
 * which a refusal never needs.
 */
package com.a.a.b.a;

public class a_2 {

	public a_2(final byte[] pSalt, final String pPackageName, final String pDeviceId) {
	}
}
