/*
 * Shows the replay screen as an AndEngine game activity. The base activity calls onLoadEngine,
 * onLoadResources, onLoadScene and onLoadComplete in turn: the first sizes Coordinate from the
 * display, the next two build the texture and font managers and draw a board with the lives count
 * from the "ZumaPref" preferences, and the last preloads an interstitial ad. Releasing a touch on
 * the studio logo opens the market URI, any other area touch starts GameView, and the back key
 * returns to preZuma. The isStarted flag is shared by the key handler and the update-thread touch
 * code, so only one of these navigations runs.
 */
package com.zaldaren.Zuminja;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;

import com.flurry.android.FlurryAgent;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.obj.Adnetwork;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class InformView_replay extends BaseGameActivity implements
		Scene.IOnAreaTouchListener {
	private Sprite menuBtnSpr;
	private Sprite reloadBtnSpr;
	private Sprite zaldarenBtn;

	/**
	 * Reset to false in onLoadScene and set before the first startActivity, so repeated taps or
	 * back presses cannot queue a second activity before finish takes effect.
	 */
	private boolean isStarted;
	protected TexturesManager texturesManager;
	protected FontManager fontManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public Engine onLoadEngine() {
		final Display display = getWindowManager().getDefaultDisplay();
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int densityDpi = metrics.densityDpi;

		// Must run first, because the camera below and the sprite positions in onLoadScene read
		// Coordinate values that init computes from the display size and density.
		Coordinate.init(display.getWidth(), display.getHeight(), densityDpi);
		final Camera camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT,
				Coordinate.CAMERA_WIDTH);

		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera);

		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		// mEngine is only set once onLoadEngine has returned, so the managers are built here
		// rather than in onCreate.
		texturesManager = new TexturesManager(mEngine, this);
		texturesManager.initInformView();
		fontManager = new FontManager(mEngine, this, FontManager.Droid, 35,
				Color.WHITE);

	}

	@Override
	public Scene onLoadScene() {

		final Scene scene = new Scene();

		// ----preferences----
		SharedPreferences preferences = getSharedPreferences("ZumaPref",
				MODE_PRIVATE);
		// A missing "lifes" key shows 0 lives.
		int lifes = preferences.getInt("lifes", 0);

		texturesManager.setBackground(scene, "common/short_board.png");
		texturesManager.setLivesLeft(scene, lifes);

		// studio logo button
		zaldarenBtn = new Sprite(Coordinate.SETTINGS_ZALDAREN_X,
				Coordinate.SETTINGS_ZALDAREN_Y,
				texturesManager.getZaldarenSettTxtRgn());

		// Only areas passed to registerTouchArea reach onAreaTouched, and here that is just the
		// logo.
		scene.setOnAreaTouchListener(this);

		scene.attachChild(zaldarenBtn);
		scene.registerTouchArea(zaldarenBtn);

		// Cleared on each scene load so that exactly one navigation can follow.
		isStarted = false;
		MusicManager.playReplay(this);

		return scene;
	}

	@Override
	public void onLoadComplete() {
		SharedPreferences preferences = getSharedPreferences("ZumaPref",
				MODE_PRIVATE);
		// Ads are prepared unless "Free" has been stored as false, since a missing key counts as
		// true.
		if (preferences.getBoolean("Free", true)) {

			System.out
					.println("!!!!!!!!!!!!!!!!!!!!!!!!!! here 1");

			// The adapter lands in a static field of AdBanner and may be null, so the null check
			// guards the preload.
			AdBanner.pontiflexAdapter = AdHandlerData
					.getInterstitialAdapter(this, Adnetwork.PONTIFLEX_CODE);

			// begin pre-loading the interstitial ad
			if (AdBanner.pontiflexAdapter != null) {

				System.out
						.println("!!!!!!!!!!!!!!!!!!!!!!!!!! here 2");
				AdBanner.pontiflexAdapter.prepareInterstitialAd();
			}

		}
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onStart() {
		// The analytics session is opened before super.onStart, and onStop closes it before
		// super.onStop, so each start is paired with an end.
		onStartInformView_replay();
	}

	protected void onStartInformView_replay() {
		if (Coordinate.NET) {
			FlurryAgent.onStartSession(this, Coordinate.FL);
		}

		super.onStart();
	}

	@Override
	public void onStop() {
		onStopInformView_replay();
	}

	protected void onStopInformView_replay() {
		if (Coordinate.NET) {
			FlurryAgent.onEndSession(this);
		}
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!isStarted) {
				isStarted = true;
				startActivity(new Intent(this, preZuma.class));
				finish();
			}
			// Back is consumed even after isStarted is set, so extra presses neither finish the
			// activity again nor reach the default handler.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// The touch is handled later on the engine's update thread, while true is returned at once
		// so the touch counts as handled. The logo acts only on the release of a tap.
		if (pTouchArea == zaldarenBtn && pSceneTouchEvent.getAction() != TouchEvent.ACTION_UP) {
			return true;
		}
		// The navigation runs on the engine update thread, after this method has already returned
		// true.
		runOnUpdateThread(new Runnable() {
			public void run() {

				// logo button opens the market page, any other touch replays
				if (pTouchArea == zaldarenBtn) {
					MusicManager.playClick(InformView_replay.this);
					System.out.print("\n RUN!!! Up");
					Uri uriUrl = Uri.parse(Coordinate.ZALDAREN_ANDROID_MARKET);
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW)
							.setData(uriUrl);

					// With no app to handle the view intent, the exception is swallowed and the
					// tap does nothing; when Coordinate.NET is false nothing is launched.
					try {
						if (Coordinate.NET) {
							startActivity(launchBrowser);
						}
					} catch (final ActivityNotFoundException e) {
					}

				} else {
					if (!isStarted) {
						isStarted = true;
						final Intent intent = new Intent(
								InformView_replay.this, GameView.class);
						InformView_replay.this.startActivity(intent);
						InformView_replay.this.finish();
					}

				}

			}
		});
		return true;
	}
}
