/*
 * Stand-in for the particle initializer interface of the 2D engine org.anddev.andengine
 * (obfuscated, not available): what a particle system takes in b_2.a(..).
 */
package org.anddev.andengine.d.b.b;

public interface g {
}
