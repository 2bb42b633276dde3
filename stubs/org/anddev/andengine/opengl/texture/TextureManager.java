// Stand-in for AndEngine GLES1: the engine's textures. Loading only records the texture.
package org.anddev.andengine.opengl.texture;

import java.util.LinkedHashSet;

public class TextureManager {

	private final LinkedHashSet<Texture> mTextures = new LinkedHashSet<Texture>();

	/** False if the texture was loaded already. */
	public boolean loadTexture(final Texture pTexture) {
		return mTextures.add(pTexture);
	}

	public void loadTextures(final Texture... pTextures) {
		for (Texture texture : pTextures) {
			loadTexture(texture);
		}
	}
}
