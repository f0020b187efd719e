/*
 * Stand-in for the texture region factory of the 2D engine org.anddev.andengine (obfuscated, not
 * available). A region takes the size of its image: a PNG asset under the base path, whose size
 * is read from the PNG header through the Context's AssetManager. Nothing is decoded or drawn.
 * As in the engine, a region larger than its atlas is refused.
 */
package org.anddev.andengine.opengl.c.a.a;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

public class b {

	private static final long PNG_SIGNATURE = 0x89504E470D0A1A0AL;
	private static final int IHDR = 0x49484452;

	private static String basePath = "";

	/** Folder under assets that the asset names are relative to, e.g. "gfx/". */
	public static void a(final String pBasePath) {
		basePath = pBasePath;
	}

	/** A region holding a whole image. */
	public static org.anddev.andengine.opengl.c.d.b a(final a_2 pAtlas, final Context pContext, final String pAssetPath) {
		final int[] size = readSize(pContext, pAssetPath);
		checkFits(pAtlas, size[0], size[1], pAssetPath);
		return new org.anddev.andengine.opengl.c.d.b(pAtlas, size[0], size[1]);
	}

	/**
	 * A region holding an image decoded with a sample size, as BitmapFactory does: the size is
	 * rounded down to a power of 2, and each side divided by it.
	 */
	public static org.anddev.andengine.opengl.c.d.b a(final a_2 pAtlas, final Context pContext, final String pAssetPath,
			final int pSampleSize) {
		final int[] size = readSize(pContext, pAssetPath);
		final int sample = pSampleSize <= 1 ? 1 : Integer.highestOneBit(pSampleSize);
		final int width = Math.max(1, size[0] / sample);
		final int height = Math.max(1, size[1] / sample);
		checkFits(pAtlas, width, height, pAssetPath);
		return new org.anddev.andengine.opengl.c.d.b(pAtlas, width, height);
	}

	/** A region holding a whole image cut into columns and rows of tiles. */
	public static org.anddev.andengine.opengl.c.d.c a(final a_2 pAtlas, final Context pContext, final String pAssetPath,
			final int pColumns, final int pRows) {
		final int[] size = readSize(pContext, pAssetPath);
		checkFits(pAtlas, size[0], size[1], pAssetPath);
		return new org.anddev.andengine.opengl.c.d.c(pAtlas, size[0], size[1], pColumns, pRows);
	}

	/** A region holding a generated image, which fills its atlas. */
	public static org.anddev.andengine.opengl.c.d.b a(final a_2 pAtlas,
			final org.anddev.andengine.opengl.c.a.a.a.a.d pSource) {
		return new org.anddev.andengine.opengl.c.d.b(pAtlas, pAtlas.getWidth(), pAtlas.getHeight());
	}

	private static void checkFits(final a_2 pAtlas, final int pWidth, final int pHeight, final String pAssetPath) {
		if (pWidth > pAtlas.getWidth() || pHeight > pAtlas.getHeight()) {
			throw new IllegalArgumentException(basePath + pAssetPath + " (" + pWidth + "x" + pHeight
					+ ") exceeds its texture (" + pAtlas.getWidth() + "x" + pAtlas.getHeight() + ")");
		}
	}

	/** Width and height from the IHDR chunk that starts every PNG file. */
	private static int[] readSize(final Context pContext, final String pAssetPath) {
		try {
			final InputStream in = pContext.getAssets().open(basePath + pAssetPath);
			try {
				final DataInputStream data = new DataInputStream(in);
				if (data.readLong() != PNG_SIGNATURE) {
					throw new IllegalArgumentException(basePath + pAssetPath + " is not a PNG image");
				}
				data.readInt(); // length of the IHDR chunk
				if (data.readInt() != IHDR) {
					throw new IllegalArgumentException(basePath + pAssetPath + " is not a PNG image");
				}
				return new int[] { data.readInt(), data.readInt() };
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			throw new IllegalArgumentException("cannot read " + basePath + pAssetPath, e);
		}
	}
}
