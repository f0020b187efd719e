/*
 * Stand-in for the licence checker of the licence checking library com.a.a.b.a (obfuscated, an
 * LVL-style checker; not available). There is no licence server here, so every check is
 * refused: the callback gets a(561), "not licensed", later on the main thread, as a real
 * check answers after the request has gone out. There is no way to make it grant a licence.
 */
package com.a.a.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i {

	private static final int NOT_LICENSED = 561;

	/** A refusal needs neither the policy nor the key. */
	public i(final Context pContext, final t pPolicy, final String pPublicKey) {
	}

	/** Checks the licence and answers through the callback. */
	public void a(final m pCallback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				pCallback.a(NOT_LICENSED);
			}
		});
	}
}
