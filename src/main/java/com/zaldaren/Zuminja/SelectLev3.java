/*
 * Shows the level-select screen for sublevels 11 to 15 and starts the one the player picks.
 * onLoadEngine sizes a portrait camera from Coordinate, and onLoadResources loads the textures and
 * a font. onLoadScene then builds a back button, a top row of five icons that each show an open or
 * a locked look, and a bottom row of five level buttons. The highest level reached, read from the
 * "ZumaPref" preferences as level_index_max, decides which of sublevels 2 to 5 are open; sublevel
 * 1 is open at every value. Touching an open sublevel writes the run's state to the same
 * preferences and opens GameView or preSelect, the back button and back key return to SelectLev,
 * and the finished flag lets onPause close the screen when it is left any other way.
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
 * LayoutGameActivity builds the Android layout from getLayoutID and renders into the view named by
 * getRenderSurfaceViewID, so both the game surface and the ad banner live in R.layout.main.
 */
public final class SelectLev3 extends LayoutGameActivity { 
	/**
	 * Does the teardown on the engine's update thread, where scene and HUD children are otherwise
	 * changed, instead of on the caller's thread; the caller returns before the work has run.
	 */
	private static void unloadScene(final Engine engine) {
		System.out.println("unloadScene");
		engine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				final Scene scene = engine.getScene();
				final HUD hud = engine.getCamera().getHUD();
				// The camera may have no HUD, hence the null check; children are detached before
				// the HUD itself so none is left hanging on it.
				if (null != hud) {
					hud.detachChildren();
					hud.detachSelf();
				}
				// Children, the child scene and the touch areas are cleared before reset and
				// detachSelf, so the scene no longer holds any of this screen's sprites or touch
				// handlers.
				if (null != scene) {
					scene.detachChildren();
					scene.clearChildScene();
					scene.clearTouchAreas();
					scene.reset();
					scene.detachSelf();
				}
				// Only a request for a collection once the sprites are released; the VM is free to
				// ignore it.
				System.gc();
			}
		});
	}

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	/**
	 * Besides naming the render view, this moves the shared AdBanner.banner into this layout's
	 * adContainer when the "Free" flag is true or has never been stored.
	 */
	@Override
	protected int getRenderSurfaceViewID() {
		
		final SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		if (preferences.getBoolean("Free", true)){
		RelativeLayout adContainer = (RelativeLayout) this.findViewById(R.id.adContainer);
		// A view can have only one parent, so the banner's current parent is emptied first;
		// removeAllViews drops every child of that parent, not just the banner.
		RelativeLayout bannerParent = (RelativeLayout)AdBanner.banner.getParent();
		MyAdHandlerLayout.setEvent("Banner click Select Level 3");
		if(bannerParent!=null) bannerParent.removeAllViews();
		// At CAMERA_HEIGHT 600 the banner gets five quarters of the size AdHandlerData reports, in
		// integer division: 320 by 50 becomes 400 by 62. Any other camera size uses the reported
		// size as is.
		if(Coordinate.CAMERA_HEIGHT==600){
			adContainer.addView(AdBanner.banner,5*AdHandlerData.getBannerWidth(this)/4, 5*AdHandlerData.getBannerHeight(this)/4);
			}
			else{
				adContainer.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this),AdHandlerData.getBannerHeight(this));
			}
		}
		
		return R.id.renderSurfaceView;
	}

	private TexturesManager texturesManager;
	private FontManager fontManager;

	/**
	 * The textures must be loaded here, before onLoadScene asks texturesManager for each region;
	 * initSelectPodLev3View prepares the set this screen draws.
	 */
	@Override
	public void onLoadResources() {
		this.texturesManager = new TexturesManager(this.mEngine, this);
		this.texturesManager.initSelectPodLev3View();
		this.fontManager = new FontManager(this.mEngine, this,
				FontManager.Droid, 20, Color.WHITE);
	}

	@Override
	public Engine onLoadEngine() {
		// The default display is read twice, once for its size and once for its density metrics.
		final Display display = getWindowManager().getDefaultDisplay();
		
		final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		
		// Coordinate.init gets the screen width, height and density before the camera below is
		// built from Coordinate.CAMERA_HEIGHT and CAMERA_WIDTH.
		Coordinate.init(display.getWidth(),display.getHeight(),densityDpi);
		
		Camera camera;
		
		
		// AndEngine's Camera takes x, y, width and height, so the camera's width is
		// Coordinate.CAMERA_HEIGHT and its height Coordinate.CAMERA_WIDTH; later tests against 600
		// and 320 read that same CAMERA_HEIGHT value.
		camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT, Coordinate.CAMERA_WIDTH);
		
		
		// The first argument asks for fullscreen; FillResolutionPolicy stretches the camera's view
		// over the whole render surface in portrait.
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera);
		return new Engine(engineOptions);
	}

	/**
	 * Top row: ImgSel0 is a fixed icon at SELECT_PODLEV_ICO; each ImgSelN is the open look and the
	 * touchable sprite, and ImgSelN_off the locked look at the same spot.
	 */
	private Sprite ImgSel0;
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
	 * Bottom row: each ImgLevN_on is the normal, touchable button for level 10+N, and ImgLevN a
	 * pressed overlay at the same spot, hidden until a touch shows it.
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
	 * Copy of level_index_max. It is assigned in onLoadScene after the touch handlers are created,
	 * but they read it only at touch time, when it is already set.
	 */
	private int index;
	/**
	 * Set true just before each finish() that follows a navigation, so onPause does not call
	 * finish() a second time.
	 */
	private boolean finished = false;
	/**
	 * Creates every sprite, sets open or locked looks from level_index_max and registers the touch
	 * targets; children attached later draw over those attached earlier.
	 */
	@Override
	public Scene onLoadScene() {

		final Scene scene = new Scene();
		
		texturesManager.setBackground(scene, "common/long_board.png");
		
		ImgSel0 = new Sprite(Coordinate.SELECT_PODLEV_ICO_X,Coordinate.SELECT_PODLEV_ICO_Y,texturesManager.getSel0TextureRgn());
		
		scene.attachChild(ImgSel0);
		
		// backToMenuBtnSpr2 is the pressed look, drawn at the same spot and hidden at first; only
		// backToMenuBtnSpr is registered, so it alone receives touches and swaps the two.
		this.backToMenuBtnSpr2 = new Sprite(Coordinate.SELECT_LEV_BACK_X, Coordinate.SELECT_LEV_BACK_Y,texturesManager.getBackToMenuFromSelectLevTextureRgn2());
		
		this.backToMenuBtnSpr = new Sprite(Coordinate.SELECT_LEV_BACK_X, Coordinate.SELECT_LEV_BACK_Y,texturesManager.getBackToMenuFromSelectLevTextureRgn()) {
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {

				// Down shows the pressed look, up leaves the screen, and any other action, such as
				// a move, restores the normal look without leaving.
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
					
					// Back to SelectLev; finished is set before finish() so onPause will not
					// finish the activity again.
					final Intent intent = new Intent(SelectLev3.this,
					SelectLev.class);
					startActivity(intent);
					finished=true;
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
		// A frame sprite placed up and left of the button by the SETTINGS_BACK padding, attached
		// before the two buttons so it draws behind them.
		scene.attachChild( new Sprite(Coordinate.SELECT_LEV_BACK_X-Coordinate.SETTINGS_BACK_X_PADD, Coordinate.SELECT_LEV_BACK_Y-Coordinate.SETTINGS_BACK_Y_PADD,texturesManager.getBackToMenuFromSettingsTextureRgn3()));
		
		scene.attachChild(this.backToMenuBtnSpr);
		scene.attachChild(this.backToMenuBtnSpr2);
		backToMenuBtnSpr2.setVisible(false);
		

		// ImgSel1_off is made like the other locked looks, but it is hidden right after attach and
		// no test shows it again, so sublevel 1 always appears open.
		this.ImgSel1_off = new Sprite(Coordinate.SELECT_PODLEV_SEL1_X,
				Coordinate.SELECT_PODLEV_SEL1_Y,
				texturesManager.getSel1TextureRgn2());

		this.ImgSel1 = new Sprite(Coordinate.SELECT_PODLEV_SEL1_X,
				Coordinate.SELECT_PODLEV_SEL1_Y,
				texturesManager.getSel1TextureRgn()) {
					
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {

						// A top icon also drives the bottom button below it: down hides ImgLev1_on
						// and shows the pressed ImgLev1, and up or any other action swaps them
						// back.
						switch (pSceneTouchEvent.getAction()) {

						case TouchEvent.ACTION_DOWN:
							System.out.print("\n RUN!!! Down");
							ImgLev1_on.setVisible(false);
							ImgLev1.setVisible(true);
						
							break;
						// Sublevel 1 has no unlock test, so every release here starts level 11.
						case TouchEvent.ACTION_UP:
							ImgLev1.setVisible(false);
							ImgLev1_on.setVisible(true);
							
					
							System.out.print("\n RUN!!! Up");
							
								MusicManager.playClick(SelectLev3.this);
								Intent intent = new Intent(SelectLev3.this,
										preSelect.class);
								
								
								// level_index_ready is committed before the prefs are read, so the
								// read of level_index_ready in the block below returns 11;
								// getSharedPreferences hands back the same object for the same
								// name, so the committed value is there at once.
								SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
								editor.putInt("level_index_ready",11);
								editor.commit();
								SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
								// continueEnabled 1, which is also the value when the key is
								// unset, starts a fresh run at once. It sets 3 lives, zero score
								// and zero curDeleted, copies level_index_ready into level_index,
								// and goes straight to GameView. Any other value leaves intent
								// pointing at preSelect, with only level_index_ready stored.
								if (preferences.getInt("continueEnabled",1)==1){
									editor.putInt("fromContinue", 0);  //0 - from not continue
									editor.putInt("lifes", 3);
									editor.putInt("curDeleted", 0);
									
									editor.putInt("level_index", preferences.getInt("level_index_ready",1));
									editor.putInt("curScore", 0);
									editor.commit();
									intent = new Intent(SelectLev3.this, GameView.class);
								}
								// intent still points at preSelect unless the block above replaced
								// it with GameView.
								startActivity(intent);
								finished=true;
								finish();
							

							break;
						default:
							ImgLev1.setVisible(false);
							ImgLev1_on.setVisible(true);
							break;
						}
						return true;

					}
				};
				this.ImgSel2_off = new Sprite(Coordinate.SELECT_PODLEV_SEL2_X,
						Coordinate.SELECT_PODLEV_SEL2_Y,
						texturesManager.getSel2TextureRgn2());

				this.ImgSel2 = new Sprite(Coordinate.SELECT_PODLEV_SEL2_X,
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
									// Sublevel 2 opens when (index-1)%5 is at least 1 or index is
									// above 15. For index 12, 11%5 = 1, so a release starts level
									// 12; index 11 gives 0, and the release only restores the
									// button look.
									if(((index-1)%5)>=1 || (index>15)){
										MusicManager.playClick(SelectLev3.this);
										Intent intent = new Intent(SelectLev3.this,
												preSelect.class);
										
										
										SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
										// Same steps as sublevel 1, with 12 stored as
										// level_index_ready.
										editor.putInt("level_index_ready",12);
										editor.commit();
										SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
										if (preferences.getInt("continueEnabled",1)==1){
											editor.putInt("fromContinue", 0);  //0 - from not continue
											editor.putInt("lifes", 3);
											editor.putInt("curDeleted", 0);
											editor.putInt("level_index", preferences.getInt("level_index_ready",1));
											editor.putInt("curScore", 0);
											editor.commit();
											intent = new Intent(SelectLev3.this, GameView.class);
										}
										startActivity(intent);
										finished=true;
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
						this.ImgSel3_off = new Sprite(Coordinate.SELECT_PODLEV_SEL3_X,
								Coordinate.SELECT_PODLEV_SEL3_Y,
								texturesManager.getSel3TextureRgn2());

						this.ImgSel3 = new Sprite(Coordinate.SELECT_PODLEV_SEL3_X,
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
											// The threshold rises by one per sublevel: sublevel 3
											// needs (index-1)%5 of at least 2, so index 13 (12%5 =
											// 2) opens it and index 12 does not.
											if(((index-1)%5)>=2 || (index>15)){
												MusicManager.playClick(SelectLev3.this);
												Intent intent = new Intent(SelectLev3.this,
														preSelect.class);
												
												
												SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
												editor.putInt("level_index_ready",13);
												editor.commit();
												SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
												if (preferences.getInt("continueEnabled",1)==1){
													editor.putInt("fromContinue", 0);  //0 - from not continue
													editor.putInt("lifes", 3);
													editor.putInt("curDeleted", 0);
													editor.putInt("level_index", preferences.getInt("level_index_ready",1));
													editor.putInt("curScore", 0);
													editor.commit();
													intent = new Intent(SelectLev3.this, GameView.class);
												}
												startActivity(intent);
												finished=true;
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
								this.ImgSel4_off = new Sprite(Coordinate.SELECT_PODLEV_SEL4_X,
										Coordinate.SELECT_PODLEV_SEL4_Y,
										texturesManager.getSel4TextureRgn2());

								this.ImgSel4 = new Sprite(Coordinate.SELECT_PODLEV_SEL4_X,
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
													// Index 14 gives 13%5 = 3, the smallest index up to
													// 15 that opens sublevel 4.
													if(((index-1)%5)>=3 || (index>15)){
														MusicManager.playClick(SelectLev3.this);
														Intent intent = new Intent(SelectLev3.this,
																preSelect.class);
														
														
														SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
														editor.putInt("level_index_ready",14);
														editor.commit();
														SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
														if (preferences.getInt("continueEnabled",1)==1){
															editor.putInt("fromContinue", 0);  //0 - from not continue
															editor.putInt("lifes", 3);
															editor.putInt("curDeleted", 0);
															editor.putInt("level_index", preferences.getInt("level_index_ready",1));
															editor.putInt("curScore", 0);
															editor.commit();
															intent = new Intent(SelectLev3.this, GameView.class);
														}
														startActivity(intent);
														finished=true;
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

										this.ImgSel5_off = new Sprite(Coordinate.SELECT_PODLEV_SEL5_X,
												Coordinate.SELECT_PODLEV_SEL5_Y,
												texturesManager.getSel5TextureRgn2());

										this.ImgSel5 = new Sprite(Coordinate.SELECT_PODLEV_SEL5_X,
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
															// Up to 15, only (index-1)%5 = 4, which is index 15,
															// opens sublevel 5; any index from 16 up opens it
															// and every other sublevel.
															if(((index-1)%5)>=4 || (index>15)){
																MusicManager.playClick(SelectLev3.this);
																Intent intent = new Intent(SelectLev3.this,
																		preSelect.class);
																
																
																SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
																editor.putInt("level_index_ready",15);
																editor.commit();
																SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
																if (preferences.getInt("continueEnabled",1)==1){
																	editor.putInt("fromContinue", 0);  //0 - from not continue
																	editor.putInt("lifes", 3);
																	editor.putInt("curDeleted", 0);
																	editor.putInt("level_index", preferences.getInt("level_index_ready",1));
																	editor.putInt("curScore", 0);
																	editor.commit();
																	intent = new Intent(SelectLev3.this, GameView.class);
																}
																startActivity(intent);
																finished=true;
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

												// At CAMERA_HEIGHT 320 all ten top-row sprites, open
												// and locked looks alike, are drawn at 0.8 scale so
												// the two looks still line up.
												if(Coordinate.CAMERA_HEIGHT==320){
													
													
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

												// Each locked look is attached before its open look,
												// so the open one would draw on top; the tests below
												// leave only one sprite of each pair visible.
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

												
												ImgSel1_off.setVisible(false);
												

												// locked sublevels show the "off" sprite, unlocked ones the active one
												this.index = getSharedPreferences("ZumaPref", MODE_PRIVATE).getInt("level_index_max",1);
												// A worked case: index 13 gives (13-1)%5 = 2, so
												// sublevels 2 and 3 show open and 4 and 5 locked.
												// With no stored value the default 1 gives 0,
												// leaving only sublevel 1 open, and any index above
												// 15 fails every lock test and shows all five open.
												if(((index-1)%5)<1 && (index<=15)){
													ImgSel2.setVisible(false);
												}
												else{
													ImgSel2_off.setVisible(false);
												}

												
												if(((index-1)%5)<2 && (index<=15)){
													ImgSel3.setVisible(false);
												}
												else{
													ImgSel3_off.setVisible(false);
												}

												
												if(((index-1)%5)<3 && (index<=15)){
													ImgSel4.setVisible(false);
												}
												else{
													ImgSel4_off.setVisible(false);
												}

												
												if(((index-1)%5)<4 && (index<=15)){
													ImgSel5.setVisible(false);
												}
												else{
													ImgSel5_off.setVisible(false);
												}
												
												
												
												// These fields are already named by the top-row
												// handlers above; those handlers cannot run before
												// onLoadScene returns the scene, by which time the
												// sprites exist.
												this.ImgLev1 = new Sprite(Coordinate.SELECT_PODLEV_LEV1_X,
														Coordinate.SELECT_PODLEV_LEV1_Y,
														texturesManager.getLev1TextureRgn2());

												this.ImgLev1_on = new Sprite(Coordinate.SELECT_PODLEV_LEV1_X,
														Coordinate.SELECT_PODLEV_LEV1_Y,
														texturesManager.getLev1TextureRgn()) {
													
													@Override
													public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
															final float pTouchAreaLocalX,
															final float pTouchAreaLocalY) {

														switch (pSceneTouchEvent.getAction()) {

														// Down shows the pressed overlay; ImgLev1_on itself
														// stays visible because it is the touch target,
														// unlike the top-row handler, which hides it.
														case TouchEvent.ACTION_DOWN:
															System.out.print("\n RUN!!! Down");
															ImgLev1.setVisible(true);
														
															break;
														// As with ImgSel1, there is no unlock test: every
														// release starts level 11.
														case TouchEvent.ACTION_UP:
															ImgLev1.setVisible(false);
															
															
													
															System.out.print("\n RUN!!! Up");
															
																MusicManager.playClick(SelectLev3.this);
																Intent intent = new Intent(SelectLev3.this,
																		preSelect.class);
																
																
																SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
																editor.putInt("level_index_ready",11);
																editor.commit();
																SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
																if (preferences.getInt("continueEnabled",1)==1){
																	editor.putInt("fromContinue", 0);  //0 - from not continue
																	editor.putInt("lifes", 3);
																	editor.putInt("curDeleted", 0);
																	editor.putInt("level_index", preferences.getInt("level_index_ready",1));
																	editor.putInt("curScore", 0);
																	editor.commit();
																	intent = new Intent(SelectLev3.this, GameView.class);
																}
																startActivity(intent);
																finished=true;
																finish();
															
															break;
														default:
															ImgLev1.setVisible(false);
															break;
														}
														return true;

													}
												};

												
												// Every pressed overlay reuses getLev1TextureRgn2;
												// only the normal looks differ per button.
												this.ImgLev2 = new Sprite(Coordinate.SELECT_PODLEV_LEV2_X,
														Coordinate.SELECT_PODLEV_LEV2_Y,
														texturesManager.getLev1TextureRgn2());

												this.ImgLev2_on = new Sprite(Coordinate.SELECT_PODLEV_LEV2_X,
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
																	// Same test as ImgSel2's handler, so both rows agree
																	// on which sublevel is open: index 11 does nothing
																	// here, index 12 starts level 12.
																	if(((index-1)%5)>=1 || (index>15)){
																		MusicManager.playClick(SelectLev3.this);
																		Intent intent = new Intent(SelectLev3.this,
																				preSelect.class);
																		
																		
																		SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
																		editor.putInt("level_index_ready",12);
																		editor.commit();
																		SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
																		if (preferences.getInt("continueEnabled",1)==1){
																			editor.putInt("fromContinue", 0);  //0 - from not continue
																			editor.putInt("lifes", 3);
																			editor.putInt("curDeleted", 0);
																			editor.putInt("level_index", preferences.getInt("level_index_ready",1));
																			editor.putInt("curScore", 0);
																			editor.commit();
																			intent = new Intent(SelectLev3.this, GameView.class);
																		}
																		startActivity(intent);
																		finished=true;
																		finish();
																	}
																	
																	break;
																default:
																	ImgLev2.setVisible(false);
																	break;
																}
																return true;

															}
														};

														
												this.ImgLev3 = new Sprite(Coordinate.SELECT_PODLEV_LEV3_X,
														Coordinate.SELECT_PODLEV_LEV3_Y,
														texturesManager.getLev1TextureRgn2());

												this.ImgLev3_on = new Sprite(Coordinate.SELECT_PODLEV_LEV3_X,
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
																	// Same threshold as ImgSel3: (index-1)%5 of at least
																	// 2, or index above 15.
																	if(((index-1)%5)>=2 || (index>15)){
																		MusicManager.playClick(SelectLev3.this);
																		Intent intent = new Intent(SelectLev3.this,
																				preSelect.class);
																		
																		
																		SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
																		editor.putInt("level_index_ready",13);
																		editor.commit();
																		SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
																		if (preferences.getInt("continueEnabled",1)==1){
																			editor.putInt("fromContinue", 0);  //0 - from not continue
																			editor.putInt("lifes", 3);
																			editor.putInt("curDeleted", 0);
																			editor.putInt("level_index", preferences.getInt("level_index_ready",1));
																			editor.putInt("curScore", 0);
																			editor.commit();
																			intent = new Intent(SelectLev3.this, GameView.class);
																		}
																		startActivity(intent);
																		finished=true;
																		finish();
																	}
																	
																	break;
																default:
																	ImgLev3.setVisible(false);
																	break;
																}
																return true;

															}
														};


												this.ImgLev4 = new Sprite(Coordinate.SELECT_PODLEV_LEV4_X,
														Coordinate.SELECT_PODLEV_LEV4_Y,
														texturesManager.getLev1TextureRgn2());

												this.ImgLev4_on = new Sprite(Coordinate.SELECT_PODLEV_LEV4_X,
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
																	// Same threshold as ImgSel4: (index-1)%5 of at least
																	// 3, or index above 15; level 14 is stored.
																	if(((index-1)%5)>=3 || (index>15)){
																		MusicManager.playClick(SelectLev3.this);
																		Intent intent = new Intent(SelectLev3.this,
																				preSelect.class);
																		
																		
																		SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
																		editor.putInt("level_index_ready",14);
																		editor.commit();
																		SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
																		if (preferences.getInt("continueEnabled",1)==1){
																			editor.putInt("fromContinue", 0);  //0 - from not continue
																			editor.putInt("lifes", 3);
																			editor.putInt("curDeleted", 0);
																			editor.putInt("level_index", preferences.getInt("level_index_ready",1));
																			editor.putInt("curScore", 0);
																			editor.commit();
																			intent = new Intent(SelectLev3.this, GameView.class);
																		}
																		startActivity(intent);
																		finished=true;
																		finish();
																	}
																	
																	break;
																default:
																	ImgLev4.setVisible(false);
																	break;
																}
																return true;

															}
														};


												this.ImgLev5 = new Sprite(Coordinate.SELECT_PODLEV_LEV5_X,
														Coordinate.SELECT_PODLEV_LEV5_Y,
														texturesManager.getLev1TextureRgn2());

												this.ImgLev5_on = new Sprite(Coordinate.SELECT_PODLEV_LEV5_X,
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
																	// Same threshold as ImgSel5: (index-1)%5 equal to 4,
																	// or index above 15; level 15 is stored.
																	if(((index-1)%5)>=4 || (index>15)){
																		MusicManager.playClick(SelectLev3.this);
																		Intent intent = new Intent(SelectLev3.this,
																				preSelect.class);
																		
																		
																		SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
																		editor.putInt("level_index_ready",15);
																		editor.commit();
																		SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
																		if (preferences.getInt("continueEnabled",1)==1){
																			editor.putInt("fromContinue", 0);  //0 - from not continue
																			editor.putInt("lifes", 3);
																			editor.putInt("curDeleted", 0);
																			editor.putInt("level_index", preferences.getInt("level_index_ready",1));
																			editor.putInt("curScore", 0);
																			editor.commit();
																			intent = new Intent(SelectLev3.this, GameView.class);
																		}
																		startActivity(intent);
																		finished=true;
																		finish();
																	}
																	
																	break;
																default:
																	ImgLev5.setVisible(false);
																	break;
																}
																return true;

															}
														};
														// Each pressed overlay is attached before its normal
														// button, so the normal button draws over it.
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

														// Pressed overlays start hidden; the handlers show
														// them only while a finger is down.
														ImgLev1.setVisible(false);
														ImgLev2.setVisible(false);
														ImgLev3.setVisible(false);
														ImgLev4.setVisible(false);
														ImgLev5.setVisible(false);
														
														// Eleven sprites take touches: the back button, the
														// five bottom buttons and the five open-look top
														// icons. The top icons are registered even when the
														// lock test above hid them, and their own unlock
														// test keeps a locked sublevel from starting.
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
	public void onLoadComplete() {
	
	}

	/**
	 * Queues the scene teardown and then lets the superclass destroy the activity; unloadScene
	 * only posts the work, so it returns at once.
	 */
	protected void onDestroySelectLev3(){
		unloadScene(mEngine);
		super.onDestroy();
	}

	/**
	 * Each lifecycle override in this class forwards to a protected onXxxSelectLev3 method that
	 * holds the work and the super call.
	 */
	@Override
	public void onDestroy(){
		onDestroySelectLev3();
	}
	
	/**
	 * The back key does what the back button does: it opens SelectLev, marks the screen finished
	 * and closes it, returning true so the key is consumed; every other key goes to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			final Intent intent = new Intent(this, SelectLev.class);
			startActivity(intent);
			finished=true;
			finish();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;

		}
		return ret;
	}

	/**
	 * super.onPause runs before the music switch. Unless a navigation has already set finished,
	 * the screen closes itself, so leaving it any other way ends it instead of keeping it to
	 * return to.
	 */
	protected void onPauseSelectLev3(){
		super.onPause();
		MusicManager.switchMenuMusic(this);
		if(!finished) this.finish();
	}
	
	@Override
	public void onPause() {
		onPauseSelectLev3();
	}

	/**
	 * Switches to the menu music on each resume, as onPause does on each pause.
	 */
	protected void onResumeSelectLev3(){
		super.onResume();
		MusicManager.switchMenuMusic(this);
	}
	
	@Override
	public void onResume() {
		onResumeSelectLev3();
	}
	
	private Sprite backToMenuBtnSpr;
	private Sprite backToMenuBtnSpr2;

	/**
	 * The Flurry session starts before super.onStart and only when Coordinate.NET is set;
	 * onStopSelectLev3 ends it under the same flag.
	 */
	protected void onStartSelectLev3(){
		// flurry init
		if(Coordinate.NET) FlurryAgent.onStartSession(this, Coordinate.FL);
		super.onStart();
	}
	
	@Override
	public void onStart() {
		onStartSelectLev3();
	}

	/**
	 * The session is ended before super.onStop, the reverse of the order in onStartSelectLev3.
	 */
	protected void onStopSelectLev3(){
		if(Coordinate.NET) FlurryAgent.onEndSession(this);
		super.onStop();
	}
	@Override
	public void onStop() {
		onStopSelectLev3();
	}

	/**
	 * Only defers to the superclass; this screen starts its activities with startActivity, never
	 * for a result.
	 */
	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(int id)
	{
		return super.onCreateDialog(id);
	}
}
