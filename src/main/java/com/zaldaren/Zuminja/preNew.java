/*
 * Shows a confirmation board with a text image and yes/no buttons, with an ad banner below it in
 * the free build. The engine is built from the display metrics. Textures are loaded next, and then
 * the scene is built with a normal and a pressed sprite for each button. On release, "no" returns
 * to preZuma, while "yes" resets the saved progress in "ZumaPref" and launches GameView. The back
 * key acts like "no". The isStarted flag lets only one choice through, and the finished flag tells
 * onPause whether the screen was left by a choice.
 */
package com.zaldaren.Zuminja;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class preNew extends LayoutGameActivity implements IOnAreaTouchListener {

	private TexturesManager texturesManager;
	private FontManager fontManager;
	private Sprite text;
	private Sprite no, no2, yes, yes2;
	/**
	 * isStarted blocks further touches and back presses once a choice has started the next
	 * activity. finished is set just before finish() so that onPause can tell a chosen exit from
	 * the user leaving.
	 */
	private boolean isStarted, finished;

	public preNew() {
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		// The banner is only shown while the "Free" flag is true, and a missing flag counts as
		// free.
		if (getSharedPreferences("ZumaPref", MODE_PRIVATE).getBoolean("Free", true)) {

			// The banner is a shared static view. It is created once with auto-refresh and a
			// delayed first ad, and then reused.
			if (AdBanner.banner == null) {
				AdBanner.banner = new MyAdHandlerLayout(this, AdBanner.SHORT_NAME,
						R.drawable.default_banner);			
				AdBanner.banner.setAutoRefresh(true);
				AdBanner.banner.setFirstAdDelayed(true);
			
			}
			// Any failure while placing the banner is caught and ignored, so the surface ID is
			// still returned and the screen opens without an ad.
			try {
				RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adContainer);
				
				// A view can have only one parent, so the banner's previous container is emptied
				// first. This removes every child of that container, not just the banner.
				final RelativeLayout bannerParent = ((RelativeLayout) AdBanner.banner.getParent());
				MyAdHandlerLayout.setEvent("Banner click pre_new");
				if (bannerParent != null) {
					bannerParent.removeAllViews(); 					
				}		
				
				// On a 600-high camera the banner is scaled by 5/4 with integer division, so a 320
				// x 50 banner becomes 400 x 62.
				if (Coordinate.CAMERA_HEIGHT == 600)
				adContainer.addView(AdBanner.banner,AdHandlerData.getBannerWidth(this) * 5 / 4,
						AdHandlerData.getBannerHeight(this) * 5 / 4);
				else 
					adContainer.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this),
						AdHandlerData.getBannerHeight(this));
			
			} catch (Exception e) {
			}

		} 
		return R.id.renderSurfaceView;
	}

	public void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);
	}

	@Override
	public Engine onLoadEngine() {

		final Display display = getWindowManager().getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Coordinate.init must run before the camera and the sprite positions below read its
		// static values.
		Coordinate.init(display.getWidth(), display.getHeight(),
				metrics.densityDpi);

		final Camera camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT,
				 Coordinate.CAMERA_WIDTH);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera);

		final Engine engine = new Engine(engineOptions);
		return engine;
	}

	@Override
	public void onLoadResources() {

		texturesManager = new TexturesManager(this.mEngine, this);
		// Loads the board text and the button textures whose regions onLoadScene reads.
		texturesManager.initPreNew();
		fontManager = new FontManager(this.mEngine, this, FontManager.Droid,
				21, Color.WHITE);

	}

	@Override
	public Scene onLoadScene() {

		final Scene scene = new Scene();
		isStarted = false;
		texturesManager.setBackground(scene, "common/medium_board.png");

		// Each button has a normal and a pressed sprite at the same position, and the pressed one
		// stays hidden until it is touched.
		text = new Sprite(Coordinate.PRE_NEW_TEXT_X,
				Coordinate.PRE_NEW_TEXT_Y,
				texturesManager.getNewTextTextureRgn());
		no = new Sprite(Coordinate.PRE_NEW_NO_X, Coordinate.PRE_NEW_NO_Y,
				texturesManager.getNewNoTextureRgn());
		no2 = new Sprite(Coordinate.PRE_NEW_NO_X, Coordinate.PRE_NEW_NO_Y,
				texturesManager.getNewNoTextureRgn2());
		yes = new Sprite(Coordinate.PRE_NEW_YES_X, Coordinate.PRE_NEW_YES_Y,
				texturesManager.getNewYesTextureRgn());
		yes2 = new Sprite(Coordinate.PRE_NEW_YES_X, Coordinate.PRE_NEW_YES_Y,
				texturesManager.getNewYesTextureRgn2());
		
		scene.attachChild(text);
		scene.attachChild(no);
		scene.attachChild(no2);
		scene.attachChild(yes);
		scene.attachChild(yes2);

		no2.setVisible(false);
		yes2.setVisible(false);

		// Only the normal sprites receive touches, and the pressed sprites are just drawn in their
		// place.
		scene.registerTouchArea(no);
		scene.registerTouchArea(yes);
		scene.setOnAreaTouchListener(this);

		return scene;

	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public void onStart() {
		onStartpreNew();
	}

	protected void onStartpreNew() {
		// The analytics session opens here and closes in onStop, and only when Coordinate.NET is
		// set.
		if (Coordinate.NET)
		FlurryAgent.onStartSession(this, Coordinate.FL);
		super.onStart();
		
	}

	@Override
	public void onStop() {
		onStoppreNew();
	}
	protected void onStoppreNew() {
		if (Coordinate.NET)
			FlurryAgent.onEndSession(this);
		super.onStop();		
	}

	@Override
	public void onResume() {
		onResumepreNew();
	}

	protected void onResumepreNew() {
		super.onResume();
		// Both resume and pause call switchMenuMusic, which leaves the music state to
		// MusicManager.
		MusicManager.switchMenuMusic(this);		
	}

	@Override
	public void onPause() {
		onPausepreNew();
	}
	
	protected void onPausepreNew() {
		super.onPause();
		MusicManager.switchMenuMusic(this);
		
		// Leaving the screen without a choice closes it
		if (!finished) {
			// A button or back press has already set finished, so a screen leaving by a choice
			// skips this.
			this.finish();
			super.onStop();
			
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();


	}

	

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pAreaTouched, float pX, float pY) {
	
		// ACTION_DOWN shows the pressed sprite, ACTION_UP acts on the choice, and ACTION_OUTSIDE
		// restores the normal sprite without acting. The isStarted check stops any event after the
		// first release.
		if (!isStarted && pAreaTouched == no) {
			switch (pSceneTouchEvent.getAction()) {			
			case TouchEvent.ACTION_DOWN:
				no.setVisible(false);
				no2.setVisible(true);
				break;
			case TouchEvent.ACTION_UP:
				MusicManager.playClick(this);
				no2.setVisible(false);
				no.setVisible(true);
				System.out.print("\n RUN!!! Up");

				MusicManager.playClick(this);

				isStarted = true;
				// "No" leaves the saved progress untouched.
				Intent intent = new Intent(this, preZuma.class);
				startActivity(intent);
				finished = true;
				finish();
				break;
			case TouchEvent.ACTION_OUTSIDE:
				
				no2.setVisible(false);
				no.setVisible(true);
				
				break;
			}
		}
		
		if (!isStarted && pAreaTouched == yes) {
			switch (pSceneTouchEvent.getAction()) {
				
			case TouchEvent.ACTION_DOWN:
				yes.setVisible(false);
				yes2.setVisible(true);
				break;
			case TouchEvent.ACTION_UP:
				MusicManager.playClick(this);
				yes2.setVisible(false);
				yes.setVisible(true);
				System.out.print("\n RUN!!! Up");

				MusicManager.playClick(this);

				isStarted = true;
				
				// Start a new game from the first level
				// Resets progress to level 1 with 3 lives and a score of 0.
				Editor ed = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
				
				// fromContinue and curDeleted are cleared too. commit() writes synchronously, so
				// GameView reads the new values.
				ed.putInt("fromContinue", 0);
				ed.putInt("lifes", 3);
				ed.putInt("curDeleted", 0);				
				ed.putInt("level_index", 1);					
				ed.putInt("curScore", 0);						
								
						
				ed.commit();
				
				startActivity(new Intent(this, GameView.class));				
				finished = true;
				finish();
				break;
			case TouchEvent.ACTION_OUTSIDE:
				
				yes2.setVisible(false);
				yes.setVisible(true);
				
				break;
			}
		}

		
		
		// Every touch is reported as handled.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {			

		case KeyEvent.KEYCODE_BACK:
			// Back returns to preZuma like "no" and is swallowed once a choice has started, while
			// other keys get the default handling.
			if (!isStarted) {
				isStarted = true;
				startActivity(new Intent(this, preZuma.class));
				finished = true;
				finish();
			}
			break;

		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}

		return handled;
	}

}
