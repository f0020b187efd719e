/*
 * Four seasons whose ordinals index the per-season tint presets.
 */
package com.ixnedex.trueweather;

public enum Season
{
	SPRING,
	SUMMER,
	AUTUMN,
	WINTER
}
