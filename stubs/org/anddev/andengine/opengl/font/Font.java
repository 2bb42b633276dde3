// Stand-in for AndEngine GLES1: a font made from an asset into a texture. It only holds what it
// was made from; no glyphs are rendered.
package org.anddev.andengine.opengl.font;

import org.anddev.andengine.opengl.texture.Texture;

public class Font {

	private final Texture mTexture;
	private final String mAssetPath;
	private final float mSize;
	private final boolean mAntiAlias;
	private final int mColor;

	Font(final Texture pTexture, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		mTexture = pTexture;
		mAssetPath = pAssetPath;
		mSize = pSize;
		mAntiAlias = pAntiAlias;
		mColor = pColor;
	}
}
