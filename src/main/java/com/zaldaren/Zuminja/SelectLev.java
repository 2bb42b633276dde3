/*
 * Drives the stage-selection screen. It builds a scene of six stage buttons and six level icons,
 * unlocks them from the highest level index saved in the "ZumaPref" preferences, and starts the
 * matching SelectLevN activity (or the preZuma menu) when one is released. Each stage has two
 * sprites at the same spot, an active one with a touch handler and an inactive one, and only one
 * of the pair is left visible. Stages 5 and 6 also need a "lev5"/"lev6" or "open_all" flag, and
 * while that flag is missing a purchase button sits over them instead. Every navigation path sets
 * finished before finish(), and onPause reads that flag to close the screen when the user leaves
 * any other way.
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
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.flurry.android.FlurryAgent;
import com.zaldaren.adhandler.AdHandlerData;

import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public final class SelectLev extends LayoutGameActivity implements ButtonClickerObserver3.Host {
	
	private TexturesManager texturesManager;
	private FontManager fontManager;
	
    /**
     * Highest reached level index from "level_index_max" (default 1), read once in onLoadScene.
     * Each stage N from 2 to 6 opens when index > 5*(N-1), so index 12 opens stages 1 to 3.
     */
    private int index;
	/**
	 * Back button in its idle look. backToMenuBtnSpr2, at the same position, is its pressed look
	 * and starts hidden.
	 */
	private Sprite backToMenuBtnSpr;
    private Sprite backToMenuBtnSpr2;
	/**
	 * Pressed overlays for the six level icons. They all use the same texture and stay hidden
	 * until a press. The _on sprites below carry the icon textures and the touch handlers.
	 */
	private Sprite ImgLev1;
    private Sprite ImgLev2;
    private Sprite ImgLev3;
    private Sprite ImgLev4;
    private Sprite ImgLev5;
    private Sprite ImgLev6;
    private Sprite ImgLev1_on;
    private Sprite ImgLev2_on;
    private Sprite ImgLev3_on;
    private Sprite ImgLev4_on;
    private Sprite ImgLev5_on;
    private Sprite ImgLev6_on;
    
    /**
     * Active stage buttons. The matching _off sprite at the same coordinates shows the locked
     * look, and onLoadScene hides one sprite of each pair.
     */
    private Sprite ImgSel1;
    private Sprite ImgSel2;
    private Sprite ImgSel3;
    private Sprite ImgSel4;
    private Sprite ImgSel5;
    private Sprite ImgSel6;
    private Sprite ImgSel1_off;
    private Sprite ImgSel2_off;
    private Sprite ImgSel3_off;
    private Sprite ImgSel4_off;
    private Sprite ImgSel5_off;
    private Sprite ImgSel6_off;
    
    /**
     * Purchase buttons drawn over stages 5 and 6 while those stages are not unlocked. The _off
     * variants are their pressed look.
     */
    private Sprite ImgSel6_2;
    private Sprite ImgSel5_2;
    private Sprite ImgSel6_2_off;
    private Sprite ImgSel5_2_off;
    
    /**
     * Set right before every finish() triggered by navigation, so onPause can tell a deliberate
     * exit from the screen simply losing focus.
     */
    private boolean finished;
    /**
     * Created fresh in onLoadScene. storeRequestId maps a request id to a status string in this
     * map.
     */
    public Map<String,String> requestIds;	

    /**
     * Name of the preferences file used by the per-user helpers below. It must be set through
     * setCurrentUser before those helpers are called.
     */
    private String currentUser;
    
    /**
     * Opens the private preferences file named after currentUser. This file is separate from the
     * shared "ZumaPref" file that onLoadScene reads.
     */
    private SharedPreferences getSharedPreferencesForCurrentUser() {
        return getSharedPreferences(currentUser, MODE_PRIVATE);
    }

    /**
     * Each call creates a new editor, so changes persist only if commit or apply is called on that
     * same editor.
     */
    private SharedPreferences.Editor getSharedPreferencesEditor() {
        return getSharedPreferencesForCurrentUser().edit();
    }

    /**
     * Reads the per-user "stage5" flag, which is false if it was never stored. The stage buttons
     * themselves check "lev5" in "ZumaPref" instead.
     */
    private boolean isStage5() {
        SharedPreferences preferences = getSharedPreferencesForCurrentUser();
        return preferences.getBoolean("stage5", false);
    }

    /**
     * Per-user "stage6" flag, false when absent. Like isStage5, it is independent of the "lev6"
     * flag the scene uses.
     */
    private boolean isStage6() {
        SharedPreferences preferences = getSharedPreferencesForCurrentUser();
        return preferences.getBoolean("stage6", false);
    }

    /**
     * Overwrites any earlier status for the same request id, since a HashMap keeps one value per
     * key.
     */
    private void storeRequestId(String requestId, String status) {
        requestIds.put(requestId, status);
    }

    /**
     * Returns the live map, so callers see and change the same entries this activity holds.
     */
    public Map<String, String> getRequestIds() {
    	return requestIds;
    }

    public String getCurrentUser() {
        return currentUser;
    }

	/**
	 * Left empty; nothing on this screen waits on load completion.
	 */
	public void onLoadComplete() {
		
	}
	
	/**
	 * Measures the default display and its density and passes them to Coordinate.init before the
	 * camera is built. The camera size and every sprite position below are read from Coordinate
	 * afterwards.
	 */
	public Engine onLoadEngine() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int densityDpi = dm.densityDpi;
	    Coordinate.init(display.getWidth(), display.getHeight(), densityDpi);
		
		Camera camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT, Coordinate.CAMERA_WIDTH);
		// Portrait engine with FillResolutionPolicy, so the render surface stretches to fill the
		// screen whatever its aspect ratio.
		EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera);		
		
		return new Engine(engineOptions);
	}
	
	/**
	 * Runs before onLoadScene, so texturesManager and fontManager already exist when the scene is
	 * built.
	 */
	public void onLoadResources() {
		texturesManager = new TexturesManager(mEngine, this);
		texturesManager.initSelectLevView();
		fontManager = new FontManager(mEngine, this, FontManager.Droid, 20, Color.WHITE);
	}
		
	/**
	 * Builds the whole screen in one pass: the back button, stage buttons and their locked twins,
	 * purchase buttons and level icons. It then sets visibility and touch areas from the saved
	 * progress.
	 */
	public Scene onLoadScene() {			
		// Reset on every scene load, so any request ids stored before are dropped.
		requestIds = new HashMap<String, String>();
		final Scene scene = new Scene();
		
		texturesManager.setBackground(scene, "common/long_board.png");
		
		// Progress and unlock flags come from the shared "ZumaPref" file, not from the per-user
		// file.
		SharedPreferences prefs = getSharedPreferences("ZumaPref",MODE_PRIVATE);
        index = prefs.getInt("level_index_max", 1);
        
        backToMenuBtnSpr2 = new Sprite(Coordinate.SELECT_PRELEV_BACK_X, Coordinate.SELECT_PRELEV_BACK_Y,
            	texturesManager.getBackToMenuFromSelectLevTextureRgn2());
        
		// Pressing swaps to the pressed sprite, and releasing returns to preZuma and closes this
		// screen. Any other action, such as a cancel, only restores the idle look.
		backToMenuBtnSpr = new Sprite(Coordinate.SELECT_PRELEV_BACK_X, Coordinate.SELECT_PRELEV_BACK_Y,
        	texturesManager.getBackToMenuFromSelectLevTextureRgn())
		{
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaX, float pTouchAreaY)
			{
				switch (touchEvent.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					backToMenuBtnSpr.setVisible(false);
			        backToMenuBtnSpr2.setVisible(true);
					break;
				case MotionEvent.ACTION_UP:
					backToMenuBtnSpr2.setVisible(false);
					backToMenuBtnSpr.setVisible(true);
					Intent intent = new Intent(SelectLev.this, preZuma.class);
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
		
		// Frame drawn behind the back button. It is offset up and left by the settings padding so
		// it surrounds the button.
		Sprite backFrame = new Sprite(Coordinate.SELECT_PRELEV_BACK_X - Coordinate.SETTINGS_BACK_X_PADD, Coordinate.SELECT_PRELEV_BACK_Y - Coordinate.SETTINGS_BACK_Y_PADD,
				texturesManager.getBackToMenuFromSettingsTextureRgn3());
		scene.attachChild(backFrame);
		
		// Attach order sets drawing order: the frame first, then the button pair on top of it.
		scene.attachChild(backToMenuBtnSpr);
		scene.attachChild(backToMenuBtnSpr2);
		
		backToMenuBtnSpr2.setVisible(false);
		
        ImgSel1_off = new Sprite(Coordinate.SELECT_LEV_SEL1_X, Coordinate.SELECT_LEV_SEL1_Y,
        		texturesManager.getSel1TextureRgn2());
        
        // Stage 1 has no lock check, so a release always opens SelectLev1. Press and release
        // toggle the stage 1 level icon between its overlay and normal look, not this button's own
        // sprite. ImgLev1 and ImgLev1_on are assigned later in this method; touches arrive only
        // after the scene is returned, so they are set by then.
        ImgSel1 = new Sprite(Coordinate.SELECT_LEV_SEL1_X, Coordinate.SELECT_LEV_SEL1_Y,
        		texturesManager.getSel1TextureRgn()) 
		{
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaX, float pTouchAreaY)
			{
				switch (touchEvent.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					ImgLev1_on.setVisible(false);
					ImgLev1.setVisible(true);
					break;
				case MotionEvent.ACTION_UP:
					ImgLev1.setVisible(false);
					ImgLev1_on.setVisible(true);
					MusicManager.playClick(SelectLev.this);
					Intent intent = new Intent(SelectLev.this, SelectLev1.class);
					startActivity(intent);
					finished = true;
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
        
        ImgSel2_off = new Sprite(Coordinate.SELECT_LEV_SEL2_X, Coordinate.SELECT_LEV_SEL2_Y,
        		texturesManager.getSel2TextureRgn2());
        
        // Follows the stage 1 pattern, but the release navigates only when index > 5. With index 5
        // or less, the tap changes the icon look and nothing else.
        ImgSel2 = new Sprite(Coordinate.SELECT_LEV_SEL2_X, Coordinate.SELECT_LEV_SEL2_Y,
        		texturesManager.getSel2TextureRgn()) 
		{
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaX, float pTouchAreaY)
			{
				switch (touchEvent.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					ImgLev2_on.setVisible(false);
					ImgLev2.setVisible(true);
					break;
				case MotionEvent.ACTION_UP:
					ImgLev2.setVisible(false);
					ImgLev2_on.setVisible(true);
					if(index > 5){
						MusicManager.playClick(SelectLev.this);
						Intent intent = new Intent(SelectLev.this, SelectLev2.class);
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
        
        ImgSel3_off = new Sprite(Coordinate.SELECT_LEV_SEL3_X, Coordinate.SELECT_LEV_SEL3_Y,
        		texturesManager.getSel3TextureRgn2());

        // Opens SelectLev3 only when index > 10.
        ImgSel3 = new Sprite(Coordinate.SELECT_LEV_SEL3_X, Coordinate.SELECT_LEV_SEL3_Y,
        		texturesManager.getSel3TextureRgn()) 
		{
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaX, float pTouchAreaY)
			{
				switch (touchEvent.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					ImgLev3_on.setVisible(false);
					ImgLev3.setVisible(true);
					break;
				case MotionEvent.ACTION_UP:
					ImgLev3.setVisible(false);
					ImgLev3_on.setVisible(true);
					if(index > 10){
						MusicManager.playClick(SelectLev.this);
						Intent intent = new Intent(SelectLev.this, SelectLev3.class);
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
        
        ImgSel4_off = new Sprite(Coordinate.SELECT_LEV_SEL4_X, Coordinate.SELECT_LEV_SEL4_Y,
        		texturesManager.getSel4TextureRgn2());

        // Opens SelectLev4 only when index > 15.
        ImgSel4 = new Sprite(Coordinate.SELECT_LEV_SEL4_X, Coordinate.SELECT_LEV_SEL4_Y,
        		texturesManager.getSel4TextureRgn()) 
		{
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaX, float pTouchAreaY)
			{
				switch (touchEvent.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					ImgLev4_on.setVisible(false);
					ImgLev4.setVisible(true);
					break;
				case MotionEvent.ACTION_UP:
					ImgLev4.setVisible(false);
					ImgLev4_on.setVisible(true);
					if(index > 15){
						MusicManager.playClick(SelectLev.this);
						Intent intent = new Intent(SelectLev.this, SelectLev4.class);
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
        
        ImgSel5_off = new Sprite(Coordinate.SELECT_LEV_SEL5_X, Coordinate.SELECT_LEV_SEL5_Y,
        		texturesManager.getSel5TextureRgn2());
        
        // Needs both index > 20 and either "lev5" or "open_all" in "ZumaPref". The flags are
        // reread at each release, so an unlock stored while this screen is open is seen here,
        // although index is not reread.
        ImgSel5 = new Sprite(Coordinate.SELECT_LEV_SEL5_X, Coordinate.SELECT_LEV_SEL5_Y,
        		texturesManager.getSel5TextureRgn()) 
		{
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaX, float pTouchAreaY)
			{
				switch (touchEvent.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					ImgLev5_on.setVisible(false);
					ImgLev5.setVisible(true);
					break;
				case MotionEvent.ACTION_UP:
					ImgLev5.setVisible(false);
					ImgLev5_on.setVisible(true);
					SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
					if(index > 20 && (preferences.getBoolean("lev5", false) || preferences.getBoolean("open_all", false))){
						MusicManager.playClick(SelectLev.this);
						Intent intent = new Intent(SelectLev.this, SelectLev5.class);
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
		
			ImgSel5_2_off = new Sprite(Coordinate.SELECT_LEV_SEL5_X, Coordinate.SELECT_LEV_SEL5_Y,
        		texturesManager.getSel5_2TextureRgn2());
			
        	// Purchase button for stage 5. On release it is active only while stage 5 is locked by
        	// flag but reached by progress. For index 22 with neither "lev5" nor "open_all" set,
        	// accessible is true; once "lev5" is set it is false and the tap does nothing.
        	ImgSel5_2 = new Sprite(Coordinate.SELECT_LEV_SEL5_X, Coordinate.SELECT_LEV_SEL5_Y,
        		texturesManager.getSel5_2TextureRgn()) 
			{
				public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaX, float pTouchAreaY)
				{
					switch (touchEvent.getAction())
					{
					case MotionEvent.ACTION_DOWN:
						 ImgSel5_2.setVisible(false);
						 ImgSel5_2_off.setVisible(true);
						 break;
					case MotionEvent.ACTION_UP:
						 ImgSel5_2_off.setVisible(false);
						 ImgSel5_2.setVisible(true);
						 
						 SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
						 boolean accessible = !preferences.getBoolean("lev5", false) && !preferences.getBoolean("open_all", false) 
										&& index > 20;
						 if(accessible) {
								MusicManager.playClick(SelectLev.this);
							  // The confirmation dialog and purchase request happen only when
							  // Coordinate.AMAZON is set. Otherwise the tap just plays the click.
							  if(Coordinate.AMAZON){
								  DialogCommandWrapper.createConfirmationDialog(SelectLev.this, "Would you like to open stage 5?",
									  "Yes", "No", new Runnable() {
										@Override
										public void run() {
											// Starts an asynchronous purchase of the stage 5
											// product. The outcome is reported to the purchasing
											// observer registered in onStart, not returned here.
											PurchasingManager.initiatePurchaseRequest("com.zaldaren.Zuminja.stage5");
										}
									}).show();
							  }
						}
						break;
					default:
						ImgSel5_2_off.setVisible(false);
						ImgSel5_2.setVisible(true);
						break;
					}
					return true;
				}
			};
		
    
        ImgSel6_off = new Sprite(Coordinate.SELECT_LEV_SEL6_X, Coordinate.SELECT_LEV_SEL6_Y,
        		texturesManager.getSel6TextureRgn2());
        
        // Stage 6 follows stage 5: it needs index > 25 plus "lev6" or "open_all".
        ImgSel6 = new Sprite(Coordinate.SELECT_LEV_SEL6_X, Coordinate.SELECT_LEV_SEL6_Y,
        		texturesManager.getSel6TextureRgn()) 
		{
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaX, float pTouchAreaY)
			{
				switch (touchEvent.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					ImgLev6_on.setVisible(false);
					ImgLev6.setVisible(true);
					break;
				case MotionEvent.ACTION_UP:
					ImgLev6.setVisible(false);
					ImgLev6_on.setVisible(true);
					SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
					if(index > 25 && (preferences.getBoolean("lev6", false) || preferences.getBoolean("open_all", false))){
						MusicManager.playClick(SelectLev.this);
						Intent intent = new Intent(SelectLev.this, SelectLev6.class);
						startActivity(intent);
						finished = true;
						finish();
					}
					break;
				default:
					ImgLev6.setVisible(false);
					ImgLev6_on.setVisible(true);
					break;
				}
				return true;
			}
		};
        
        ImgSel6_2_off = new Sprite(Coordinate.SELECT_LEV_SEL6_X, Coordinate.SELECT_LEV_SEL6_Y,
	       	texturesManager.getSel5_2TextureRgn2());
			
	       	// Purchase button for stage 6, placed at the stage 6 position. It uses the stage 5
	       	// rule with "lev6" and index > 25.
	       	ImgSel6_2 = new Sprite(Coordinate.SELECT_LEV_SEL6_X, Coordinate.SELECT_LEV_SEL6_Y,
        			texturesManager.getSel5_2TextureRgn()) 
				{
					public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaX, float pTouchAreaY)
					{
						switch (touchEvent.getAction())
						{
						case MotionEvent.ACTION_DOWN:
			                 ImgSel6_2.setVisible(false);
							 ImgSel6_2_off.setVisible(true);
							 break;
						case MotionEvent.ACTION_UP:
							 ImgSel6_2_off.setVisible(false);
							 ImgSel6_2.setVisible(true);
								SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
								boolean accessible = !preferences.getBoolean("lev6", false) && !preferences.getBoolean("open_all", false) 
										&& index > 25;
							 if(accessible) {
								MusicManager.playClick(SelectLev.this);
								  if(Coordinate.AMAZON){
								  DialogCommandWrapper.createConfirmationDialog(SelectLev.this, "Would you like to open stage 6?",
										  "Yes", "No", new Runnable() {
										@Override
										public void run() {
											// Requests the stage 6 product; as with stage 5, the
											// result reaches the registered observer.
											PurchasingManager.initiatePurchaseRequest("com.zaldaren.Zuminja.stage6");
										}
									}).show();
							  }
							 }
							break;
						default:
							 ImgSel6_2_off.setVisible(false);
							 ImgSel6_2.setVisible(true);
							break;
						}
						return true;
					}
				};
        
        // Each locked sprite is attached just before its active twin, so the active one draws on
        // top. The purchase buttons are attached last and draw above both.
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
        scene.attachChild(ImgSel6_off);
        scene.attachChild(ImgSel6);
        scene.attachChild(ImgSel5_2_off);
        scene.attachChild(ImgSel5_2);
        scene.attachChild(ImgSel6_2_off);
        scene.attachChild(ImgSel6_2);
        
        // Stage 1 is always open, so its locked twin is hidden unconditionally. For the other
        // stages, index decides which sprite of the pair stays visible. With index 18, stages 2 to
        // 4 show active and stages 5 and 6 show locked.
        ImgSel1_off.setVisible(false);
        if(index > 5){
            ImgSel2_off.setVisible(false);
           }else{
        	ImgSel2.setVisible(false);
           }
        
        if(index > 10){
            ImgSel3_off.setVisible(false);
           }else{
        	ImgSel3.setVisible(false);
           }
        
        if(index > 15){
            ImgSel4_off.setVisible(false);
           }else{
        	ImgSel4.setVisible(false);
           }
        
        if(index > 20){
            ImgSel5_off.setVisible(false);
           }else{
        	ImgSel5.setVisible(false);
           }
        
        if(index > 25){
            ImgSel6_off.setVisible(false);
           }else{
        	ImgSel6.setVisible(false);
           }
        // Once a stage is bought or everything is opened, both of its purchase sprites are hidden.
        // Otherwise ImgSel5_2 stays visible over the stage button, even while index is 20 or less.
        if(prefs.getBoolean("lev5", false) || prefs.getBoolean("open_all", false)){
              ImgSel5_2.setVisible(false);
              ImgSel5_2_off.setVisible(false);
           }
        if(prefs.getBoolean("lev6", false) || prefs.getBoolean("open_all", false)){
              ImgSel6_2.setVisible(false);
              ImgSel6_2_off.setVisible(false);
           }
	        
        // Level icons: ImgLevN is the pressed overlay and ImgLevN_on is the icon that takes
        // touches. Their handlers repeat the index and flag checks of the stage buttons but toggle
        // only the overlay.
        ImgLev1 = new Sprite(Coordinate.SELECT_LEV_LEV1_X, Coordinate.SELECT_LEV_LEV1_Y,
        		texturesManager.getLevTextureRgn2());
        
        ImgLev1_on = new Sprite(Coordinate.SELECT_LEV_LEV1_X, Coordinate.SELECT_LEV_LEV1_Y,
        		texturesManager.getLev1TextureRgn()) 
		{
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaX, float pTouchAreaY)
			{
				switch (touchEvent.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					ImgLev1.setVisible(true);
					break;
				case MotionEvent.ACTION_UP:
					ImgLev1.setVisible(false);
					MusicManager.playClick(SelectLev.this);
					Intent intent = new Intent(SelectLev.this, SelectLev1.class);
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
        
        ImgLev2 = new Sprite(Coordinate.SELECT_LEV_LEV2_X, Coordinate.SELECT_LEV_LEV2_Y,
        		texturesManager.getLevTextureRgn2());
        
        ImgLev2_on = new Sprite(Coordinate.SELECT_LEV_LEV2_X, Coordinate.SELECT_LEV_LEV2_Y,
        		texturesManager.getLev2TextureRgn()) 
		{
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaX, float pTouchAreaY)
			{
				switch (touchEvent.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					ImgLev2.setVisible(true);
					break;
				case MotionEvent.ACTION_UP:
					ImgLev2.setVisible(false);
					// Same gate as the stage 2 button: the icon navigates only when index > 5.
					if(index > 5){
						MusicManager.playClick(SelectLev.this);
						Intent intent = new Intent(SelectLev.this, SelectLev2.class);
						startActivity(intent);
						finished = true;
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
        
        ImgLev3 = new Sprite(Coordinate.SELECT_LEV_LEV3_X, Coordinate.SELECT_LEV_LEV3_Y,
        		texturesManager.getLevTextureRgn2());
        
        ImgLev3_on = new Sprite(Coordinate.SELECT_LEV_LEV3_X, Coordinate.SELECT_LEV_LEV3_Y,
        		texturesManager.getLev3TextureRgn()) 
		{
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaX, float pTouchAreaY)
			{
				switch (touchEvent.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					ImgLev3.setVisible(true);
					break;
				case MotionEvent.ACTION_UP:
					ImgLev3.setVisible(false);
					// Same gate as the stage 3 button, index > 10.
					if(index > 10){
						MusicManager.playClick(SelectLev.this);
						Intent intent = new Intent(SelectLev.this, SelectLev3.class);
						startActivity(intent);
						finished = true;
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
        
        ImgLev4 = new Sprite(Coordinate.SELECT_LEV_LEV4_X, Coordinate.SELECT_LEV_LEV4_Y,
        		texturesManager.getLevTextureRgn2());
        
        ImgLev4_on = new Sprite(Coordinate.SELECT_LEV_LEV4_X, Coordinate.SELECT_LEV_LEV4_Y,
        		texturesManager.getLev4TextureRgn()) 
		{
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaX, float pTouchAreaY)
			{
				switch (touchEvent.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					ImgLev4.setVisible(true);
					break;
				case MotionEvent.ACTION_UP:
					ImgLev4.setVisible(false);
					// Same gate as the stage 4 button, index > 15.
					if(index > 15){
						MusicManager.playClick(SelectLev.this);
						Intent intent = new Intent(SelectLev.this, SelectLev4.class);
						startActivity(intent);
						finished = true;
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
        
        ImgLev5 = new Sprite(Coordinate.SELECT_LEV_LEV5_X, Coordinate.SELECT_LEV_LEV5_Y,
        		texturesManager.getLevTextureRgn2());
        
        ImgLev5_on = new Sprite(Coordinate.SELECT_LEV_LEV5_X, Coordinate.SELECT_LEV_LEV5_Y,
        		texturesManager.getLev5TextureRgn()) 
		{
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaX, float pTouchAreaY)
			{
				switch (touchEvent.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					ImgLev5.setVisible(true);
					break;
				case MotionEvent.ACTION_UP:
					ImgLev5.setVisible(false);
					SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
					// Same double check as the stage 5 button, with the flags reread on each
					// release.
					if(index > 20 && (preferences.getBoolean("lev5", false) || preferences.getBoolean("open_all", false))){
						MusicManager.playClick(SelectLev.this);
						Intent intent = new Intent(SelectLev.this, SelectLev5.class);
						startActivity(intent);
						finished = true;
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
        
        ImgLev6 = new Sprite(Coordinate.SELECT_LEV_LEV6_X, Coordinate.SELECT_LEV_LEV6_Y,
        		texturesManager.getLevTextureRgn2());
        
        ImgLev6_on = new Sprite(Coordinate.SELECT_LEV_LEV6_X, Coordinate.SELECT_LEV_LEV6_Y,
        		texturesManager.getLev6TextureRgn()) 
		{
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaX, float pTouchAreaY)
			{
				switch (touchEvent.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					ImgLev6.setVisible(true);
					break;
				case MotionEvent.ACTION_UP:
					ImgLev6.setVisible(false);
					SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
					// Same double check as the stage 6 button, index > 25 plus "lev6" or
					// "open_all".
					if(index > 25 && (preferences.getBoolean("lev6", false) || preferences.getBoolean("open_all", false))){
						MusicManager.playClick(SelectLev.this);
						Intent intent = new Intent(SelectLev.this, SelectLev6.class);
						startActivity(intent);
						finished = true;
						finish();
					}
					break;
				default:
					ImgLev6.setVisible(false);
					break;
				}
				return true;
			}
		};
		
		// Each overlay is attached before its icon, so it draws beneath the icon.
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
        scene.attachChild(ImgLev6);
        scene.attachChild(ImgLev6_on);
        
        // Overlays start hidden and appear only while a press is held.
        ImgLev1.setVisible(false);
        ImgLev2.setVisible(false);
        ImgLev3.setVisible(false);
        ImgLev4.setVisible(false);
        ImgLev5.setVisible(false);
        ImgLev6.setVisible(false);

        // Only sprites registered here receive onAreaTouched. The locked _off sprites and the
        // overlays have no handlers and are not registered.
        scene.registerTouchArea(backToMenuBtnSpr);
        scene.registerTouchArea(ImgLev1_on);
        scene.registerTouchArea(ImgLev2_on);
        scene.registerTouchArea(ImgLev3_on);
        scene.registerTouchArea(ImgLev4_on);
        scene.registerTouchArea(ImgLev5_on);
        scene.registerTouchArea(ImgLev6_on);
        
        // Stages 2 to 4 are registered even while locked. Their handlers recheck index, so tapping
        // a locked stage does not navigate.
        scene.registerTouchArea(ImgSel1);
        scene.registerTouchArea(ImgSel2);
        scene.registerTouchArea(ImgSel3);
        scene.registerTouchArea(ImgSel4);
        // Locked stages get the purchase button as touch area instead of the stage button
        if(prefs.getBoolean("lev5", false) || prefs.getBoolean("open_all", false)){
            scene.registerTouchArea(ImgSel5);
            ImgSel5_2.setVisible(false);
        }else{
        	scene.registerTouchArea(ImgSel5_2);
        }
        if(prefs.getBoolean("lev6", false) || prefs.getBoolean("open_all", false)){
            scene.registerTouchArea(ImgSel6);
            ImgSel6_2.setVisible(false);
        }else{
        	scene.registerTouchArea(ImgSel6_2);
        }
		return scene;
	}	
	
	/**
	 * Registers a new ButtonClickerObserver3 for this activity on every start when
	 * Coordinate.AMAZON is set. It also opens an analytics session keyed by Coordinate.FL when
	 * Coordinate.NET is set. Both happen before super.onStart.
	 */
	@Override
	public void onStart(){ 
		if(Coordinate.AMAZON) {
	    	PurchasingManager.registerObserver(new ButtonClickerObserver3(this));
		}
		if(Coordinate.NET){
			FlurryAgent.onStartSession(this, Coordinate.FL);
		}
		super.onStart();
	}
	
	@Override
	public void onResume(){
  	     super.onResume();
		 MusicManager.switchMenuMusic(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MusicManager.switchMenuMusic(this);
        if (!finished) {
            finish();
        }
	}
	
	@Override
	public void onStop(){
		if(Coordinate.NET){
		FlurryAgent.onEndSession(this);
		}
		super.onStop();
	}
	
	@Override
	public void  onDestroy () {
		unloadScene(mEngine);
		super.onDestroy();
 	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled = false;
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	    	Intent intent = new Intent(SelectLev.this, preZuma.class);
			startActivity(intent);
			finished = true;
			finish();
	    	handled = true;
	    	break;
	    default:
	    	handled = super.onKeyDown(keyCode, event);
			break;
	    }

	    return handled;
	  }
			
	/**
	 * Sets the file name used by the per-user preference helpers. It is public, like
	 * getCurrentUser and getRequestIds, so the ButtonClickerObserver3 given this activity in
	 * onStart can call it.
	 */
	public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

	/**
	 * Static, so the queued Runnable captures only the engine passed in, not the activity.
	 */
	private static void unloadScene(final Engine engine) {
        System.out.println("unloadScene");
        engine.runOnUpdateThread(new Runnable() {
             @Override
             public void run() {
                     //Remove the menu and reset it.
                   Scene scene = engine.getScene();
                   // The HUD is detached first if the camera has one.
                   HUD hud = engine.getCamera().getHUD();
                   if(hud != null){
                           hud.detachChildren();
                           hud.detachSelf();
                   }
                   
                   if(scene != null){
                           // Clears children, child scene and touch areas so the scene no longer
                           // holds the sprites and their anonymous handlers, which reference this
                           // activity.
                           scene.detachChildren();
                           scene.clearChildScene();
                           scene.clearTouchAreas();
                           scene.reset();
                           scene.detachSelf();
                   }
                   // Requests a garbage collection after the detach; the runtime is free to ignore
                   // it.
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
		  SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
	       if(preferences.getBoolean("Free",true)){
		     if (AdBanner.banner == null) {
                 AdBanner.banner = new MyAdHandlerLayout(this, AdBanner.SHORT_NAME, R.drawable.default_banner);
                 AdBanner.banner.setAutoRefresh(true);
                 AdBanner.banner.setFirstAdDelayed(true);
	 		}
         	try {
         		
                 RelativeLayout layout = (RelativeLayout) findViewById(R.id.adContainer);
                 // The banner is a single static view reused across screens, and a view that
                 // already has a parent cannot be added again. Its old parent's views are
                 // therefore cleared before it is added here.
                 RelativeLayout parent = (RelativeLayout) AdBanner.banner.getParent();
                 MyAdHandlerLayout.setEvent("Banner click Select Level");
                 if (parent != null) {
                     parent.removeAllViews();
                 }
                 // At a camera height of 600 the banner is scaled by 5/4, multiplying before
                 // dividing. A 320 by 50 banner becomes 400 by 62, because integer division drops
                 // the .5.
                 if(Coordinate.CAMERA_HEIGHT == 600){
                     layout.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this)*5/4, AdHandlerData.getBannerHeight(this)*5/4);
                 } else {
                     layout.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this), AdHandlerData.getBannerHeight(this));
                 }
             } catch (Exception e) {
             }
	       }
         // Returned whether or not the banner was placed. An exception while placing it is caught
         // with no further action.
         return R.id.renderSurfaceView;
	   }

	  @Override
	  public Dialog onCreateDialog(int id) {
		    return super.onCreateDialog(id);
	  }
  
	  @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
		      super.onActivityResult(requestCode, resultCode, data);
	  }
  
		/**
		 * Delegates only; all screen setup happens in the engine callbacks above.
		 */
		@Override
		public void onCreate(Bundle pSavedInstanceState) {
			super.onCreate(pSavedInstanceState);
		}
		
		/**
		 * Empty body; calling it changes no state.
		 */
		public void update() {  
		}
}
