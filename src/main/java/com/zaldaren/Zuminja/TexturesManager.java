/*
 * Loads the game's images into AndEngine bitmap texture atlases, hands out the resulting regions
 * and builds a few ready-made sprites. Each screen loader points the factory's static asset base
 * path at img/ plus Coordinate.IMG_PATH_COMMON480, places every image at a fixed atlas offset,
 * sets the base back to img/ plus Coordinate.IMG_PATH and queues the atlas on the engine's texture
 * manager. Getters only return fields, so a getter returns null until the loader that fills it has
 * run, and loaders that share fields overwrite one another. setLauncher and setMLauncher each
 * create six angled sprites that rotateLauncher and rotateMLauncher switch between.
 */
package com.zaldaren.Zuminja;

import android.app.Activity;

import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public final class TexturesManager {

	private TextureRegion backBtnTxtRgn;
	private BitmapTextureAtlas backLauncherTexture;
	private BitmapTextureAtlas backLauncherTexture15;
	private BitmapTextureAtlas backLauncherTexture30;
	private BitmapTextureAtlas backLauncherTexture45;
	private BitmapTextureAtlas backLauncherTexture60;
	private BitmapTextureAtlas backLauncherTexture75;
	private TextureRegion backLauncherTextureRgn;
	private TextureRegion backLauncherTextureRgn15;
	private TextureRegion backLauncherTextureRgn30;
	private TextureRegion backLauncherTextureRgn45;
	private TextureRegion backLauncherTextureRgn60;
	private TextureRegion backLauncherTextureRgn75;
	private BitmapTextureAtlas backMLauncherTexture;
	private BitmapTextureAtlas backMLauncherTexture15;
	private BitmapTextureAtlas backMLauncherTexture30;
	private BitmapTextureAtlas backMLauncherTexture45;
	private BitmapTextureAtlas backMLauncherTexture60;
	private BitmapTextureAtlas backMLauncherTexture75;
	private TextureRegion backMLauncherTextureRgn;
	private TextureRegion backMLauncherTextureRgn15;
	private TextureRegion backMLauncherTextureRgn30;
	private TextureRegion backMLauncherTextureRgn45;
	private TextureRegion backMLauncherTextureRgn60;
	private TextureRegion backMLauncherTextureRgn75;
	TextureRegion backTextureRgn;
	/**
	 * Back button for the select screens. initSelectLevView, initSelectPodLevView and
	 * initSelectWay all write it, so it holds the region from whichever of them ran last.
	 */
	private TextureRegion backToMenuFromSelectLevTextureRgn;
	private TextureRegion backToMenuFromSelectLevTextureRgn2;
	private TextureRegion backToMenuFromSettingsTextureRgn;
	private TextureRegion backToMenuFromSettingsTextureRgn2;
	/**
	 * Seven loaders write this field, each placing back_btn.png in its own atlas at its own
	 * offset. The getter returns the region made by whichever of those loaders ran most recently.
	 */
	private TextureRegion backToMenuFromSettingsTextureRgn3;
	private TextureRegion backToMenuTextureRgn;
	private TextureRegion backToMenuTextureRgn2;
	private TextureRegion backToMenuTextureRgn3;
	private TextureRegion backToMenuTextureRgn4;
	private TextureRegion congratsTxtRgn;
	private TextureRegion continueTextureRgn;
	private TextureRegion continueTextureRgn2;
	private TextureRegion continueTextureRgn3;
	private TextureRegion zaldarenLogoTextureRgn;
	private TextureRegion emailBtnTxtRgn;
	private TextureRegion emailTextureRgn;
	private TextureRegion emailTextureRgn2;
	private TextureRegion exitNo;
	private TextureRegion exitNo2;
	private TextureRegion exitText;
	private TextureRegion aboutTextureRgn;
	private TextureRegion aboutTextureRgn2;
	private TextureRegion exitYes;
	private TextureRegion exitYes2;
	private TextureRegion fbBtnTxtRgn;
	private TextureRegion fullBgTextureRgn;
	private TextureRegion fullRBgTextureRgn;
	private TextureRegion fullRTextureRgn;
	private TextureRegion fullRTextureRgn2;
	private TextureRegion fullTextureRgn;
	private TextureRegion fullTextureRgn2;
	private TextureRegion gameBgNextTextureRgn;
	private TextureRegion gameMenuTextureRgn;
	private TextureRegion gameSoundOffTextureRgn;
	private TextureRegion gameSoundOnTextureRgn;
	private TextureRegion launcherTextureRgn;
	private TextureRegion launcherTouchRgn;
	/**
	 * After initSelectLevView, lev1 to lev6 and lev1_active hold level labels. After
	 * initSelectPodLevView they hold track numbers. After initSelectWay, lev1 to lev3 and
	 * lev1_active, lev2_active hold popup buttons.
	 */
	private TextureRegion lev1;
	private TextureRegion lev1_active;
	private TextureRegion lev2;
	private TextureRegion lev2_active;
	private TextureRegion lev3;
	private TextureRegion lev3_active;
	private TextureRegion lev4;
	private TextureRegion lev4_active;
	private TextureRegion lev5;
	private TextureRegion lev5_active;
	private TextureRegion lev6;
	private TextureRegion lev6_active;
	private TextureRegion levelTxtRgn;
	private TextureRegion logoTextureRgn;
	private TextureRegion loseText;
	Texture mBackgroundTexture;
	/**
	 * The six mLauncher sprites are created by setMLauncher and switched by rotateMLauncher. They
	 * sit on scene child 2 at one shared position, and after either method only one of them is
	 * visible.
	 */
	private Sprite mLauncher;
	private Sprite mLauncher15;
	private Sprite mLauncher30;
	private Sprite mLauncher45;
	private Sprite mLauncher60;
	private Sprite mLauncher75;
	private TextureRegion menuBtnTextureRgn;
	private TextureRegion newGameTextureRgn;
	private TextureRegion newGameTextureRgn2;
	private TextureRegion newNo;
	private TextureRegion newNo2;
	private TextureRegion newText;
	private TextureRegion newYes;
	private TextureRegion newYes2;
	private TextureRegion nextTextureRgn;
	private TextureRegion nextTextureRgn2;
	private TextureRegion noTextureRgn;
	private TextureRegion ofTextureRgn;
	private TextureRegion ofTextureRgn2;
	private Random randomize;
	private TextureRegion reloadBtnTextureRgn;
	private TextureRegion resetScoreTextureRgn;
	private TextureRegion resetScoreTextureRgn2;
	private TextureRegion resetText;
	private TextureRegion sbSettTextureRgn;
	private Scene scene;
	private TextureRegion scoreBoardTextureRgn;
	private TextureRegion scoreBoardTextureRgn2;
	/**
	 * Holds the stage header image; only initSelectPodLevView assigns it.
	 */
	private TextureRegion sel0;
	private TextureRegion sel0_no;
	private TextureRegion sel1;
	private TextureRegion sel1_no;
	private TextureRegion sel2;
	private TextureRegion sel2_no;
	private TextureRegion sel3;
	private TextureRegion sel3_no;
	private TextureRegion sel4;
	private TextureRegion sel4_no;
	private TextureRegion sel5;
	private TextureRegion sel5_2;
	private TextureRegion sel5_2_no;
	private TextureRegion sel5_no;
	private TextureRegion sel6;
	private TextureRegion sel6_no;
	private TextureRegion selectTextureRgn;
	private TextureRegion selectTextureRgn2;
	private TextureRegion seporatorSettTextureRgn;
	private TextureRegion settingsViewTextureRgn;
	private TextureRegion settingsViewTextureRgn2;
	private TextureRegion shareTxtRgn;
	private TextureRegion smsBtnTxtRgn;
	private TextureRegion soundOffTextureRgn;
	private TextureRegion soundOffTextureRgn2;
	private TextureRegion soundOnTextureRgn;
	private TextureRegion soundOnTextureRgn2;
	private TextureRegion soundSettTextureRgn;
	/**
	 * The six spLauncher sprites are created by setLauncher and switched by rotateLauncher. They
	 * sit on scene child 1 at one shared position, and after either method only one of them is
	 * visible.
	 */
	private Sprite spLauncher;
	private Sprite spLauncher15;
	private Sprite spLauncher30;
	private Sprite spLauncher45;
	private Sprite spLauncher60;
	private Sprite spLauncher75;
	/**
	 * Splash sprite kept from the last setSplash call so that setNoSplash can hide it.
	 */
	private Sprite spSp;
	private TextureRegion stageTxtRgn;
	/**
	 * Five player explosion frames, filled by initGameView.
	 */
	private TextureRegion[] textureBoom1Rgns;
	private TextureRegion[] textureBoom2Rgns;
	private TextureRegion textureRgnScoreBig;
	private TiledTextureRegion textureRgnScoreSmall;
	private TextureRegion textureRgnSpeedBig;
	private TiledTextureRegion textureRgnSpeedSmall;
	/**
	 * This array and the ones below stay null until initGameView fills them, so their index
	 * getters throw before then.
	 */
	private TextureRegion[] textureRgns;
	private TextureRegion[] textureRgns1;
	private TextureRegion[] textureRgns2;
	private TextureRegion[] textureRgnsBase;
	private TextureRegion[] textureRgnsFly;
	private TextureRegion[] textureRgnsLB;
	private TextureRegion tutorialTextureRgn;
	private TextureRegion tutorialTextureRgn2;
	private TextureRegion twitterBtnTxtRgn;
	private TextureRegion vibrationSettTextureRgn;
	private TextureRegion winText;
	private TextureRegion wwwTextureRgn;
	private TextureRegion wwwTextureRgn2;
	private int xPos;
	private TextureRegion zaldarenSettTextureRgn;
	private TextureRegion zaldarenTextureRgn;
	private int yPos;
	private TextureRegion yesTextureRgn;
	private Activity activity;
	private Engine mEngine;

	/* Constructor */

	public TexturesManager(Engine pEngine, Activity pActivity){
		
		// The activity is the asset source for every createFromAsset call, and the engine's
		// texture manager receives every atlas built here.
		this.activity = pActivity;
		this.mEngine = pEngine;
		// The base path is a static of the factory, so this value holds for every later factory
		// call in the process, not only this instance. The loaders below restore exactly this
		// value after their own switch.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+
				Coordinate.IMG_PATH);
	}

	/* Getters */

	public TextureRegion zaldarenLogoTextureRgn() {
		return zaldarenLogoTextureRgn;
	}

	public TextureRegion emailTextureRgn() {
		return emailTextureRgn;
	}

	public TextureRegion emailTextureRgn2() {
		return emailTextureRgn2;
	}

	public TextureRegion getBackSettTxtRgn() {
		return backBtnTxtRgn;
	}

	public TextureRegion getBackToMenuFromSelectLevTextureRgn() {
		return backToMenuFromSelectLevTextureRgn;
	}

	public TextureRegion getBackToMenuFromSelectLevTextureRgn2() {
		return backToMenuFromSelectLevTextureRgn2;
	}

	public TextureRegion getBackToMenuFromSettingsTextureRgn() {
		return backToMenuFromSettingsTextureRgn;
	}

	public TextureRegion getBackToMenuFromSettingsTextureRgn2() {
		return backToMenuFromSettingsTextureRgn2;
	}

	public TextureRegion getBackToMenuFromSettingsTextureRgn3() {
		return backToMenuFromSettingsTextureRgn3;
	}

	public TextureRegion getBackToMenuTextureRgn() {
		return backToMenuTextureRgn;
	}

	public TextureRegion getBackToMenuTextureRgn2() {
		return backToMenuTextureRgn2;
	}

	public TextureRegion getBackToMenuTextureRgn3() {
		return backToMenuTextureRgn3;
	}

	public TextureRegion getBackToMenuTextureRgn4() {
		return backToMenuTextureRgn4;
	}

	/**
	 * Picks one of the five player explosion frames by texNumBall, so valid indices are 0 to 4.
	 * Other values throw ArrayIndexOutOfBoundsException.
	 */
	public TextureRegion getBoomTexture(int texNum, int texNumBall) {
		return textureBoom1Rgns[texNumBall];
	}

	public TextureRegion getCongratsTxtRgn() {
		return congratsTxtRgn;
	}

	public TextureRegion getContinueTxtrRgn() {
		return continueTextureRgn;
	}

	public TextureRegion getContinueTxtrRgn2() {
		return continueTextureRgn2;
	}

	public TextureRegion getContinueTxtrRgn3() {
		return continueTextureRgn3;
	}

	public TextureRegion getEmailSettTxtRgn() {
		return emailBtnTxtRgn;
	}

	public TextureRegion getExitNoTextureRgn() {
		return exitNo;
	}

	public TextureRegion getExitNoTextureRgn2() {
		return exitNo2;
	}

	public TextureRegion getExitTextTextureRgn() {
		return exitText;
	}

	public TextureRegion getAboutTxtRgn() {
		return aboutTextureRgn;
	}

	public TextureRegion getAboutTxtRgn2() {
		return aboutTextureRgn2;
	}

	public TextureRegion getExitYesTextureRgn() {
		return exitYes;
	}

	public TextureRegion getExitYesTextureRgn2() {
		return exitYes2;
	}

	public TextureRegion getFbSettTxtRgn() {
		return fbBtnTxtRgn;
	}

	public TextureRegion getFullBGTxtrRgn() {
		return fullBgTextureRgn;
	}

	public TextureRegion getFullRBGTxtrRgn() {
		return fullRBgTextureRgn;
	}

	public TextureRegion getFullRTxtrRgn() {
		return fullRTextureRgn;
	}

	public TextureRegion getFullRTxtrRgn2() {
		return fullRTextureRgn2;
	}

	public TextureRegion getFullTxtrRgn() {
		return fullTextureRgn;
	}

	public TextureRegion getFullTxtrRgn2() {
		return fullTextureRgn2;
	}

	/**
	 * Eight base images, indices 0 to 7, where index i holds base(i+1).png.
	 */
	public TextureRegion getGameBaseTextureRgn(int num) {
		return textureRgnsBase[num];
	}

	public TextureRegion getGameBgNextTextureRgn() {
		return gameBgNextTextureRgn;
	}

	public TextureRegion getGameMenuTextureRgn() {
		return gameMenuTextureRgn;
	}

	public TextureRegion getGameSoundOffTextureRgn() {
		return gameSoundOffTextureRgn;
	}

	public TextureRegion getGameSoundOnTextureRgn() {
		return gameSoundOnTextureRgn;
	}

	/**
	 * Seven launcher explosion frames, indices 0 to 6. Index 0 is cannonexploisive.png and index i
	 * above 0 is cannonexploisive_(i-1).png.
	 */
	public TextureRegion getLauncherBoomTextureRgn(int num) {
		return textureRgnsLB[num];
	}

	public TextureRegion getLauncherTextureRegion() {
		return launcherTextureRgn;
	}

	public TextureRegion getLauncherTouchRegion() {
		return launcherTouchRgn;
	}

	public TextureRegion getLev1TextureRgn() {
		return lev1;
	}

	public TextureRegion getLev1TextureRgn2() {
		return lev1_active;
	}

	public TextureRegion getLev2TextureRgn() {
		return lev2;
	}

	/**
	 * lev2_active is assigned only by initSelectWay, where it holds the pressed form of the second
	 * popup button.
	 */
	public TextureRegion getLev2TextureRgn2() {
		return lev2_active;
	}

	public TextureRegion getLev3TextureRgn() {
		return lev3;
	}

	public TextureRegion getLev3TextureRgn2() {
		return lev3_active;
	}

	public TextureRegion getLev4TextureRgn() {
		return lev4;
	}

	public TextureRegion getLev4TextureRgn2() {
		return lev4_active;
	}

	public TextureRegion getLev5TextureRgn() {
		return lev5;
	}

	public TextureRegion getLev5TextureRgn2() {
		return lev5_active;
	}

	public TextureRegion getLev6TextureRgn() {
		return lev6;
	}

	public TextureRegion getLev6TextureRgn2() {
		return lev6_active;
	}

	/**
	 * Returns the same region as getLev1TextureRgn2.
	 */
	public TextureRegion getLevTextureRgn2() {
		return lev1_active;
	}

	public TextureRegion getLevelTxtRgn() {
		return levelTxtRgn;
	}

	public TextureRegion getLoseText() {
		return loseText;
	}

	public TextureRegion getMenuTextureRgn() {
		return menuBtnTextureRgn;
	}

	public TextureRegion getNewGameTxtrRgn() {
		return newGameTextureRgn;
	}

	public TextureRegion getNewGameTxtrRgn2() {
		return newGameTextureRgn2;
	}

	public TextureRegion getNewNoTextureRgn() {
		return newNo;
	}

	public TextureRegion getNewNoTextureRgn2() {
		return newNo2;
	}

	public TextureRegion getNewTextTextureRgn() {
		return newText;
	}

	public TextureRegion getNewYesTextureRgn() {
		return newYes;
	}

	public TextureRegion getNewYesTextureRgn2() {
		return newYes2;
	}

	public TextureRegion getNextTextureRgn() {
		return nextTextureRgn;
	}

	public TextureRegion getNextTextureRgn2() {
		return nextTextureRgn2;
	}

	public TextureRegion getNoTextureRgn() {
		return noTextureRgn;
	}

	public TextureRegion getOfTxtRgn() {
		return ofTextureRgn;
	}

	public TextureRegion getOfTxtRgn2() {
		return ofTextureRgn2;
	}

	public TextureRegion getReloadBtnTextureRgn() {
		return reloadBtnTextureRgn;
	}

	public TextureRegion getResetScoreTextureRgn() {
		return resetScoreTextureRgn;
	}

	public TextureRegion getResetScoreTextureRgn2() {
		return resetScoreTextureRgn2;
	}

	public TextureRegion getResetTextTextureRgn() {
		return resetText;
	}

	public TextureRegion getSbSettTxtRgn() {
		return sbSettTextureRgn;
	}

	public TextureRegion getScoresTxtrRgn() {
		return scoreBoardTextureRgn;
	}

	public TextureRegion getScoresTxtrRgn2() {
		return scoreBoardTextureRgn2;
	}

	public TextureRegion getSel0TextureRgn() {
		return sel0;
	}

	public TextureRegion getSel1TextureRgn() {
		return sel1;
	}

	public TextureRegion getSel1TextureRgn2() {
		return sel1_no;
	}

	public TextureRegion getSel2TextureRgn() {
		return sel2;
	}

	public TextureRegion getSel2TextureRgn2() {
		return sel2_no;
	}

	public TextureRegion getSel3TextureRgn() {
		return sel3;
	}

	public TextureRegion getSel3TextureRgn2() {
		return sel3_no;
	}

	public TextureRegion getSel4TextureRgn() {
		return sel4;
	}

	public TextureRegion getSel4TextureRgn2() {
		return sel4_no;
	}

	public TextureRegion getSel5TextureRgn() {
		return sel5;
	}

	public TextureRegion getSel5TextureRgn2() {
		return sel5_no;
	}

	public TextureRegion getSel5_2TextureRgn() {
		return sel5_2;
	}

	public TextureRegion getSel5_2TextureRgn2() {
		return sel5_2_no;
	}

	public TextureRegion getSel6TextureRgn() {
		return sel6;
	}

	public TextureRegion getSel6TextureRgn2() {
		return sel6_no;
	}

	public TextureRegion getSelectTxtrRgn() {
		return selectTextureRgn;
	}

	public TextureRegion getSelectTxtrRgn2() {
		return selectTextureRgn2;
	}

	public TextureRegion getSeporatorSettTxtRgn() {
		return seporatorSettTextureRgn;
	}

	public TextureRegion getSettingsTxtRgn() {
		return settingsViewTextureRgn;
	}

	public TextureRegion getSettingsTxtRgn2() {
		return settingsViewTextureRgn2;
	}

	public TextureRegion getShareTxtRgn() {
		return shareTxtRgn;
	}

	public TextureRegion getSmsSettTxtRgn() {
		return smsBtnTxtRgn;
	}

	public TextureRegion getSoundOffTextureRgn() {
		return soundOffTextureRgn;
	}

	public TextureRegion getSoundOffTextureRgn2() {
		return soundOffTextureRgn2;
	}

	public TextureRegion getSoundOnTextureRgn() {
		return soundOnTextureRgn;
	}

	public TextureRegion getSoundOnTextureRgn2() {
		return soundOnTextureRgn2;
	}

	public TextureRegion getSoundSettTxtRgn() {
		return soundSettTextureRgn;
	}

	public TextureRegion getStageTxtRgn() {
		return stageTxtRgn;
	}

	/**
	 * Ball images, indices 0 to 6. The order does not follow the file numbers: indices 0 to 4 hold
	 * egg_2.png to egg_6.png, index 5 holds egg_1.png and index 6 holds egg_8.png.
	 */
	public TextureRegion getTexture(int num){
		return textureRgns[num];
	}

	/**
	 * Uses the same index order as getTexture, with fly_ files in place of egg_ files, so index n
	 * here has the same file number as index n there.
	 */
	public TextureRegion getTextureFly(int num){
		return textureRgnsFly[num];
	}

	public TextureRegion getTextureRgnScoreBig() {
		return textureRgnScoreBig;
	}

	/**
	 * Tiled region cut from x2.png into 8 equal columns in one row, so each tile is one eighth of
	 * the image width.
	 */
	public TiledTextureRegion getTextureRgnScoreSmall() {
		return textureRgnScoreSmall;
	}

	public TextureRegion getTextureRgnSpeedBig() {
		return textureRgnSpeedBig;
	}

	/**
	 * Tiled region cut from cl.png into 8 equal columns in one row, the same split as the score
	 * strip.
	 */
	public TiledTextureRegion getTextureRgnSpeedSmall() {
		return textureRgnSpeedSmall;
	}

	public TextureRegion getTutorialTxtRgn() {
		return tutorialTextureRgn;
	}

	public TextureRegion getTutorialTxtRgn2() {
		return tutorialTextureRgn2;
	}

	public TextureRegion getTwitterSettTxtRgn() {
		return twitterBtnTxtRgn;
	}

	public TextureRegion getVibrationSettTxtRgn() {
		return vibrationSettTextureRgn;
	}

	public TextureRegion getWinText() {
		return winText;
	}

	public TextureRegion getZaldarenSettTxtRgn() {
		return zaldarenSettTextureRgn;
	}

	public TextureRegion getZaldarenTxtRgn() {
		return zaldarenTextureRgn;
	}

	public TextureRegion getYesTextureRgn() {
		return yesTextureRgn;
	}

	public TextureRegion logoTextureRgn() {
		return logoTextureRgn;
	}

	public TextureRegion wwwTextureRgn() {
		return wwwTextureRgn;
	}

	public TextureRegion wwwTextureRgn2() {
		return wwwTextureRgn2;
	}

	/* Loaders */

	// about
	public void initAboutView(){
		
		// One 512x512 atlas. The left column stacks 64-pixel rows from y 0 to 320, then back_btn
		// at y 420. The right half holds two logos at x 256, y 0 and y 256, so each logo must fit
		// 256x256 to stay clear of its neighbours.
		BitmapTextureAtlas mTexture =  new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    
	    // Switching the static base path first makes every name below resolve under the COMMON480
	    // folder. The prefix is captured as each region is created.
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH_COMMON480);		
	    wwwTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "about/com.png", 0, 0);
	    wwwTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "about/com.png", 0, 64);
	    
	    emailTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "about/support.png", 0, 128);
	    emailTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "about/support.png", 0, 192);
	    
	    backToMenuFromSettingsTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/btnBack.png", 0, 256);	

	    backToMenuFromSettingsTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/btnBack_p.png", 0, 320);

	    // Overwrites any back_btn region that an earlier loader stored in this shared field.
	    backToMenuFromSettingsTextureRgn3 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/back_btn.png", 0, 420);
	    
	    logoTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "about/zuminja_logo.png", 256, 0);
	    
	    zaldarenLogoTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "about/logo_zaldaren.png", 256, 256);
	    
		// Restored before loading because later factory users, such as setLauncher and
		// initGameView, expect names to resolve under the IMG_PATH base. The regions above already
		// hold their full paths, so this reset does not change them.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH);
		
		// Queues the atlas on the engine's texture manager, which uploads it on the GL thread.
		mEngine.getTextureManager().loadTexture(mTexture);
	
	}

	// confirm
	public void initConfirmView(){
		
		// A 128x64 atlas created without TextureOptions, so it uses the library default. Placing
		// yes at x 0 and no at x 64 limits each image to 64x64.
		BitmapTextureAtlas mTexture =  new BitmapTextureAtlas(128, 64);
	    
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH_COMMON480);		
	    yesTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "yes.png", 0, 0);
	    noTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "no.png", 64, 0);
	    
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH);
		mEngine.getTextureManager().loadTexture(mTexture);
	
	}

	public void initExitView(){
		
			// Pressed (_p) images fill the row at y 0 and normal ones the row at y 80, with NO at
			// x 0 and YES at x 101. Each button must therefore fit 101x80, and the question text
			// starts at y 160.
			BitmapTextureAtlas mTexture =  new BitmapTextureAtlas(512, 512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		    
		    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH_COMMON480);		
		    exitNo2 = 
					BitmapTextureAtlasTextureRegionFactory.createFromAsset
					(mTexture, activity, "common/btnNO_p.png", 0, 0);
		    
		    exitNo = 
					BitmapTextureAtlasTextureRegionFactory.createFromAsset
					(mTexture, activity, "common/btnNO.png", 0, 80);
		    
		    exitYes2 = 
					BitmapTextureAtlasTextureRegionFactory.createFromAsset
					(mTexture, activity, "common/btnYES_p.png", 101, 0);
		    exitYes = 
					BitmapTextureAtlasTextureRegionFactory.createFromAsset
					(mTexture, activity, "common/btnYES.png", 101, 80);
			    
		    exitText = 
					BitmapTextureAtlasTextureRegionFactory.createFromAsset
					(mTexture, activity, "POPUPS/sure_quit.png", 0, 160);
		    
		    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH);
			mEngine.getTextureManager().loadTexture(mTexture);
		
	}

	public void initGameView() {
		
		randomize =  new Random();

		// Unlike the screen loaders, this method never touches the base path. Every name here
		// resolves under img/ plus Coordinate.IMG_PATH, as left by the constructor or by the last
		// loader's restore.
		BitmapTextureAtlas mTextureRuner = new  BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlas mTextureRunerEnemy = new  BitmapTextureAtlas(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		BitmapTextureAtlas boom1 = new  BitmapTextureAtlas(512, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlas boom2 = new  BitmapTextureAtlas(512, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		BitmapTextureAtlas mTextureRegionFlies = new  BitmapTextureAtlas(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// The base and launcher-explosion atlases are 1024x512, a grid of 4 by 2 cells of 256. The
		// launcher explosions use seven of the eight cells.
		BitmapTextureAtlas mTextureRegionBase = new  BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		BitmapTextureAtlas mTextureLaunchBoom = new  BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// The four atlases below use the default constructor options, unlike the bilinear
		// premultiplied-alpha atlases above.
		BitmapTextureAtlas mTextureRunerSett = new  BitmapTextureAtlas(256, 128);
		BitmapTextureAtlas mTextureRunerPlp = new  BitmapTextureAtlas(256, 64);
		BitmapTextureAtlas mTextureRunerNex = new  BitmapTextureAtlas(256, 256);
		BitmapTextureAtlas mTextureRunerConCong = new  BitmapTextureAtlas(512, 512);
				
		// Six eggs fill the first row at 80-pixel steps, x 0 to 400. A seventh at x 480 would
		// leave only 32 pixels of the 512 width, so it starts a second row at y 128. Each egg must
		// fit 80x128.
		textureRgns = new TextureRegion[7];
		
/* Balls */			
		
		textureRgns[0] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
			(mTextureRunerEnemy, activity, "egg_2.png", 0, 0);
		
		textureRgns[1] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
			(mTextureRunerEnemy, activity, "egg_3.png", 80, 0);
	   
			textureRgns[2] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRunerEnemy, activity, "egg_4.png", 160, 0);
			
			textureRgns[3] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRunerEnemy, activity, "egg_5.png", 240, 0);
	   
			textureRgns[4] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRunerEnemy, activity, "egg_6.png", 320, 0);
			
			textureRgns[5] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRunerEnemy, activity, "egg_1.png", 400, 0);
			   
			textureRgns[6] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRunerEnemy, activity, "egg_8.png", 0, 128);
		
/* Explosions Player */
			   
			textureBoom1Rgns =  new TextureRegion[5];
			
			// Frames step 101 pixels along the single row of a 512x128 atlas, so five frames of at
			// most 101x128 end by x 505.
			textureBoom1Rgns[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(boom1, activity, "explosion1.png", 0, 0);
			
			textureBoom1Rgns[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(boom1, activity, "explosion2.png", 101, 0);
			
			textureBoom1Rgns[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(boom1, activity, "explosion3.png", 202, 0);
			
			textureBoom1Rgns[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(boom1, activity, "explosion4.png", 303, 0);
			
			textureBoom1Rgns[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(boom1, activity, "explosion5.png", 404, 0);
		
/* Launcher Booms */
			   
			textureRgnsLB =  new TextureRegion[7];
			
			textureRgnsLB[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureLaunchBoom, activity, "cannonexploisive.png", 0, 0);
			
			textureRgnsLB[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureLaunchBoom, activity, "cannonexploisive_0.png", 256, 0);
			
			textureRgnsLB[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureLaunchBoom, activity, "cannonexploisive_1.png", 512, 0);
			
			textureRgnsLB[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureLaunchBoom, activity, "cannonexploisive_2.png", 768, 0);
			
			textureRgnsLB[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureLaunchBoom, activity, "cannonexploisive_3.png", 0, 256);
			
			textureRgnsLB[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureLaunchBoom, activity, "cannonexploisive_4.png", 256, 256);
			
			textureRgnsLB[6] = BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureLaunchBoom, activity, "cannonexploisive_5.png", 512, 256);
		
				/* Regions Flies */
			   
	textureRgnsFly =  new TextureRegion[7];
			
			// Same layout and index order as the egg regions, in the separate mTextureRegionFlies
			// atlas.
			textureRgnsFly[0] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRegionFlies, activity, "fly_2.png", 0, 0);
			
			textureRgnsFly[1] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRegionFlies, activity, "fly_3.png", 80, 0);
		   
			textureRgnsFly[2] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRegionFlies, activity, "fly_4.png", 160, 0);
				
			textureRgnsFly[3] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRegionFlies, activity, "fly_5.png", 240, 0);
		   
			textureRgnsFly[4] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRegionFlies, activity, "fly_6.png", 320, 0);
				
			textureRgnsFly[5] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRegionFlies, activity, "fly_1.png", 400, 0);
			   
			textureRgnsFly[6] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRegionFlies, activity, "fly_8.png", 0, 128);
	
				/* Regions Base */
			
			textureRgnsBase = new TextureRegion[8];
			
			// Row-major 256 cells: index i sits at x 256*(i%4), y 256*(i/4). For example, index 5
			// sits at 256,256.
			textureRgnsBase[0] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRegionBase, activity, "base1.png", 0, 0);
			
			textureRgnsBase[1] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRegionBase, activity, "base2.png", 256, 0);
			
			textureRgnsBase[2] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRegionBase, activity, "base3.png", 512, 0);
			
			textureRgnsBase[3] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRegionBase, activity, "base4.png", 768, 0);
			
			textureRgnsBase[4] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRegionBase, activity, "base5.png", 0, 256);
			
			textureRgnsBase[5] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRegionBase, activity, "base6.png", 256, 256);
			
			textureRgnsBase[6] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRegionBase, activity, "base7.png", 512, 256);
			
			textureRgnsBase[7] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRegionBase, activity, "base8.png", 768, 256);
			
/* Launcher */

			launcherTextureRgn = BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRuner, activity, "launcher1.png", 0, 0);

/* Sound buttons */

	 		gameSoundOnTextureRgn =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRunerSett, activity, "sound_off.png", 0, 0);
			
			gameSoundOffTextureRgn =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRunerSett, activity, "sound_on.png", 128, 0);
	 		
/* Menu button */

	 		gameMenuTextureRgn =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRunerPlp, activity, "to_menu2.png", 0, 0);

/* Next ball background */

	 		gameBgNextTextureRgn =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureRunerNex, activity, "next_ball.png", 0, 0);

/* Bonus indicators */
	 		textureRgnSpeedBig =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
	 						(mTextureRunerConCong, activity, "speed_big.png", 0, 0);

	 		// speed_big.png at 0,0 and score_big.png at x 150 keep each big image within 150 wide.
	 		// cl.png starts at y 150 and x2.png at y 180, so cl.png can be at most 30 tall. Both
	 		// small strips are cut into 8 tiles.
	 		textureRgnSpeedSmall =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
						(mTextureRunerConCong, activity, "cl.png", 0, 150, 8, 1);
	 		
	 		textureRgnScoreBig =  BitmapTextureAtlasTextureRegionFactory.createFromAsset
						(mTextureRunerConCong, activity, "score_big.png", 150, 0);
			
	 	textureRgnScoreSmall =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset
							(mTextureRunerConCong, activity, "x2.png", 0, 180, 8, 1);
				
		// One call queues all eleven atlases created above.
		mEngine.getTextureManager().loadTextures(mTextureRuner,
				  mTextureRunerEnemy,
				  mTextureRunerSett, mTextureRunerPlp, mTextureRunerNex, mTextureRegionFlies,
				  boom1, boom2, mTextureRegionBase, mTextureLaunchBoom, mTextureRunerConCong);
	
	}

	// game menu end levels
	public void initInformView(){
		
		// Share buttons sit 85 apart along the top row, each at most 85 wide. by_zaldaren.png starts
		// at x 340, after the four buttons. Popup texts start at y 215, 400, 600 and 800.
		BitmapTextureAtlas mTexture =  new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH_COMMON480);		
	    zaldarenSettTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/by_zaldaren.png", 340, 0);

	    smsBtnTxtRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "POPUPS/btnSMS.png", 0, 0);
	    emailBtnTxtRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "POPUPS/btnMail.png", 85, 0);
	    twitterBtnTxtRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "POPUPS/btnTWI.png", 170, 0);
	    fbBtnTxtRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "POPUPS/btnFB.png", 255, 0);
	    
	    backBtnTxtRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/btnBack.png", 0, 85);
	    congratsTxtRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "POPUPS/congrats.png", 0, 215);
	    
	    levelTxtRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "POPUPS/completed_level.png",0, 400);
	    
	    stageTxtRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "POPUPS/completed_stage.png",0,600);
	    shareTxtRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "POPUPS/share_result.png",0,800);
	    
	    // Writes the shared back_btn field again, this time at 512,512 in the right half beside
	    // the lower popup texts.
	    backToMenuFromSettingsTextureRgn3 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/back_btn.png", 512, 512);
	    
	    // you_win at y 600 and you_lose at y 700, both at x 512, keep the win image within 100
	    // pixels of height. The left-column texts at y 600 and 800 must stay under 512 wide.
	    winText =  
	    BitmapTextureAtlasTextureRegionFactory.createFromAsset
			(mTexture, activity, "POPUPS/you_win.png", 512,600);
	    
	    loseText =  
	    BitmapTextureAtlasTextureRegionFactory.createFromAsset
			(mTexture, activity, "POPUPS/you_lose.png", 512,700);
	    
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH);
		// With a single atlas this call behaves the same as loadTexture.
		mEngine.getTextureManager().loadTextures(mTexture);
	
	}

	public void initMainMenu(){

		// Three 1024x512 atlases. mTexture holds start, continue, settings and help. mTexture1
		// holds select level, scoreboard, about, by_zaldaren and the inactive continue. mTexture2
		// holds the two panels, their buttons and the two openfeint images. Menu buttons sit in
		// 512x128 cells.
		BitmapTextureAtlas mTexture =  new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    BitmapTextureAtlas mTexture1 = new BitmapTextureAtlas(1024, 512,
	    		TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    BitmapTextureAtlas mTexture2 = new BitmapTextureAtlas(1024, 512,
	    		TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH_COMMON480);
	    
	    // mTexture2 keeps its x 0 column for the two ofTextureRgn images at y 0 and 128. The
	    // panels and their buttons therefore start at x 256, in 256-pixel cells.
	    fullBgTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture2, activity, "main_menu/more_games/more_games.png", 256, 0);
	    fullTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture2, activity, "main_menu/more_games/btnMore_games.png", 256, 256);
	    fullTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture2, activity, "main_menu/more_games/btnMore_games_p.png", 512, 0);
	    fullRBgTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture2, activity, "main_menu/remove_ads/remove_ads.png", 512, 256);
	    fullRTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture2, activity, "main_menu/remove_ads/btnRemoveAds.png", 768, 256);
	    fullRTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture2, activity, "main_menu/remove_ads/btnRemoveAds_p.png", 768, 0);
	    
	    // Each normal menu button sits at the top of a 512-wide column, with its pressed _p image
	    // 128 below it. The same two-row pattern repeats for every menu button in this method.
	    newGameTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "main_menu/btnStart.png", 0, 0);
	    newGameTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "main_menu/btnStart_p.png", 0, 128);
	    
	    continueTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "main_menu/btnContinue.png", 512, 0);
	    continueTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "main_menu/btnContinue_p.png", 512, 128);
	    
	    selectTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity, "main_menu/btnSelect_level.png", 0, 0);
	    selectTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity, "main_menu/btnSelect_level_p.png", 0, 128);
	    
	    scoreBoardTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity, "main_menu/btnScoreboard.png", 512, 0);
	    scoreBoardTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity, "main_menu/btnScoreboard_p.png", 512, 128);

	    settingsViewTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "main_menu/btnSettings.png", 0, 256);
	    settingsViewTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "main_menu/btnSettings_p.png", 0, 384);
	    
	    tutorialTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "main_menu/btnHelp.png", 512, 256);
	    tutorialTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "main_menu/btnHelp_p.png", 512, 384);

	    aboutTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity, "main_menu/btnAbout.png", 0, 256);
	    aboutTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity, "main_menu/btnAbout_p.png", 0, 384);
	    
	    zaldarenTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity, "common/by_zaldaren.png", 512, 256);
	    // countinue_no_active.png is loaded from the COMMON480 root rather than from main_menu/,
	    // and sits under the 512,256 image in the last cell of mTexture1.
	    continueTextureRgn3 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity, "countinue_no_active.png", 512, 384);
	    
	    ofTextureRgn = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture2, activity,
				"openfeint.png",0, 0);
	    
	    ofTextureRgn2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture2, activity,
				"openfeinton.png",0, 128);
	    
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH);
	    // All three atlases are queued together only after the base path is restored.
	    mEngine.getTextureManager().loadTextures(mTexture, mTexture1, mTexture2);
	}

	// name
		public void initNameSaver(){
			
			// Two 128-pixel cells stacked in a 128x256 atlas, so each OK image must fit 128x128.
			BitmapTextureAtlas mTexture =  new BitmapTextureAtlas(128, 256,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		    
		    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH_COMMON480);		
		    nextTextureRgn2 = 
					BitmapTextureAtlasTextureRegionFactory.createFromAsset
					(mTexture, activity, "common/btnOK.png", 0, 0);
		    
		    nextTextureRgn = 
					BitmapTextureAtlasTextureRegionFactory.createFromAsset
					(mTexture, activity, "common/btnOK_p.png", 0, 128);
			    
		    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH);
			mEngine.getTextureManager().loadTexture(mTexture);
		
		}

	// new
	public void initPreNew(){
		
		// Uses the same button layout as initExitView, but in a taller atlas and in the separate
		// newNo and newYes fields. The exit and new-game popups can therefore both be loaded
		// without overwriting each other. The start question at y 160 may be at most 340 tall
		// before sure_clear at y 500.
		BitmapTextureAtlas mTexture =  new BitmapTextureAtlas(512, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH_COMMON480);		
	    newNo2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/btnNO_p.png", 0, 0);
	    
	    newNo = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/btnNO.png", 0, 80);
	    
	    newYes2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/btnYES_p.png", 101, 0);
	    newYes = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/btnYES.png", 101, 80);
		    
	    newText = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "POPUPS/sure_start.png", 0, 160);
	    
	    resetText = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "POPUPS/sure_clear.png", 0, 500);
	    
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH);
		mEngine.getTextureManager().loadTexture(mTexture);
	
	}

	public void initScoreBoard() {
		
		// Three images stacked in 64-pixel rows of a 256x256 atlas, so the two btnBack images must
		// be at most 64 tall.
		BitmapTextureAtlas mTextureR =  new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH_COMMON480);		
		backToMenuTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureR, activity, "common/btnBack.png", 0, 0);
		backToMenuTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureR, activity, "common/btnBack_p.png", 0, 64);
		backToMenuFromSettingsTextureRgn3 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureR, activity, "common/back_btn.png", 0, 128);
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH);
		mEngine.getTextureManager().loadTexture(mTextureR);
	}

	public void initSelectLevView(){
		
		// mTexture holds the back buttons in its top row, the icons for levels 1 and 2 with their
		// _na forms at y 256, the level_1, level_sel and level_2 labels at y 512, and back_btn at
		// y 768. mTexture1 holds levels 3 and 4 in one row. mTexture2 holds two unlock images,
		// levels 5 and 6, and the level_3 to level_6 labels.
		BitmapTextureAtlas mTexture =  new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    BitmapTextureAtlas mTexture1 = new BitmapTextureAtlas(1024, 512,
	    		TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    BitmapTextureAtlas mTexture2 = new BitmapTextureAtlas(1024, 1024,
	    		TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH_COMMON480);		
		backToMenuFromSelectLevTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/btnBack.png", 0, 0);

		backToMenuFromSelectLevTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/btnBack_p.png", 256, 0);
		
		backToMenuFromSettingsTextureRgn3 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/back_btn.png", 0, 768);
	    
	    sel1 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "select_level/1.png", 0, 256);
	    sel1_no = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "select_level/1_na.png", 256, 256);
	    
	    sel2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "select_level/2.png", 512, 256);
	    sel2_no = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "select_level/2_na.png", 768, 256);
	    
	    sel3 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity, "select_level/3.png", 0, 0);
	    
	    sel3_no = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity, "select_level/3_na.png", 256, 0);
	    
	    sel4 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity, "select_level/4.png", 512, 0);
	    
	    sel4_no = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity,  "select_level/4_na.png", 768, 0);
	    
	    sel5 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture2, activity, "select_level/5.png", 0, 256);
	    
	    sel5_no = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture2, activity, "select_level/5_na.png", 256, 256);
	    
	    sel6 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture2, activity, "select_level/6.png", 512, 256);
	    
	    sel6_no = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture2, activity, "select_level/6_na.png", 768, 256);
	    
	    sel5_2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture2, activity, "select_level/bthUnlock_p.png", 0, 0);

	    sel5_2_no = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture2, activity, "select_level/bthUnlock_p.png", 256, 0);
	    
	    lev1 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "select_level/level_1.png", 0, 512);
	    
	    // Only lev1_active gets a highlight image in this method. getLev1TextureRgn2 and
	    // getLevTextureRgn2 both return it.
	    lev1_active = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "select_level/level_sel.png", 256, 512);
	    
	    lev2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "select_level/level_2.png", 512, 512);
	    
	    lev3 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture2, activity, "select_level/level_3.png", 0, 768);
	    
	    lev4 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture2, activity, "select_level/level_4.png", 512, 768);
	    
	    lev5 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture2, activity, "select_level/level_5.png", 0, 512);
	    
	    lev6 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture2, activity, "select_level/level_6.png", 512, 512);
	    
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH);
		mEngine.getTextureManager().loadTextures(mTexture, mTexture1, mTexture2);
	
	}

	/**
	 * The six public wrappers only fix the stage string passed to initSelectPodLevView.
	 */
	public void initSelectPodLev1View(){
		initSelectPodLevView("1");
	}

	public void initSelectPodLev2View(){
		initSelectPodLevView("2");
	}

	public void initSelectPodLev3View(){
		initSelectPodLevView("3");
	}

	public void initSelectPodLev4View(){
		initSelectPodLevView("4");
	}

	public void initSelectPodLev5View(){
		initSelectPodLevView("5");
	}

	public void initSelectPodLev6View(){
		initSelectPodLevView("6");
	}

	// Loads the track icons, track numbers and header of the given stage
	private void initSelectPodLevView(String stage){
		
		// Writes the same fields as initSelectLevView, so calling either one replaces the regions
		// the other set. For stage "3" the names become tracks_icons/3_1.png to 3_5_na.png,
		// tracks_nums/3_1.png to 3_5.png, and headers/3.png.
		BitmapTextureAtlas mTexture =  new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    BitmapTextureAtlas mTexture1 = new BitmapTextureAtlas(1024, 1024,
	    		TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH_COMMON480);		
		backToMenuFromSelectLevTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/btnBack.png", 0, 0);

		backToMenuFromSelectLevTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/btnBack_p.png", 256, 0);
		
		backToMenuFromSettingsTextureRgn3 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity, "common/back_btn.png", 0, 0);
	    
	    sel1 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "tracks_icons/"+stage+"_1.png", 0, 256);
	    sel1_no = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "tracks_icons/"+stage+"_1_na.png", 256, 256);
	    
	    sel2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "tracks_icons/"+stage+"_2.png", 512, 256);
	    sel2_no = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "tracks_icons/"+stage+"_2_na.png", 768, 256);
	    
	    sel3 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity, "tracks_icons/"+stage+"_3.png", 0, 256);
	    sel3_no = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity, "tracks_icons/"+stage+"_3_na.png", 256, 256);
	    
	    sel4 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity, "tracks_icons/"+stage+"_4.png", 512, 256);
	    sel4_no = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity,  "tracks_icons/"+stage+"_4_na.png", 768, 256);
	    
	    lev1 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "tracks_nums/"+stage+"_1.png", 0, 512);
	    // tracks_sel.png is the same file for every stage.
	    lev1_active = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "tracks_nums/tracks_sel.png", 256, 512);
	    
	    lev2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "tracks_nums/"+stage+"_2.png", 512, 512);
	    lev3 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity, "tracks_nums/"+stage+"_3.png", 0, 512);
	    
	    lev4 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture1, activity, "tracks_nums/"+stage+"_4.png", 512, 512);
	    lev5 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "tracks_nums/"+stage+"_5.png", 0, 768);
	    
	    // The fifth icon pair shares mTexture's bottom row with lev5, at x 512 and 768, so lev5
	    // can be at most 512 wide.
	    sel5 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "tracks_icons/"+stage+"_5.png", 512, 768);
	    sel5_no = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "tracks_icons/"+stage+"_5_na.png", 768, 768);
	    
	    // The header gets its own 256x256 atlas and is queued in the same loadTextures call as the
	    // other two.
	    BitmapTextureAtlas mTextureR =  new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    sel0 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTextureR, activity, "headers/"+stage+".png", 0, 0);
	    
		// sel6, sel6_no, lev6, sel5_2 and sel5_2_no are not assigned here, so their getters keep
		// returning what initSelectLevView last stored, or null.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH);
		mEngine.getTextureManager().loadTextures(mTexture, mTexture1, mTextureR);
	
	}

	/**
	 * Both wrappers load the same popup; only the image for the third button differs.
	 */
	public void initSelectWay56View(){
		initSelectWay("POPUPS/adit_levels.png");
	}

	public void initSelectWayView(){
		initSelectWay("POPUPS/get.png");
	}

	// Loads the unlock popup buttons; the third button image differs per caller
	private void initSelectWay(String lastButton){
		
		// Reuses the level fields for popup buttons. Five images sit 100 apart at y 256, so each
		// must fit 100 wide. This overwrites any labels a select-level loader stored in lev1 to
		// lev3, lev1_active and lev2_active.
		BitmapTextureAtlas mTexture =  new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		 
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH_COMMON480);		
		backToMenuFromSelectLevTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/btnBack.png", 0, 0);

		backToMenuFromSelectLevTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/btnBack_p.png", 256, 0);
		
		backToMenuFromSettingsTextureRgn3 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/back_btn.png", 512, 0);
	    
	    lev1 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "POPUPS/g_checkout.png", 0, 256);
	    lev1_active = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "POPUPS/g_checkout_p.png", 100, 256);
	    
	    lev2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "POPUPS/getjar.png", 200, 256);
	    lev2_active = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "POPUPS/getjar_p.png", 300, 256);
	    
	    lev3 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, lastButton, 400, 256);
	    
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH);
		mEngine.getTextureManager().loadTextures(mTexture);
	
	}

	public void initSettingsView(){
		
		// On and off variants sit 64 apart down the left column, with labels 64 apart at x 256.
		// The reset-scores cells are 256 apart. by_zaldaren.png at y 896 may be at most 104 tall, and
		// separator.png at y 1000 at most 24.
		BitmapTextureAtlas mTexture =  new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH_COMMON480);		
	    soundOnTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "settings/btnON.png", 0, 0);
	    soundOnTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "settings/btnON_on.png", 0, 64);
	    
		soundOffTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "settings/btnOFF.png", 0, 128);
		soundOffTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "settings/btnOFF_on.png", 0, 192);
		
		backToMenuFromSettingsTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/btnBack.png", 0, 256);	

		backToMenuFromSettingsTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/btnBack_p.png", 0, 320);

		// back_btn takes the x 256 column below the three labels at y 0, 64 and 128.
		backToMenuFromSettingsTextureRgn3 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "common/back_btn.png", 256, 192);
	    
		// The reset-scores images at y 384 and 640 each get a 256-tall cell, ending at y 896 where
		// the next image begins.
		resetScoreTextureRgn = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "settings/btnResetscores.png", 0, 384);	    
	    resetScoreTextureRgn2 = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset
				(mTexture, activity, "settings/btnResetscores_p.png", 0, 640);
	    
		// Writes the same field as initInformView, so the settings screen and the end-level popup
		// each replace the other's region.
		zaldarenSettTextureRgn = 
					BitmapTextureAtlasTextureRegionFactory.createFromAsset
					(mTexture, activity, "common/by_zaldaren.png", 0, 896);
			    
		// Texts
		
		soundSettTextureRgn = 
		BitmapTextureAtlasTextureRegionFactory.createFromAsset
		(mTexture, activity, "settings/sound.png", 256, 0);
		
		sbSettTextureRgn = 
		BitmapTextureAtlasTextureRegionFactory.createFromAsset
		(mTexture, activity, "settings/scoreboard.png", 256, 64);
		
		vibrationSettTextureRgn = 
		BitmapTextureAtlasTextureRegionFactory.createFromAsset
		(mTexture, activity, "settings/vibration.png", 256, 128);
		
		seporatorSettTextureRgn = 
		BitmapTextureAtlasTextureRegionFactory.createFromAsset
		(mTexture, activity, "settings/separator.png", 0, 1000);

	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+Coordinate.IMG_PATH);
		mEngine.getTextureManager().loadTexture(mTexture);
	
	}

	/* Game */

	// Shows the pre-rotated launcher sprite for the angle within a quarter turn
	// and rotates it by whole quarter turns
	public Sprite rotateLauncher(float degrees)
	{
		
		// Hiding all six first leaves exactly one sprite visible whichever branch runs.
		// setLauncher must have run first, or these fields are null.
		this.spLauncher.setVisible(false);
		this.spLauncher15.setVisible(false);
		this.spLauncher30.setVisible(false);
		this.spLauncher45.setVisible(false);
		
		this.spLauncher60.setVisible(false);
		this.spLauncher75.setVisible(false);

		// Adds 360 once. For example, -100 becomes 260, and (int)260 % 90 is 80, so the 75 sprite
		// is shown rotated by round(185)/90*90 = 180, which gives 255 for a 260 request. Angles
		// below -360 stay negative, their remainder is never 15 or more, and the plain sprite
		// shows with a rotation that truncates toward zero.
		if(degrees < 0)	degrees += 360;
	
		// Buckets use the integer degrees within the current quarter turn: 0-14, 15-29, 30-44,
		// 45-59, 60-74 and 75-89, one sprite per bucket. For example, 50 gives 50, which selects
		// the 45 sprite, rotated by round(5)/90*90 = 0.
		if(  ( (int)degrees % 90) >= 75 )
		{
			this.spLauncher75.setVisible(true);
			// Subtracting the bucket start leaves whole quarter turns plus less than 15 degrees.
			// Rounding therefore cannot reach the next quarter, and dividing by 90 always yields
			// whole quarter turns. degrees - 75 is never negative here.
			this.spLauncher75.setRotation((Math.round(degrees - 75.0f) / 90) * 90);
			return this.spLauncher75;
		}else
		if(  ( (int)degrees % 90) >= 60 )
		{
			this.spLauncher60.setVisible(true);
			this.spLauncher60.setRotation((Math.round(degrees - 60.0f) / 90) * 90);
			return this.spLauncher60;
		}else
		if( ((int)degrees % 90) >= 45)
		{
			this.spLauncher45.setVisible(true);
			this.spLauncher45.setRotation((Math.round(degrees - 45.0f) / 90) * 90);
			return this.spLauncher45;
		}else 
		if( ((int)degrees % 90) >= 30)
		{				
			this.spLauncher30.setVisible(true);
			this.spLauncher30.setRotation((Math.round(degrees - 30.0f) / 90) * 90);
			return this.spLauncher30;
		}else
		if( ((int)degrees % 90) >= 15)
		{				
			this.spLauncher15.setVisible(true);
			this.spLauncher15.setRotation((Math.round(degrees - 15.0f) / 90) * 90);
			return this.spLauncher15;
		}else{
			this.spLauncher.setVisible(true);
			this.spLauncher.setRotation((Math.round(degrees) / 90) * 90);
			return this.spLauncher;
		}
		
	}
	
	/**
	 * Uses the same bucketing and rotation rule as rotateLauncher, applied to the six sprites
	 * built by setMLauncher, which must have run first.
	 */
	public Sprite rotateMLauncher(float degrees)
	{
		
		this.mLauncher.setVisible(false);
		this.mLauncher15.setVisible(false);
		this.mLauncher30.setVisible(false);
		this.mLauncher45.setVisible(false);
		
		this.mLauncher60.setVisible(false);
		this.mLauncher75.setVisible(false);

		if(degrees < 0)	degrees += 360;
	
		if(  ( (int)degrees % 90) >= 75 )
		{
			this.mLauncher75.setVisible(true);
			this.mLauncher75.setRotation((Math.round(degrees - 75.0f) / 90) * 90);
			return this.mLauncher75;
		}else
		if(  ( (int)degrees % 90) >= 60 )
		{
			this.mLauncher60.setVisible(true);
			this.mLauncher60.setRotation((Math.round(degrees - 60.0f) / 90) * 90);
			return this.mLauncher60;
		}else
		if( ((int)degrees % 90) >= 45)
		{
			this.mLauncher45.setVisible(true);
			this.mLauncher45.setRotation((Math.round(degrees - 45.0f) / 90) * 90);
			return this.mLauncher45;
		}else 
		if( ((int)degrees % 90) >= 30)
		{				
			this.mLauncher30.setVisible(true);
			this.mLauncher30.setRotation((Math.round(degrees - 30.0f) / 90) * 90);
			return this.mLauncher30;
		}else
		if( ((int)degrees % 90) >= 15)
		{				
			this.mLauncher15.setVisible(true);
			this.mLauncher15.setRotation((Math.round(degrees - 15.0f) / 90) * 90);
			return this.mLauncher15;
		}else{
			this.mLauncher.setVisible(true);
			this.mLauncher.setRotation((Math.round(degrees) / 90) * 90);
			return this.mLauncher;
		}
		
	}
	
	/**
	 * Builds two full-screen sprites at the origin. The first is common/BCK.jpg under the current
	 * base path; the second is bgName under the COMMON480 folder, drawn on top of it.
	 */
	public void setBackground(Scene pScene, String bgName) {

		BitmapTextureAtlas backTexture ;
		
		// Screens with a CAMERA_HEIGHT of 600 or more get a 1024-wide atlas, others a 512-wide
		// one. Both are 1024 tall, so each image must fit within those bounds.
		if(Coordinate.CAMERA_HEIGHT >= 600)
		{
			 backTexture = new BitmapTextureAtlas(1024, 1024,TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		}else{
			 backTexture = new BitmapTextureAtlas(512, 1024,TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		}
		
		BitmapTextureAtlas bgTexture;

		if(Coordinate.CAMERA_HEIGHT >= 600)
		{
			 bgTexture = new BitmapTextureAtlas(1024, 1024,TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		}else{
			 bgTexture = new BitmapTextureAtlas(512, 1024,TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		}
		
		// Created before the base path switch, so common/BCK.jpg resolves under whatever base is
		// current, normally img/ plus Coordinate.IMG_PATH as restored by the loaders.
		TextureRegion bgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTexture, activity, "common/BCK.jpg",0, 0);
		
		mEngine.getTextureManager().loadTexture(bgTexture);

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+
				Coordinate.IMG_PATH_COMMON480);	
		
		Sprite spBg = new Sprite(0, 0, bgRegion);
		
		// Attached before the area sprite, so the area sprite draws over it.
		pScene.attachChild(spBg);
		
	    TextureRegion bgRegionArea = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backTexture, activity, bgName, 0, 0);
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+
				Coordinate.IMG_PATH);
		
		mEngine.getTextureManager().loadTexture(backTexture);
		Sprite spBgArea = new Sprite(0, 0, bgRegionArea);
		pScene.attachChild(spBgArea);
	}
	
/**
 * Builds the same two sprites as setBackground, but attaches both to pScene's first child rather
 * than to the scene itself. Only the top sprite becomes a touch area. The scene needs at least one
 * child, or getChild(0) fails.
 */
public void setTouchableBackground(Scene pScene, String bgName) {

		BitmapTextureAtlas backTexture ;
		
		if(Coordinate.CAMERA_HEIGHT >= 600)
		{
			 backTexture = new BitmapTextureAtlas(1024, 1024,TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		}else{
			 backTexture = new BitmapTextureAtlas(512, 1024,TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		}
		
		BitmapTextureAtlas bgTexture;
		
		if(Coordinate.CAMERA_HEIGHT >= 600)
		{
			 bgTexture = new BitmapTextureAtlas(1024, 1024,TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		}else{
			 bgTexture = new BitmapTextureAtlas(512, 1024,TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		}
		
		TextureRegion bgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTexture, activity, "common/BCK.jpg",0, 0);
		
		mEngine.getTextureManager().loadTexture(bgTexture);

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+
				Coordinate.IMG_PATH_COMMON480);	
		
		Sprite spBg = new Sprite(0, 0, bgRegion);
		
		pScene.getChild(0).attachChild(spBg);
		
	   TextureRegion bgRegionArea = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backTexture, activity, bgName, 0, 0);

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+
				Coordinate.IMG_PATH);
		
		mEngine.getTextureManager().loadTexture(backTexture);
		Sprite spBgArea = new Sprite(0, 0, bgRegionArea);
		pScene.getChild(0).attachChild(spBgArea);
		// Registering the area sprite lets the scene report touches on it. The BCK image beneath
		// it is not registered.
		pScene.registerTouchArea(spBgArea);
		
	}

	/* Launcher methods */
	public Sprite setLauncher(Scene scene, String texture, int xPos, int yPos)
	{
		// Stores the arguments in fields. The sprites below use the xPos and yPos parameters,
		// which shadow these fields.
		this.xPos = xPos;
		this.yPos = yPos;
		this.scene = scene;
		
		// One 512x1024 atlas with default options. The plain, _15, _30 and _45 images go down the
		// left column in 256 steps, and _60 and _75 sit at x 256, so each must fit 256x256. For
		// texture "a" the files are a.png, a_15.png, up to a_75.png, under the IMG_PATH base.
		this.backLauncherTexture = new BitmapTextureAtlas(512, 1024, TextureOptions.DEFAULT);

		this.backLauncherTextureRgn = BitmapTextureAtlasTextureRegionFactory.createFromAsset
		(this.backLauncherTexture, activity, texture+".png", 0, 0);

		this.backLauncherTextureRgn15 = BitmapTextureAtlasTextureRegionFactory.createFromAsset
		(this.backLauncherTexture, activity, texture+"_15.png", 0, 256);

		this.backLauncherTextureRgn30 = BitmapTextureAtlasTextureRegionFactory.createFromAsset
		(this.backLauncherTexture, activity, texture+"_30.png", 0, 512);

		this.backLauncherTextureRgn45 = BitmapTextureAtlasTextureRegionFactory.createFromAsset
		(this.backLauncherTexture, activity, texture+"_45.png", 0, 768);
		
		this.backLauncherTextureRgn60 = BitmapTextureAtlasTextureRegionFactory.createFromAsset
		(this.backLauncherTexture, activity, texture+"_60.png", 256, 0);

		this.backLauncherTextureRgn75 = BitmapTextureAtlasTextureRegionFactory.createFromAsset
		(this.backLauncherTexture, activity, texture+"_75.png", 256, 256);

		mEngine.getTextureManager().loadTextures(new BitmapTextureAtlas[]{this.backLauncherTexture});
		
		// Each call builds a new atlas and six new sprites. The fields, and therefore
		// rotateLauncher, then refer only to the newest set.
		this.spLauncher = new Sprite(xPos, yPos, this.backLauncherTextureRgn);
		this.spLauncher15 = new Sprite(xPos, yPos, this.backLauncherTextureRgn15);
		this.spLauncher30 = new Sprite(xPos, yPos, this.backLauncherTextureRgn30);
		this.spLauncher45 = new Sprite(xPos, yPos, this.backLauncherTextureRgn45);
		
		this.spLauncher60 = new Sprite(xPos, yPos, this.backLauncherTextureRgn60);
		this.spLauncher75 = new Sprite(xPos, yPos, this.backLauncherTextureRgn75);
		
		// All six go onto the scene's child at index 1, which must already exist.
		scene.getChild(1).attachChild(this.spLauncher);
		scene.getChild(1).attachChild(this.spLauncher15);
		scene.getChild(1).attachChild(this.spLauncher30);
		scene.getChild(1).attachChild(this.spLauncher45);
		
		scene.getChild(1).attachChild(this.spLauncher60);
		scene.getChild(1).attachChild(this.spLauncher75);
		
		// Starts with the plain image showing, the same sprite rotateLauncher picks for any angle
		// from 0 to 14.
		this.spLauncher.setVisible(true);
		this.spLauncher15.setVisible(false);
		this.spLauncher30.setVisible(false);
		this.spLauncher45.setVisible(false);
		this.spLauncher60.setVisible(false);
		this.spLauncher75.setVisible(false);

		return this.spLauncher;
	}

/**
 * Shows a level as two digits with a dash between them, grouping levels by five. For example, lev
 * 7 gives (6/5)+1 = 2 and (6%5)+1 = 2, shown as 2-2, while lev 5 gives 1-5.
 */
public void setLevNum(Scene pScene, int lev) {
	
	int numMult = ((lev - 1) / 5) + 1;
	// For lev of 1 or more, numModo stays within 1 to 5. lev 0 gives numMult 1 and numModo
	// (-1)%5+1 = 0, because Java division and remainder truncate toward zero.
	int numModo = ((lev - 1) % 5) + 1;
	
	TextureRegion numRegion1;
	TextureRegion numRegion2;
	TextureRegion numRegion3;
	
	// A 128x128 atlas: first digit at x 0, second digit at x 50, dash at y 100. The first digit
	// must therefore be at most 50 wide, and both digits at most 100 tall.
	BitmapTextureAtlas numTexture = new BitmapTextureAtlas(128, 128,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+
			Coordinate.IMG_PATH_COMMON480);	
	
	numRegion2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/tire.png",0, 100);

		switch(numMult){
		case 0:
			numRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/0.png",0, 0);
			break;
		case 1:
			numRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/1.png",0, 0);
			break;
		case 2:
			numRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/2.png",0, 0);
			break;
		case 3:
			numRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/3.png",0, 0);
			break;	
		case 4:
			numRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/4.png",0, 0);
			break;	
		case 5:
			numRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/5.png",0, 0);
			break;
		// Any numMult outside 0 to 5, for example from lev 26 and up, shows the digit 6.
		default:
			numRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/6.png",0, 0);
			break;
		}
		
		switch(numModo){
		case 0:
			numRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/0.png",50, 0);
			break;
		case 1:
			numRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/1.png",50, 0);
			break;
		case 2:
			numRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/2.png",50, 0);
			break;
		case 3:
			numRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/3.png",50, 0);
			break;	
		case 4:
			numRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/4.png",50, 0);
			break;	
		case 5:
			numRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/5.png",50, 0);
			break;
		case 6:
			numRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/6.png",50, 0);
			break;
		case 7:
			numRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/7.png",50, 0);
			break;
		case 8:
			numRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/8.png",50, 0);
			break;
		default:
			numRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/9.png",50, 0);
			break;
		}

	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+
			Coordinate.IMG_PATH);
	
	mEngine.getTextureManager().loadTexture(numTexture);
	
	Sprite spNum1 = new Sprite(Coordinate.LEVEL_NUM1_X, Coordinate.LEVEL_NUM_Y, numRegion1);
	
	pScene.attachChild(spNum1);
	
	// The dash goes midway between the two digit x positions, moved 2 pixels left and lowered by
	// LEVEL_TIRE_PADD_Y.
	Sprite spNum2 = new Sprite((Coordinate.LEVEL_NUM1_X + Coordinate.LEVEL_NUM2_X)/2 - 2, Coordinate.LEVEL_NUM_Y + Coordinate.LEVEL_TIRE_PADD_Y, numRegion2);
	
	pScene.attachChild(spNum2);
	
	Sprite spNum3 = new Sprite(Coordinate.LEVEL_NUM2_X, Coordinate.LEVEL_NUM_Y, numRegion3);
	
	pScene.attachChild(spNum3);
	
}

	/**
	 * Works like setLauncher for a second launcher. File names get an m prefix, so texture "a"
	 * loads ma.png to ma_75.png. The sprites go on scene child 2, and the position is not stored
	 * in fields.
	 */
	public Sprite setMLauncher(Scene scene, String texture, int xPos, int yPos)
	{		
		this.backMLauncherTexture = new BitmapTextureAtlas(512, 1024, TextureOptions.DEFAULT);

		this.backMLauncherTextureRgn = BitmapTextureAtlasTextureRegionFactory.createFromAsset
		(this.backMLauncherTexture, activity, "m"+texture+".png", 0, 0);

		this.backMLauncherTextureRgn15 = BitmapTextureAtlasTextureRegionFactory.createFromAsset
		(this.backMLauncherTexture, activity, "m"+texture+"_15.png", 0, 256);

		this.backMLauncherTextureRgn30 = BitmapTextureAtlasTextureRegionFactory.createFromAsset
		(this.backMLauncherTexture, activity, "m"+texture+"_30.png", 0, 512);

		this.backMLauncherTextureRgn45 = BitmapTextureAtlasTextureRegionFactory.createFromAsset
		(this.backMLauncherTexture, activity, "m"+texture+"_45.png", 0, 768);
		
		this.backMLauncherTextureRgn60 = BitmapTextureAtlasTextureRegionFactory.createFromAsset
		(this.backMLauncherTexture, activity, "m"+texture+"_60.png", 256, 0);

		this.backMLauncherTextureRgn75 = BitmapTextureAtlasTextureRegionFactory.createFromAsset
		(this.backMLauncherTexture, activity, "m"+texture+"_75.png", 256, 256);

		mEngine.getTextureManager().loadTextures(new BitmapTextureAtlas[]{this.backMLauncherTexture});
		
		this.mLauncher = new Sprite(xPos, yPos, this.backMLauncherTextureRgn);
		this.mLauncher15 = new Sprite(xPos, yPos, this.backMLauncherTextureRgn15);
		this.mLauncher30 = new Sprite(xPos, yPos, this.backMLauncherTextureRgn30);
		this.mLauncher45 = new Sprite(xPos, yPos, this.backMLauncherTextureRgn45);
		
		this.mLauncher60 = new Sprite(xPos, yPos, this.backMLauncherTextureRgn60);
		this.mLauncher75 = new Sprite(xPos, yPos, this.backMLauncherTextureRgn75);
		
		scene.getChild(2).attachChild(this.mLauncher);
		scene.getChild(2).attachChild(this.mLauncher15);
		scene.getChild(2).attachChild(this.mLauncher30);
		scene.getChild(2).attachChild(this.mLauncher45);
		
		scene.getChild(2).attachChild(this.mLauncher60);
		scene.getChild(2).attachChild(this.mLauncher75);
		
		this.mLauncher.setVisible(true);
		this.mLauncher15.setVisible(false);
		this.mLauncher30.setVisible(false);
		this.mLauncher45.setVisible(false);
		this.mLauncher60.setVisible(false);
		this.mLauncher75.setVisible(false);

		return this.mLauncher;
	}

/**
 * Only hides the sprite from the last setSplash call, which leaves it attached. setSplash must
 * have run first, or spSp is null.
 */
public void setNoSplash(Scene pScene) {
		
		spSp.setVisible(false);
		
}
	
/**
 * Adds one digit sprite at the stage number position. num 1 to 5 shows that digit; any other value
 * shows 6.
 */
public void setNum(Scene pScene, int num) {
		
		TextureRegion numRegion;
		// A 512x1024 atlas for one digit image. The region covers only the image's own size.
		BitmapTextureAtlas numTexture = new BitmapTextureAtlas(512, 1024,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+
				Coordinate.IMG_PATH_COMMON480);	
		
			switch(num){
			case 1:
				numRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/1.png",0, 0);
				break;
			case 2:
				numRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/2.png",0, 0);
				break;
			case 3:
				numRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/3.png",0, 0);
				break;	
			case 4:
				numRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/4.png",0, 0);
				break;	
			case 5:
				numRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/5.png",0, 0);
				break;
			default:
				numRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/6.png",0, 0);
				break;
			}

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+
				Coordinate.IMG_PATH);
		
		mEngine.getTextureManager().loadTexture(numTexture);
		
		Sprite spNum = new Sprite(Coordinate.STAGE_NUM_X, Coordinate.STAGE_NUM_Y, numRegion);
		
		pScene.attachChild(spNum);
		
}

/**
 * Builds the lives popup: a digit shown at double size, the lives caption and two back images. The
 * digit, the caption and the btnBack sprite are registered as touch areas; back_btn only draws.
 */
public void setLivesLeft(Scene pScene, int num) {
	
	TextureRegion numRegion;
	TextureRegion livesRegion;
	TextureRegion backRegion;
	TextureRegion backBtnRegion;
	
	BitmapTextureAtlas numTexture = new BitmapTextureAtlas(128, 128,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	BitmapTextureAtlas livesTexture = new BitmapTextureAtlas(512, 128,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	BitmapTextureAtlas backTexture = new BitmapTextureAtlas(256, 128,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	BitmapTextureAtlas backBtnTexture = new BitmapTextureAtlas(256, 128,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	
	// Digits here come from the IMG_PATH_COMMON folder, unlike the COMMON480 folder that setNum
	// and setLevNum use.
	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+
			Coordinate.IMG_PATH_COMMON);	
	
		switch(num){
		case 0:
			numRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/0.png",0, 0);
			break;
		case 1:
			numRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/1.png",0, 0);
			break;
		case 2:
			numRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/2.png",0, 0);
			break;
		case 3:
			numRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/3.png",0, 0);
			break;	
		case 4:
			numRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/4.png",0, 0);
			break;	
		case 5:
			numRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/5.png",0, 0);
			break;
		case 6:
			numRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/6.png",0, 0);
			break;
		case 7:
			numRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/7.png",0, 0);
			break;	
		case 8:
			numRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/8.png",0, 0);
			break;	
		case 9:
			numRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/9.png",0, 0);
			break;
		// Values outside 0 to 9, such as 10 or -1, show 0.
		default:
			numRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(numTexture, activity, "common/nums/0.png",0, 0);
			break;
		}

	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+
			Coordinate.IMG_PATH);
	
	mEngine.getTextureManager().loadTexture(numTexture);
	
	Sprite spNum = new Sprite(Coordinate.REPLAY_NUM_X, Coordinate.REPLAY_NUM_Y, numRegion);	
	// The scale is applied about the sprite's scale centre, which by default is its middle, so the
	// digit grows around its centre rather than from REPLAY_NUM_X, REPLAY_NUM_Y.
	spNum.setScale(2);
	pScene.attachChild(spNum);
	pScene.registerTouchArea(spNum);
	
	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+
			Coordinate.IMG_PATH_COMMON480);	
	
	// Exactly 1 picks the singular caption; 0 and every other count pick the plural one.
	if(num == 1)
	{
		livesRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(livesTexture, activity, "life_left.png",0, 0);
	}else		livesRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(livesTexture, activity, "lives_left.png",0, 0);
	
	mEngine.getTextureManager().loadTexture(livesTexture);
	Sprite spLives = new Sprite(Coordinate.REPLAY_TEXT_X, Coordinate.REPLAY_TEXT_Y, livesRegion);
	pScene.attachChild(spLives);	
	pScene.registerTouchArea(spLives);
	
	backRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backTexture, activity, "common/btnBack.png",0, 0);
	
	// Queued while the base is still COMMON480. The region already holds its full path, so loading
	// before or after the reset below reads the same file.
	mEngine.getTextureManager().loadTexture(backTexture);
	
	backBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backBtnTexture, activity, "common/back_btn.png",0, 0);
	
	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/"+
			Coordinate.IMG_PATH);
	
	mEngine.getTextureManager().loadTexture(backBtnTexture);
	
	// back_btn is placed up and left of the btnBack position by the settings padding and attached
	// first, so btnBack draws over it.
	Sprite spBackBtn = new Sprite(Coordinate.REPLAY_BACK_X - Coordinate.SETTINGS_BACK_X_PADD, Coordinate.REPLAY_BACK_Y - Coordinate.SETTINGS_BACK_Y_PADD, backBtnRegion);
	
	pScene.attachChild(spBackBtn);
	
	Sprite spBack = new Sprite(Coordinate.REPLAY_BACK_X, Coordinate.REPLAY_BACK_Y, backRegion);
	
	pScene.attachChild(spBack);
	
	pScene.registerTouchArea(spBack);
	
}

/**
 * Attaches a full-screen splash built from splName under the current base path and keeps it in
 * spSp for setNoSplash. The atlas width follows the same 600-height rule as setBackground, with
 * default options.
 */
public void setSplash(Scene pScene, String splName) {
		
		BitmapTextureAtlas splTexture ;
		
		if(Coordinate.CAMERA_HEIGHT >= 600)
		{
			splTexture = new BitmapTextureAtlas(1024, 1024,TextureOptions.DEFAULT); 
		}else{
			splTexture = new BitmapTextureAtlas(512, 1024,TextureOptions.DEFAULT); 
		}
	
		TextureRegion splRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splTexture, activity, splName,0, 0);
		
		mEngine.getTextureManager().loadTexture(splTexture);
		
		spSp = new Sprite(0, 0, splRegion);
		pScene.attachChild(spSp);
}

}
