/*
 * An AndEngine screen that lists five levels and lets the player open one of them. onLoadEngine,
 * onLoadResources and onLoadScene run in that order, and the scene builder depends on the textures
 * manager created in the step before it. The scene reads "level_index_max" from shared preferences
 * into index, and that value decides which of selectors 2 to 5 appear unlocked and which taps go
 * through. A tap on an open level stores its number under "level_index_ready". If
 * "continueEnabled" is 1 it also resets the run keys and starts GameView; otherwise it starts
 * preSelect. The back sprite and the Back key both return to SelectLev, and the shared finished
 * flag tells onPause whether the screen has already closed itself.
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

public final class SelectLev1 extends LayoutGameActivity  {	
	
	/**
	 * Created in onLoadResources; onLoadScene reads every texture region and the background from
	 * it, so the scene can only be built after resources load.
	 */
	private TexturesManager texturesManager;	
	private FontManager fontManager;
	
	/**
	 * Back button pair: the first sprite is the normal image and owns the touch handler, the
	 * second is the pressed image drawn at the same spot and shown only while a finger is down.
	 */
	private Sprite backToMenuBtnSpr, backToMenuBtnSpr2;
		
	/**
	 * Static icon drawn above the selectors; it has no touch handler.
	 */
	private Sprite ImgSel0;	
	
	/**
	 * Each level has two sprites at the same position: ImgLevN uses one shared texture region
	 * (getLev1TextureRgn2 for all five) and is hidden at rest, while ImgLevN_on is the visible,
	 * touchable icon.
	 */
	private Sprite ImgLev1, ImgLev1_on;
	private Sprite ImgLev2, ImgLev2_on;
	private Sprite ImgLev3, ImgLev3_on;
	private Sprite ImgLev4, ImgLev4_on;
	private Sprite ImgLev5, ImgLev5_on;
	
	/**
	 * Each selector has an unlocked sprite (ImgSelN, touchable) and a locked sprite (ImgSelN_off)
	 * at the same position; onLoadScene hides one of the two based on index.
	 */
	private Sprite ImgSel1, ImgSel1_off;
	private Sprite ImgSel2, ImgSel2_off;
	private Sprite ImgSel3, ImgSel3_off;
	private Sprite ImgSel4, ImgSel4_off;
	private Sprite ImgSel5, ImgSel5_off;	
	
	/**
	 * Set to true just before any finish() that navigates elsewhere, so onPauseSelectLev1 does not
	 * call finish() a second time.
	 */
	private boolean finished = false;
	/**
	 * Highest reached level, read from "level_index_max" in onLoadScene with a default of 1; the
	 * touch handlers test it again at tap time.
	 */
	private int index;
	
	/**
	 * Tears down the current HUD and scene when the activity is destroyed, so their entities and
	 * touch areas are released.
	 */
	private static void unloadScene(final Engine engine) {
		
		System.out.println("unloadScene");
		// The work is queued on the engine's update thread so the scene graph is not changed while
		// the engine is updating it; it therefore runs after this method returns.
		engine.runOnUpdateThread(new Runnable() {
			
		    @Override
		    public void run() {
		        final Scene scene = engine.getScene();
		        final HUD hud = engine.getCamera().getHUD();
		        
		        // Either object may be absent, for example if the engine never got as far as
		        // setting a scene, so each is checked for null before it is touched.
		        if (hud != null) {
		            hud.detachChildren();
		            hud.detachSelf();
		        }
		        // Children, child scene and touch areas are cleared before reset and detach, so no
		        // sprite with a touch handler stays reachable from the scene.
		        if (scene != null) {
		            scene.detachChildren();
		            scene.clearChildScene();
		            scene.clearTouchAreas();
		            scene.reset();
		            scene.detachSelf();
		        }
		        
		        System.gc();		        
		    }

		});

	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		
		// Besides returning the view id, this method places the ad banner as a side effect. The
		// "Free" flag defaults to true, so the banner is shown whenever the key has never been
		// written.
		SharedPreferences saves_game = getSharedPreferences("ZumaPref", MODE_PRIVATE);
	              
		if (saves_game.getBoolean("Free", true)) {  

			  RelativeLayout adContainer = (RelativeLayout)findViewById(R.id.adContainer);
		  
			  // AdBanner.banner is one shared view; Android allows a view only one parent, so it
			  // is removed from whatever layout held it on an earlier screen before it is added
			  // here.
			  RelativeLayout bannerParent = (RelativeLayout)AdBanner.banner.getParent();
		  
			  // Sets the event name that MyAdHandlerLayout uses to tag a banner click on this
			  // screen.
			  MyAdHandlerLayout.setEvent("Banner click Select Level 1");
		  
			  if (bannerParent != null) {		  
				  bannerParent.removeAllViews();
			  }
	              	              
	          	// On a 600-high camera the banner is enlarged by 5/4 using integer math. For
	          	// example, a 320×50 banner becomes 400×62, because 250 / 4 truncates to 62.
	          	if (Coordinate.CAMERA_HEIGHT == 600) {
	          	
	          		adContainer.addView(AdBanner.banner, (AdHandlerData.getBannerWidth(this) * 5) / 4 , (AdHandlerData.getBannerHeight(this) * 5) / 4);	          		     		  
	          	
	          	} else {
	          		adContainer.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this), AdHandlerData.getBannerHeight(this));	          		     		  
	          	}
		  	     
		}
		// Returned whether or not the banner was added; LayoutGameActivity uses it to find the
		// render surface inside R.layout.main.
		return R.id.renderSurfaceView;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);		
	}
    
	@Override
    public Dialog onCreateDialog(final int pID) {
        return super.onCreateDialog(pID);
    }

	@Override
	public void onDestroy() {
		// Every lifecycle override delegates to a protected ...SelectLev1 method, so a subclass
		// can change the behaviour while still reaching the super call.
		onDestroySelectLev1();
	}
	
	protected void onDestroySelectLev1() {

		// The unload is only queued here, and super.onDestroy() runs right after it.
		unloadScene(mEngine);		
		super.onDestroy();		
		
	}

	@Override
	public void onLoadComplete() {}

	@Override
	public Engine onLoadEngine() {	

        final Display display = getWindowManager().getDefaultDisplay(); 
		
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int densityDpi = displaymetrics.densityDpi;

        // Coordinate.init gets the display width, height and density before the Coordinate camera
        // sizes are read on the next line.
        Coordinate.init(display.getWidth(), display.getHeight(), densityDpi);	        
		
		// The camera's width argument takes Coordinate.CAMERA_HEIGHT and its height argument takes
		// CAMERA_WIDTH, as the values stand after init.
		final Camera camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT, Coordinate.CAMERA_WIDTH);

		// Full-screen, portrait, with FillResolutionPolicy stretching the camera to the surface
		// whatever its aspect ratio.
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera);
		
		return new Engine(engineOptions);		
	}

	@Override
	public void onLoadResources() {
			
		texturesManager = new TexturesManager(mEngine, this);
		texturesManager.initSelectPodLev1View();			
		
		// Sets up a 20-point white font on the engine; onLoadScene does not use it.
		fontManager = new FontManager(mEngine, this, FontManager.Droid, 20, Color.WHITE);
		
	}

	@Override
	public Scene onLoadScene() {		
		
		final Scene scene = new Scene();
		
		// The background goes on first; sprites attached later are drawn above it.
		texturesManager.setBackground(scene, "common/long_board.png");
		
		ImgSel0 = new Sprite(Coordinate.SELECT_PODLEV_ICO_X, Coordinate.SELECT_PODLEV_ICO_Y, texturesManager.getSel0TextureRgn());		
		scene.attachChild(ImgSel0);				
		
		//Back button
        backToMenuBtnSpr2 = new Sprite(Coordinate.SELECT_LEV_BACK_X, Coordinate.SELECT_LEV_BACK_Y, texturesManager.getBackToMenuFromSelectLevTextureRgn2());
		
		// Back button: DOWN swaps to the pressed image, UP opens SelectLev and closes this screen,
		// and CANCEL or any other action only restores the normal image.
		backToMenuBtnSpr = new Sprite(Coordinate.SELECT_LEV_BACK_X, Coordinate.SELECT_LEV_BACK_Y, texturesManager.getBackToMenuFromSelectLevTextureRgn()) { 
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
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
					
					// SelectLev is started before finish(), so the new screen is already launching
					// when this one closes.
					Intent intent = new Intent(SelectLev1.this,
							SelectLev.class);													
	                  
					startActivity(intent);
					// Marked finished so the onPause that follows does not call finish() again.
					finished = true;						
					finish();						

					break;
				case TouchEvent.ACTION_CANCEL:
				default:
					backToMenuBtnSpr2.setVisible(false);
					backToMenuBtnSpr.setVisible(true);
				}
				// Returning true for every action tells AndEngine the touch was handled here.
				return true;
			}
		};

		// A decorative frame behind the back button, offset up and left by the settings padding.
		// It is attached first so the two button images draw over it.
		scene.attachChild(new Sprite(Coordinate.SELECT_LEV_BACK_X - Coordinate.SETTINGS_BACK_X_PADD, Coordinate.SELECT_LEV_BACK_Y - Coordinate.SETTINGS_BACK_Y_PADD, texturesManager.getBackToMenuFromSettingsTextureRgn3()));
		
		scene.attachChild(backToMenuBtnSpr);
		scene.attachChild(backToMenuBtnSpr2);
		
		// Only the normal back image shows at rest; the pressed image waits for ACTION_DOWN.
		backToMenuBtnSpr2.setVisible(false);
		
		//START Level selector!
		
		//Sel1
		ImgSel1_off = new Sprite(Coordinate.SELECT_PODLEV_SEL1_X, Coordinate.SELECT_PODLEV_SEL1_Y, texturesManager.getSel1TextureRgn2());			
		// Selector 1 is always open, so unlike selectors 2 to 5 its UP branch has no unlock test.
		// Press feedback is shown on the matching level icon by swapping ImgLev1_on for ImgLev1.
		ImgSel1 = new Sprite(Coordinate.SELECT_PODLEV_SEL1_X, Coordinate.SELECT_PODLEV_SEL1_Y, texturesManager.getSel1TextureRgn()) { 
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					System.out.print("\n RUN!!! Down");

					ImgLev1_on.setVisible(false);
					ImgLev1.setVisible(true);
					
					break;
				// On release the level icon goes back to its normal image before the navigation
				// work starts.
				case TouchEvent.ACTION_UP:

					ImgLev1.setVisible(false);
					ImgLev1_on.setVisible(true);

					System.out.print("\n RUN!!! Up");


					MusicManager.playClick(SelectLev1.this);
					

					Intent intent = new Intent(SelectLev1.this,
													preSelect.class);
		        		            	
					// "level_index_ready" is committed first, so the read just below returns the
					// value that was just written.
					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
	          		SharedPreferences.Editor editor;
	            	editor = prefs.edit(); 
	              
	            	editor.putInt("level_index_ready", 1);
	            	editor.commit();	   
					
					// getSharedPreferences returns the same instance for the same name, so
					// saves_game sees the commit made above.
					SharedPreferences saves_game = getSharedPreferences("ZumaPref", MODE_PRIVATE);	              
				     				          		 
	          		// A missing "continueEnabled" key counts as 1, which means a new run: lives
	          		// set to 3, score and "curDeleted" set to 0, "fromContinue" cleared, and the
	          		// game started directly instead of preSelect.
	          		if (saves_game.getInt("continueEnabled", 1) == 1) {
	          			editor.putInt("fromContinue", 0);
		          		editor.putInt("lifes", 3);
		          		editor.putInt("curDeleted", 0);
						// "level_index" is copied from the stored "level_index_ready" (1 here), so
						// the game starts at the chosen level.
						editor.putInt("level_index", saves_game.getInt("level_index_ready", 1));
						editor.putInt("curScore", 0);
		          		editor.commit(); 
		          		
		          		intent = new Intent(SelectLev1.this, GameView.class);
	          		}					

					// The intent is preSelect unless the branch above replaced it with GameView.
					startActivity(intent);							
					finished = true;						
					finish();
					
					break;
				// CANCEL shares the default branch: the level icon returns to its normal image and
				// nothing is launched.
				case TouchEvent.ACTION_CANCEL:
				default:
					ImgLev1.setVisible(false);
					ImgLev1_on.setVisible(true);		
				}
				return true;
			}
		};
		
		//Sel2
		ImgSel2_off = new Sprite(Coordinate.SELECT_PODLEV_SEL2_X, Coordinate.SELECT_PODLEV_SEL2_Y, texturesManager.getSel2TextureRgn2());			
		ImgSel2 = new Sprite(Coordinate.SELECT_PODLEV_SEL2_X, Coordinate.SELECT_PODLEV_SEL2_Y, texturesManager.getSel2TextureRgn()) { 
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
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

					// Unlock test for slot 2: open when (index-1)%5 ≥ 1 or index > 5. With index 1
					// it gives 0 and the slot stays locked; with index 2 it gives 1 and the slot
					// opens; with index 7, index > 5 opens it. A locked tap only changes visuals.
					if ((index - 1) % 5 >= 1 || index > 5) {  

						MusicManager.playClick(SelectLev1.this);
						

						Intent intent = new Intent(SelectLev1.this,
														preSelect.class);			        		            	
						SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		          		SharedPreferences.Editor editor;
		            	editor = prefs.edit(); 
		              
		            	editor.putInt("level_index_ready", 2);
		            	editor.commit();	   
						
						SharedPreferences saves_game = getSharedPreferences("ZumaPref", MODE_PRIVATE);	              
					     				          		 
		          		if (saves_game.getInt("continueEnabled", 1) == 1) {
							editor.putInt("fromContinue", 0);
			          		editor.putInt("lifes", 3);
			          		editor.putInt("curDeleted", 0);
							editor.putInt("level_index", saves_game.getInt("level_index_ready", 1));
							editor.putInt("curScore", 0);
			          		editor.commit();
			          		
			          		intent = new Intent(SelectLev1.this, GameView.class);
		          		}					
						
						startActivity(intent);							
						finished = true;						
						finish();
						
					} 

					break;
				case TouchEvent.ACTION_CANCEL:
				default:
					ImgLev2.setVisible(false);
					ImgLev2_on.setVisible(true);
				}
				return true;
			}
		};
		
		//Sel3
		ImgSel3_off = new Sprite(Coordinate.SELECT_PODLEV_SEL3_X, Coordinate.SELECT_PODLEV_SEL3_Y, texturesManager.getSel3TextureRgn2());			
		ImgSel3 = new Sprite(Coordinate.SELECT_PODLEV_SEL3_X, Coordinate.SELECT_PODLEV_SEL3_Y, texturesManager.getSel3TextureRgn()) { 
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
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

					// Same test at threshold 2: index 3 gives (3-1)%5 = 2, which opens slot 3,
					// while index 2 gives 1 and keeps it locked.
					if ((index - 1) % 5 >= 2 || index > 5) {  

						MusicManager.playClick(SelectLev1.this);
						

						Intent intent = new Intent(SelectLev1.this,
														preSelect.class);
			        		            	
						SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		          		SharedPreferences.Editor editor;
		            	editor = prefs.edit(); 
		              
		            	editor.putInt("level_index_ready", 3);
		            	editor.commit();	   
						
						SharedPreferences saves_game = getSharedPreferences("ZumaPref", MODE_PRIVATE);	              
					     				          		 
		          		if (saves_game.getInt("continueEnabled", 1) == 1) {
							editor.putInt("fromContinue", 0);
			          		editor.putInt("lifes", 3);
			          		editor.putInt("curDeleted", 0);
							editor.putInt("level_index", saves_game.getInt("level_index_ready", 1));
							editor.putInt("curScore", 0);
			          		editor.commit();
			          		
			          		intent = new Intent(SelectLev1.this, GameView.class);
		          		}						

						startActivity(intent);							
						finished = true;						
						finish();
						
					} 

					break;
				case TouchEvent.ACTION_CANCEL:
				default:
					ImgLev3.setVisible(false);
					ImgLev3_on.setVisible(true);		
				}
				return true;
			}
		};
		
		//Sel4
		ImgSel4_off = new Sprite(Coordinate.SELECT_PODLEV_SEL4_X, Coordinate.SELECT_PODLEV_SEL4_Y, texturesManager.getSel4TextureRgn2());			
		ImgSel4 = new Sprite(Coordinate.SELECT_PODLEV_SEL4_X, Coordinate.SELECT_PODLEV_SEL4_Y, texturesManager.getSel4TextureRgn()) { 
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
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

					// Threshold 3: slot 4 opens at index 4 or above.
					if ((index - 1) % 5 >= 3 || index > 5) {  

						MusicManager.playClick(SelectLev1.this);
						

						Intent intent = new Intent(SelectLev1.this,
														preSelect.class);		            	
						SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		          		SharedPreferences.Editor editor;
		            	editor = prefs.edit(); 
		              
		            	editor.putInt("level_index_ready", 4);
		            	editor.commit();	   
						
						SharedPreferences saves_game = getSharedPreferences("ZumaPref", MODE_PRIVATE);	              
					     				          		 
		          		if (saves_game.getInt("continueEnabled", 1) == 1) {
							editor.putInt("fromContinue", 0);
			          		editor.putInt("lifes", 3);
			          		editor.putInt("curDeleted", 0);
							editor.putInt("level_index", saves_game.getInt("level_index_ready", 1));
							editor.putInt("curScore", 0);
			          		editor.commit();
			          		
			          		intent = new Intent(SelectLev1.this, GameView.class);
		          		}						

						startActivity(intent);							
						finished = true;						
						finish();
						
					} 

					break;
				case TouchEvent.ACTION_CANCEL:
				default:
					ImgLev4.setVisible(false);
					ImgLev4_on.setVisible(true);		
				}
				return true;
			}
		};
				
		//Sel5
		ImgSel5_off = new Sprite(Coordinate.SELECT_PODLEV_SEL5_X, Coordinate.SELECT_PODLEV_SEL5_Y, texturesManager.getSel5TextureRgn2());			
		ImgSel5 = new Sprite(Coordinate.SELECT_PODLEV_SEL5_X, Coordinate.SELECT_PODLEV_SEL5_Y, texturesManager.getSel5TextureRgn()) { 
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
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

					// Threshold 4: slot 5 needs index 5, where (5-1)%5 = 4, or any index above 5.
					// So every slot in this group is open once index passes 5.
					if ((index - 1) % 5 >= 4 || index > 5) {  

						MusicManager.playClick(SelectLev1.this);
						

						Intent intent = new Intent(SelectLev1.this,
														preSelect.class);  		            	
						SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		          		SharedPreferences.Editor editor;
		            	editor = prefs.edit(); 
		              
		            	editor.putInt("level_index_ready", 5);
		            	editor.commit();	   
						
						SharedPreferences saves_game = getSharedPreferences("ZumaPref", MODE_PRIVATE);	              
					     				          		 
		          		if (saves_game.getInt("continueEnabled", 1) == 1) {
		          			editor.putInt("fromContinue", 0);
		          			editor.putInt("lifes", 3);
		          			editor.putInt("curDeleted", 0);
		          			editor.putInt("level_index", saves_game.getInt("level_index_ready", 1));
		          			editor.putInt("curScore", 0);
		          			editor.commit();		          		
		          			
		          			intent = new Intent(SelectLev1.this, GameView.class);
		          		}						

						startActivity(intent);							
						finished = true;						
						finish();
						
					} 

					break;
				case TouchEvent.ACTION_CANCEL:
				default:
					ImgLev5.setVisible(false);
					ImgLev5_on.setVisible(true);		
				}
				return true;
			}
		};
		
        // On a 320-high camera all ten selector sprites shrink to 80%, locked and unlocked alike,
        // so both variants of a pair stay the same size.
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
        
		// Each locked sprite is attached before its unlocked partner, so the unlocked image draws
		// on top where both are visible.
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
		
		// Selector 1 is never locked, so its locked variant is always hidden.
		ImgSel1_off.setVisible(false);

        SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
        // Read only here, after the touch handlers were created; the handlers read the field when
        // touched, so they see this value.
        index = prefs.getInt("level_index_max", 1);
		
		// Show the unlocked or locked variant of each selector
		if ((index - 1) % 5 >= 1 || index > 5) {
			ImgSel2_off.setVisible(false);
		} else {
			ImgSel2.setVisible(false);
		}
		
		if ((index - 1) % 5 >= 2 || index > 5) {
			ImgSel3_off.setVisible(false);
		} else {
			ImgSel3.setVisible(false);
		}
		
		if ((index - 1) % 5 >= 3 || index > 5) {
			ImgSel4_off.setVisible(false);
		} else {
			ImgSel4.setVisible(false);
		}
		
		if ((index - 1) % 5 >= 4 || index > 5) {
			ImgSel5_off.setVisible(false);
		} else {
			ImgSel5.setVisible(false);
		}
		
		//Level!
		ImgLev1 = new Sprite(Coordinate.SELECT_PODLEV_LEV1_X, Coordinate.SELECT_PODLEV_LEV1_Y, texturesManager.getLev1TextureRgn2());		
		// Level 1's icon acts like selector 1: always allowed, with the same preferences writes
		// and the same choice between preSelect and GameView.
		ImgLev1_on = new Sprite(Coordinate.SELECT_PODLEV_LEV1_X, Coordinate.SELECT_PODLEV_LEV1_Y, texturesManager.getLev1TextureRgn()) { 
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				// DOWN only makes the pressed image visible; it never hides ImgLev1_on, unlike the
				// selector handler.
				case TouchEvent.ACTION_DOWN:
					System.out.print("\n RUN!!! Down");

					ImgLev1.setVisible(true);

					break;
				case TouchEvent.ACTION_UP:

					ImgLev1.setVisible(false);

					System.out.print("\n RUN!!! Up");

					MusicManager.playClick(SelectLev1.this);
					

					Intent intent = new Intent(SelectLev1.this,
														preSelect.class);       		            	
					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		          	SharedPreferences.Editor editor;
		          	editor = prefs.edit();	              
		            editor.putInt("level_index_ready", 1);
		            editor.commit();	   
					
					SharedPreferences saves_game = getSharedPreferences("ZumaPref", MODE_PRIVATE);	              
					     				          		 
		          	if (saves_game.getInt("continueEnabled", 1) == 1) {
						editor.putInt("fromContinue", 0);
			          	editor.putInt("lifes", 3);
			          	editor.putInt("curDeleted", 0);
						editor.putInt("level_index", saves_game.getInt("level_index_ready", 1));
						editor.putInt("curScore", 0);
			          	editor.commit();			          	
						
			          	intent = new Intent(SelectLev1.this, GameView.class);
		          	}						

					startActivity(intent);							
					finished = true;						
					finish();
					
					break;
				case TouchEvent.ACTION_CANCEL:
				default:
					ImgLev1.setVisible(false);
				}
				return true;
			}
		};
		
		// The pressed image for every level reuses getLev1TextureRgn2; only the _on icons use
		// per-level regions.
		ImgLev2 = new Sprite(Coordinate.SELECT_PODLEV_LEV2_X, Coordinate.SELECT_PODLEV_LEV2_Y, texturesManager.getLev1TextureRgn2());		
		ImgLev2_on = new Sprite(Coordinate.SELECT_PODLEV_LEV2_X, Coordinate.SELECT_PODLEV_LEV2_Y, texturesManager.getLev2TextureRgn()) { 
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					System.out.print("\n RUN!!! Down");

					
					ImgLev2.setVisible(true);

					break;
				case TouchEvent.ACTION_UP:

					ImgLev2.setVisible(false);
					
					System.out.print("\n RUN!!! Up");

					// Uses the same slot-2 unlock test as ImgSel2, so the level icon and its
					// selector open under the same condition.
					if ((index - 1) % 5 >= 1 || index > 5) {  

						MusicManager.playClick(SelectLev1.this);
						

						Intent intent = new Intent(SelectLev1.this,
														preSelect.class);	            	
						SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		          		SharedPreferences.Editor editor;
		            	editor = prefs.edit(); 
		              
		            	editor.putInt("level_index_ready", 2);
		            	editor.commit();	   
						
						SharedPreferences saves_game = getSharedPreferences("ZumaPref", MODE_PRIVATE);	              
					     				          		 
		          		if (saves_game.getInt("continueEnabled", 1) == 1) {
							editor.putInt("fromContinue", 0);
			          		editor.putInt("lifes", 3);
			          		editor.putInt("curDeleted", 0);
							editor.putInt("level_index", saves_game.getInt("level_index_ready", 1));
							editor.putInt("curScore", 0);
			          		editor.commit();
			          		
			          		intent = new Intent(SelectLev1.this, GameView.class);
		          		}						

						startActivity(intent);							
						finished = true;						
						finish();
						
					}

					break;
				case TouchEvent.ACTION_CANCEL:
				default:
					ImgLev2.setVisible(false);
				}
				return true;
			}
		};
		
		ImgLev3 = new Sprite(Coordinate.SELECT_PODLEV_LEV3_X, Coordinate.SELECT_PODLEV_LEV3_Y, texturesManager.getLev1TextureRgn2());		
		ImgLev3_on = new Sprite(Coordinate.SELECT_PODLEV_LEV3_X, Coordinate.SELECT_PODLEV_LEV3_Y, texturesManager.getLev3TextureRgn()) { 
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					System.out.print("\n RUN!!! Down");

					
					ImgLev3.setVisible(true);

					break;
				case TouchEvent.ACTION_UP:

					ImgLev3.setVisible(false);
					
					System.out.print("\n RUN!!! Up");

					if ((index - 1) % 5 >= 2 || index > 5) {  

						MusicManager.playClick(SelectLev1.this);
						

						Intent intent = new Intent(SelectLev1.this,
														preSelect.class);
		            	            	
						SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		          		SharedPreferences.Editor editor;
		            	editor = prefs.edit(); 
		              
		            	editor.putInt("level_index_ready", 3);
		            	editor.commit();	   
						
						SharedPreferences saves_game = getSharedPreferences("ZumaPref", MODE_PRIVATE);	              
					     				          		 
		          		if (saves_game.getInt("continueEnabled", 1) == 1) {
							editor.putInt("fromContinue", 0);
			          		editor.putInt("lifes", 3);
			          		editor.putInt("curDeleted", 0);
							editor.putInt("level_index", saves_game.getInt("level_index_ready", 1));
							editor.putInt("curScore", 0);
			          		editor.commit();
			          		
			          		intent = new Intent(SelectLev1.this, GameView.class);
		          		}						

						startActivity(intent);							
						finished = true;						
						finish();
						
					} 

					break;
				case TouchEvent.ACTION_CANCEL:
				default:
					ImgLev3.setVisible(false);
				}
				return true;
			}
		};		
		
		ImgLev4 = new Sprite(Coordinate.SELECT_PODLEV_LEV4_X, Coordinate.SELECT_PODLEV_LEV4_Y, texturesManager.getLev1TextureRgn2());		
		ImgLev4_on = new Sprite(Coordinate.SELECT_PODLEV_LEV4_X, Coordinate.SELECT_PODLEV_LEV4_Y, texturesManager.getLev4TextureRgn()) { 
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					System.out.print("\n RUN!!! Down");

					
					ImgLev4.setVisible(true);

					break;
				case TouchEvent.ACTION_UP:

					ImgLev4.setVisible(false);
					
					System.out.print("\n RUN!!! Up");

					if ((index - 1) % 5 >= 3 || index > 5) {  

						MusicManager.playClick(SelectLev1.this);
						

						Intent intent = new Intent(SelectLev1.this,
														preSelect.class);            	
						SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		          		SharedPreferences.Editor editor;
		            	editor = prefs.edit(); 
		              
		            	editor.putInt("level_index_ready", 4);
		            	editor.commit();	   
						
						SharedPreferences saves_game = getSharedPreferences("ZumaPref", MODE_PRIVATE);	              
					     				          		 
		          		if (saves_game.getInt("continueEnabled", 1) == 1) {
							editor.putInt("fromContinue", 0);
			          		editor.putInt("lifes", 3);
			          		editor.putInt("curDeleted", 0);
							editor.putInt("level_index", saves_game.getInt("level_index_ready", 1));
							editor.putInt("curScore", 0);
			          		editor.commit();
			          		
			          		intent = new Intent(SelectLev1.this, GameView.class);
		          		}						

						startActivity(intent);							
						finished = true;						
						finish();
						
					} 

					break;
				case TouchEvent.ACTION_CANCEL:
				default:
					ImgLev4.setVisible(false);
				}
				return true;
			}
		};		
		
		ImgLev5 = new Sprite(Coordinate.SELECT_PODLEV_LEV5_X, Coordinate.SELECT_PODLEV_LEV5_Y, texturesManager.getLev1TextureRgn2());		
		ImgLev5_on = new Sprite(Coordinate.SELECT_PODLEV_LEV5_X, Coordinate.SELECT_PODLEV_LEV5_Y, texturesManager.getLev5TextureRgn()) { 
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					System.out.print("\n RUN!!! Down");

					
					ImgLev5.setVisible(true);

					break;
				case TouchEvent.ACTION_UP:

					ImgLev5.setVisible(false);
					
					System.out.print("\n RUN!!! Up");

					if ((index - 1) % 5 >= 4 || index > 5) {  

						MusicManager.playClick(SelectLev1.this);
						

						Intent intent = new Intent(SelectLev1.this,
														preSelect.class);         	
						SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		          		SharedPreferences.Editor editor;
		            	editor = prefs.edit(); 
		              
		            	editor.putInt("level_index_ready", 5);
		            	editor.commit();	   
						
						SharedPreferences saves_game = getSharedPreferences("ZumaPref", MODE_PRIVATE);	              
					     				          		 
		          		if (saves_game.getInt("continueEnabled", 1) == 1) {
							editor.putInt("fromContinue", 0);
			          		editor.putInt("lifes", 3);
			          		editor.putInt("curDeleted", 0);
							editor.putInt("level_index", saves_game.getInt("level_index_ready", 1));
							editor.putInt("curScore", 0);
			          		editor.commit();
			          		
			          		intent = new Intent(SelectLev1.this, GameView.class);
		          		}						

						startActivity(intent);							
						finished = true;						
						finish();
						
					} 

					break;
				case TouchEvent.ACTION_CANCEL:
				default:
					ImgLev5.setVisible(false);
				}
				return true;
			}
		};		
		
		//!!!START Level1!!!...
    	scene.attachChild(ImgLev1);
    	// In each level pair the _on sprite is attached after the plain one, so it draws above it.
    	scene.attachChild(ImgLev1_on);
    	
		//!!!END Level1!!!...
    	
		//!!!START Level2!!!...
    	scene.attachChild(ImgLev2);
    	scene.attachChild(ImgLev2_on);
    	
		//!!!END Level2!!!...
    	
		//!!!START Level3!!!...
    	scene.attachChild(ImgLev3);
    	scene.attachChild(ImgLev3_on);
    	
		//!!!END Level3!!!...
    	
		//!!!START Level4!!!...
    	scene.attachChild(ImgLev4);
    	scene.attachChild(ImgLev4_on);
    	
		//!!!END Level4!!!...
    	
		//!!!START Level5!!!...
    	scene.attachChild(ImgLev5);
    	scene.attachChild(ImgLev5_on);
    	
		//!!!END Level5!!!...
    	
		//!!!START Level1!!!...
		ImgLev1.setVisible(false);
		
		//!!!END Level1!!!...
		
		//!!!START Level2!!!...
		ImgLev2.setVisible(false);
		
		//!!!END Level2!!!...
		
		//!!!START Level3!!!...
		ImgLev3.setVisible(false);
		
		//!!!END Level3!!!...

		//!!!START Level4!!!...
		ImgLev4.setVisible(false);
		
		//!!!END Level4!!!...	
		
		//!!!START Level5!!!...
		ImgLev5.setVisible(false);
		
		//!!!END Level5!!!...			
        
		scene.registerTouchArea(backToMenuBtnSpr);
		
		// Only the _on level icons take touches; the plain ImgLevN sprites are never registered.
		scene.registerTouchArea(ImgLev1_on);
		
		scene.registerTouchArea(ImgLev2_on);
		
		scene.registerTouchArea(ImgLev3_on);
		
		scene.registerTouchArea(ImgLev4_on);
		
		scene.registerTouchArea(ImgLev5_on);	
		
		// Both unlocked and locked-looking selectors are registered through their ImgSelN sprites,
		// which is why the handlers repeat the unlock test before launching anything.
		scene.registerTouchArea(ImgSel1);
        scene.registerTouchArea(ImgSel2);
        scene.registerTouchArea(ImgSel3);
        scene.registerTouchArea(ImgSel4);
        scene.registerTouchArea(ImgSel5);      
				
		return scene;
	}
	
	@Override
	public void onPause() {
		onPauseSelectLev1();		
	}
	
	protected void onPauseSelectLev1() {		
		
		// Pausing switches the music through MusicManager. Unless a navigation has already set
		// finished, the screen closes itself, so leaving by any other route, for example switching
		// apps, ends it.
		super.onPause();		
		
		MusicManager.switchMenuMusic(this);

		if (!finished) {
			finish();
		}
		
	}
	
	@Override
	public void onResume() {
		onResumeSelectLev1();		
	}
	
	protected void onResumeSelectLev1() {	
		
		// MusicManager.switchMenuMusic runs after super.onResume(), so menu music is set again
		// each time the screen returns to the foreground.
		super.onResume();
		
		MusicManager.switchMenuMusic(this);
		
	}
	
	@Override
	public void onStart() {
		onStartSelectLev1();
	}
	
	protected void onStartSelectLev1() {
        // The analytics session starts only when Coordinate.NET is set, and it starts before
        // super.onStart().
        if (Coordinate.NET) {
        	FlurryAgent.onStartSession(this, Coordinate.FL);
        }
        super.onStart();
	}
	
	@Override
	public void onStop() {
		onStopSelectLev1();
	}
	
	protected void onStopSelectLev1() {
        // The session ends under the same Coordinate.NET test that started it in
        // onStartSelectLev1, so starts and ends come in pairs.
        if (Coordinate.NET) {
        	FlurryAgent.onEndSession(this);
        }
        super.onStop();
	}
	
	@Override
	 public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
	  boolean result;
	  switch(pKeyCode) {

	   // The hardware Back key does the same thing as the on-screen back sprite: it opens
	   // SelectLev, sets finished and closes this screen, and returning true consumes the key.
	   case KeyEvent.KEYCODE_BACK:		
		Intent intent = new Intent(SelectLev1.this,
				SelectLev.class);                 
		startActivity(intent);							
		finished = true;
		finish();	    
	    result = true;
	    break;
	   default:
	    // All other keys go to the superclass's default handling, and its result is returned
	    // unchanged.
	    result = super.onKeyDown(pKeyCode, pEvent);
	  }
	  return result;
	 }
}
