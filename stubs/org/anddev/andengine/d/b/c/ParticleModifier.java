/*
 * Stand-in for the particle modifier interface of the 2D engine org.anddev.andengine (obfuscated,
 * not available; the project never names it): a modifier is also an initializer, so a particle
 * system takes it in the same b_2.a(..); b_2.q() drops the modifiers, b_2.r() the initializers.
 */
package org.anddev.andengine.d.b.c;

public interface ParticleModifier extends org.anddev.andengine.d.b.b.g {
}
