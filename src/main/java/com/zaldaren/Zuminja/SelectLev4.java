/*
 * Shows a five-tile level picker for levels 16 to 20 on an AndEngine scene and starts the chosen
 * level. The engine builds it in order: onLoadEngine sizes the camera from Coordinate,
 * onLoadResources loads textures, and onLoadScene creates the sprites, reads the highest reached
 * level from the "ZumaPref" preferences into index, and registers touch handlers that test index
 * before launching. A launch writes level state to the same preferences and opens GameView or
 * preSelect, while back navigation opens SelectLev. Every navigation sets finished before finish()
 * so that onPause does not finish a second time. onDestroy clears the scene on the engine's update
 * thread.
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
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * Extends LayoutGameActivity so the GL surface lives inside the XML layout from getLayoutID, next
 * to a view container that can hold the ad banner.
 */
public final class SelectLev4 extends LayoutGameActivity {

	/**
	 * Normal image of the back button. It is the only sprite of its pair registered for touch, and
	 * it swaps with backToMenuBtnSpr2 while pressed.
	 */
	private Sprite backToMenuBtnSpr;
	private Sprite backToMenuBtnSpr2;
	private Sprite ImgSel0;
	/**
	 * Each ImgSelN / ImgSelN_off pair shares one position, and onLoadScene hides one of the two by
	 * the unlock rule. The plain sprite therefore means unlocked and the _off sprite means locked.
	 * Only the plain sprites get touch handlers.
	 */
	private Sprite ImgSel1;
	private Sprite ImgSel1_off;
	private Sprite ImgSel2;
	private Sprite ImgSel2_off;
	private Sprite ImgSel3;
	private Sprite ImgSel3_off;
	private Sprite ImgSel4;
	private Sprite ImgSel4_off;
	private Sprite ImgSel5;
	private Sprite ImgSel5_off;

	/**
	 * Each ImgLevN_on sprite is the visible, touch-registered level button. ImgLevN sits at the
	 * same spot, starts hidden and is shown only as a pressed highlight during a touch.
	 */
	private Sprite ImgLev1;
	private Sprite ImgLev1_on;
	private Sprite ImgLev2;
	private Sprite ImgLev2_on;
	private Sprite ImgLev3;
	private Sprite ImgLev3_on;
	private Sprite ImgLev4;
	private Sprite ImgLev4_on;
	private Sprite ImgLev5;
	private Sprite ImgLev5_on;
	/**
	 * Holds the value of "level_index_max", read in onLoadScene. Every unlock test is (index - 1)
	 * % 5 >= k || index > 20, where tile k+1 needs remainder k. For example, index 18 gives 17 % 5
	 * = 2, which unlocks tiles 1 to 3, and index 21 unlocks all five.
	 */
	private int index;

	/**
	 * Set just before each navigation's finish() call. onPauseSelectLev4 reads it to skip a second
	 * finish().
	 */
	private boolean finished = false;
	private TexturesManager texturesManager;
	private FontManager fontManager;

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	/**
	 * AndEngine calls this after the layout from getLayoutID is set as the content view, so
	 * findViewById can reach adContainer here. The method also serves as the place where the
	 * banner is inserted.
	 */
	@Override
	protected int getRenderSurfaceViewID() {
		// Defaults to true, so the banner is placed unless "Free" was stored as false.
		boolean isFree = this.getSharedPreferences("ZumaPref", MODE_PRIVATE).getBoolean("Free",
				true);
		if (isFree) {
			RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adContainer);
			// AdBanner.banner is one shared view, and a view may have only one parent. It is
			// therefore pulled out of its current container before being added here;
			// removeAllViews clears every child of that old parent, not only the banner.
			RelativeLayout bannerParent = (RelativeLayout) AdBanner.banner
					.getParent();
			MyAdHandlerLayout.setEvent("Banner click Select Level 4");
			if (bannerParent != null)
				bannerParent.removeAllViews();
			// On a 600-high camera the banner size is enlarged by 5/4 in integer math. For
			// example, 320 by 50 becomes 400 by 62, because 250 / 4 truncates to 62.
			if (Coordinate.CAMERA_HEIGHT == 600) {
				adContainer.addView(AdBanner.banner,
						AdHandlerData.getBannerWidth(this) * 5 / 4,
						AdHandlerData.getBannerHeight(this) * 5 / 4);
			} else
				adContainer.addView(AdBanner.banner,
						AdHandlerData.getBannerWidth(this),
						AdHandlerData.getBannerHeight(this));

		}

		return R.id.renderSurfaceView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	}

	@Override
	public android.app.Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	/**
	 * Cleanup goes through onDestroySelectLev4, which queues the scene teardown before calling
	 * super.onDestroy().
	 */
	@Override
	public void onDestroy() {
		onDestroySelectLev4();
	}

	protected void onDestroySelectLev4() {
		unloadScene(mEngine);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int p_keycode, KeyEvent p_event) {
		switch (p_keycode) {
		// Back returns to SelectLev. Returning true consumes the key, so the default back handling
		// does not also run.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(this, SelectLev.class);
			startActivity(intent);
			finished = true;
			finish();
			return true;
		default:
			return super.onKeyDown(p_keycode, p_event);
		}
	}

	/**
	 * Nothing to do here; all setup happens in the three load callbacks above and below.
	 */
	@Override
	public void onLoadComplete() {
	}

	@Override
	public Engine onLoadEngine() {
		final Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		// Coordinate.init must run before the Camera is built and before onLoadScene, because the
		// camera size, every sprite position and the scale and banner tests all read Coordinate's
		// static fields.
		Coordinate.init(display.getWidth(), display.getHeight(), densityDpi);

		// The camera's width argument is CAMERA_HEIGHT and its height argument is CAMERA_WIDTH.
		// FillResolutionPolicy then stretches that area over the whole portrait surface.
		final Camera camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT,
				Coordinate.CAMERA_WIDTH);
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera);
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		// Textures are loaded here because onLoadScene runs afterwards and builds every sprite
		// from TexturesManager's regions.
		texturesManager = new TexturesManager(mEngine, this);
		texturesManager.initSelectPodLev4View();

		// Init fonts
		this.fontManager = new FontManager(this.mEngine, this,
				FontManager.Droid, 20, Color.WHITE);
	}

	@Override
	public Scene onLoadScene() {

		// Children draw in attach order, so each sprite attached later covers earlier ones at the
		// same spot. The attach sequence below relies on this.
		final Scene scene = new Scene();
		texturesManager.setBackground(scene, "common/long_board.png");
		// Decoration only. It is never registered as a touch area.
		ImgSel0 = new Sprite(Coordinate.SELECT_PODLEV_ICO_X,
				Coordinate.SELECT_PODLEV_ICO_Y, texturesManager.getSel0TextureRgn());
		scene.attachChild(ImgSel0);

		// Pressed image of the back button, at the same position. It has no handler and only has
		// its visibility changed.
		backToMenuBtnSpr2 = new Sprite(Coordinate.SELECT_LEV_BACK_X,
				Coordinate.SELECT_LEV_BACK_Y,
				texturesManager.getBackToMenuFromSelectLevTextureRgn2());
		backToMenuBtnSpr = new Sprite(Coordinate.SELECT_LEV_BACK_X,
				Coordinate.SELECT_LEV_BACK_Y,
				texturesManager.getBackToMenuFromSelectLevTextureRgn()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// DOWN shows the pressed image, and UP restores the normal one and goes back to
				// SelectLev. Any other action, such as a move or cancel, just restores the normal
				// image without navigating.
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					System.out.print("\n RUN!!! Down");
					backToMenuBtnSpr.setVisible(false);
					backToMenuBtnSpr2.setVisible(true);
					break;

				case TouchEvent.ACTION_UP:
					backToMenuBtnSpr2.setVisible(false);
					backToMenuBtnSpr.setVisible(true);
					System.out.print("\n RUN!!! Up");
					Intent intent = new Intent(SelectLev4.this, SelectLev.class);
					startActivity(intent);
					finished = true;
					finish();

					break;

				default:
					backToMenuBtnSpr2.setVisible(false);
					backToMenuBtnSpr.setVisible(true);
					break;
				}
				return true;
			}
		};

		// Backing plate under the back button. It is attached before both button images so it
		// draws beneath them, shifted by subtracting the settings padding from each coordinate.
		scene.attachChild(new Sprite(Coordinate.SELECT_LEV_BACK_X
				- Coordinate.SETTINGS_BACK_X_PADD, Coordinate.SELECT_LEV_BACK_Y
				- Coordinate.SETTINGS_BACK_Y_PADD, texturesManager
				.getBackToMenuFromSettingsTextureRgn3()));
		scene.attachChild(backToMenuBtnSpr);
		scene.attachChild(backToMenuBtnSpr2);
		// The pressed image starts hidden, and only the ACTION_DOWN branch shows it.
		backToMenuBtnSpr2.setVisible(false);

		// Tile 1 (level 16) has no unlock test anywhere. Its handler always launches, and its
		// locked image is hidden further down.
		ImgSel1_off = new Sprite(Coordinate.SELECT_PODLEV_SEL1_X,
				Coordinate.SELECT_PODLEV_SEL1_Y, texturesManager.getSel1TextureRgn2());
		ImgSel1 = new Sprite(Coordinate.SELECT_PODLEV_SEL1_X,
				Coordinate.SELECT_PODLEV_SEL1_Y,
				texturesManager.getSel1TextureRgn()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Tiles do not change their own look; they drive the matching ImgLevN pair, which
				// is assigned later in this method. Those fields are read only when a touch
				// arrives, after onLoadScene has returned, so they are set by then.
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					System.out.print("\n RUN!!! Down");
					ImgLev1_on.setVisible(false);
					ImgLev1.setVisible(true);
					break;

				case TouchEvent.ACTION_UP:
					ImgLev1.setVisible(false);
					ImgLev1_on.setVisible(true);
					System.out.print("\n RUN!!! Up");

					// This launch sequence is shared by every tile and level handler. It writes
					// level_index_ready and lifes, commits, then reads continueEnabled, which
					// defaults to 1.
					MusicManager.playClick(SelectLev4.this);
					Intent intent = new Intent(SelectLev4.this,
							preSelect.class);
					SharedPreferences.Editor editor = getSharedPreferences(
							"ZumaPref", MODE_PRIVATE).edit();

					editor.putInt("level_index_ready", 16);
					editor.putInt("lifes", 3);
					// This commit comes before the read below, so
					// prefs.getInt("level_index_ready", 1) returns the 16 just written rather than
					// the default.
					editor.commit();
					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);

					// When continueEnabled is 1, a fresh run is set up: fromContinue, curDeleted
					// and curScore are zeroed, level_index is copied from level_index_ready, and
					// the target switches from preSelect to GameView. Otherwise preSelect opens
					// with only the ready level and lives saved.
					if (prefs.getInt("continueEnabled", 1) == 1) {
						editor.putInt("fromContinue", 0);
						editor.putInt("lifes", 3);
						editor.putInt("curDeleted", 0);
						editor.putInt("level_index",
								prefs.getInt("level_index_ready", 1));
						editor.putInt("curScore", 0);
						editor.commit();
						intent = new Intent(SelectLev4.this, GameView.class);
					}

					startActivity(intent);
					finished = true;
					finish();

					break;

				// Any other action restores the normal look without launching.
				default:
					ImgLev1.setVisible(false);
					ImgLev1_on.setVisible(true);
					break;
				}
				return true;
			}

		};

		ImgSel2_off = new Sprite(Coordinate.SELECT_PODLEV_SEL2_X,
				Coordinate.SELECT_PODLEV_SEL2_Y, texturesManager.getSel2TextureRgn2());
		ImgSel2 = new Sprite(Coordinate.SELECT_PODLEV_SEL2_X,
				Coordinate.SELECT_PODLEV_SEL2_Y,
				texturesManager.getSel2TextureRgn()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					System.out.print("\n RUN!!! Down");
					ImgLev2_on.setVisible(false);
					ImgLev2.setVisible(true);
					break;

				case TouchEvent.ACTION_UP:
					ImgLev2.setVisible(false);

					ImgLev2_on.setVisible(true);
					System.out.print("\n RUN!!! Up");
					// Tile 2 (level 17) launches only with remainder 1 or more, or index above 20.
					// With index 16, 15 % 5 = 0 makes it locked, so the UP only restores the image
					// and nothing is written.
					if ((index - 1) % 5 >= 1 || index > 20) {

						MusicManager.playClick(SelectLev4.this);
						Intent intent = new Intent(SelectLev4.this,
								preSelect.class);
						SharedPreferences.Editor editor = getSharedPreferences(
								"ZumaPref", MODE_PRIVATE).edit();

						// Same sequence as tile 1, with 17 as the ready level.
						editor.putInt("level_index_ready", 17);
						editor.putInt("lifes", 3);
						editor.commit();
						SharedPreferences prefs = getSharedPreferences("ZumaPref",
								MODE_PRIVATE);

						if (prefs.getInt("continueEnabled", 1) == 1) {
							editor.putInt("fromContinue", 0);
							editor.putInt("lifes", 3);
							editor.putInt("curDeleted", 0);
							editor.putInt("level_index",
									prefs.getInt("level_index_ready", 1));
							editor.putInt("curScore", 0);
							editor.commit();
							intent = new Intent(SelectLev4.this, GameView.class);
						}

						startActivity(intent);
						finished = true;
						finish();
					}
					break;

				default:
					ImgLev2.setVisible(false);

					ImgLev2_on.setVisible(true);

					break;
				}
				return true;
			}
		};

		ImgSel3_off = new Sprite(Coordinate.SELECT_PODLEV_SEL3_X,
				Coordinate.SELECT_PODLEV_SEL3_Y, texturesManager.getSel3TextureRgn2());
		ImgSel3 = new Sprite(Coordinate.SELECT_PODLEV_SEL3_X,
				Coordinate.SELECT_PODLEV_SEL3_Y,
				texturesManager.getSel3TextureRgn()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					System.out.print("\n RUN!!! Down");
					ImgLev3_on.setVisible(false);
					ImgLev3.setVisible(true);
					break;

				case TouchEvent.ACTION_UP:
					ImgLev3.setVisible(false);

					ImgLev3_on.setVisible(true);
					System.out.print("\n RUN!!! Up");
					// Tile 3 (level 18) needs remainder 2. For example, index 17 gives 16 % 5 = 1,
					// so a tap here only restores the image.
					if ((index - 1) % 5 >= 2 || index > 20) {
						MusicManager.playClick(SelectLev4.this);
						Intent intent = new Intent(SelectLev4.this,
								preSelect.class);
						SharedPreferences.Editor editor = getSharedPreferences(
								"ZumaPref", MODE_PRIVATE).edit();

						editor.putInt("level_index_ready", 18);
						editor.putInt("lifes", 3);
						editor.commit();
						SharedPreferences prefs = getSharedPreferences("ZumaPref",
								MODE_PRIVATE);

						if (prefs.getInt("continueEnabled", 1) == 1) {
							editor.putInt("fromContinue", 0);
							editor.putInt("lifes", 3);
							editor.putInt("curDeleted", 0);
							editor.putInt("level_index",
									prefs.getInt("level_index_ready", 1));
							editor.putInt("curScore", 0);
							editor.commit();
							intent = new Intent(SelectLev4.this, GameView.class);
						}

						startActivity(intent);
						finished = true;
						finish();
					}

					break;

				default:
					ImgLev3.setVisible(false);

					ImgLev3_on.setVisible(true);

					break;
				}
				return true;
			}
		};

		ImgSel4_off = new Sprite(Coordinate.SELECT_PODLEV_SEL4_X,
				Coordinate.SELECT_PODLEV_SEL4_Y, texturesManager.getSel4TextureRgn2());
		ImgSel4 = new Sprite(Coordinate.SELECT_PODLEV_SEL4_X,
				Coordinate.SELECT_PODLEV_SEL4_Y,
				texturesManager.getSel4TextureRgn()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					System.out.print("\n RUN!!! Down");
					ImgLev4_on.setVisible(false);
					ImgLev4.setVisible(true);
					break;

				case TouchEvent.ACTION_UP:
					ImgLev4.setVisible(false);

					ImgLev4_on.setVisible(true);
					System.out.print("\n RUN!!! Up");
					// Tile 4 (level 19) needs remainder 3. For example, index 19 gives 18 % 5 = 3,
					// which is enough.
					if ((index - 1) % 5 >= 3 || index > 20) {
						MusicManager.playClick(SelectLev4.this);
						Intent intent = new Intent(SelectLev4.this,
								preSelect.class);
						SharedPreferences.Editor editor = getSharedPreferences(
								"ZumaPref", MODE_PRIVATE).edit();

						editor.putInt("level_index_ready", 19);
						editor.putInt("lifes", 3);
						editor.commit();
						SharedPreferences prefs = getSharedPreferences("ZumaPref",
								MODE_PRIVATE);

						if (prefs.getInt("continueEnabled", 1) == 1) {
							editor.putInt("fromContinue", 0);
							editor.putInt("lifes", 3);
							editor.putInt("curDeleted", 0);
							editor.putInt("level_index",
									prefs.getInt("level_index_ready", 1));
							editor.putInt("curScore", 0);
							editor.commit();
							intent = new Intent(SelectLev4.this, GameView.class);
						}

						startActivity(intent);
						finished = true;
						finish();
					}

					break;

				default:
					ImgLev4.setVisible(false);

					ImgLev4_on.setVisible(true);

					break;
				}
				return true;
			}
		};

		ImgSel5_off = new Sprite(Coordinate.SELECT_PODLEV_SEL5_X,
				Coordinate.SELECT_PODLEV_SEL5_Y, texturesManager.getSel5TextureRgn2());
		ImgSel5 = new Sprite(Coordinate.SELECT_PODLEV_SEL5_X,
				Coordinate.SELECT_PODLEV_SEL5_Y,
				texturesManager.getSel5TextureRgn()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					System.out.print("\n RUN!!! Down");
					ImgLev5_on.setVisible(false);
					ImgLev5.setVisible(true);
					break;

				case TouchEvent.ACTION_UP:
					ImgLev5.setVisible(false);

					ImgLev5_on.setVisible(true);
					System.out.print("\n RUN!!! Up");
					// Tile 5 (level 20) needs remainder 4, which is reached at index 20 (19 % 5 =
					// 4) or whenever index exceeds 20.
					if ((index - 1) % 5 >= 4 || index > 20) {
						MusicManager.playClick(SelectLev4.this);
						Intent intent = new Intent(SelectLev4.this,
								preSelect.class);
						SharedPreferences.Editor editor = getSharedPreferences(
								"ZumaPref", MODE_PRIVATE).edit();

						editor.putInt("level_index_ready", 20);
						editor.putInt("lifes", 3);
						editor.commit();
						SharedPreferences prefs = getSharedPreferences("ZumaPref",
								MODE_PRIVATE);

						if (prefs.getInt("continueEnabled", 1) == 1) {
							editor.putInt("fromContinue", 0);
							editor.putInt("lifes", 3);
							editor.putInt("curDeleted", 0);
							editor.putInt("level_index",
									prefs.getInt("level_index_ready", 1));
							editor.putInt("curScore", 0);
							editor.commit();
							intent = new Intent(SelectLev4.this, GameView.class);
						}

						startActivity(intent);
						finished = true;
						finish();
					}

					break;

				default:
					ImgLev5.setVisible(false);

					ImgLev5_on.setVisible(true);

					break;
				}
				return true;
			}
		};

		// On a 320-high camera the tiles shrink to 80%. Both images of each pair are scaled so
		// they stay matched.
		if (Coordinate.CAMERA_HEIGHT == 320) {
			ImgSel1_off.setScale(0.8f);
			ImgSel1.setScale(0.8f);
			ImgSel2_off.setScale(0.8f);
			ImgSel2.setScale(0.8f);
			ImgSel3_off.setScale(0.8f);
			ImgSel3.setScale(0.8f);
			ImgSel4_off.setScale(0.8f);
			ImgSel4.setScale(0.8f);
			ImgSel5_off.setScale(0.8f);
			ImgSel5.setScale(0.8f);
		}

		// Each _off sprite is attached just before its partner at the same spot. The visibility
		// tests below leave exactly one of each pair showing.
		scene.attachChild(ImgSel1_off);
		scene.attachChild(ImgSel1);
		scene.attachChild(ImgSel2_off);
		scene.attachChild(ImgSel2);
		scene.attachChild(ImgSel3_off);
		scene.attachChild(ImgSel3);
		scene.attachChild(ImgSel4_off);
		scene.attachChild(ImgSel4);
		scene.attachChild(ImgSel5_off);
		scene.attachChild(ImgSel5);

		// Tile 1 is always drawn as unlocked.
		ImgSel1_off.setVisible(false);
		// восстанавливаем
		SharedPreferences prefs = this.getSharedPreferences("ZumaPref", MODE_PRIVATE);
		// The default of 1 applies when the key is absent. That gives 0 % 5 = 0, so only tile 1 is
		// unlocked.
		index = prefs.getInt("level_index_max", 1);
		// These are the same tests as in the tile handlers above, so the drawn lock state matches
		// what a tap will do.
		if ((index - 1) % 5 >= 1 || index > 20)
			ImgSel2_off.setVisible(false);
		else
			ImgSel2.setVisible(false);

		if ((index - 1) % 5 >= 2 || index > 20)
			ImgSel3_off.setVisible(false);
		else
			ImgSel3.setVisible(false);

		if ((index - 1) % 5 >= 3 || index > 20)
			ImgSel4_off.setVisible(false);
		else
			ImgSel4.setVisible(false);

		if ((index - 1) % 5 >= 4 || index > 20)
			ImgSel5_off.setVisible(false);
		else
			ImgSel5.setVisible(false);

		// ImgLevN is attached before ImgLevN_on, so while both are visible the overlay draws
		// beneath the button.
		ImgLev1 = new Sprite(Coordinate.SELECT_PODLEV_LEV1_X,
				Coordinate.SELECT_PODLEV_LEV1_Y, texturesManager.getLev1TextureRgn2());
		ImgLev1_on = new Sprite(Coordinate.SELECT_PODLEV_LEV1_X,
				Coordinate.SELECT_PODLEV_LEV1_Y,
				texturesManager.getLev1TextureRgn()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Tapping a level button works like tapping its tile: DOWN shows the overlay, and
				// UP hides it and launches level 16 unconditionally.
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					System.out.print("\n RUN!!! Down");
					ImgLev1.setVisible(true);
					break;

				case TouchEvent.ACTION_UP:
					ImgLev1.setVisible(false);

					System.out.print("\n RUN!!! Up");
					MusicManager.playClick(SelectLev4.this);
					Intent intent = new Intent(SelectLev4.this,
							preSelect.class);
					SharedPreferences.Editor editor = getSharedPreferences(
							"ZumaPref", MODE_PRIVATE).edit();

					editor.putInt("level_index_ready", 16);
					editor.putInt("lifes", 3);
					editor.commit();
					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);

					if (prefs.getInt("continueEnabled", 1) == 1) {
						editor.putInt("fromContinue", 0);
						editor.putInt("lifes", 3);
						editor.putInt("curDeleted", 0);
						editor.putInt("level_index",
								prefs.getInt("level_index_ready", 1));
						editor.putInt("curScore", 0);
						editor.commit();
						intent = new Intent(SelectLev4.this, GameView.class);
					}

					startActivity(intent);
					finished = true;
					finish();

					break;

				default:
					ImgLev1.setVisible(false);
					break;
				}
				return true;
			}

		};

		ImgLev2 = new Sprite(Coordinate.SELECT_PODLEV_LEV2_X,
				Coordinate.SELECT_PODLEV_LEV2_Y, texturesManager.getLev1TextureRgn2());
		ImgLev2_on = new Sprite(Coordinate.SELECT_PODLEV_LEV2_X,
				Coordinate.SELECT_PODLEV_LEV2_Y,
				texturesManager.getLev2TextureRgn()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					System.out.print("\n RUN!!! Down");
					ImgLev2.setVisible(true);
					break;

				case TouchEvent.ACTION_UP:
					ImgLev2.setVisible(false);

					System.out.print("\n RUN!!! Up");
					// This is the inverse of the tile 2 test. A remainder under 1 while index is
					// at most 20 ends the touch before anything is written or played.
					if ((index - 1) % 5 < 1 && index <= 20)
						return true;
					MusicManager.playClick(SelectLev4.this);
					Intent intent = new Intent(SelectLev4.this,
							preSelect.class);
					SharedPreferences.Editor editor = getSharedPreferences(
							"ZumaPref", MODE_PRIVATE).edit();

					editor.putInt("level_index_ready", 17);
					editor.putInt("lifes", 3);
					editor.commit();
					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);

					if (prefs.getInt("continueEnabled", 1) == 1) {
						editor.putInt("fromContinue", 0);
						editor.putInt("lifes", 3);
						editor.putInt("curDeleted", 0);
						editor.putInt("level_index",
								prefs.getInt("level_index_ready", 1));
						editor.putInt("curScore", 0);
						editor.commit();
						intent = new Intent(SelectLev4.this, GameView.class);
					}

					startActivity(intent);
					finished = true;
					finish();
					break;

				default:
					ImgLev2.setVisible(false);
					break;
				}
				return true;
			}

		};

		ImgLev3 = new Sprite(Coordinate.SELECT_PODLEV_LEV3_X,
				Coordinate.SELECT_PODLEV_LEV3_Y, texturesManager.getLev1TextureRgn2());
		ImgLev3_on = new Sprite(Coordinate.SELECT_PODLEV_LEV3_X,
				Coordinate.SELECT_PODLEV_LEV3_Y,
				texturesManager.getLev3TextureRgn()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					System.out.print("\n RUN!!! Down");
					ImgLev3.setVisible(true);
					break;

				case TouchEvent.ACTION_UP:
					ImgLev3.setVisible(false);

					System.out.print("\n RUN!!! Up");
					// Locked unless the remainder is at least 2 or index exceeds 20, the same rule
					// as tile 3.
					if ((index - 1) % 5 < 2 && index <= 20)
						return true;
					MusicManager.playClick(SelectLev4.this);
					Intent intent = new Intent(SelectLev4.this,
							preSelect.class);
					SharedPreferences.Editor editor = getSharedPreferences(
							"ZumaPref", MODE_PRIVATE).edit();

					editor.putInt("level_index_ready", 18);
					editor.putInt("lifes", 3);
					editor.commit();
					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);

					if (prefs.getInt("continueEnabled", 1) == 1) {
						editor.putInt("fromContinue", 0);
						editor.putInt("lifes", 3);
						editor.putInt("curDeleted", 0);
						editor.putInt("level_index",
								prefs.getInt("level_index_ready", 1));
						editor.putInt("curScore", 0);
						editor.commit();
						intent = new Intent(SelectLev4.this, GameView.class);
					}

					startActivity(intent);
					finished = true;
					finish();

					break;

				default:
					ImgLev3.setVisible(false);
					break;
				}
				return true;
			}

		};

		ImgLev4 = new Sprite(Coordinate.SELECT_PODLEV_LEV4_X,
				Coordinate.SELECT_PODLEV_LEV4_Y, texturesManager.getLev1TextureRgn2());
		ImgLev4_on = new Sprite(Coordinate.SELECT_PODLEV_LEV4_X,
				Coordinate.SELECT_PODLEV_LEV4_Y,
				texturesManager.getLev4TextureRgn()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					System.out.print("\n RUN!!! Down");
					ImgLev4.setVisible(true);
					break;

				case TouchEvent.ACTION_UP:
					ImgLev4.setVisible(false);

					System.out.print("\n RUN!!! Up");
					// Locked unless the remainder is at least 3 or index exceeds 20, the same rule
					// as tile 4.
					if ((index - 1) % 5 < 3 && index <= 20)
						return true;
					MusicManager.playClick(SelectLev4.this);
					Intent intent = new Intent(SelectLev4.this,
							preSelect.class);
					SharedPreferences.Editor editor = getSharedPreferences(
							"ZumaPref", MODE_PRIVATE).edit();

					editor.putInt("level_index_ready", 19);
					editor.putInt("lifes", 3);
					editor.commit();
					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);

					if (prefs.getInt("continueEnabled", 1) == 1) {
						editor.putInt("fromContinue", 0);
						editor.putInt("lifes", 3);
						editor.putInt("curDeleted", 0);
						editor.putInt("level_index",
								prefs.getInt("level_index_ready", 1));
						editor.putInt("curScore", 0);
						editor.commit();
						intent = new Intent(SelectLev4.this, GameView.class);
					}

					startActivity(intent);
					finished = true;
					finish();
					break;

				default:
					ImgLev4.setVisible(false);
					break;
				}
				return true;
			}

		};

		ImgLev5 = new Sprite(Coordinate.SELECT_PODLEV_LEV5_X,
				Coordinate.SELECT_PODLEV_LEV5_Y, texturesManager.getLev1TextureRgn2());
		ImgLev5_on = new Sprite(Coordinate.SELECT_PODLEV_LEV5_X,
				Coordinate.SELECT_PODLEV_LEV5_Y,
				texturesManager.getLev5TextureRgn()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					System.out.print("\n RUN!!! Down");
					ImgLev5.setVisible(true);
					break;

				case TouchEvent.ACTION_UP:
					ImgLev5.setVisible(false);

					System.out.print("\n RUN!!! Up");
					// Locked unless the remainder is 4 or index exceeds 20, the same rule as tile
					// 5.
					if ((index - 1) % 5 < 4 && index <= 20)
						return true;
					MusicManager.playClick(SelectLev4.this);
					Intent intent = new Intent(SelectLev4.this,
							preSelect.class);
					SharedPreferences.Editor editor = getSharedPreferences(
							"ZumaPref", MODE_PRIVATE).edit();

					editor.putInt("level_index_ready", 20);
					editor.commit();
					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);

					if (prefs.getInt("continueEnabled", 1) == 1) {
						editor.putInt("fromContinue", 0);
						editor.putInt("lifes", 3);
						editor.putInt("curDeleted", 0);
						editor.putInt("level_index",
								prefs.getInt("level_index_ready", 1));
						editor.putInt("curScore", 0);
						editor.commit();
						intent = new Intent(SelectLev4.this, GameView.class);
					}

					startActivity(intent);
					finished = true;
					finish();

					break;

				default:
					ImgLev5.setVisible(false);
					break;
				}
				return true;
			}

		};

		scene.attachChild(ImgLev1);
		scene.attachChild(ImgLev1_on);
		scene.attachChild(ImgLev2);
		scene.attachChild(ImgLev2_on);
		scene.attachChild(ImgLev3);
		scene.attachChild(ImgLev3_on);
		scene.attachChild(ImgLev4);
		scene.attachChild(ImgLev4_on);
		scene.attachChild(ImgLev5);
		scene.attachChild(ImgLev5_on);

		// All pressed overlays start hidden. Only the touch handlers toggle them.
		ImgLev1.setVisible(false);
		ImgLev2.setVisible(false);
		ImgLev3.setVisible(false);
		ImgLev4.setVisible(false);
		ImgLev5.setVisible(false);

		// Eleven touch areas are registered: the back button, five level buttons and five tiles.
		// The _off tiles, the pressed overlays and backToMenuBtnSpr2 are not registered, so they
		// receive no touches from this scene.
		scene.registerTouchArea(backToMenuBtnSpr);
		scene.registerTouchArea(ImgLev1_on);
		scene.registerTouchArea(ImgLev2_on);
		scene.registerTouchArea(ImgLev3_on);
		scene.registerTouchArea(ImgLev4_on);
		scene.registerTouchArea(ImgLev5_on);
		scene.registerTouchArea(ImgSel1);
		scene.registerTouchArea(ImgSel2);
		scene.registerTouchArea(ImgSel3);
		scene.registerTouchArea(ImgSel4);
		scene.registerTouchArea(ImgSel5);

		return scene;
	}

	@Override
	public void onPause() {
		onPauseSelectLev4();

	}

	/**
	 * super.onPause() runs first, then the music switch. If no navigation set finished, the
	 * activity finishes itself, so leaving it any other way, such as pressing Home, also ends it.
	 */
	protected void onPauseSelectLev4() {
		super.onPause();
		MusicManager.switchMenuMusic(this);
		if (!(finished))
			finish();

	}

	@Override
	public void onResume() {
		onResumeSelectLev4();

	}

	protected void onResumeSelectLev4() {
		super.onResume();
		// Called on resume as well as on pause, so the menu music state is refreshed on both
		// transitions.
		MusicManager.switchMenuMusic(this);
	}

	@Override
	public void onStart() {
		onStartSelectLev4();
	}

	protected void onStartSelectLev4() {
		// The Flurry session starts only when Coordinate.NET is true. onStopSelectLev4 ends it
		// under the same test, which keeps start and end calls paired as long as NET does not
		// change in between.
		if (Coordinate.NET)
			FlurryAgent.onStartSession(this, Coordinate.FL);
		super.onStart();
	}

	@Override
	public void onStop() {
		onStopSelectLev4();
	}

	protected void onStopSelectLev4() {
		if (Coordinate.NET)
			FlurryAgent.onEndSession(this);
		super.onStop();
	}

	/**
	 * Unload engine scene.
	 */
	private static void unloadScene(final Engine engine) {

		System.out.println("unloadScene");

		// The teardown is posted to the engine's update thread, which is the thread that updates
		// the scene, instead of changing the scene graph from the UI thread running onDestroy.
		engine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {

				final Scene scene = engine.getScene();
				// getHUD() is null unless a HUD was set on the camera. This class sets none, so
				// the branch below is guarded.
				final HUD hud = engine.getCamera().getHUD();

				if (hud != null) {
					// - Clear engine HUD first, then
					hud.detachChildren();
					hud.detachSelf();
				}

				// Guarded in case the engine holds no scene. The steps run children first, then
				// child scene and touch areas, and detach the scene last.
				if (scene != null) {
					// - scene.
					// - Detach all entities and their children.
					scene.detachChildren();
					// - Clear child scene.
					scene.clearChildScene();
					// - Clear touch areas.
					scene.clearTouchAreas();
					// - Reset the scene.
					scene.reset();
					// - Finally detach self.
					scene.detachSelf();
				}

				// This is only a request, and the runtime may ignore it.
				System.gc();
			}
		});
	}

}
