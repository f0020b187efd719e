/*
 * Stand-in for the callback interface of the licence checking library com.a.a.b.a (obfuscated,
 * an LVL-style checker; not available): the answer of a licence check.
 */
package com.a.a.b.a;

public interface m {

	/** The licence was granted. */
	void a();

	/** The licence was refused, with a reason code (561: not licensed). */
	void a(int pReason);
}
