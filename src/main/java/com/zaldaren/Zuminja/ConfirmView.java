/*
 * Shows a reset-confirmation screen built on AndEngine: a board background, a prompt sprite, and
 * yes/no buttons, each with a pressed-state twin sprite stacked at the same spot. Touching no,
 * touching yes or pressing back opens SettingsView and finishes this activity; only yes first
 * clears the ten-entry score board in the "ScoreBoard" preferences. The lifecycle overrides
 * forward to protected helpers that add Flurry session tracking and menu music around the
 * superclass calls. Pausing also finishes the screen, so it is never resumed.
 */
package com.zaldaren.Zuminja;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.zaldaren.adhandler.AdHandlerData;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class ConfirmView extends LayoutGameActivity implements  Scene.IOnAreaTouchListener {

	private Sprite no;
	private Sprite no2;
	private Sprite yes;
	private Sprite yes2;
	private Sprite text;
	private boolean isStarted;
	private TexturesManager	texturesManager;

	private FontManager fontManager;


	@Override
	public void onStop()
	{
		// Delegates to onStopConfirmView, which must still reach super.onStop, since Android
		// requires every onStop override to call through.
		onStopConfirmView();
	}

	protected void onStopConfirmView()
	{
		// Analytics run only when Coordinate.NET is set, and the session is ended before the
		// superclass stop, mirroring onStartConfirmView.
		if (Coordinate.NET) FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	protected int getLayoutID()
	{
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		SharedPreferences prefs = getSharedPreferences ("ZumaPref", MODE_PRIVATE);
		// A missing "Free" flag counts as the free version, so the banner is shown until something
		// stores false.
		boolean free = prefs.getBoolean("Free", true);
		if (free) {
			RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.adContainer);
			// The banner is a single shared view, and a view that already has a parent can't be
			// added to another layout, so it is detached from whatever layout held it last;
			// removeAllViews clears every child of that old parent, not just the banner.
			RelativeLayout bannerParent = (RelativeLayout) AdBanner.banner.getParent();
			if (bannerParent != null){
				bannerParent.removeAllViews();
			}
			// For a 600-high camera the banner is enlarged by 5/4 in integer math; for example, a
			// 320 by 50 size becomes 400 by 62.
			if(Coordinate.CAMERA_HEIGHT==600)
	layout.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this) * 5 / 4,
			AdHandlerData.getBannerHeight(this) * 5 / 4);
			else
			layout.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this), AdHandlerData.getBannerHeight(this));
		}

		return R.id.renderSurfaceView;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Engine onLoadEngine() {

		Display display = this.getWindowManager().getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int densityDpi = metrics.densityDpi;
		// Coordinate.init must run before the camera is built, because the camera size and the
		// sprite positions used later come from Coordinate.
		Coordinate.init(display.getWidth(), display.getHeight(), densityDpi);
		Camera camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT, Coordinate.CAMERA_WIDTH);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera));
	}

	@Override
	public void onLoadResources() {

		this.texturesManager = new TexturesManager(this.mEngine, this);

		this.texturesManager.initPreNew();
		this.fontManager = new FontManager(this.mEngine, this, FontManager.Droid, 21, Color.WHITE);
	}

	@Override
	public Scene onLoadScene() {
		Scene mainScene = new Scene();
		// Re-armed on every scene load; onAreaTouched sets it on the first release, so only one
		// navigation happens.
		isStarted = false;
		texturesManager.setBackground(mainScene, "common/short_board.png");

		text = new Sprite(Coordinate.RESET_TEXT_X,Coordinate.RESET_TEXT_Y,this.texturesManager.getResetTextTextureRgn());
		no = new Sprite(Coordinate.RESET_NO_X,Coordinate.RESET_NO_Y,this.texturesManager.getNewNoTextureRgn());
		no2 = new Sprite(Coordinate.RESET_NO_X,Coordinate.RESET_NO_Y,this.texturesManager.getNewNoTextureRgn2());
		yes = new Sprite(Coordinate.RESET_YES_X,Coordinate.RESET_YES_Y,this.texturesManager.getNewYesTextureRgn());
		yes2 = new Sprite(Coordinate.RESET_YES_X,Coordinate.RESET_YES_Y,this.texturesManager.getNewYesTextureRgn2());
		mainScene.attachChild(text);
		mainScene.attachChild(no);
		mainScene.attachChild(no2);
		mainScene.attachChild(yes);
		mainScene.attachChild(yes2);
		// The pressed twins start hidden, and only the normal sprites are registered as touch
		// areas; onAreaTouched swaps visibility within each pair.
		no2.setVisible(false);
		yes2.setVisible(false);

		mainScene.registerTouchArea(no);
		mainScene.registerTouchArea(yes);
		mainScene.setOnAreaTouchListener(this);


		return mainScene;
	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	public void onResume()
	{
		onResumeConfirmView();
	}

	protected void onResumeConfirmView()
	{
		super.onResume();
		MusicManager.switchMenuMusic(this);
	}

	@Override
	public void onStart()
	{
		onStartConfirmView();
	}

	protected void onStartConfirmView()
	{
		if (Coordinate.NET) FlurryAgent.onStartSession(this, Coordinate.FL);
		super.onStart();
	}

	@Override
	public void onPause()
	{
		onPauseConfirmView();
	}

	protected void onPauseConfirmView()
	{
		super.onPause();
		MusicManager.switchMenuMusic(this);
		// Finishing on pause means that leaving this screen for any reason discards it instead of
		// keeping it on the back stack.
		finish();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Once a release has started navigation, further touches are ignored, so a second
		// ACTION_UP can't launch SettingsView twice.
		if(!isStarted){
			if(pTouchArea == no){
				switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					no.setVisible(false);
					no2.setVisible(true);
					break;
				case TouchEvent.ACTION_OUTSIDE:
					no2.setVisible(false);
					no.setVisible(true);
					break;
				case TouchEvent.ACTION_UP:
					MusicManager.playClick(this);
					no2.setVisible(false);
					no.setVisible(true);
					System.out.print("\n RUN!!! Up");
					isStarted = true;
					Intent intent = new Intent(this,SettingsView.class); 
	            	startActivity(intent);
					finish();
					break;
				}
				
			}
			if(pTouchArea == yes){
				switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					yes.setVisible(false);
					yes2.setVisible(true);
					break;
				case TouchEvent.ACTION_OUTSIDE:
					yes2.setVisible(false);
					yes.setVisible(true);
					break;
				case TouchEvent.ACTION_UP:
					MusicManager.playClick(this);
					yes2.setVisible(false);
					yes.setVisible(true);
					System.out.print("\n RUN!!! Up");
					isStarted = true;
					// Reset the score board
					SharedPreferences score=getSharedPreferences("ScoreBoard",MODE_PRIVATE);
					SharedPreferences.Editor editScore=score.edit();
					// Slots are numbered 1 to 10: each score is set to 0 and each name to "...",
					// and all of them are committed in one write before leaving.
					for(int i=0;i<10;++i){
							editScore.putInt("score"+(i+1), 0);
							editScore.putString("name"+(i+1), "...");
					}
					editScore.commit();
					Intent intent = new Intent(this,SettingsView.class);
	            	startActivity(intent);
					finish();
					break;
				}
				
			}
	        
		}

		// Every touch is reported as handled, including those ignored after isStarted is set.
		return true;
	}

	@Override
	public Dialog onCreateDialog(final int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public void onActivityResult(final int pRequestCode, final int pResultCode, final Intent pData) {
		super.onActivityResult(pRequestCode, pResultCode, pData);
	}


	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		switch(pKeyCode) {
		// Back behaves like the no button, returning to SettingsView without touching the scores.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(this,SettingsView.class); 
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}

}
