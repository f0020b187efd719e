/*
 * Stand-in for the obfuscator of the licence checking library com.a.a.b.a (obfuscated, an
 * LVL-style checker; not available): made from a salt, the package name and the device id,
 * which it keeps.
 */
package com.a.a.b.a;

public class a_2 {

	private final byte[] salt;
	private final String packageName;
	private final String deviceId;

	public a_2(final byte[] pSalt, final String pPackageName, final String pDeviceId) {
		salt = pSalt.clone();
		packageName = pPackageName;
		deviceId = pDeviceId;
	}
}
