// Stand-in for AndEngine GLES1: makes fonts from assets under a base path. The font file is not
// read; the Font records its path, size and colour.
package org.anddev.andengine.opengl.font;

import android.content.Context;

import org.anddev.andengine.opengl.texture.Texture;

public class FontFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath,
			final float pSize, final boolean pAntiAlias, final int pColor) {
		return new Font(pTexture, sAssetBasePath + pAssetPath, pSize, pAntiAlias, pColor);
	}
}
