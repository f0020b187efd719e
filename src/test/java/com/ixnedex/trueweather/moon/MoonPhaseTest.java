/*
 * Checks MoonPhase on known dates via MoonDate(year, zero-based month, day, hour): near 100
 * percent at the full moon, under 2 at the new moon, not waning between new and full, waning after
 * full.
 */
package com.ixnedex.trueweather.moon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MoonPhaseTest
{
    @Test
    public void knownFullAndNewMoon() {
        // Full moon 2024-01-25 17:54 UTC, new moon 2024-01-11 11:57 UTC
        assertTrue(new MoonPhase(new MoonDate(2024, 0, 25, 18)).getPercent() > 98.0F);
        assertTrue(new MoonPhase(new MoonDate(2024, 0, 11, 12)).getPercent() < 2.0F);
        assertFalse(new MoonPhase(new MoonDate(2024, 0, 20, 12)).isWaning());
        assertTrue(new MoonPhase(new MoonDate(2024, 0, 29, 12)).isWaning());
    }
}
