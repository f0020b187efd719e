/*
 * Stand-in for the policy of the licence checking library com.a.a.b.a (obfuscated, an LVL-style
 * checker; not available): it keeps its context and obfuscator.
 */
package com.a.a.b.a;

import android.content.Context;

public class t {

	private final Context context;
	private final a_2 obfuscator;

	public t(final Context pContext, final a_2 pObfuscator) {
		context = pContext;
		obfuscator = pObfuscator;
	}
}
