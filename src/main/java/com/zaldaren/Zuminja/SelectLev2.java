/*
 * Shows an AndEngine screen for choosing levels 6 to 10 and launches the chosen level when it is
 * touched. The engine calls onLoadEngine, onLoadResources and onLoadScene in that order. So
 * Coordinate is initialised before any sprite is placed, and texturesManager exists before
 * onLoadScene asks it for texture regions. onLoadScene reads the highest reached level from the
 * ZumaPref preferences into index and shows locked or unlocked icons based on it. The touch
 * handlers test that same index, write the chosen level back to ZumaPref, and start preSelect or
 * GameView. Every navigation path sets the finished flag, and onPause reads it to close the screen
 * whenever it is paused without having navigated away itself.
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
 * Activity whose layout holds the render surface and an ad container. Each of the five level slots
 * has two touchable sprites, an ImgSelN icon and an ImgLevN_on button, and both open the same
 * level. The level-6 slot has no unlock test on either route.
 */
public final class SelectLev2 extends LayoutGameActivity{
	
    /**
     * Pressed-state images for the five level buttons. They stay hidden until a touch lands on the
     * matching ImgSelN or ImgLevN_on sprite. All five are built from the same texture region,
     * getLev1TextureRgn2.
     */
    private Sprite ImgLev1;
    private Sprite ImgLev2;
    private Sprite ImgLev3;
    private Sprite ImgLev4;
    private Sprite ImgLev5;    
    /**
     * Touchable level buttons for levels 6 to 10. Their handlers show the pressed image on
     * ACTION_DOWN and apply the unlock test on ACTION_UP.
     */
    private Sprite ImgLev1_on;
    private Sprite ImgLev2_on;
    private Sprite ImgLev3_on;
    private Sprite ImgLev4_on;
    private Sprite ImgLev5_on;
	
	/**
	 * Icon placed at SELECT_PODLEV_ICO; it is attached to the scene but never registered for
	 * touches.
	 */
	private Sprite ImgSel0;	
	/**
	 * Unlocked selection icons for slots 1 to 5, giving a second touch route to the same levels as
	 * ImgLev1_on to ImgLev5_on.
	 */
	private Sprite ImgSel1;
	private Sprite ImgSel2;
	private Sprite ImgSel3;
	private Sprite ImgSel4;
	private Sprite ImgSel5;
	/**
	 * Locked icons drawn at the same coordinates as ImgSel1 to ImgSel5. onLoadScene leaves only
	 * one of each pair visible, and ImgSel1_off is always hidden.
	 */
	private Sprite ImgSel1_off;
	private Sprite ImgSel2_off;
	private Sprite ImgSel3_off;
	private Sprite ImgSel4_off;
	private Sprite ImgSel5_off;
	
	/**
	 * Back button in its normal state. backToMenuBtnSpr2 is its pressed image and is shown only
	 * while a finger is down on it.
	 */
	private Sprite backToMenuBtnSpr;
	private Sprite backToMenuBtnSpr2;
	
	/**
	 * Highest reached level, read from level_index_max in onLoadScene with a default of 1.
	 * Handlers read this field at touch time, so they see the value loaded when the scene was
	 * built.
	 */
	private int index;
	/**
	 * Set just before each finish() that this class starts itself, so onPauseSelectLev2 does not
	 * call finish() a second time.
	 */
	private boolean finished;
	private TexturesManager texturesManager; // менеджер текстур
	private FontManager fontManager; // менеджер фонтов
	
	/**
	 * Builds a full-screen portrait engine whose render surface is stretched to the display by
	 * FillResolutionPolicy.
	 */
	public Engine onLoadEngine()
	{
		final Display display = getWindowManager().getDefaultDisplay();
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int densityDpi = metrics.densityDpi;
		// Has to run before the Camera is constructed and before any Coordinate constant is read
		// in this class.
		Coordinate.init(display.getWidth(), display.getHeight(), densityDpi);
		
		final Camera camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT, Coordinate.CAMERA_WIDTH);
		
		final EngineOptions engineOptions = new EngineOptions(true, 
				EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(),	camera);
		
		return new Engine(engineOptions);
	}

	public void onLoadResources()
	{
		// onLoadScene depends on texturesManager being created here, because every sprite and the
		// background take their regions from it.
		texturesManager = new TexturesManager(mEngine, this);
		texturesManager.initSelectPodLev2View();
		fontManager = new FontManager(mEngine, this, FontManager.Droid, 20, Color.WHITE);		
	}

	/** 
	 * Создаёт сцену выбора уровней 6-10
	 */
	public Scene onLoadScene()
	{
		final Scene scene = new Scene();
		// пихаем задник
		texturesManager.setBackground(scene,"common/long_board.png");
		
		ImgSel0 = new Sprite(Coordinate.SELECT_PODLEV_ICO_X, Coordinate.SELECT_PODLEV_ICO_Y, texturesManager.getSel0TextureRgn());
		scene.attachChild(ImgSel0);
		
		
        // Pressed image of the back button at the same spot. It starts hidden and is toggled by
        // the handler of backToMenuBtnSpr.
        backToMenuBtnSpr2 = new Sprite(
        		Coordinate.SELECT_LEV_BACK_X, Coordinate.SELECT_LEV_BACK_Y,
        		texturesManager.getBackToMenuFromSelectLevTextureRgn2())
        		; 
        backToMenuBtnSpr = new Sprite(
        		Coordinate.SELECT_LEV_BACK_X, Coordinate.SELECT_LEV_BACK_Y,
        		texturesManager.getBackToMenuFromSelectLevTextureRgn()) {
			    @Override
			    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			            // DOWN swaps to the pressed image. UP swaps back and returns to SelectLev.
			            // Any other action, such as a move or cancel, only restores the normal
			            // image. Returning true consumes the event in every case.
			            switch(pSceneTouchEvent.getAction()) {
			            case TouchEvent.ACTION_DOWN:
			            	System.out.print("\n RUN!!! Down");
			            	backToMenuBtnSpr.setVisible(false);
			            	backToMenuBtnSpr2.setVisible(true);
			                    break;
			            case TouchEvent.ACTION_UP:
			                    backToMenuBtnSpr2.setVisible(false);
			                    backToMenuBtnSpr.setVisible(true);
			                    System.out.print("\n RUN!!! Up");
				            	final Intent intent = new Intent(SelectLev2.this, SelectLev.class);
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
        
        // кнопка назад
        Sprite backFrame = new Sprite(Coordinate.SELECT_LEV_BACK_X - Coordinate.SETTINGS_BACK_X_PADD, 
        		Coordinate.SELECT_LEV_BACK_Y - Coordinate.SETTINGS_BACK_Y_PADD, texturesManager.getBackToMenuFromSettingsTextureRgn3());
        // The frame is attached before both back-button images, so it is drawn beneath them.
        scene.attachChild(backFrame);
        
        scene.attachChild(backToMenuBtnSpr);
        scene.attachChild(backToMenuBtnSpr2);
        // Hidden after attaching so that only the normal back image shows until a touch.
        backToMenuBtnSpr2.setVisible(false);

        ImgSel1_off = new Sprite(Coordinate.SELECT_PODLEV_SEL1_X, Coordinate.SELECT_PODLEV_SEL1_Y, texturesManager.getSel1TextureRgn2());
		ImgSel1 = new Sprite(Coordinate.SELECT_PODLEV_SEL1_X, Coordinate.SELECT_PODLEV_SEL1_Y, texturesManager.getSel1TextureRgn()) {
			@Override
	    	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	            // DOWN hides ImgLev1_on and shows ImgLev1, so the level-6 button looks pressed
	            // while this icon is held. UP and every other action put both sprites back.
	            switch(pSceneTouchEvent.getAction()) {
	            case TouchEvent.ACTION_DOWN:
	            	System.out.print("\n RUN!!! Down");
	            	ImgLev1_on.setVisible(false); 
	            	ImgLev1.setVisible(true);
	                    break;
	            case TouchEvent.ACTION_UP:
	            	ImgLev1.setVisible(false);
                    ImgLev1_on.setVisible(true);
                    
	                    System.out.print("\n RUN!!! Up");
	                    // Level 6 has no unlock test, so every UP on this icon navigates.
	                    MusicManager.playClick(SelectLev2.this);
		            	Intent intent = new Intent(SelectLev2.this, preSelect.class);
		            	// Записываем в Preferences что выбрали
		        		SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
		        		// Stores the chosen level and commits at once, because the continue check
		        		// below reads it back through getSharedPreferences.
		        		editor.putInt("level_index_ready", 6);
		        		editor.commit();
		        		
		        		//проверка на продолжение
		        		SharedPreferences sp = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		        		// continueEnabled defaults to 1 when the key is missing. With 1, a fresh
		        		// run is set up and the intent is switched to GameView. With any other
		        		// value, the intent stays on preSelect and the run state is left as it
		        		// was.
		        		int c_enabled = sp.getInt("continueEnabled", 1);
		        		if (c_enabled == 1)
		        		{
			        		editor.putInt("fromContinue", 0);
			        		editor.putInt("lifes", 3);
			        		editor.putInt("curDeleted", 0);
							// Reads back level_index_ready, which the commit above has just set to
							// 6, so level_index becomes 6.
							editor.putInt("level_index", sp.getInt("level_index_ready", 1));
							editor.putInt("curScore", 0);
			        		editor.commit();
			            	intent = new Intent(SelectLev2.this, GameView.class);		        			
		        		}
		        		
		            	// finished is set before finish() so the onPause that follows does not
		            	// call finish() again.
		            	startActivity(intent);
		            	finished = true;
		            	finish();
	                    break;
	            default:
	            	// Other actions, such as a move or cancel, restore the unpressed level-6
	            	// button without navigating.
	            	ImgLev1.setVisible(false); 
                    ImgLev1_on.setVisible(true);     
                    break;                                                                            
	            }
	            return true;
	    	}
	    };
	    
		ImgSel2_off = new Sprite(Coordinate.SELECT_PODLEV_SEL2_X, Coordinate.SELECT_PODLEV_SEL2_Y, texturesManager.getSel2TextureRgn2());
		ImgSel2 = new Sprite(Coordinate.SELECT_PODLEV_SEL2_X, Coordinate.SELECT_PODLEV_SEL2_Y, texturesManager.getSel2TextureRgn()) {
			@Override
	    	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	            switch(pSceneTouchEvent.getAction()) {
	            case TouchEvent.ACTION_DOWN:
	            	System.out.print("\n RUN!!! Down");
	            	ImgLev2_on.setVisible(false); 
	            	ImgLev2.setVisible(true);
	                    break;
	            case TouchEvent.ACTION_UP:
            	// The button is restored before the unlock test, so a touch on a locked slot still
            	// leaves it unpressed.
            	ImgLev2.setVisible(false);
                ImgLev2_on.setVisible(true);
                
                    System.out.print("\n RUN!!! Up");
                    // (index-1)%5 counts how many levels past the first of a five-level block are
                    // open. Example: index 8 gives 7%5 = 2, so this touch opens level 7, while the
                    // level 9 and 10 icons do nothing. Past level 10 the whole stage is open.
                    if ((index-1)%5>=1 || index>10)
                    {
                    	MusicManager.playClick(SelectLev2.this);
		            	Intent intent = new Intent(SelectLev2.this, preSelect.class);
		            	// Записываем в Preferences что выбрали
		        		SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
		        		// From here the branch matches the level-6 handler, except the level is 7,
		        		// so level_index becomes 7 when continueEnabled is 1.
		        		editor.putInt("level_index_ready", 7);
		        		editor.commit();
		        		
		        		//проверка на продолжение
		        		SharedPreferences sp = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		        		int c_enabled = sp.getInt("continueEnabled", 1);
		        		if (c_enabled == 1)
		        		{
			        		editor.putInt("fromContinue", 0);
			        		editor.putInt("lifes", 3);
			        		editor.putInt("curDeleted", 0);
							editor.putInt("level_index", sp.getInt("level_index_ready", 1));
							editor.putInt("curScore", 0);
			        		editor.commit();
			            	intent = new Intent(SelectLev2.this, GameView.class);		        			
		        		}
		        		
		            	startActivity(intent);
		            	finished = true;
		            	finish();
                    }
	                    // A locked touch ends here with no click sound and no navigation.
	                    break;
	            default:
	            	ImgLev2.setVisible(false); 
                    ImgLev2_on.setVisible(true);     
                    break;                                                                            
	            }
	            return true;
	    	}
	    };
	    
	    
		ImgSel3_off = new Sprite(Coordinate.SELECT_PODLEV_SEL3_X, Coordinate.SELECT_PODLEV_SEL3_Y, texturesManager.getSel3TextureRgn2());
		ImgSel3 = new Sprite(Coordinate.SELECT_PODLEV_SEL3_X, Coordinate.SELECT_PODLEV_SEL3_Y, texturesManager.getSel3TextureRgn()) {
			@Override
	    	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	            switch(pSceneTouchEvent.getAction()) {
	            case TouchEvent.ACTION_DOWN:
	            	System.out.print("\n RUN!!! Down");
	            	ImgLev3_on.setVisible(false); 
	            	ImgLev3.setVisible(true);
	                    break;
	            case TouchEvent.ACTION_UP:
                	ImgLev3.setVisible(false);
                    ImgLev3_on.setVisible(true);
                    
	                    System.out.print("\n RUN!!! Up");
	                    // Needs (index-1)%5 of at least 2. Index 8 gives 2 and opens level 8;
	                    // index 7 gives 1 and does not.
	                    if ((index-1)%5>=2 || index>10)
	                    {
	                    	MusicManager.playClick(SelectLev2.this);
			            	Intent intent = new Intent(SelectLev2.this, preSelect.class);
			            	// Записываем в Preferences что выбрали
			        		SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
			        		editor.putInt("level_index_ready", 8);
			        		editor.commit();
			        		
			        		//проверка на продолжение
			        		SharedPreferences sp = getSharedPreferences("ZumaPref", MODE_PRIVATE);
			        		int c_enabled = sp.getInt("continueEnabled", 1);
			        		if (c_enabled == 1)
			        		{
				        		editor.putInt("fromContinue", 0);
				        		editor.putInt("lifes", 3);
				        		editor.putInt("curDeleted", 0);
								editor.putInt("level_index", sp.getInt("level_index_ready", 1));
								editor.putInt("curScore", 0);
				        		editor.commit();
				            	intent = new Intent(SelectLev2.this, GameView.class);		        			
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
	    
		ImgSel4_off = new Sprite(Coordinate.SELECT_PODLEV_SEL4_X, Coordinate.SELECT_PODLEV_SEL4_Y, texturesManager.getSel4TextureRgn2());
		ImgSel4 = new Sprite(Coordinate.SELECT_PODLEV_SEL4_X, Coordinate.SELECT_PODLEV_SEL4_Y, texturesManager.getSel4TextureRgn()) {
			@Override
	    	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	            switch(pSceneTouchEvent.getAction()) {
	            case TouchEvent.ACTION_DOWN:
	            	System.out.print("\n RUN!!! Down");
	            	ImgLev4_on.setVisible(false); 
	            	ImgLev4.setVisible(true);
	                    break;
	            case TouchEvent.ACTION_UP:
                	ImgLev4.setVisible(false);
                    ImgLev4_on.setVisible(true);
                    
	                    System.out.print("\n RUN!!! Up");
	                    // Needs at least 3. Index 9 gives 8%5 = 3 and opens level 9, while index 8
	                    // gives 2 and does not.
	                    if ((index-1)%5>=3 || index>10)
	                    {
	                    	MusicManager.playClick(SelectLev2.this);
			            	Intent intent = new Intent(SelectLev2.this, preSelect.class);
			            	// Записываем в Preferences что выбрали
			        		SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
			        		editor.putInt("level_index_ready", 9);
			        		editor.commit();
			        		
			        		//проверка на продолжение
			        		SharedPreferences sp = getSharedPreferences("ZumaPref", MODE_PRIVATE);
			        		int c_enabled = sp.getInt("continueEnabled", 1);
			        		if (c_enabled == 1)
			        		{
				        		editor.putInt("fromContinue", 0);
				        		editor.putInt("lifes", 3);
				        		editor.putInt("curDeleted", 0);
								editor.putInt("level_index", sp.getInt("level_index_ready", 1));
								editor.putInt("curScore", 0);
				        		editor.commit();
				            	intent = new Intent(SelectLev2.this, GameView.class);		        			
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
	    
	    
		ImgSel5_off = new Sprite(Coordinate.SELECT_PODLEV_SEL5_X, Coordinate.SELECT_PODLEV_SEL5_Y, texturesManager.getSel5TextureRgn2());
		ImgSel5 = new Sprite(Coordinate.SELECT_PODLEV_SEL5_X, Coordinate.SELECT_PODLEV_SEL5_Y, texturesManager.getSel5TextureRgn()) {
			@Override
	    	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	            switch(pSceneTouchEvent.getAction()) {
	            case TouchEvent.ACTION_DOWN:
	            	System.out.print("\n RUN!!! Down");
	            	ImgLev5_on.setVisible(false); 
	            	ImgLev5.setVisible(true);
	                    break;
	            case TouchEvent.ACTION_UP:
                	ImgLev5.setVisible(false);
                    ImgLev5_on.setVisible(true);
                    
	                    System.out.print("\n RUN!!! Up");
	                    // Needs 4, which only index 10 reaches among indexes 6 to 10, since 9%5 =
	                    // 4. Index 11 or more opens it through the second test.
	                    if ((index-1)%5>=4 || index>10)
	                    {
	                    	MusicManager.playClick(SelectLev2.this);
			            	Intent intent = new Intent(SelectLev2.this, preSelect.class);
			            	// Записываем в Preferences что выбрали
			        		SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
			        		editor.putInt("level_index_ready", 10);
			        		editor.commit();
			        		
			        		//проверка на продолжение
			        		SharedPreferences sp = getSharedPreferences("ZumaPref", MODE_PRIVATE);
			        		int c_enabled = sp.getInt("continueEnabled", 1);
			        		if (c_enabled == 1)
			        		{
				        		editor.putInt("fromContinue", 0);
				        		editor.putInt("lifes", 3);
				        		editor.putInt("curDeleted", 0);
								editor.putInt("level_index", sp.getInt("level_index_ready", 1));
								editor.putInt("curScore", 0);
				        		editor.commit();
				            	intent = new Intent(SelectLev2.this, GameView.class);		        			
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
	    
	    // On a 320-high camera, the selection icons are drawn at 80 percent in both locked and
	    // unlocked states. The ImgLev buttons and the back button keep full size.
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
		
	    // Each locked icon shares its coordinates with its unlocked twin, and the visibility pass
	    // below hides one of each pair.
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
	    
	    // Level 6 is always open, so its locked icon is never shown.
	    ImgSel1_off.setVisible(false);
	    SharedPreferences sp = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		// Loaded only after the handlers above were created. They read the field when touched, so
		// they still see this value.
		index = sp.getInt("level_index_max", 1);
		    	
			// Slot k (k = 1 to 4, for levels 7 to 10) shows its locked icon when (index-1)%5 < k
			// and index <= 10, which is the exact negation of the handler guards. Example: index 7
			// gives 6%5 = 1, so level 7 shows unlocked and levels 8, 9 and 10 show locked; index
			// 12 shows every slot unlocked.
			if ((index-1)%5<1 && index<=10)
			{			
				ImgSel2.setVisible(false);
			}else
			{
				ImgSel2_off.setVisible(false);			
			}
			if ((index-1)%5<2 && index<=10)
			{			
				ImgSel3.setVisible(false);
			}else
			{
				ImgSel3_off.setVisible(false);			
			}
			if ((index-1)%5<3 && index<=10)
			{			
				ImgSel4.setVisible(false);
			}else
			{
				ImgSel4_off.setVisible(false);			
			}
			if ((index-1)%5<4 && index<=10)
			{			
				ImgSel5.setVisible(false);
			}else
			{
				ImgSel5_off.setVisible(false);			
			}		
		
		// Level-6 button: ImgLev1 is the pressed image and ImgLev1_on is the touchable normal
		// image at the same coordinates.
		ImgLev1 =  new Sprite(Coordinate.SELECT_PODLEV_LEV1_X, Coordinate.SELECT_PODLEV_LEV1_Y, texturesManager.getLev1TextureRgn2());
		ImgLev1_on = new Sprite(Coordinate.SELECT_PODLEV_LEV1_X, Coordinate.SELECT_PODLEV_LEV1_Y, texturesManager.getLev1TextureRgn()) {
			@Override
	    	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	            // Unlike the ImgSel handlers, DOWN shows the pressed image without hiding
	            // ImgLev1_on, and UP and other actions only hide the pressed image again.
	            switch(pSceneTouchEvent.getAction()) {
	            case TouchEvent.ACTION_DOWN:
	            	System.out.print("\n RUN!!! Down");
	            	ImgLev1.setVisible(true);
	                    break;
	            case TouchEvent.ACTION_UP:
	            	ImgLev1.setVisible(false);
	                    System.out.print("\n RUN!!! Up");
	                    // Same navigation as the ImgSel1 handler: level 6 with no unlock test,
	                    // then preSelect, or GameView with a reset run when continueEnabled is 1.
	                    MusicManager.playClick(SelectLev2.this);
		            	Intent intent = new Intent(SelectLev2.this, preSelect.class);
		            	
		            	// Записываем в Preferences что выбрали
		        		SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
		        		editor.putInt("level_index_ready", 6);
		        		editor.commit();
		        		
		        		//проверка на продолжение
		        		SharedPreferences sp = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		        		int c_enabled = sp.getInt("continueEnabled", 1);
		        		if (c_enabled == 1)
		        		{
			        		editor.putInt("fromContinue", 0);
			        		editor.putInt("lifes", 3);
			        		editor.putInt("curDeleted", 0);
							editor.putInt("level_index", sp.getInt("level_index_ready", 1));
							editor.putInt("curScore", 0);
			        		editor.commit();
			            	intent = new Intent(SelectLev2.this, GameView.class);		        			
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

		// The pressed images for levels 7 to 10 reuse the same level-1 pressed region as level 6.
		ImgLev2 =  new Sprite(Coordinate.SELECT_PODLEV_LEV2_X, Coordinate.SELECT_PODLEV_LEV2_Y, texturesManager.getLev1TextureRgn2());
		ImgLev2_on = new Sprite(Coordinate.SELECT_PODLEV_LEV2_X, Coordinate.SELECT_PODLEV_LEV2_Y, texturesManager.getLev2TextureRgn()) {
			@Override
	    	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	            switch(pSceneTouchEvent.getAction()) {
	            case TouchEvent.ACTION_DOWN:
	            	System.out.print("\n RUN!!! Down");
	            	ImgLev2.setVisible(true);
	                    break;
	            case TouchEvent.ACTION_UP:
	            	ImgLev2.setVisible(false);
	                    System.out.print("\n RUN!!! Up");
	                    // Same unlock test as ImgSel2, so both routes to level 7 agree on whether
	                    // it is open.
	                    if ((index-1)%5>=1 || index>10)
	                    {
	                    	MusicManager.playClick(SelectLev2.this);
			            	Intent intent = new Intent(SelectLev2.this, preSelect.class);
			            	
			            	// Записываем в Preferences что выбрали
			        		SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
			        		editor.putInt("level_index_ready", 7);
			        		editor.commit();
			        		
			        		//проверка на продолжение
			        		SharedPreferences sp = getSharedPreferences("ZumaPref", MODE_PRIVATE);
			        		int c_enabled = sp.getInt("continueEnabled", 1);
			        		if (c_enabled == 1)
			        		{
				        		editor.putInt("fromContinue", 0);
				        		editor.putInt("lifes", 3);
				        		editor.putInt("curDeleted", 0);
								editor.putInt("level_index", sp.getInt("level_index_ready", 1));
								editor.putInt("curScore", 0);
				        		editor.commit();
				            	intent = new Intent(SelectLev2.this, GameView.class);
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
		
		ImgLev3 =  new Sprite(Coordinate.SELECT_PODLEV_LEV3_X, Coordinate.SELECT_PODLEV_LEV3_Y, texturesManager.getLev1TextureRgn2());
		ImgLev3_on = new Sprite(Coordinate.SELECT_PODLEV_LEV3_X, Coordinate.SELECT_PODLEV_LEV3_Y, texturesManager.getLev3TextureRgn()) {
			@Override
	    	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	            switch(pSceneTouchEvent.getAction()) {
	            case TouchEvent.ACTION_DOWN:
	            	System.out.print("\n RUN!!! Down");
	            	ImgLev3.setVisible(true);
	                    break;
	            case TouchEvent.ACTION_UP:
	            	ImgLev3.setVisible(false);
	                    System.out.print("\n RUN!!! Up");
	                    // Same test as ImgSel3, applied to level 8.
	                    if ((index-1)%5>=2 || index>10)
	                    {
	                    	MusicManager.playClick(SelectLev2.this);
			            	Intent intent = new Intent(SelectLev2.this, preSelect.class);
			            	
			            	// Записываем в Preferences что выбрали
			        		SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
			        		editor.putInt("level_index_ready", 8);
			        		editor.commit();
			        		
			        		//проверка на продолжение
			        		SharedPreferences sp = getSharedPreferences("ZumaPref", MODE_PRIVATE);
			        		int c_enabled = sp.getInt("continueEnabled", 1);
			        		if (c_enabled == 1)
			        		{
				        		editor.putInt("fromContinue", 0);
				        		editor.putInt("lifes", 3);
				        		editor.putInt("curDeleted", 0);
								editor.putInt("level_index", sp.getInt("level_index_ready", 1));
								editor.putInt("curScore", 0);
				        		editor.commit();
				            	intent = new Intent(SelectLev2.this, GameView.class);		        			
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
		
		ImgLev4 =  new Sprite(Coordinate.SELECT_PODLEV_LEV4_X, Coordinate.SELECT_PODLEV_LEV4_Y, texturesManager.getLev1TextureRgn2());
		ImgLev4_on = new Sprite(Coordinate.SELECT_PODLEV_LEV4_X, Coordinate.SELECT_PODLEV_LEV4_Y, texturesManager.getLev4TextureRgn()) {
			@Override
	    	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	            switch(pSceneTouchEvent.getAction()) {
	            case TouchEvent.ACTION_DOWN:
	            	System.out.print("\n RUN!!! Down");
	            	ImgLev4.setVisible(true);
	                    break;
	            case TouchEvent.ACTION_UP:
	            	ImgLev4.setVisible(false);
	                    System.out.print("\n RUN!!! Up");
	                    // Same test as ImgSel4, applied to level 9.
	                    if ((index-1)%5>=3 || index>10)
	                    {
	                    	MusicManager.playClick(SelectLev2.this);
			            	Intent intent = new Intent(SelectLev2.this, preSelect.class);
			            	
			            	// Записываем в Preferences что выбрали
			        		SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
			        		editor.putInt("level_index_ready", 9);
			        		editor.commit();
			        		
			        		//проверка на продолжение
			        		SharedPreferences sp = getSharedPreferences("ZumaPref", MODE_PRIVATE);
			        		int c_enabled = sp.getInt("continueEnabled", 1);
			        		if (c_enabled == 1)
			        		{
				        		editor.putInt("fromContinue", 0);
				        		editor.putInt("lifes", 3);
				        		editor.putInt("curDeleted", 0);
								editor.putInt("level_index", sp.getInt("level_index_ready", 1));
								editor.putInt("curScore", 0);
				        		editor.commit();
				            	intent = new Intent(SelectLev2.this, GameView.class);		        			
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
		
		ImgLev5 =  new Sprite(Coordinate.SELECT_PODLEV_LEV5_X, Coordinate.SELECT_PODLEV_LEV5_Y, texturesManager.getLev1TextureRgn2());
		ImgLev5_on = new Sprite(Coordinate.SELECT_PODLEV_LEV5_X, Coordinate.SELECT_PODLEV_LEV5_Y, texturesManager.getLev5TextureRgn()) {
			@Override
	    	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	            switch(pSceneTouchEvent.getAction()) {
	            case TouchEvent.ACTION_DOWN:
	            	System.out.print("\n RUN!!! Down");
	            	ImgLev5.setVisible(true);
	                    break;
	            case TouchEvent.ACTION_UP:
	            	ImgLev5.setVisible(false);
	                    System.out.print("\n RUN!!! Up");
	                    // Same test as ImgSel5, applied to level 10.
	                    if ((index-1)%5>=4 || index>10)
	                    {
	                    	MusicManager.playClick(SelectLev2.this);
			            	Intent intent = new Intent(SelectLev2.this, preSelect.class);
			            	
			            	// Записываем в Preferences что выбрали
			        		SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
			        		editor.putInt("level_index_ready", 10);
			        		editor.commit();
			        		
			        		//проверка на продолжение
			        		SharedPreferences sp = getSharedPreferences("ZumaPref", MODE_PRIVATE);
			        		int c_enabled = sp.getInt("continueEnabled", 1);
			        		if (c_enabled == 1)
			        		{
				        		editor.putInt("fromContinue", 0);
				        		editor.putInt("lifes", 3);
				        		editor.putInt("curDeleted", 0);
								editor.putInt("level_index", sp.getInt("level_index_ready", 1));
								editor.putInt("curScore", 0);
				        		editor.commit();
				            	intent = new Intent(SelectLev2.this, GameView.class);		        			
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
		

		//attach	    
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
	    // Pressed images start hidden and appear only during a touch.
	    ImgLev1.setVisible(false);
	    ImgLev2.setVisible(false);
	    ImgLev3.setVisible(false);
	    ImgLev4.setVisible(false);
	    ImgLev5.setVisible(false);    
	     
	    // Only these sprites receive touches. The pressed images, the _off icons, backFrame and
	    // ImgSel0 are display only. No handler checks visibility, so the unlock guards in the
	    // ACTION_UP branches are what keep a locked level from opening.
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
        
		// Returned to the engine as the active scene. unloadScene clears its children and touch
		// areas again on destroy.
		return scene;
	}


	/**
	 * Nothing runs after loading; all setup happens in onLoadScene.
	 */
	public void onLoadComplete()
	{
		
	}
	
	// =============================================================
	// АХТУНГ!!!: ОБРАБОТКА СОБЫТИЙ ЖИЗНЕННОГО ЦИКЛА ПРИЛОЖЕНИЯ
	// =============================================================
	
    @Override
    public void onCreate(Bundle bundle) {
    	super.onCreate(bundle);
    }

	/**
	 * Escape(BackButton) - хендлер
	 */
    @Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
        // Back goes to SelectLev and finishes this screen, returning true so the default back
        // handling does not also run. Other keys get the default handling.
        switch(pKeyCode) {
                case KeyEvent.KEYCODE_BACK:
                    {
                            final Intent intent = new Intent(this, SelectLev.class);
                            startActivity(intent);
                            finished = true;
                            finish();
                            return true;
                    }
                default:
                	return super.onKeyDown(pKeyCode, pEvent);
        }
    }
            
    @Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override    
    public Dialog onCreateDialog(int id) 
	{
    	return super.onCreateDialog(id);        	
    }

    @Override
	public void onDestroy() {
    	// Delegates to onDestroySelectLev2, which queues the scene teardown before
    	// super.onDestroy().
    	onDestroySelectLev2();
	}
	
	protected void onDestroySelectLev2() {
		// unloadScene only posts work to the update thread, so the teardown runs later on that
		// thread, not inside this call.
		unloadScene(mEngine);
		super.onDestroy();
	}

	protected int getLayoutID() {
		// The layout must contain renderSurfaceView and adContainer, which getRenderSurfaceViewID
		// looks up by id.
		return R.layout.main;
	}  
	
	@Override
	protected int getRenderSurfaceViewID() {
		// Free defaults to true, so a missing key still shows the banner.
		boolean isFree = getSharedPreferences("ZumaPref", MODE_PRIVATE).getBoolean("Free", true);
		if (isFree)
		{
			RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adContainer);
			// AdBanner.banner is one shared view, and Android will not add a view that still has a
			// parent. So it is pulled out of its current layout first; removeAllViews clears every
			// child of that parent, not just the banner.
			RelativeLayout bannerParent = (RelativeLayout) AdBanner.banner.getParent();
			
			MyAdHandlerLayout.setEvent("Banner click Select Level 2");
			    		
			if (null != bannerParent)
			{
				bannerParent.removeAllViews();
			}
			// On a 600-high camera the banner is sized at 5/4. Multiplying before dividing keeps
			// integer precision: a width of 320 becomes 400, and a height of 50 becomes 250/4 =
			// 62.
			if (Coordinate.CAMERA_HEIGHT == 600)
			{
			adContainer.addView(AdBanner.banner, 
					AdHandlerData.getBannerWidth(this)*5/4, 
					AdHandlerData.getBannerHeight(this)*5/4);
			}else
			{

				adContainer.addView(AdBanner.banner, 
						AdHandlerData.getBannerWidth(this), 
						AdHandlerData.getBannerHeight(this));
				
			}
		}
		// The render surface id is returned whether or not the banner was placed.
		return R.id.renderSurfaceView;
	}

    @Override
    public void onStart() {
    	onStartSelectLev2();
    }

    protected void onStartSelectLev2() {
    	
    	// Flurry sessions run only when Coordinate.NET is set. onStopSelectLev2 ends the session
    	// under the same test, so starts and ends stay paired.
    	if(Coordinate.NET)
    	{
	            	FlurryAgent.onStartSession(this, Coordinate.FL);
    	}
    	super.onStart();    	
    }
			
    protected void onStopSelectLev2() {
    	
    	if(Coordinate.NET)
    	{
			FlurryAgent.onEndSession(this);
    	}
		super.onStop();		
	}
    
    @Override
    public void onStop() {
    	onStopSelectLev2();
    }
    
    /**
     * Выгрузка сцены со всем содержимым
     * @param engine - mEngine
     */
    private static void unloadScene(final Engine engine) {
    	System.out.println("unloadScene");
    	// The teardown is posted to the engine's update thread so the scene is not changed while
    	// that thread is updating it.
    	engine.runOnUpdateThread(new Runnable() {
	    	@Override
	    	public void run() {
		    	// получаем сцену и удаляем потомков
		    	final Scene scene = engine.getScene();
				final HUD hud = engine.getCamera().getHUD(); 	    	
		    	// HUD and scene are each null-checked before teardown, so a missing one is
		    	// skipped.
		    	if(hud != null) {
		    		hud.detachChildren();
		    		hud.detachSelf();
		    	}
		    	if(scene != null) {
			    	// Children are detached, then the child scene and touch areas are cleared,
			    	// then the scene is reset and detached from any parent.
			    	scene.detachChildren();
			    	scene.clearChildScene();
			    	scene.clearTouchAreas();
			    	scene.reset();
			    	scene.detachSelf();
		    	}
		    	// System.gc only requests a collection after the scene graph has been released.
		    	System.gc();
	    	}
    	});
    }
    
    @Override
    public void onPause() {
    	onPauseSelectLev2();
    }
    
    protected void onPauseSelectLev2() {
    	
		// super.onPause runs first, then the menu music is switched.
		super.onPause();
		MusicManager.switchMenuMusic(this);
    	// Any pause not caused by this screen's own navigation finishes the activity, for example
    	// another app coming to the front. The finished flag keeps the navigating paths from
    	// triggering a second finish().
    	if(!finished) {
		finish();
    	}
    }
    
    @Override
    public void onResume() {
    	onResumeSelectLev2();
    }
    
    protected void onResumeSelectLev2() {
    	
		super.onResume();
		// Makes the same MusicManager.switchMenuMusic call as onPauseSelectLev2, so it runs on
		// both pause and resume.
		MusicManager.switchMenuMusic(SelectLev2.this);
	}
}
