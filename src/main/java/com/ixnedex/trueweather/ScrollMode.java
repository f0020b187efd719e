/*
 * Three scroll modes, with no behaviour attached in this file.
 */
package com.ixnedex.trueweather;

public enum ScrollMode {
    NONE,
    PAGE,
    PANNING
}
