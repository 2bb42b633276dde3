/*
 * Settings screen whose sound and vibration toggles, score-reset button, back button and link
 * button are drawn as sprites. onLoadScene builds them, showChoices shows the selected image for
 * each stored choice, and onAreaTouched acts on finger-up, either writing a choice to the
 * preferences or starting another activity. Reset, back, the back key and every pause all finish
 * this activity, and isStarted blocks touches once another screen has been started.
 */
package com.zaldaren.Zuminja;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

/**
 * Sound and vibration on/off, stored in ZumaPref as "AllowMusic" and "AllowVibro", and the way to
 * clear the score board (ConfirmView). The "_on" image of a pair marks the current choice.
 */
public class SettingsView extends LayoutGameActivity implements Scene.IOnAreaTouchListener {

	private TexturesManager texturesManager;

	private Sprite soundOn, soundOnSel, soundOff, soundOffSel;
	private Sprite vibroOn, vibroOnSel, vibroOff, vibroOffSel;
	private Sprite reset, reset2;
	private Sprite back, back2;
	private Sprite zaldarenBtn;
	/**
	 * Set when a reset or back tap starts another activity, so touches that follow are ignored
	 * while this one finishes.
	 */
	private boolean isStarted;

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		// As on the other menus: the shared banner (made by preZuma) shows while "Free" is true
		if (getSharedPreferences("ZumaPref", MODE_PRIVATE).getBoolean("Free", true)) {
			// A view can have only one parent, so the banner is taken out of its previous
			// container before it is added here; removeAllViews clears every child of that
			// container.
			RelativeLayout adView = (RelativeLayout) findViewById(R.id.adContainer);
			RelativeLayout parent = (RelativeLayout) AdBanner.banner.getParent();
			MyAdHandlerLayout.setEvent("Banner click settings");
			if (parent != null) {
				parent.removeAllViews();
			}
			// On a 600-high camera the banner is scaled by 5/4 with integer math: a 320x50 banner
			// would be added at 400x62.
			if (Coordinate.CAMERA_HEIGHT == 600)
				adView.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this) * 5 / 4, AdHandlerData.getBannerHeight(this) * 5 / 4);
			else
				adView.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this), AdHandlerData.getBannerHeight(this));
		}
		return R.id.renderSurfaceView;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Engine onLoadEngine() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Coordinate is set up from the screen size and density before the camera reads its sizes.
		Coordinate.init(display.getWidth(), display.getHeight(), metrics.densityDpi);
		Camera camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT, Coordinate.CAMERA_WIDTH);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera));
	}

	@Override
	public void onLoadResources() {
		texturesManager = new TexturesManager(mEngine, this);
		texturesManager.initSettingsView();
	}

	@Override
	public Scene onLoadScene() {
		Scene scene = new Scene();
		isStarted = false;
		// Children are drawn in the order they are attached, so each selected image, attached
		// right after its button, is drawn over it.
		texturesManager.setBackground(scene, "common/long_board.png");

		scene.attachChild(new Sprite(Coordinate.SETTINGS_SOUND_TEXT_X, Coordinate.SETTINGS_SOUND_TEXT_Y, texturesManager.getSoundSettTxtRgn()));
		scene.attachChild(new Sprite(Coordinate.SETTINGS_VIBRO_TEXT_X, Coordinate.SETTINGS_VIBRO_TEXT_Y, texturesManager.getVibrationSettTxtRgn()));
		scene.attachChild(new Sprite(Coordinate.SETTINGS_SB_TEXT_X, Coordinate.SETTINGS_SB_TEXT_Y, texturesManager.getSbSettTxtRgn()));
		scene.attachChild(new Sprite(Coordinate.SETTINGS_SEPORATOR_X, Coordinate.SETTINGS_SEPORATOR1_Y, texturesManager.getSeporatorSettTxtRgn()));
		scene.attachChild(new Sprite(Coordinate.SETTINGS_SEPORATOR_X, Coordinate.SETTINGS_SEPORATOR2_Y, texturesManager.getSeporatorSettTxtRgn()));

		soundOn = button(scene, Coordinate.SETTINGS_SOUND_ON_X, Coordinate.SETTINGS_SOUND_ON_Y, true);
		soundOnSel = selected(scene, Coordinate.SETTINGS_SOUND_ON_X, Coordinate.SETTINGS_SOUND_ON_Y, true);
		soundOff = button(scene, Coordinate.SETTINGS_SOUND_OFF_X, Coordinate.SETTINGS_SOUND_OFF_Y, false);
		soundOffSel = selected(scene, Coordinate.SETTINGS_SOUND_OFF_X, Coordinate.SETTINGS_SOUND_OFF_Y, false);
		vibroOn = button(scene, Coordinate.SETTINGS_VIBRO_ON_X, Coordinate.SETTINGS_VIBRO_ON_Y, true);
		vibroOnSel = selected(scene, Coordinate.SETTINGS_VIBRO_ON_X, Coordinate.SETTINGS_VIBRO_ON_Y, true);
		vibroOff = button(scene, Coordinate.SETTINGS_VIBRO_OFF_X, Coordinate.SETTINGS_VIBRO_OFF_Y, false);
		vibroOffSel = selected(scene, Coordinate.SETTINGS_VIBRO_OFF_X, Coordinate.SETTINGS_VIBRO_OFF_Y, false);
		showChoices();

		reset = new Sprite(Coordinate.SETTINGS_RESET_SCORES_X, Coordinate.SETTINGS_RESET_SCORES_Y, texturesManager.getResetScoreTextureRgn());
		reset2 = new Sprite(Coordinate.SETTINGS_RESET_SCORES_X, Coordinate.SETTINGS_RESET_SCORES_Y, texturesManager.getResetScoreTextureRgn2());
		// This frame sits behind the back button, shifted by the padding, and is not a touch area.
		scene.attachChild(new Sprite(Coordinate.SETTINGS_BACK_X - Coordinate.SETTINGS_BACK_X_PADD, Coordinate.SETTINGS_BACK_Y - Coordinate.SETTINGS_BACK_Y_PADD, texturesManager.getBackToMenuFromSettingsTextureRgn3()));
		back = new Sprite(Coordinate.SETTINGS_BACK_X, Coordinate.SETTINGS_BACK_Y, texturesManager.getBackToMenuFromSettingsTextureRgn());
		back2 = new Sprite(Coordinate.SETTINGS_BACK_X, Coordinate.SETTINGS_BACK_Y, texturesManager.getBackToMenuFromSettingsTextureRgn2());
		zaldarenBtn = new Sprite(Coordinate.SETTINGS_ZALDAREN_X, Coordinate.SETTINGS_ZALDAREN_Y, texturesManager.getZaldarenSettTxtRgn());
		scene.attachChild(reset);
		scene.attachChild(reset2);
		scene.attachChild(back);
		scene.attachChild(back2);
		scene.attachChild(zaldarenBtn);
		// The pressed images start hidden; they are never touch areas, so a tap on them still
		// reaches reset or back.
		reset2.setVisible(false);
		back2.setVisible(false);

		scene.registerTouchArea(reset);
		scene.registerTouchArea(back);
		scene.registerTouchArea(zaldarenBtn);
		scene.setOnAreaTouchListener(this);
		return scene;
	}

	/**
	 * Registers the sprite as a touch area; the same on and off images serve both the sound and
	 * the vibration row.
	 */
	private Sprite button(Scene scene, int x, int y, boolean on) {
		Sprite s = new Sprite(x, y, on ? texturesManager.getSoundOnTextureRgn() : texturesManager.getSoundOffTextureRgn());
		scene.attachChild(s);
		scene.registerTouchArea(s);
		return s;
	}

	/**
	 * Not registered, so taps at its place reach the button drawn under it.
	 */
	private Sprite selected(Scene scene, int x, int y, boolean on) {
		Sprite s = new Sprite(x, y, on ? texturesManager.getSoundOnTextureRgn2() : texturesManager.getSoundOffTextureRgn2());
		scene.attachChild(s);
		return s;
	}

	private void showChoices() {
		SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		// Both choices count as on while they were never stored.
		boolean music = prefs.getBoolean("AllowMusic", true);
		boolean vibro = prefs.getBoolean("AllowVibro", true);
		soundOnSel.setVisible(music);
		soundOffSel.setVisible(!music);
		vibroOnSel.setVisible(vibro);
		vibroOffSel.setVisible(!vibro);
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (isStarted) {
			return true;
		}
		// Shows the pressed image while the finger is down and the normal one on any other action,
		// a move or an up.
		if (pTouchArea == reset || pTouchArea == back) {
			Sprite normal = (Sprite) pTouchArea;
			Sprite pressed = pTouchArea == reset ? reset2 : back2;
			pressed.setVisible(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN);
			normal.setVisible(pSceneTouchEvent.getAction() != TouchEvent.ACTION_DOWN);
		}
		// Only a finger-up acts, so one tap runs one action.
		if (pSceneTouchEvent.getAction() != TouchEvent.ACTION_UP) {
			return true;
		}
		// The click sound plays on each finger-up on any touch area, before the action runs.
		MusicManager.playClick(this);
		if (pTouchArea == soundOn || pTouchArea == soundOff) {
			// Stored as true only for the on button; commit writes it before showChoices reads the
			// value back.
			getSharedPreferences("ZumaPref", MODE_PRIVATE).edit().putBoolean("AllowMusic", pTouchArea == soundOn).commit();
			if (pTouchArea == soundOn) {
				// a new player: the one stopped when the sound went off cannot start again
				if (!MusicManager.isMenuPlayerStart) MusicManager.switchMenuMusic(this);
			} else {
				MusicManager.stopMenuMusic(this);
			}
			showChoices();
		} else if (pTouchArea == vibroOn || pTouchArea == vibroOff) {
			getSharedPreferences("ZumaPref", MODE_PRIVATE).edit().putBoolean("AllowVibro", pTouchArea == vibroOn).commit();
			showChoices();
		} else if (pTouchArea == reset) {
			isStarted = true;
			startActivity(new Intent(this, ConfirmView.class));
			finish();
		} else if (pTouchArea == back) {
			isStarted = true;
			startActivity(new Intent(this, preZuma.class));
			finish();
		} else if (pTouchArea == zaldarenBtn) {
			try {
				// Opens the link only when Coordinate.NET is set; a device with no app for it
				// throws ActivityNotFoundException, which is ignored.
				if (Coordinate.NET) startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Coordinate.ZALDAREN_ANDROID_MARKET)));
			} catch (ActivityNotFoundException e) {
			}
		}
		return true;
	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	public void onStart() {
		// The analytics session runs only while Coordinate.NET is set; it begins before
		// super.onStart and ends before super.onStop.
		if (Coordinate.NET) FlurryAgent.onStartSession(this, Coordinate.FL);
		super.onStart();
	}

	@Override
	public void onStop() {
		if (Coordinate.NET) FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		MusicManager.switchMenuMusic(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MusicManager.switchMenuMusic(this);
		// Every pause finishes the activity, so the back key on the next screen does not return to
		// this one.
		finish();
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// The back key opens preZuma and finishes this activity, instead of only finishing it.
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, preZuma.class));
			finish();
			return true;
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}
}
