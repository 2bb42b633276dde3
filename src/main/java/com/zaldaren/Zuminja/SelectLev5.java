/*
 * Shows a level-select screen for levels 21 to 25 and starts the level the player taps.
 * onLoadEngine sizes the camera from Coordinate, onLoadResources prepares textures, and
 * onLoadScene builds a selector sprite and a level sprite for each of five slots, each paired with
 * a second sprite at the same spot for its pressed or locked look. The highest reached level, read
 * into index from the ZumaPref preferences, decides which of slots 2 to 5 react to a tap. A tap
 * that passes writes the level and reset values to ZumaPref, starts preSelect or GameView and
 * finishes this activity; the back arrow and the Back key return to SelectLev.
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

public final class SelectLev5 extends LayoutGameActivity
{
    /**
     * Set to true just before every finish() this class triggers itself, so onPause can tell a
     * deliberate exit from the activity merely being covered; while false, any pause finishes the
     * activity.
     */
    private boolean finished = false;

    /**
     * Normal and pressed images of the back arrow, drawn at the same position; the touch handler
     * on the first swaps which one is visible.
     */
    private Sprite backToMenuBtnSpr;
    private Sprite backToMenuBtnSpr2;

	/**
	 * Each level slot N has a level image ImgLevN_on, which is the touch area, and ImgLevN at the
	 * same position, which is hidden at rest and shown while a press is in progress. The ImgSel
	 * handlers also toggle these, so both sets must exist before any touch arrives.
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
	 * Selector images for the five slots; ImgSelN is the touch area and ImgSelN_off is the locked
	 * image that stays visible in its place when slot N is locked.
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
     * Highest reached level, read from level_index_max in onLoadScene and then read again by every
     * lock test inside the touch handlers at tap time.
     */
    private int index;
    
    private FontManager fontManager;
    
    private TexturesManager texturesManager;  
    
    
    /**
     * Tears down the engine's HUD and scene. Being static, the queued Runnable holds only the
     * engine and no reference to the activity that is being destroyed.
     */
    private static void unloadScene(final Engine engine) {
    	System.out.println("unloadScene");
		// The work is queued onto the engine's update thread rather than done on the caller's
		// thread, so the entity tree is not modified while the engine is updating it.
		engine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				Scene scene = engine.getScene();
				HUD hud = engine.getCamera().getHUD();
				
					// The camera may have no HUD; the null check skips HUD cleanup in that case.
					if (hud != null) {
						hud.detachChildren();
						hud.detachSelf();
					}
					
				
				// Children are detached first, then the child scene and every registered touch
				// area are dropped, so nothing still attached can receive touches or updates
				// before the scene itself is reset and detached.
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

    /**
     * Besides returning the render view id, this is where the ad banner gets placed. findViewById
     * here only finds adContainer because the layout from getLayoutID is already the content view
     * by the time this is called.
     */
    @Override
    protected int getRenderSurfaceViewID() {
            
    	SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
    	// A missing Free flag counts as true, so the banner is shown unless the flag has been
    	// stored as false.
    	if (prefs.getBoolean("Free", true)){    	
	    	RelativeLayout adContainer =(RelativeLayout) findViewById(R.id.adContainer);
	    	// AdBanner.banner is a single shared view reused across screens, so it may still
	    	// belong to another screen's layout.
	    	RelativeLayout bannerParent = (RelativeLayout) AdBanner.banner.getParent();
	    	MyAdHandlerLayout.setEvent("Banner click Select Level 5");
	    	
	    	// Android refuses to add a view that already has a parent, so the old parent is
	    	// emptied first; this removes every child of that parent, not only the banner.
	    	if (bannerParent != null) bannerParent.removeAllViews();
	    	// On a 600-high camera the banner is enlarged by 5/4 with integer math, multiplying
	    	// before dividing: a width of 320 becomes 400, and a height of 50 becomes 62 because
	    	// 250/4 truncates.
	    	if (Coordinate.CAMERA_HEIGHT==600) adContainer.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this)*5/4, AdHandlerData.getBannerHeight(this)*5/4);
	    	else
	    	adContainer.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this), AdHandlerData.getBannerHeight(this));
	    	
    	}
    	return R.id.renderSurfaceView;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public Dialog onCreateDialog(int id) {
    	return super.onCreateDialog(id);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
	}

	/**
	 * The same MusicManager call runs on resume and on pause, so MusicManager itself decides what
	 * to play from its own state.
	 */
	@Override
	public void onResume(){
        super.onResume();
        MusicManager.switchMenuMusic(this);
	}
	
	/**
	 * If the activity is paused without one of this class's own exits (for example the Home key),
	 * it finishes itself, so coming back never resumes this screen.
	 */
	@Override
	public void onPause(){
        super.onPause();
        MusicManager.switchMenuMusic(this);
        if (!finished) finish();
	}
	
	/**
	 * Analytics sessions are opened and closed only when Coordinate.NET is set, and the start and
	 * end are paired across onStart and onStop.
	 */
	@Override
	public void onStart(){
		if (Coordinate.NET) FlurryAgent.onStartSession(this, Coordinate.FL);
        super.onStart();
	}

	@Override
	public void onStop(){
		if (Coordinate.NET) FlurryAgent.onEndSession(this);
        super.onStop();
	}	
	
    /**
     * The scene teardown is only queued here; super.onDestroy runs right after without waiting for
     * it.
     */
    @Override
    public void onDestroy(){
        unloadScene(this.mEngine);
        super.onDestroy();
    }	
        
	/**
	 * AndEngine calls onLoadEngine, onLoadResources, onLoadScene and onLoadComplete in that order;
	 * everything after this method depends on Coordinate having been initialised here.
	 */
	@Override
	public org.anddev.andengine.engine.Engine onLoadEngine() {

		final Display display = this.getWindowManager().getDefaultDisplay();
		
		DisplayMetrics metrics = new DisplayMetrics();
		
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int densityDpi = metrics.densityDpi;		
		
	  
		// Coordinate.init must run before the camera is built, because CAMERA_HEIGHT, CAMERA_WIDTH
		// and every sprite position used later come from it.
		Coordinate.init(display.getWidth(), display.getHeight(), densityDpi);
		
		// Camera takes (x, y, width, height), so here Coordinate.CAMERA_HEIGHT is passed as the
		// camera width and Coordinate.CAMERA_WIDTH as its height.
		Camera camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT, Coordinate.CAMERA_WIDTH); 
		
		// Fullscreen, portrait-locked options; FillResolutionPolicy stretches the camera to fill
		// the whole render view without keeping its aspect ratio.
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera);

		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() { 

		// The textures manager is created here so onLoadScene can take texture regions from it;
		// initSelectPodLev5View must load them before any getter below is used.
		this.texturesManager = new TexturesManager(this.mEngine,this);
		this.texturesManager.initSelectPodLev5View();
		this.fontManager = new FontManager(this.mEngine, this, FontManager.Droid, 20, Color.WHITE);

	}

	/**
	 * Builds the whole screen. Sprites are attached in draw order (later ones draw on top) and
	 * touch areas are registered last; the lock state is taken from preferences once, while the
	 * scene is built.
	 */
	@Override
	public Scene onLoadScene() {
	        final Scene scene = new Scene();
	        // The background is set first, so every sprite attached afterwards draws over it.
	        this.texturesManager.setBackground(scene, "common/long_board.png");
	        
	        //Текущее меню
	        ImgSel0 = new Sprite(Coordinate.SELECT_PODLEV_ICO_X, Coordinate.SELECT_PODLEV_ICO_Y, this.texturesManager.getSel0TextureRgn());
	        scene.attachChild(ImgSel0);	        
             
	        //Стрелка обратно
	        backToMenuBtnSpr2 = new Sprite(Coordinate.SELECT_LEV_BACK_X, Coordinate.SELECT_LEV_BACK_Y, this.texturesManager.getBackToMenuFromSelectLevTextureRgn2());
	        // Back arrow: pressing shows the pressed copy, releasing restores the normal copy and
	        // opens SelectLev.
	        backToMenuBtnSpr= new Sprite(Coordinate.SELECT_LEV_BACK_X, Coordinate.SELECT_LEV_BACK_Y,this.texturesManager.getBackToMenuFromSelectLevTextureRgn()){
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {            	
                    // AndEngine's TouchEvent action codes match MotionEvent's, so the MotionEvent
                    // constants can be compared directly.
                    switch(pSceneTouchEvent.getAction()){				            
		                case MotionEvent.ACTION_DOWN:
		                		System.out.print("\n RUN!!! Down");
		                		// Only the visibility changes; both sprites stay attached at the
		                		// same spot, and just the normal one is a touch area.
		                		backToMenuBtnSpr.setVisible(false);
		                		backToMenuBtnSpr2.setVisible(true);
		                break;
		                case MotionEvent.ACTION_UP:
		                		backToMenuBtnSpr2.setVisible(false);
		                		backToMenuBtnSpr.setVisible(true);		                		
		                		System.out.print("\n RUN!!! Up");
		                		// Leaving the screen: finished is set before finish() so the
		                		// onPause that follows does not call finish() a second time.
		                		Intent intent = new Intent(SelectLev5.this,SelectLev.class);
		        				startActivity(intent);
		        				finished = true;
		        				finish();
		                	break;			                
		                // Any other action, such as a move, puts the normal image back without
		                // navigating.
		                default:
		            		backToMenuBtnSpr2.setVisible(false);
		            		backToMenuBtnSpr.setVisible(true);	                	
		                	break;
			  		       	}   
		                // Returning true consumes the event, so the scene stops offering it to
		                // other touch areas.
		                return true;
            }
	        };
		// The back button's frame is offset by the settings padding and attached before the
		// buttons, so it draws beneath them.
		Sprite backFrame = new Sprite(Coordinate.SELECT_LEV_BACK_X-Coordinate.SETTINGS_BACK_X_PADD, Coordinate.SELECT_LEV_BACK_Y-Coordinate.SETTINGS_BACK_Y_PADD, this.texturesManager.getBackToMenuFromSettingsTextureRgn3()); 
		scene.attachChild(backFrame);
	        scene.attachChild(backToMenuBtnSpr);
	        scene.attachChild(backToMenuBtnSpr2);        
	        // The pressed copy starts hidden; only the back handler shows it.
	        backToMenuBtnSpr2.setVisible(false);
	        
	        
	        // Slot 1 is never locked: its handler has no index test and its locked image is hidden
	        // unconditionally further down.
	        ImgSel1_off = new Sprite(Coordinate.SELECT_PODLEV_SEL1_X, Coordinate.SELECT_PODLEV_SEL1_Y, this.texturesManager.getSel1TextureRgn2());
	        ImgSel1= new Sprite(Coordinate.SELECT_PODLEV_SEL1_X, Coordinate.SELECT_PODLEV_SEL1_Y, this.texturesManager.getSel1TextureRgn()) {
	            @Override
	            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {            	
	                    switch(pSceneTouchEvent.getAction()){				            
			                case MotionEvent.ACTION_DOWN:
			                		System.out.print("\n RUN!!! Down");
			                		// Pressing a selector highlights the matching level sprite:
			                		// the level image is hidden and its pressed copy shown.
			                		// ImgLev1 and ImgLev1_on are created later in this method,
			                		// which is fine because touches only arrive after the scene is
			                		// returned.
			                		ImgLev1_on.setVisible(false);
			                		ImgLev1.setVisible(true);
			                break;
			                case MotionEvent.ACTION_UP:
			                		ImgLev1.setVisible(false);
			                		ImgLev1_on.setVisible(true);			                		
			                		System.out.print("\n RUN!!! Up");
					                MusicManager.playClick(SelectLev5.this);
					                
		        					Intent intent = new Intent(SelectLev5.this,preSelect.class);
		        					
		        					// Level 21 is recorded as the level to play, with 3 lives, and
		        					// committed at once.
		        					SharedPreferences.Editor ed = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
		        					ed.putInt("level_index_ready", 21);
		        					ed.putInt("lifes", 3);
		        					ed.commit();		        					
		        					
		        					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		        	                 // continueEnabled defaults to 1, so unless it is stored as
		        	                 // something else the game is started directly instead of via
		        	                 // preSelect.
		        	                 if (prefs.getInt("continueEnabled", 1)==1){
		        	                 	// The same Editor is reused after its first commit; the
		        	                 	// new puts are written by the second commit below.
		        	                 	ed.putInt("fromContinue",0);
		        	                     ed.putInt("lifes", 3);
		        	                     ed.putInt("curDeleted", 0);
		        	                     // level_index is copied from the value just committed;
		        	                     // the first commit has to come before this read, or the
		        	                     // read would return the previous stored value.
		        	                     ed.putInt("level_index", prefs.getInt("level_index_ready", 1));
		        	                     ed.putInt("curScore", 0);
		        	                     ed.commit(); 
		        	                     // Replaces the preSelect intent, so exactly one activity
		        	                     // is started below.
		        	                     intent = new Intent(SelectLev5.this, GameView.class); 
		        	                 }		        					
		        					
		        					startActivity(intent);
		        					// Marks the exit as intended before finish(), so the onPause
		        					// that finish() causes does not finish again.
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
	        
	        
	        ImgSel2_off = new Sprite(Coordinate.SELECT_PODLEV_SEL2_X, Coordinate.SELECT_PODLEV_SEL2_Y, this.texturesManager.getSel2TextureRgn2());
	        // Slot 2 repeats slot 1's flow with level 22; unlike slot 1, the release only launches
	        // when the lock test below passes.
	        ImgSel2= new Sprite(Coordinate.SELECT_PODLEV_SEL2_X, Coordinate.SELECT_PODLEV_SEL2_Y, this.texturesManager.getSel2TextureRgn()) {
	            @Override
	            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {            	
	                    switch(pSceneTouchEvent.getAction()){				            
			                case MotionEvent.ACTION_DOWN:
			                		System.out.print("\n RUN!!! Down");
			                		ImgLev2_on.setVisible(false);
			                		ImgLev2.setVisible(true);
			                break;
			                case MotionEvent.ACTION_UP:
			                		ImgLev2.setVisible(false);
			                		ImgLev2_on.setVisible(true);			                		
			                		System.out.print("\n RUN!!! Up");
			                		
			                		// The ImgSel2 touch area is registered whether or not the slot
			                		// is unlocked, so this test is what stops a locked slot from
			                		// starting a level.
			                		if (((index-1)%5>=1)||(index>25))
			                		{
			                			
					                MusicManager.playClick(SelectLev5.this);
						                								                

							        					Intent intent = new Intent(SelectLev5.this,preSelect.class);
							                
							        					SharedPreferences.Editor ed = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
							        					// Each slot N writes level 20 + N: slot 2 writes 22.
							        					ed.putInt("level_index_ready", 22);
							        					ed.putInt("lifes", 3);
							        					ed.commit();		        					
							        					
							        					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
							        	                 if (prefs.getInt("continueEnabled", 1)==1){
							        	                 	ed.putInt("fromContinue",0);
							        	                    ed.putInt("lifes", 3);
							        	                    ed.putInt("curDeleted", 0);
							        	                    ed.putInt("level_index", prefs.getInt("level_index_ready", 1));
							        	                    ed.putInt("curScore", 0);
							        	                    ed.commit(); 
							        	                    intent = new Intent(SelectLev5.this, GameView.class); 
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
	        
	        ImgSel3_off = new Sprite(Coordinate.SELECT_PODLEV_SEL3_X, Coordinate.SELECT_PODLEV_SEL3_Y, this.texturesManager.getSel3TextureRgn2());
	        ImgSel3= new Sprite(Coordinate.SELECT_PODLEV_SEL3_X, Coordinate.SELECT_PODLEV_SEL3_Y, this.texturesManager.getSel3TextureRgn()) {
	            @Override
	            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {            	
	                    switch(pSceneTouchEvent.getAction()){				            
			                case MotionEvent.ACTION_DOWN:
			                		System.out.print("\n RUN!!! Down");
			                		ImgLev3_on.setVisible(false);
			                		ImgLev3.setVisible(true);
			                break;
			                case MotionEvent.ACTION_UP:
			                		ImgLev3.setVisible(false);
			                		ImgLev3_on.setVisible(true);			                		
			                		System.out.print("\n RUN!!! Up");
			                		// Slot 3 opens when (index-1)%5 is at least 2: index 23 gives
			                		// 22%5 = 2 and launches, index 22 gives 1 and does nothing
			                		// beyond restoring the image.
			                		if (((index-1)%5>=2)||(index>25))
			                		{
			                			
					                MusicManager.playClick(SelectLev5.this);
						                								                

							        					Intent intent = new Intent(SelectLev5.this,preSelect.class);
							                
							        					SharedPreferences.Editor ed = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
							        					// Slot 3 writes level 23.
							        					ed.putInt("level_index_ready", 23);
							        					ed.putInt("lifes", 3);
							        					ed.commit();		        					
							        					
							        					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
							        	                 if (prefs.getInt("continueEnabled", 1)==1){
							        	                 	ed.putInt("fromContinue",0);
							        	                    ed.putInt("lifes", 3);
							        	                    ed.putInt("curDeleted", 0);
							        	                    ed.putInt("level_index", prefs.getInt("level_index_ready", 1));
							        	                    ed.putInt("curScore", 0);
							        	                    ed.commit(); 
							        	                    intent = new Intent(SelectLev5.this, GameView.class); 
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
	        
	        ImgSel4_off = new Sprite(Coordinate.SELECT_PODLEV_SEL4_X, Coordinate.SELECT_PODLEV_SEL4_Y, this.texturesManager.getSel4TextureRgn2());
	        ImgSel4= new Sprite(Coordinate.SELECT_PODLEV_SEL4_X, Coordinate.SELECT_PODLEV_SEL4_Y, this.texturesManager.getSel4TextureRgn()) {
	            @Override
	            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {            	
	                    switch(pSceneTouchEvent.getAction()){				            
			                case MotionEvent.ACTION_DOWN:
			                		System.out.print("\n RUN!!! Down");
			                		ImgLev4_on.setVisible(false);
			                		ImgLev4.setVisible(true);
			                break;
			                case MotionEvent.ACTION_UP:
			                		ImgLev4.setVisible(false);
			                		ImgLev4_on.setVisible(true);			                		
			                		System.out.print("\n RUN!!! Up");
			                		// Slot 4 opens when (index-1)%5 is at least 3: index 24 gives
			                		// 3 and launches, index 23 gives 2 and does not.
			                		if (((index-1)%5>=3)||(index>25))
			                		{
			                			
					                MusicManager.playClick(SelectLev5.this);
						                								                

							        					Intent intent = new Intent(SelectLev5.this,preSelect.class);
							                
							        					SharedPreferences.Editor ed = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
							        					// Slot 4 writes level 24.
							        					ed.putInt("level_index_ready", 24);
							        					ed.putInt("lifes", 3);
							        					ed.commit();		        					
							        					
							        					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
							        	                 if (prefs.getInt("continueEnabled", 1)==1){
							        	                 	ed.putInt("fromContinue",0);
							        	                    ed.putInt("lifes", 3);
							        	                    ed.putInt("curDeleted", 0);
							        	                    ed.putInt("level_index", prefs.getInt("level_index_ready", 1));
							        	                    ed.putInt("curScore", 0);
							        	                    ed.commit(); 
							        	                    intent = new Intent(SelectLev5.this, GameView.class); 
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
	        
	        ImgSel5_off = new Sprite(Coordinate.SELECT_PODLEV_SEL5_X, Coordinate.SELECT_PODLEV_SEL5_Y, this.texturesManager.getSel5TextureRgn2());
	        ImgSel5= new Sprite(Coordinate.SELECT_PODLEV_SEL5_X, Coordinate.SELECT_PODLEV_SEL5_Y, this.texturesManager.getSel5TextureRgn()) {
	            @Override
	            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {            	
	                    switch(pSceneTouchEvent.getAction()){				            
			                case MotionEvent.ACTION_DOWN:
			                		System.out.print("\n RUN!!! Down");
			                		ImgLev5_on.setVisible(false);
			                		ImgLev5.setVisible(true);
			                break;
			                case MotionEvent.ACTION_UP:
			                		ImgLev5.setVisible(false);
			                		ImgLev5_on.setVisible(true);			                		
			                		System.out.print("\n RUN!!! Up");
			                		// Slot 5 opens when (index-1)%5 is 4, as for index 25 (24%5 =
			                		// 4), or when index is above 25; index 21 gives 0 and does not
			                		// launch.
			                		if (((index-1)%5>=4)||(index>25))
			                		{
			                			
					                MusicManager.playClick(SelectLev5.this);
						                								                

							        					Intent intent = new Intent(SelectLev5.this,preSelect.class);
							                
							        					SharedPreferences.Editor ed = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
							        					// Slot 5 writes level 25.
							        					ed.putInt("level_index_ready", 25);
							        					ed.putInt("lifes", 3);
							        					ed.commit();		        					
							        					
							        					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
							        	                 if (prefs.getInt("continueEnabled", 1)==1){
							        	                 	ed.putInt("fromContinue",0);
							        	                    ed.putInt("lifes", 3);
							        	                    ed.putInt("curDeleted", 0);
							        	                    ed.putInt("level_index", prefs.getInt("level_index_ready", 1));
							        	                    ed.putInt("curScore", 0);
							        	                    ed.commit(); 
							        	                    intent = new Intent(SelectLev5.this, GameView.class); 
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
		        
		        // On a 320-high camera only the selector sprites are scaled to 80%; their
		        // positions stay unchanged, and the level sprites and back arrow keep full size.
		        if (Coordinate.CAMERA_HEIGHT==320){
		        	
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
	
		        
		        // Each locked image is attached before its selector, so the selector draws over it
		        // when both are visible.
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
		        
		        
		        // Slot 1's locked image is always hidden, so slot 1 always shows as open.
		        ImgSel1_off.setVisible(false);	
		        
		        SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);		
		        // Defaults to 1 when nothing is stored, which gives (1-1)%5 = 0 and leaves slots 2
		        // to 5 locked.
		        index = prefs.getInt("level_index_max", 1);
		        // For each slot exactly one of the pair stays visible. Worked case index 23:
		        // (23-1)%5 = 2, so slots 2 and 3 show their selectors and slots 4 and 5 show their
		        // locked images. Any index above 25 opens all four.
		        if (((index-1)%5<1)&&(index<=25)) {ImgSel2.setVisible(false);} else ImgSel2_off.setVisible(false);
		        if (((index-1)%5<2)&&(index<=25)) {ImgSel3.setVisible(false);} else ImgSel3_off.setVisible(false);
		        if (((index-1)%5<3)&&(index<=25)) {ImgSel4.setVisible(false);} else ImgSel4_off.setVisible(false);
		        if (((index-1)%5<4)&&(index<=25)) {ImgSel5.setVisible(false);} else ImgSel5_off.setVisible(false);	        
		 
		        // Every slot's pressed copy uses the same texture region, getLev1TextureRgn2; only
		        // the ImgLevN_on sprites have slot-specific textures.
		        ImgLev1 = new Sprite(Coordinate.SELECT_PODLEV_LEV1_X, Coordinate.SELECT_PODLEV_LEV1_Y, this.texturesManager.getLev1TextureRgn2());
		        // Tapping level image 1 launches level 21 with no lock test, the same way selector
		        // 1 does.
		        ImgLev1_on= new Sprite(Coordinate.SELECT_PODLEV_LEV1_X, Coordinate.SELECT_PODLEV_LEV1_Y, this.texturesManager.getLev1TextureRgn()) {
		            @Override
		            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {            	
		                    switch(pSceneTouchEvent.getAction()){				            
				                case MotionEvent.ACTION_DOWN:
				                		System.out.print("\n RUN!!! Down");
				                		// Only the pressed copy is shown here; ImgLev1_on stays
				                		// visible because this handler never hides it.
				                		ImgLev1.setVisible(true);
				                break;
				                case MotionEvent.ACTION_UP:
				                		ImgLev1.setVisible(false);		                		
				                		System.out.print("\n RUN!!! Up");
						                MusicManager.playClick(SelectLev5.this);
						                
			        					Intent intent = new Intent(SelectLev5.this,preSelect.class);
			        					
		        					SharedPreferences.Editor ed = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
		        					// Level 21 again, matching selector 1, so both sprites of slot
		        					// 1 start the same level.
		        					ed.putInt("level_index_ready", 21);
		        					ed.putInt("lifes", 3);
		        					ed.commit();		        					
		        					
		        					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		        	                 if (prefs.getInt("continueEnabled", 1)==1){
		        	                 	ed.putInt("fromContinue",0);
		        	                     ed.putInt("lifes", 3);
		        	                     ed.putInt("curDeleted", 0);
		        	                     ed.putInt("level_index", prefs.getInt("level_index_ready", 1));
		        	                     ed.putInt("curScore", 0);
		        	                     ed.commit(); 
		        	                     intent = new Intent(SelectLev5.this, GameView.class); 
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
			        

			        // Level sprite 2 follows selector 2: level 22 with the same lock test.
			        ImgLev2 = new Sprite(Coordinate.SELECT_PODLEV_LEV2_X, Coordinate.SELECT_PODLEV_LEV2_Y, this.texturesManager.getLev1TextureRgn2());
			        ImgLev2_on= new Sprite(Coordinate.SELECT_PODLEV_LEV2_X, Coordinate.SELECT_PODLEV_LEV2_Y, this.texturesManager.getLev2TextureRgn()) {
			            @Override
			            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {            	
			                    switch(pSceneTouchEvent.getAction()){				            
					                case MotionEvent.ACTION_DOWN:
					                		System.out.print("\n RUN!!! Down");
					                		ImgLev2.setVisible(true);
					                break;
					                case MotionEvent.ACTION_UP:
					                		ImgLev2.setVisible(false);		                		
					                		System.out.print("\n RUN!!! Up");
					                		// Same lock rule as the selector.
					                		// Past level 25, every level sprite on this screen
					                		// starts its level.
					                		if (((index-1)%5>=1)||(index>25))
					                {
					                MusicManager.playClick(SelectLev5.this);
						                								                

							        					Intent intent = new Intent(SelectLev5.this,preSelect.class);
							                
							        					SharedPreferences.Editor ed = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
							        					// Slot 2 writes level 22.
							        					ed.putInt("level_index_ready", 22);
							        					ed.putInt("lifes", 3);
							        					ed.commit();		        					
							        					
							        					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
							        	                 if (prefs.getInt("continueEnabled", 1)==1){
							        	                 	ed.putInt("fromContinue",0);
							        	                    ed.putInt("lifes", 3);
							        	                    ed.putInt("curDeleted", 0);
							        	                    ed.putInt("level_index", prefs.getInt("level_index_ready", 1));
							        	                    ed.putInt("curScore", 0);
							        	                    ed.commit(); 
							        	                    intent = new Intent(SelectLev5.this, GameView.class); 
							        	                 }		        					
							        					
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
			        
			        
			        
			        
			        ImgLev3 = new Sprite(Coordinate.SELECT_PODLEV_LEV3_X, Coordinate.SELECT_PODLEV_LEV3_Y, this.texturesManager.getLev1TextureRgn2());
			        ImgLev3_on= new Sprite(Coordinate.SELECT_PODLEV_LEV3_X, Coordinate.SELECT_PODLEV_LEV3_Y, this.texturesManager.getLev3TextureRgn()) {
			            @Override
			            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {            	
			                    switch(pSceneTouchEvent.getAction()){				            
					                case MotionEvent.ACTION_DOWN:
					                		System.out.print("\n RUN!!! Down");
					                		ImgLev3.setVisible(true);
					                break;
					                case MotionEvent.ACTION_UP:
					                		ImgLev3.setVisible(false);		                		
					                		System.out.print("\n RUN!!! Up");
					                		// Same lock rule as selector 3: needs (index-1)%5 of
					                		// at least 2 or an index above 25.
					                		if (((index-1)%5>=2)||(index>25))
					                {
							                MusicManager.playClick(SelectLev5.this);
								                								                

									        					Intent intent = new Intent(SelectLev5.this,preSelect.class);
									                
									        					SharedPreferences.Editor ed = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
									        					// Slot 3 writes level 23.
									        					ed.putInt("level_index_ready", 23);
									        					ed.putInt("lifes", 3);
									        					ed.commit();		        					
									        					
									        					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
									        	                 if (prefs.getInt("continueEnabled", 1)==1){
									        	                 	ed.putInt("fromContinue",0);
									        	                    ed.putInt("lifes", 3);
									        	                    ed.putInt("curDeleted", 0);
									        	                    ed.putInt("level_index", prefs.getInt("level_index_ready", 1));
									        	                    ed.putInt("curScore", 0);
									        	                    ed.commit(); 
									        	                    intent = new Intent(SelectLev5.this, GameView.class); 
									        	                 }		        					
									        					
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
			        
			        ImgLev4 = new Sprite(Coordinate.SELECT_PODLEV_LEV4_X, Coordinate.SELECT_PODLEV_LEV4_Y, this.texturesManager.getLev1TextureRgn2());
			        ImgLev4_on= new Sprite(Coordinate.SELECT_PODLEV_LEV4_X, Coordinate.SELECT_PODLEV_LEV4_Y, this.texturesManager.getLev4TextureRgn()) {
			            @Override
			            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {            	
			                    switch(pSceneTouchEvent.getAction()){				            
					                case MotionEvent.ACTION_DOWN:
					                		System.out.print("\n RUN!!! Down");
					                		ImgLev4.setVisible(true);
					                break;
					                case MotionEvent.ACTION_UP:
					                		ImgLev4.setVisible(false);		                		
					                		System.out.print("\n RUN!!! Up");
					                		// Same lock rule as selector 4: needs (index-1)%5 of
					                		// at least 3 or an index above 25.
					                		if (((index-1)%5>=3)||(index>25))
					                {
							                MusicManager.playClick(SelectLev5.this);
								                								                
									        					Intent intent = new Intent(SelectLev5.this,preSelect.class);
									                
									        					SharedPreferences.Editor ed = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
									        					// Slot 4 writes level 24.
									        					ed.putInt("level_index_ready", 24);
									        					ed.putInt("lifes", 3);
									        					ed.commit();		        					
									        					
									        					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
									        	                 if (prefs.getInt("continueEnabled", 1)==1){
									        	                 	ed.putInt("fromContinue",0);
									        	                    ed.putInt("lifes", 3);
									        	                    ed.putInt("curDeleted", 0);
									        	                    ed.putInt("level_index", prefs.getInt("level_index_ready", 1));
									        	                    ed.putInt("curScore", 0);
									        	                    ed.commit(); 
									        	                    intent = new Intent(SelectLev5.this, GameView.class); 
									        	                 }		        					
									        					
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
			  
			        
			        ImgLev5 = new Sprite(Coordinate.SELECT_PODLEV_LEV5_X, Coordinate.SELECT_PODLEV_LEV5_Y, this.texturesManager.getLev1TextureRgn2());
			        ImgLev5_on= new Sprite(Coordinate.SELECT_PODLEV_LEV5_X, Coordinate.SELECT_PODLEV_LEV5_Y, this.texturesManager.getLev5TextureRgn()) {
			            @Override
			            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {            	
			                    switch(pSceneTouchEvent.getAction()){				            
					                case MotionEvent.ACTION_DOWN:
					                		System.out.print("\n RUN!!! Down");
					                		ImgLev5.setVisible(true);
					                break;
					                case MotionEvent.ACTION_UP:
					                		ImgLev5.setVisible(false);		                		
					                		System.out.print("\n RUN!!! Up");
					                		// Same lock rule as selector 5: needs (index-1)%5
					                		// equal to 4 or an index above 25.
					                		if (((index-1)%5>=4)||(index>25))
					                {
							                MusicManager.playClick(SelectLev5.this);
								                								                

									        					Intent intent = new Intent(SelectLev5.this,preSelect.class);
									                
									        					// This handler's first commit stores only
									        					// level_index_ready; lifes is written only inside
									        					// the continueEnabled branch below.
									        					SharedPreferences.Editor ed = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
									        					ed.putInt("level_index_ready", 25);
									        					ed.commit();		        					
									        					
									        					SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
									        	                 if (prefs.getInt("continueEnabled", 1)==1){
									        	                 	ed.putInt("fromContinue",0);
									        	                    ed.putInt("lifes", 3);
									        	                    ed.putInt("curDeleted", 0);
									        	                    ed.putInt("level_index", prefs.getInt("level_index_ready", 1));
									        	                    ed.putInt("curScore", 0);
									        	                    ed.commit(); 
									        	                    intent = new Intent(SelectLev5.this, GameView.class); 
									        	                 }		        					
									        					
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
		       
		        // Each pressed copy is attached before its level image, so the level image draws
		        // over it when both are visible.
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
		        
		        // Pressed copies start hidden and are shown only while a finger is down on their
		        // slot.
		        ImgLev1.setVisible(false);
		        ImgLev2.setVisible(false);	
		        ImgLev3.setVisible(false);  
		        ImgLev4.setVisible(false);
		        ImgLev5.setVisible(false);	        
	        
	        
	        //Обрабатываем клики на кнопки
	        scene.registerTouchArea(backToMenuBtnSpr);
	        // Touch areas are only the back arrow, the five ImgLevN_on and the five ImgSelN
	        // sprites; the pressed copies and locked images never receive touches, and the
	        // selectors stay registered even while hidden.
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

	        
		// Returning the scene hands it to the engine; the touch handlers above become active from
		// then on.
		return scene;
	}

	/**
	 * Nothing is needed after loading; all setup happens in the earlier callbacks.
	 */
	@Override
	public void onLoadComplete() {
		
	}    
	
	/**
	 * The Back key is consumed and sends the player to SelectLev explicitly, the same exit as the
	 * on-screen arrow, including setting finished first.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret=true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(SelectLev5.this,SelectLev.class);
			startActivity(intent);
			finished = true;
			finish();
			break;
		default:
			// Every other key keeps the default behaviour, and its result is returned unchanged.
			ret=super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}	    	
    
    
}
