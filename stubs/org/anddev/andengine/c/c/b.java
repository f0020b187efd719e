/*
 * Stand-in for the screen orientation type of the engine options (2D engine
 * org.anddev.andengine, obfuscated, not available). The project only declares a field of this
 * type and passes it on unset.
 */
package org.anddev.andengine.c.c;

public class b {
}
