/*
 * Stand-in for the policy of the licence checking library com.a.a.b.a (obfuscated, an LVL-style
 * checker; not available): a refusal needs nothing from it.
 */
package com.a.a.b.a;

import android.content.Context;

public class t {

	public t(final Context pContext, final a_2 pObfuscator) {
	}
}
