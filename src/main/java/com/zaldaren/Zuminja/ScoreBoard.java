/*
 * Shows a ten-row score table in an AndEngine activity and returns to preZuma through a back
 * button or the back key. While the "Free" preference is true, the shared AdBanner view is moved
 * into this layout's ad container. The engine calls onLoadEngine, onLoadResources and onLoadScene
 * in that order, so the scene can rely on the texture and font managers built in onLoadResources.
 * isStarted stops preZuma from being launched twice, and finished tells onPause whether navigation
 * has already closed the activity.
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
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class ScoreBoard extends LayoutGameActivity implements Scene.IOnAreaTouchListener {
	private TexturesManager texturesManager;
	private FontManager fontManager;

	private Sprite backToMenuField;
	private Sprite backToMenuSpr, backToMenuSpr2;
	private boolean isStarted;
	private boolean finished;

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		// The preference defaults to true, so a missing "Free" key still shows the banner.
		SharedPreferences pref = this.getSharedPreferences("ZumaPref", MODE_PRIVATE);
		boolean free = pref.getBoolean("Free", true);

		if (free) {
			RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adContainer);

			// AdBanner.banner is one shared view. A view can belong to only one parent, so its
			// previous container is emptied before the view is added here.
			RelativeLayout bannerParent = (RelativeLayout) AdBanner.banner
					.getParent();
			MyAdHandlerLayout.setEvent("Banner click Scoreboard");
			if (bannerParent != null) {
				bannerParent.removeAllViews();
			}
			// At a camera height of 600 the banner is enlarged by 5/4. For example, a width of 320
			// becomes 320*5/4 = 400, with integer arithmetic that multiplies before it divides.
			if (Coordinate.CAMERA_HEIGHT == 600) {
				adContainer.addView(AdBanner.banner,
						AdHandlerData.getBannerWidth(this) * 5 / 4,
						AdHandlerData.getBannerHeight(this) * 5 / 4);
			} else {
				adContainer.addView(AdBanner.banner,
						AdHandlerData.getBannerWidth(this),
						AdHandlerData.getBannerHeight(this));
			}

		}

		return R.id.renderSurfaceView;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onLoadEngine() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int density = metrics.densityDpi;
		Coordinate.init(display.getWidth(), display.getHeight(), density);

		Camera camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT,
				Coordinate.CAMERA_WIDTH);

		EngineOptions options = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT,
				new FillResolutionPolicy(), camera);

		return new Engine(options);
	}

	@Override
	public void onLoadResources() {
		this.texturesManager = new TexturesManager(this.mEngine, this);
		this.texturesManager.initScoreBoard();

		fontManager = new FontManager(this.mEngine, this, FontManager.Droid,
				Coordinate.TEXT_SIZE, Color.WHITE);
	}

	@Override
	public Scene onLoadScene() {
		Scene scene = new Scene();
		// The table has exactly ten fixed slots. Each array index i holds rank i+1.
		Text[] nameTexts = new Text[10];
		Text[] scoreTexts = new Text[10];
		String[] names = new String[10];
		int[] scores = new int[10];
		isStarted = false;

		this.texturesManager.setBackground(scene,
				"common/long_board.png");
		backToMenuField = new Sprite(Coordinate.SCORE_BACK_X
				- Coordinate.SETTINGS_BACK_X_PADD, Coordinate.SCORE_BACK_Y
				- Coordinate.SETTINGS_BACK_Y_PADD,
				texturesManager.getBackToMenuFromSettingsTextureRgn3());
		backToMenuSpr = new Sprite(Coordinate.SCORE_BACK_X,
				Coordinate.SCORE_BACK_Y, texturesManager.getBackToMenuTextureRgn());
		backToMenuSpr2 = new Sprite(Coordinate.SCORE_BACK_X,
				Coordinate.SCORE_BACK_Y,
				texturesManager.getBackToMenuTextureRgn2());

		SharedPreferences prefs = this.getSharedPreferences("ScoreBoard", MODE_PRIVATE);

			for (int i = 0; i < 10; i++) {
				// Keys are 1-based ("name1" to "name10", "score1" to "score10"). An empty slot
				// shows "..." with a score of 0.
				names[i] = prefs.getString("name" + (i+1), "...");
				scores[i] = prefs.getInt("score" + (i+1), 0);
			}

			int y = Coordinate.SCORE_TEXT_FIRST_Y;
			for (int i = 0; i < 10; i++) {
				nameTexts[i] = new Text(Coordinate.SCORE_TEXT_X, y,
						this.fontManager.getFont(), names[i]);
				// left-pad the score with one space per missing digit up to 8 digits
				String padding = "";
				// A score of 0 is treated as 1, because 0 times 10 never reaches the limit and the
				// loop would not end. For 4500 the loop runs 45000, 450000, 4500000, 45000000 and
				// adds four spaces, so "4500" right-aligns to eight characters. A score of 0 gets
				// seven spaces before "0".
				long scaled = scores[i];
				if (scaled == 0)
					scaled = 1;
				while (scaled < 10000000) {
					scaled = scaled * 10;
					padding += " ";
				}
				scoreTexts[i] = new Text(Coordinate.SCORE_SCORE_X, y,
						this.fontManager.getFont(), padding + scores[i]);
				// Rows move down by SCORE_TEXT_SHAG_Y from SCORE_TEXT_FIRST_Y, so the ten rows
				// take up ten steps of space.
				y += Coordinate.SCORE_TEXT_SHAG_Y;
				scene.attachChild(nameTexts[i]);
				scene.attachChild(scoreTexts[i]);

			}

		scene.attachChild(this.backToMenuField);
		scene.attachChild(this.backToMenuSpr);
		scene.attachChild(this.backToMenuSpr2);

		// The pressed image backToMenuSpr2 sits at the same spot and starts hidden. Only
		// backToMenuSpr is registered for touch, so a press simply swaps which of the two is
		// visible.
		this.backToMenuSpr2.setVisible(false);
		scene.registerTouchArea(this.backToMenuSpr);
		scene.setOnAreaTouchListener(this);

		return scene;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// After navigation has started, every later touch is ignored but still reported as
		// handled.
		if (!isStarted)
			if (pTouchArea == backToMenuSpr) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN: {
					this.backToMenuSpr.setVisible(false);
					this.backToMenuSpr2.setVisible(true);
				}
					break;
				// Releasing the button restores the normal image and sets isStarted and finished
				// before finish(). This ensures onPause does not call finish() again and later
				// touches do nothing.
				case TouchEvent.ACTION_UP:
					MusicManager.playClick(this);
					this.backToMenuSpr2.setVisible(false);
					this.backToMenuSpr.setVisible(true);

					System.out.print("\n RUN!!! Up");
					MusicManager.playClick(this);
					isStarted = true;
					startActivity(new Intent(this, preZuma.class));
					finished = true;
					finish();
					break;
				default: // any other action restores the normal button
					this.backToMenuSpr2.setVisible(false);
					this.backToMenuSpr.setVisible(true);
				}
			}

		return true;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key takes the same route to preZuma as the button. It returns true even
			// when navigation has already started, so the default back action never runs here.
			if (!isStarted) {
				isStarted = true;
				startActivity(new Intent(this, preZuma.class));
				finished = true;
				finish();
			}
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onPause() {
		// Each lifecycle override goes through a protected helper that calls the matching super
		// method. Android requires that super call, so removing it from a helper would crash the
		// activity.
		onPauseScoreBoard();
	}

	@Override
	public void onResume() {
		onResumeScoreBoard();
	}

	@Override
	public void onStart() {
		onStartScoreBoard();
	}

	@Override
	public void onStop() {
		onStopScoreBoard();
	}

	protected void onPauseScoreBoard() {
		super.onPause();
		MusicManager.switchMenuMusic(this);
		// Leaving the screen in any other way, such as pressing home, closes the activity, so the
		// score board is not resumed later.
		if (!finished)
			finish();
	}

	protected void onResumeScoreBoard() {
		super.onResume();
		MusicManager.switchMenuMusic(this);
	}

	protected void onStartScoreBoard() {
		// The Flurry session opens before super.onStart and closes in onStopScoreBoard before
		// super.onStop. Both steps run only when Coordinate.NET is set.
		if(Coordinate.NET)
		FlurryAgent.onStartSession(this, Coordinate.FL);
		super.onStart();
	}

	protected void onStopScoreBoard() {
		if(Coordinate.NET)
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLoadComplete() {

	}

}
