/*
 * Shows the name-entry screen after a game: an engine scene with a background and a next button,
 * overlaid by a text field and, when the "Free" preference is true (its default), the shared ad
 * banner. The engine calls onLoadEngine, onLoadResources, onLoadScene and then onLoadComplete,
 * which replaces the content view with a layout holding the render surface, the name field and the
 * banner. Tapping the next button or pressing back merges the score passed in the "You Score"
 * extra with the ten stored entries in the "ScoreBoard" preferences. It then writes the top ten
 * back and opens the score board activity before finishing.
 */
package com.zaldaren.Zuminja;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import org.anddev.andengine.opengl.view.RenderSurfaceView;

public class NameSaver extends InformView {

	private EditText nameEdit;
	private RelativeLayout adContainer;
	private Sprite nextBtnSpr;
	private Sprite nextBtnSpr2;

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {

		// When "Free" is true the shared banner is detached from any previous parent before being
		// placed into the layout's ad container; a view can have only one parent, so addView would
		// throw without the removal.
		SharedPreferences prefs = this.getSharedPreferences("ZumaPref", MODE_PRIVATE);
		boolean isFree = prefs.getBoolean("Free", true);
		if (isFree) {
			RelativeLayout adContainer = (RelativeLayout) this
					.findViewById(R.id.adContainer);
			RelativeLayout bannerParent = (RelativeLayout) AdBanner.banner.getParent();
			MyAdHandlerLayout.setEvent("Banner click Save Name");
			if (bannerParent != null) {
				bannerParent.removeAllViews();
			}
			// On a 600-unit camera height the banner is drawn at five quarters of its size in
			// integer math, so a 320 by 50 banner becomes 400 by 62.
			if (Coordinate.CAMERA_HEIGHT == 600)
				adContainer.addView(AdBanner.banner,
						5 * AdHandlerData.getBannerWidth(this) / 4,
						5 * AdHandlerData.getBannerHeight(this) / 4);
			else
				adContainer.addView(AdBanner.banner,
						AdHandlerData.getBannerWidth(this),
						AdHandlerData.getBannerHeight(this));
		}
		return R.id.renderSurfaceView;
	}

	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// The whole save is queued on the engine's update thread; the listener returns false
		// without waiting for it.
		this.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// Each action of a tap queues this, but only the first one saves
				if (isFinishing()) return;
				// Swaps to the second sprite, drawn at the same spot as the first, so the button
				// looks pressed.
				nextBtnSpr.setVisible(false);
				nextBtnSpr2.setVisible(true);
				MusicManager.playClick(NameSaver.this);
				// Eleven slots: indexes 0 to 9 take the stored score1 to score10, with missing
				// entries read as 0 and "...", and index 10 takes this game's score.
				int[] scores = new int[11];
				String[] names = new String[11];
				Bundle extras = getIntent().getExtras();
				SharedPreferences prefs = getSharedPreferences("ScoreBoard", MODE_PRIVATE);
				for (int i = 0; i < scores.length - 1; i++) {
					scores[i] = prefs.getInt("score" + (i + 1), 0);
					names[i] = prefs.getString("name" + (i + 1), "...");
				}
				scores[10] = extras.getInt("You Score");
				names[10] = nameEdit.getText().toString();
				// Only an empty name becomes "Player"; if the field was never touched, the hint
				// "Your name" is saved as the name.
				if (names[10].length() < 1)
					names[10] = "Player";
				// Bubble sort, highest first, moving each name with its score. The comparison is
				// strict, so a new score equal to a stored one stays below it; for example, stored
				// 500, 300, 0 and a new 400 end as 500, 400, 300.
				for (int i = 0; i < scores.length; i++) {
					for (int j = 0; j < scores.length - 1; j++) {
						if (scores[j] < scores[j + 1]) {
							int tempScore = scores[j];
							String tempName = names[j];
							scores[j] = scores[j + 1];
							names[j] = names[j + 1];
							scores[j + 1] = tempScore;
							names[j + 1] = tempName;
						}
					}
				}
				// Only the first ten are written back, so the lowest of the eleven is dropped,
				// which is the new score when it ranks last.
				SharedPreferences.Editor editor = getSharedPreferences("ScoreBoard", MODE_PRIVATE).edit();
				for (int i = 0; i < scores.length - 1; i++) {
					editor.putInt("score" + (i + 1), scores[i]);
					editor.putString("name" + (i + 1), names[i]);
				}
				// commit writes synchronously, so the score board activity started next reads the
				// updated entries.
				editor.commit();
				Intent mainIntent = new Intent();
				mainIntent.setClass(NameSaver.this, ScoreBoard.class);
				startActivity(mainIntent);
				finish();
			}
		});
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back runs the same merge and save as the next button, so leaving with back still
			// records the score.
			int[] scores = new int[11];
			String[] names = new String[11];
			Bundle extras = this.getIntent().getExtras();
			SharedPreferences prefs = getSharedPreferences("ScoreBoard", MODE_PRIVATE);
			for (int i = 0; i < scores.length - 1; i++) {
				scores[i] = prefs.getInt("score" + (i + 1), 0);
				names[i] = prefs.getString("name" + (i + 1), "...");
			}
			// The launching intent must carry extras; if "You Score" is missing, the score reads
			// as 0.
			scores[10] = extras.getInt("You Score");
			names[10] = nameEdit.getText().toString();
			if (names[10].length() < 1)
				names[10] = "Player";
			for (int i = 0; i < scores.length; i++) {
				for (int j = 0; j < scores.length - 1; j++) {
					if (scores[j] < scores[j + 1]) {
						int tempScore = scores[j];
						String tempName = names[j];
						scores[j] = scores[j + 1];
						names[j] = names[j + 1];
						scores[j + 1] = tempScore;
						names[j + 1] = tempName;
					}
				}
			}
			SharedPreferences.Editor editor = getSharedPreferences("ScoreBoard", MODE_PRIVATE).edit();
			for (int i = 0; i < scores.length - 1; i++) {
				editor.putInt("score" + (i + 1), scores[i]);
				editor.putString("name" + (i + 1), names[i]);
			}
			editor.commit();
			Intent mainIntent = new Intent();
			mainIntent.setClass(NameSaver.this, ScoreBoard.class);
			startActivity(mainIntent);
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onLoadComplete() {

		// Builds the whole view tree in code and sets it as content at the end, replacing the
		// previous content view.
		RelativeLayout layout = new RelativeLayout(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(mEngine);

		RelativeLayout.LayoutParams surfaceViewParams = new RelativeLayout.LayoutParams(
				super.createSurfaceViewLayoutParams());
		surfaceViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		layout.addView(this.mRenderSurfaceView, surfaceViewParams);

		RelativeLayout.LayoutParams nameEditParams = new RelativeLayout.LayoutParams(
				250, 52);
		nameEdit = new EditText(this);
		nameEdit.setText("Your name");
		nameEdit.setPadding(10, 2, 10, 2);
		// The first touch clears the "Your name" hint; returning false lets the field still take
		// the touch and gain focus.
		nameEdit.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (nameEdit.getText().toString().equals("Your name")) {
					nameEdit.setText("");
				}
				return false;
			}
		});
		nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Coordinate.ENTER_TEXT_SIZE);
		nameEdit.setSingleLine();
		nameEdit.setBackgroundResource(R.drawable.input);
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(Coordinate.NAME_LENGTH_MAX);
		nameEdit.setFilters(filters);
		nameEditParams.leftMargin = Coordinate.ENTER_NAME_FIELD_X;
		nameEditParams.topMargin = Coordinate.ENTER_NAME_FIELD_Y;
		nameEditParams.height = Coordinate.ENTER_NAME_FIELD_H;
		nameEditParams.width = Coordinate.ENTER_NAME_FIELD_W;

		layout.addView(nameEdit, nameEditParams);

		// Camera height and width go in as width and height because the screen is portrait. Top
		// margins are fixed per camera width, for example 725 when it is 800, leaving 75 below;
		// any other width leaves the margin at 0.
		RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams(
				Coordinate.CAMERA_HEIGHT, Coordinate.CAMERA_WIDTH);
		if (Coordinate.CAMERA_WIDTH == 1024) {
			adContainerParams.topMargin = 932;
		}
		if (Coordinate.CAMERA_WIDTH == 854) {
			adContainerParams.topMargin = 779;
		}
		if (Coordinate.CAMERA_WIDTH == 800) {
			adContainerParams.topMargin = 725;
		}
		if (Coordinate.CAMERA_WIDTH == 480) {
			adContainerParams.topMargin = 430;
		}
		adContainerParams.leftMargin = 0;

		SharedPreferences prefs = this.getSharedPreferences("ZumaPref", MODE_PRIVATE);
		boolean isFree = prefs.getBoolean("Free", true);
		if (isFree) {
			try {
				// Both branches pull the banner out of its current parent, wrap it in a new
				// container and add that container to this layout; the else branch first removes
				// it from the container left by an earlier run. Errors while detaching are
				// ignored, and any other exception only skips the banner.
				if (adContainer == null) {
					try{
						RelativeLayout bannerParent = (RelativeLayout) AdBanner.banner.getParent();					
						bannerParent.removeView(AdBanner.banner);
					} catch (Exception e){}
					adContainer = new RelativeLayout(this);
					if (Coordinate.CAMERA_HEIGHT == 600)
						adContainer.addView(AdBanner.banner,
								5 * AdHandlerData.getBannerWidth(this) / 4,
								5 * AdHandlerData.getBannerHeight(this) / 4);
					else
						adContainer.addView(AdBanner.banner,
								AdHandlerData.getBannerWidth(this),
								AdHandlerData.getBannerHeight(this));
					layout.addView(adContainer, adContainerParams);

				} else {
					adContainer.removeView(AdBanner.banner);
					try{					
						RelativeLayout bannerParent = (RelativeLayout) AdBanner.banner.getParent();					
						bannerParent.removeView(AdBanner.banner);
					} catch (Exception e){}

					adContainer = new RelativeLayout(this);
					if (Coordinate.CAMERA_HEIGHT == 600)
						adContainer.addView(AdBanner.banner,
								5 * AdHandlerData.getBannerWidth(this) / 4,
								5 * AdHandlerData.getBannerHeight(this) / 4);
					else
						adContainer.addView(AdBanner.banner,
								AdHandlerData.getBannerWidth(this),
								AdHandlerData.getBannerHeight(this));
					layout.addView(adContainer, adContainerParams);
				}

			} catch (Exception ex) {ex.printStackTrace();
			}
		}

		this.setContentView(layout, layoutParams);
	}

	@Override
	public Engine onLoadEngine() {
		final Display display = getWindowManager().getDefaultDisplay();
		final DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final int screenDensity = metrics.densityDpi;
		// Coordinate is initialised from the display before the camera is built, because the
		// camera size is read from it.
		Coordinate.init(display.getWidth(), display.getHeight(), screenDensity);

		// The camera takes width then height, so CAMERA_HEIGHT is the horizontal extent on this
		// portrait screen.
		final Camera camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT,
				Coordinate.CAMERA_WIDTH);
		EngineOptions engineOptions;
		engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT,
				new FillResolutionPolicy(), camera);
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		// Textures and the font are created here, before onLoadScene reads the next-button
		// regions.
		texturesManager = new TexturesManager(mEngine, this);
		texturesManager.initNameSaver();
		fontManager = new FontManager(mEngine, this, FontManager.Droid, 35,
				android.graphics.Color.WHITE);
	}

	@Override
	public Scene onLoadScene() {
		Scene scene = new Scene();
		texturesManager.setBackground(scene, "common/short_board.png");
		nextBtnSpr = new Sprite(Coordinate.ENTER_NAME_BTN_X, Coordinate.ENTER_NAME_BTN_Y,
				texturesManager.getNextTextureRgn());
		nextBtnSpr2 = new Sprite(Coordinate.ENTER_NAME_BTN_X, Coordinate.ENTER_NAME_BTN_Y,
				texturesManager.getNextTextureRgn2());

		// Both sprites sit at the same spot; only the first is registered as a touch area, and the
		// second stays hidden until a tap swaps them.
		scene.getLastChild().attachChild(nextBtnSpr);
		scene.getLastChild().attachChild(nextBtnSpr2);
		nextBtnSpr2.setVisible(false);
		scene.registerTouchArea(nextBtnSpr);
		scene.setOnAreaTouchListener(this);
		
		return scene;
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
	public void onStart() {
		// Goes through onStartNameSaver so the analytics session opens before the base onStart
		// runs.
		onStartNameSaver();
	}

	protected void onStartNameSaver() {
		if (Coordinate.NET) {
			FlurryAgent.onStartSession(this, Coordinate.FL);
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		// Goes through onStopNameSaver, which ends the analytics session before the base onStop.
		onStopNameSaver();
	}

	protected void onStopNameSaver() {
		if (Coordinate.NET) {
			FlurryAgent.onEndSession(this);
		}
		super.onStop();
	}

}
