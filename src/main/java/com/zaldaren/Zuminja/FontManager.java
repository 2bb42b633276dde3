/*
 * Creates a font from an asset file in the font folder on a 256x256 bilinear, premultiplied-alpha
 * texture atlas and registers both atlas and font with the engine so getFont can be used for text;
 * Droid and Plok hold file names to pass in.
 */
package com.zaldaren.Zuminja;

import android.app.Activity;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * @brief Класс для работы с шрифтами.
 */
public class FontManager {
	
	private Font mFont; 

	public FontManager(Engine engine, Activity context, String fontFile, int height, int color)
	{
		// The base path is static on FontFactory, so it also applies to later asset loads
		// elsewhere.
		FontFactory.setAssetBasePath("font/"); 
		final BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		mFont = FontFactory.createFromAsset(fontTexture, context, fontFile, height, true, color); 
		engine.getTextureManager().loadTexture(fontTexture); 
		engine.getFontManager().loadFont(mFont); 
	}
	
	public Font getFont()
	{
		return mFont;
	}
	
	public static String Droid = "Droid.ttf";
	public static String Plok = "Plok.ttf";
}
