/*
 * Shows a level-selection screen for the five levels numbered 26 to 30, built on an AndEngine
 * layout activity that can place an ad banner beside the render surface. onLoadEngine sizes
 * Coordinate and the camera, onLoadResources loads textures and a font, and onLoadScene builds the
 * sprites whose touch handlers do the real work. How many of the five slots can be picked comes
 * from level_index_max in the ZumaPref preferences, read once into index when the scene is built.
 * Picking an unlocked slot writes that level number and fresh game values to ZumaPref and starts
 * GameView or preSelect, while the on-screen back button and the back key return to SelectLev.
 * Each navigation handler sets finished before calling finish(), and onPause finishes the activity
 * itself only when that flag is still false.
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

public final class SelectLev6 extends LayoutGameActivity{
	private Sprite backToMenuBtnSpr;		//Кнопка назад
	/**
	 * Pressed-state image of the back button, drawn at the same position and shown only while the
	 * button is held down.
	 */
	private Sprite backToMenuBtnSpr2;		

	/**
	 * Set to true by every handler that leaves through its own finish() call, so that onPause does
	 * not call finish() a second time.
	 */
	private boolean finished = false;

	/**
	 * Selection sprites come in pairs at shared coordinates: an _off sprite for a locked slot and
	 * an active sprite that takes touches; the ImgLev sprites are pressed overlays and the
	 * ImgLev_on sprites are the visible, touchable labels.
	 */
	private Sprite ImgSel0;
	private Sprite ImgSel1_off;
	private Sprite ImgSel2_off;
	private Sprite ImgSel3_off;
	private Sprite ImgSel4_off;
	private Sprite ImgSel5_off;
	private Sprite ImgSel1;
	private Sprite ImgSel2;
	private Sprite ImgSel3;
	private Sprite ImgSel4;
	private Sprite ImgSel5;
	private Sprite ImgLev1;
	private Sprite ImgLev2;
	private Sprite ImgLev3;
	private Sprite ImgLev4;
	private Sprite ImgLev5;
	private Sprite ImgLev1_on;
	private Sprite ImgLev2_on;
	private Sprite ImgLev3_on;
	private Sprite ImgLev4_on;
	private Sprite ImgLev5_on;
	/**
	 * Copy of level_index_max taken in onLoadScene; both the initial lock display and every UP
	 * handler test (index-1)%5 against this stored value.
	 */
	private int index;
	
	private TexturesManager texturesManager;
	private FontManager fontManager;
	

	/**
	 * Posts the teardown to the engine's update thread with runOnUpdateThread, so this call
	 * returns at once and the scene graph is changed between engine updates rather than from the
	 * UI thread during onDestroy. The runnable empties and detaches the camera HUD and the current
	 * scene, clearing child scenes and touch areas, then asks for garbage collection. The null
	 * checks cover an engine whose scene or HUD was never set.
	 */
	private static void unloadScene(final Engine engine) {
		System.out.println("unloadScene");
		engine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				Scene scene = engine.getScene();
				HUD hud = engine.getCamera().getHUD();
				if (hud != null) {
					hud.detachChildren();
					hud.detachSelf();
				}
				if (scene != null) {
					scene.detachChildren(); // game layer Scene				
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
	 * LayoutGameActivity asks for this id after inflating the layout from getLayoutID, so
	 * findViewById already works here; the method is also used as the hook that places the ad
	 * banner before the render surface id is returned.
	 */
	@Override
	protected int getRenderSurfaceViewID() {
		// Free defaults to true, so the banner is placed when the key has never been written.
		if (getSharedPreferences("ZumaPref", MODE_PRIVATE)
				.getBoolean("Free", true)) {
			RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adContainer);
			// AdBanner.banner is one static view shared with other screens; Android refuses to add
			// a view that still has a parent, so it is taken off its old parent first.
			// removeAllViews empties that old parent entirely, not just the banner.
			RelativeLayout bannerParent = (RelativeLayout) AdBanner.banner.getParent();

			// Hands this screen's label to MyAdHandlerLayout before the banner is attached here.
			MyAdHandlerLayout.setEvent("Banner click Select Level 6");
			
			if (bannerParent != null) {
				bannerParent.removeAllViews();
			}
			// With CAMERA_HEIGHT 600 the banner is enlarged by five quarters in integer math,
			// multiplying before dividing: a width of 320 gives 320*5/4 = 400, and a height of 50
			// gives 250/4 = 62 after truncation.
			if (Coordinate.CAMERA_HEIGHT==600)
				adContainer.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this)*5/4, AdHandlerData.getBannerHeight(this)*5/4);
			else
				adContainer.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this), AdHandlerData.getBannerHeight(this));
		}
		return R.id.renderSurfaceView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public Engine onLoadEngine() {
		// Display size and density come from the same default display; Coordinate.init must run
		// before the camera is built, because the camera reads Coordinate.CAMERA_HEIGHT and
		// CAMERA_WIDTH that it sets.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int densityDpi = displaymetrics.densityDpi;
		
		Coordinate.init(display.getWidth(),display.getHeight(), densityDpi);
		Camera camera;
		
		camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT , Coordinate.CAMERA_WIDTH);
		// Requests a fullscreen portrait engine; FillResolutionPolicy stretches the camera view
		// over the whole render surface without keeping the aspect ratio.
		EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera);
		
		return new Engine(engineOptions);
	}
	@Override
	public void onLoadComplete() {
	}

	/**
	 * AndEngine calls onLoadEngine, then this method, then onLoadScene, so texturesManager is
	 * already set when the scene reads its texture regions.
	 */
	@Override
	public void onLoadResources() {
		texturesManager = new TexturesManager(mEngine, this);
		texturesManager.initSelectPodLev6View();
	    fontManager = new FontManager(mEngine, this, FontManager.Droid, 20, Color.WHITE);
	}
	@Override
	public Scene onLoadScene() 
	{
		// Builds the scene in draw order: background, static icon, back button frame, back button
		// pair, the five selection pairs, then the five level labels with their overlays, and
		// finally registers the touch areas.
		Scene scene = new Scene();
		texturesManager.setBackground(scene, "common/long_board.png");

		// Static heading icon; it is never registered as a touch area.
		ImgSel0 = new Sprite(Coordinate.SELECT_PODLEV_ICO_X, Coordinate.SELECT_PODLEV_ICO_Y, 
				texturesManager.getSel0TextureRgn());
		scene.attachChild(ImgSel0);
		
		backToMenuBtnSpr2 = new Sprite(Coordinate.SELECT_LEV_BACK_X, Coordinate.SELECT_LEV_BACK_Y, 
				texturesManager.getBackToMenuFromSelectLevTextureRgn2());
		// Normal back button, the only one of the pair registered for touches; its handler swaps
		// visibility with backToMenuBtnSpr2 to show the pressed look.
		backToMenuBtnSpr = new Sprite(Coordinate.SELECT_LEV_BACK_X, Coordinate.SELECT_LEV_BACK_Y, 
				texturesManager.getBackToMenuFromSelectLevTextureRgn())
		{
		       @Override
			    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			    {
			  	  // DOWN shows the pressed image; UP restores the normal image, starts SelectLev
			  	  // and finishes this screen; any other action, such as a move or a cancel, only
			  	  // restores the normal image. Returning true consumes every event that reaches
			  	  // this sprite.
			  	  switch(pSceneTouchEvent.getAction())
					  {
						  case TouchEvent.ACTION_DOWN:
							   System.out.print("\n RUN!!! "+"Down");
							   backToMenuBtnSpr.setVisible(false);
							   backToMenuBtnSpr2.setVisible(true);
							   break;
						  case TouchEvent.ACTION_UP:
							  	backToMenuBtnSpr2.setVisible(false);
								backToMenuBtnSpr.setVisible(true);
							   System.out.print("\n RUN!!! "+"Up");
							   Intent intent = new Intent(SelectLev6.this, SelectLev.class);
							   SelectLev6.this.startActivity(intent);
							   // Marked before finish() so onPause, which runs as this activity
							   // leaves, sees that it is already finishing.
							   finished = true;
							   finish();
							   break;
						  default:	
							   backToMenuBtnSpr2.setVisible(false);
							   backToMenuBtnSpr.setVisible(true);
					  }
					  return true;
			    }
		};
		// Frame drawn behind the back button, offset up and left by the settings padding; it is
		// attached before the buttons because AndEngine draws children in attach order.
		Sprite backFrame = new Sprite(Coordinate.SELECT_LEV_BACK_X-Coordinate.SETTINGS_BACK_X_PADD, 
				Coordinate.SELECT_LEV_BACK_Y-Coordinate.SETTINGS_BACK_Y_PADD, 
				texturesManager.getBackToMenuFromSettingsTextureRgn3());
		scene.attachChild(backFrame);
		
		scene.attachChild(backToMenuBtnSpr);
		scene.attachChild(backToMenuBtnSpr2);
		
		// The pressed back image starts hidden and appears only during a touch.
		backToMenuBtnSpr2.setVisible(false);
		
		ImgSel1_off = new Sprite(Coordinate.SELECT_PODLEV_SEL1_X , Coordinate.SELECT_PODLEV_SEL1_Y, 
				texturesManager.getSel1TextureRgn2());
		// First slot of the group, level 26; unlike slots 2 to 5 its UP handler has no index
		// check, so it can always be started.
		ImgSel1 = new Sprite(Coordinate.SELECT_PODLEV_SEL1_X , Coordinate.SELECT_PODLEV_SEL1_Y, 
				texturesManager.getSel1TextureRgn())
		{
		       @Override
			    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			    {
			  	  switch(pSceneTouchEvent.getAction())
					  {
						  // Pressing the selection icon hides the level label and shows its
						  // pressed overlay, so the label under the icon looks pressed too.
						  case TouchEvent.ACTION_DOWN:
							   System.out.print("\n RUN!!! "+"Down");
							   ImgLev1_on.setVisible(false);
							   ImgLev1.setVisible(true);
							   break;
						  case TouchEvent.ACTION_UP:
							  	ImgLev1.setVisible(false);
								ImgLev1_on.setVisible(true);
							   System.out.print("\n RUN!!! "+"Up");
							   MusicManager.playClick(SelectLev6.this);
							   Intent intent=new Intent(SelectLev6.this, preSelect.class);
							   // The first commit must land before level_index_ready is read back
							   // further down; otherwise that read would return the previous value
							   // instead of 26.
							   SharedPreferences settings = getSharedPreferences("ZumaPref", MODE_PRIVATE);
							   SharedPreferences.Editor ed = settings.edit();
							   ed.putInt("level_index_ready", 26);
							   ed.putInt("lifes", 3);
							   ed.commit();
							   // Same preferences file read again; continueEnabled defaults to 1,
							   // so the GameView path is taken when the key is absent.
							   SharedPreferences settings_cotinue = getSharedPreferences("ZumaPref",MODE_PRIVATE);
							   // When continueEnabled is 1 the same editor adds fromContinue 0,
							   // curDeleted 0, curScore 0 and copies level_index_ready into
							   // level_index, here 26, then the target switches from preSelect to
							   // GameView. For any other value preSelect starts with only
							   // level_index_ready and lifes written.
							   if (settings_cotinue.getInt("continueEnabled", 1)==1) {
									ed.putInt("fromContinue", 0);											
									ed.putInt("lifes", 3);
									ed.putInt("curDeleted", 0);
									ed.putInt("level_index", settings_cotinue.getInt("level_index_ready", 1));
									ed.putInt("curScore", 0);
									ed.commit();      
									intent = new Intent(SelectLev6.this, GameView.class);
							   };
							   SelectLev6.this.startActivity(intent);
							    finished = true;
							   finish();
							   break;
						  default:	
							   ImgLev1.setVisible(false);
							   ImgLev1_on.setVisible(true);
					  }
					  return true;
			    }
		};
		ImgSel2_off = new Sprite(Coordinate.SELECT_PODLEV_SEL2_X , Coordinate.SELECT_PODLEV_SEL2_Y, 
				texturesManager.getSel2TextureRgn2());
		ImgSel2 = new Sprite(Coordinate.SELECT_PODLEV_SEL2_X , Coordinate.SELECT_PODLEV_SEL2_Y, 
				texturesManager.getSel2TextureRgn())
		{
		       @Override
			    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			    {
			  	  switch(pSceneTouchEvent.getAction())
					  {
						  case TouchEvent.ACTION_DOWN:
							   System.out.print("\n RUN!!! "+"Down");
							   ImgLev2_on.setVisible(false);
							   ImgLev2.setVisible(true);
							   break;
						  case TouchEvent.ACTION_UP:
							  ImgLev2.setVisible(false);
							  ImgLev2_on.setVisible(true);
							   System.out.print("\n RUN!!! "+"Up");
							   // Slot 2 needs (index-1)%5 of at least 1: with level_index_max 27,
							   // 26%5 = 1 and level 27 starts; with 26, 25%5 = 0, so the touch
							   // only restores the images and nothing starts.
							   if ((index-1)%5>=1) {
								   MusicManager.playClick(SelectLev6.this);
								   Intent intent=new Intent(SelectLev6.this, preSelect.class);
								   SharedPreferences settings = getSharedPreferences("ZumaPref", MODE_PRIVATE);
								   SharedPreferences.Editor ed = settings.edit();
								   ed.putInt("level_index_ready", 27);
								   ed.putInt("lifes", 3);
								   ed.commit();
								   SharedPreferences settings_cotinue = getSharedPreferences("ZumaPref",MODE_PRIVATE);
								   if (settings_cotinue.getInt("continueEnabled", 1)==1) {
										ed.putInt("fromContinue", 0);											
										ed.putInt("lifes", 3);
										ed.putInt("curDeleted", 0);
										ed.putInt("level_index", settings_cotinue.getInt("level_index_ready", 1));
										ed.putInt("curScore", 0);
										ed.commit();      
										intent = new Intent(SelectLev6.this, GameView.class);
								   };
								   SelectLev6.this.startActivity(intent);
								    finished = true;
								   finish();
							   }
							   break;
						  default:	
							   ImgLev2.setVisible(false);
							   ImgLev2_on.setVisible(true);
					  }
					  return true;
			    }
		};
		ImgSel3_off = new Sprite(Coordinate.SELECT_PODLEV_SEL3_X , Coordinate.SELECT_PODLEV_SEL3_Y, 
				texturesManager.getSel3TextureRgn2());
		ImgSel3 = new Sprite(Coordinate.SELECT_PODLEV_SEL3_X , Coordinate.SELECT_PODLEV_SEL3_Y, 
				texturesManager.getSel3TextureRgn())
		{
		       @Override
			    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			    {
			  	  switch(pSceneTouchEvent.getAction())
					  {
						  case TouchEvent.ACTION_DOWN:
							   System.out.print("\n RUN!!! "+"Down");
							   ImgLev3_on.setVisible(false);
							   ImgLev3.setVisible(true);
							   break;
						  case TouchEvent.ACTION_UP:
							  ImgLev3.setVisible(false);
							  ImgLev3_on.setVisible(true);
							   System.out.print("\n RUN!!! "+"Up");
							   // Slot 3 needs a remainder of at least 2: level_index_max 28 gives
							   // 27%5 = 2, which opens level 28.
							   if ((index-1)%5>=2) {
								   MusicManager.playClick(SelectLev6.this);
								   Intent intent=new Intent(SelectLev6.this, preSelect.class);								   
								   SharedPreferences settings = getSharedPreferences("ZumaPref", MODE_PRIVATE);
								   SharedPreferences.Editor ed = settings.edit();
								   ed.putInt("level_index_ready", 28);
								   ed.putInt("lifes", 3);
								   ed.commit();
								   SharedPreferences settings_cotinue = getSharedPreferences("ZumaPref",MODE_PRIVATE);
								   if (settings_cotinue.getInt("continueEnabled", 1)==1) {
										ed.putInt("fromContinue", 0);											
										ed.putInt("lifes", 3);
										ed.putInt("curDeleted", 0);
										ed.putInt("level_index", settings_cotinue.getInt("level_index_ready", 1));
										ed.putInt("curScore", 0);
										ed.commit();      
										intent = new Intent(SelectLev6.this, GameView.class);
								   };
								   SelectLev6.this.startActivity(intent);
								   finished = true;
								   finish();
							   }
							   break;
						  default:	
							   ImgLev3.setVisible(false);
							   ImgLev3_on.setVisible(true);
					  }
					  return true;
			    }
		};
		ImgSel4_off = new Sprite(Coordinate.SELECT_PODLEV_SEL4_X , Coordinate.SELECT_PODLEV_SEL4_Y, 
				texturesManager.getSel4TextureRgn2());
		ImgSel4 = new Sprite(Coordinate.SELECT_PODLEV_SEL4_X , Coordinate.SELECT_PODLEV_SEL4_Y, 
				texturesManager.getSel4TextureRgn())
		{
		       @Override
			    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			    {
			  	  switch(pSceneTouchEvent.getAction())
					  {
						  case TouchEvent.ACTION_DOWN:
							   System.out.print("\n RUN!!! "+"Down");
							   ImgLev4_on.setVisible(false);
							   ImgLev4.setVisible(true);
							   break;
						  case TouchEvent.ACTION_UP:
							  ImgLev4.setVisible(false);
							  ImgLev4_on.setVisible(true);
							   System.out.print("\n RUN!!! "+"Up");
							   // Slot 4 needs a remainder of at least 3: level_index_max 29 gives
							   // 28%5 = 3, which opens level 29.
							   if ((index-1)%5>=3) {
								   MusicManager.playClick(SelectLev6.this);
								   Intent intent=new Intent(SelectLev6.this, preSelect.class);								   
								   SharedPreferences settings = getSharedPreferences("ZumaPref", MODE_PRIVATE);
								   SharedPreferences.Editor ed = settings.edit();
								   ed.putInt("level_index_ready", 29);
								   ed.putInt("lifes", 3);
								   ed.commit();
								   SharedPreferences settings_cotinue = getSharedPreferences("ZumaPref",MODE_PRIVATE);
								   if (settings_cotinue.getInt("continueEnabled", 1)==1) {
										ed.putInt("fromContinue", 0);											
										ed.putInt("lifes", 3);
										ed.putInt("curDeleted", 0);
										ed.putInt("level_index", settings_cotinue.getInt("level_index_ready", 1));
										ed.putInt("curScore", 0);
										ed.commit();      
										intent = new Intent(SelectLev6.this, GameView.class);
								   };
								   SelectLev6.this.startActivity(intent);
								   finished = true;
								   finish();
							   }
							   break;
						  default:	
							   ImgLev4.setVisible(false);
							   ImgLev4_on.setVisible(true);
					  }
					  return true;
			    }
		};
		ImgSel5_off = new Sprite(Coordinate.SELECT_PODLEV_SEL5_X , Coordinate.SELECT_PODLEV_SEL5_Y, 
				texturesManager.getSel5TextureRgn2());
		ImgSel5 = new Sprite(Coordinate.SELECT_PODLEV_SEL5_X , Coordinate.SELECT_PODLEV_SEL5_Y, 
				texturesManager.getSel5TextureRgn())
		{
		       @Override
			    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			    {
			  	  switch(pSceneTouchEvent.getAction())
					  {
						  case TouchEvent.ACTION_DOWN:
							   System.out.print("\n RUN!!! "+"Down");
							   ImgLev5_on.setVisible(false);
							   ImgLev5.setVisible(true);
							   break;
						  case TouchEvent.ACTION_UP:
							  ImgLev5.setVisible(false);
							  ImgLev5_on.setVisible(true);
							   System.out.print("\n RUN!!! "+"Up");
							   // Slot 5 needs a remainder of at least 4, reached only when
							   // level_index_max is 30 within this group: 29%5 = 4.
							   if ((index-1)%5>=4) {
								   MusicManager.playClick(SelectLev6.this);
								   Intent intent=new Intent(SelectLev6.this, preSelect.class);								   
								   SharedPreferences settings = getSharedPreferences("ZumaPref", MODE_PRIVATE);
								   SharedPreferences.Editor ed = settings.edit();
								   ed.putInt("level_index_ready", 30);
								   ed.putInt("lifes", 3);
								   ed.commit();
								   SharedPreferences settings_cotinue = getSharedPreferences("ZumaPref",MODE_PRIVATE);
								   if (settings_cotinue.getInt("continueEnabled", 1)==1) {
										ed.putInt("fromContinue", 0);											
										ed.putInt("lifes", 3);
										ed.putInt("curDeleted", 0);
										ed.putInt("level_index", settings_cotinue.getInt("level_index_ready", 1));
										ed.putInt("curScore", 0);
										ed.commit();      
										intent = new Intent(SelectLev6.this, GameView.class);
								   };
								   SelectLev6.this.startActivity(intent);
								   finished = true;
								   finish();							   
							   }
							   break;
						  default:	
							   ImgLev5.setVisible(false);
							   ImgLev5_on.setVisible(true);
					  }
					  return true;
			    }
		};
		
		// On the 320-high camera the ten selection sprites, locked and active, are drawn at 80
		// percent; the icon, back button and level labels keep full size.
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
		// Each locked sprite is attached just before its active twin at the same coordinates, so
		// the active one is drawn on top; the visibility set below decides which one is seen.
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
		// Slot 1 has no lock, so its locked image is hidden unconditionally.
		ImgSel1_off.setVisible(false);
		SharedPreferences settings = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		// Defaults to 1 when the key is missing, which gives (1-1)%5 = 0 and leaves only slot 1
		// open.
		index = settings.getInt("level_index_max",1);
		// For each slot k from 2 to 5 one sprite of the pair stays visible: the active one when
		// (index-1)%5 is at least k-1, the locked one otherwise. Example: index 29 gives 28%5 = 3,
		// so slots 2, 3 and 4 show as open and slot 5 as locked.
		if ((index-1)%5>=1) { ImgSel2_off.setVisible(false);}
		else ImgSel2.setVisible(false);
		if ((index-1)%5>=2) {ImgSel3_off.setVisible(false);}
		else ImgSel3.setVisible(false);
		if ((index-1)%5>=3) {ImgSel4_off.setVisible(false);}
		else ImgSel4.setVisible(false);
		if ((index-1)%5>=4) {ImgSel5_off.setVisible(false);}
		else ImgSel5.setVisible(false);
		
		// Pressed overlay for label 1; all five overlays are hidden after attachment and shown
		// only while a label or its selection icon is held.
		ImgLev1 = new Sprite(Coordinate.SELECT_PODLEV_LEV1_X , Coordinate.SELECT_PODLEV_LEV1_Y, 
				texturesManager.getLev1TextureRgn2());
		ImgLev1_on = new Sprite(Coordinate.SELECT_PODLEV_LEV1_X , Coordinate.SELECT_PODLEV_LEV1_Y, 
				texturesManager.getLev1TextureRgn())
		{
		       @Override
			    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			     {
			  	  // Holding the label shows its overlay; UP hides it and starts level 26 through
			  	  // the same preference writes as ImgSel1; other actions just hide the overlay
			  	  // again.
			  	  switch(pSceneTouchEvent.getAction())
					  {
						  case TouchEvent.ACTION_DOWN:
							   System.out.print("\n RUN!!! "+"Down");
							   ImgLev1.setVisible(true);
							   break;
						  case TouchEvent.ACTION_UP:
							   ImgLev1.setVisible(false);
							   System.out.print("\n RUN!!! "+"Up");
							   MusicManager.playClick(SelectLev6.this);
							   Intent intent = new Intent(SelectLev6.this, preSelect.class);
							   // The editor is taken straight from getSharedPreferences, and the
							   // continue branch below keeps using it for a second commit.
							   SharedPreferences.Editor ed = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
							   ed.putInt("level_index_ready", 26);
							   ed.putInt("lifes", 3);
							   ed.commit();
							   SharedPreferences settings_cotinue = getSharedPreferences("ZumaPref",MODE_PRIVATE);
							   if (settings_cotinue.getInt("continueEnabled", 1)==1) {
									ed.putInt("fromContinue", 0);											
									ed.putInt("lifes", 3);
									ed.putInt("curDeleted", 0);
									ed.putInt("level_index", settings_cotinue.getInt("level_index_ready", 1));
									ed.putInt("curScore", 0);
									ed.commit();      
									intent = new Intent(SelectLev6.this, GameView.class);
							   };
							   SelectLev6.this.startActivity(intent);
							    finished = true;
							   finish();
							   break;
						  default:	
							   ImgLev1.setVisible(false);
					  }
					  return true;
			     }
		};
		ImgLev2 = new Sprite(Coordinate.SELECT_PODLEV_LEV2_X , Coordinate.SELECT_PODLEV_LEV2_Y, 
				texturesManager.getLev1TextureRgn2());
		ImgLev2_on = new Sprite(Coordinate.SELECT_PODLEV_LEV2_X , Coordinate.SELECT_PODLEV_LEV2_Y, 
				texturesManager.getLev2TextureRgn())
		{
		       @Override
			    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			     {
			  	  switch(pSceneTouchEvent.getAction())
					  {
						  case TouchEvent.ACTION_DOWN:
							   System.out.print("\n RUN!!! "+"Down");
							   ImgLev2.setVisible(true);
							   break;
						  case TouchEvent.ACTION_UP:
							  ImgLev2.setVisible(false);
							   System.out.print("\n RUN!!! "+"Up");
							   // Uses the same threshold as ImgSel2, so the label and the icon of
							   // one slot unlock together.
							   if ((index-1)%5>=1) {
								   MusicManager.playClick(SelectLev6.this);
								   Intent intent=new Intent(SelectLev6.this, preSelect.class);
								   SharedPreferences.Editor ed = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
								   ed.putInt("level_index_ready", 27);
								   ed.putInt("lifes", 3);
								   ed.commit();
								   SharedPreferences settings_cotinue = getSharedPreferences("ZumaPref",MODE_PRIVATE);
								   if (settings_cotinue.getInt("continueEnabled", 1)==1) {
										ed.putInt("fromContinue", 0);											
										ed.putInt("lifes", 3);
										ed.putInt("curDeleted", 0);
										ed.putInt("level_index", settings_cotinue.getInt("level_index_ready", 1));
										ed.putInt("curScore", 0);
										ed.commit();      
										intent = new Intent(SelectLev6.this, GameView.class);
								   };
								   SelectLev6.this.startActivity(intent);
								    finished = true;
								   finish();
							   }
							   break;
						  default:	
							   ImgLev2.setVisible(false);
					  }
					  return true;
			     }
		};
		ImgLev3 = new Sprite(Coordinate.SELECT_PODLEV_LEV3_X , Coordinate.SELECT_PODLEV_LEV3_Y, 
				texturesManager.getLev1TextureRgn2());
		ImgLev3_on = new Sprite(Coordinate.SELECT_PODLEV_LEV3_X , Coordinate.SELECT_PODLEV_LEV3_Y, 
				texturesManager.getLev3TextureRgn())
		{
		       @Override
			    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			     {
			  	  switch(pSceneTouchEvent.getAction())
					  {
						  case TouchEvent.ACTION_DOWN:
							   System.out.print("\n RUN!!! "+"Down");
							   ImgLev3.setVisible(true);
							   break;
						  case TouchEvent.ACTION_UP:
							  ImgLev3.setVisible(false);
							   System.out.print("\n RUN!!! "+"Up");
							   // Same remainder test of at least 2 as the slot 3 icon; level 28 is
							   // written as level_index_ready.
							   if ((index-1)%5>=2) {
								   MusicManager.playClick(SelectLev6.this);
								   Intent intent=new Intent(SelectLev6.this, preSelect.class);									
								   SharedPreferences.Editor ed = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
								   ed.putInt("level_index_ready", 28);
								   ed.putInt("lifes", 3);
								   ed.commit();
								   SharedPreferences settings_cotinue = getSharedPreferences("ZumaPref",MODE_PRIVATE);
								   if (settings_cotinue.getInt("continueEnabled", 1)==1) {
										ed.putInt("fromContinue", 0);											
										ed.putInt("lifes", 3);
										ed.putInt("curDeleted", 0);
										ed.putInt("level_index", settings_cotinue.getInt("level_index_ready", 1));
										ed.putInt("curScore", 0);
										ed.commit();      
										intent = new Intent(SelectLev6.this, GameView.class);
								   };
								   SelectLev6.this.startActivity(intent);
								    finished = true;
								   finish();							   
							   }
							   break;
						  default:	
							   ImgLev3.setVisible(false);
					  }
					  return true;
			     }
		};
		ImgLev4 = new Sprite(Coordinate.SELECT_PODLEV_LEV4_X , Coordinate.SELECT_PODLEV_LEV4_Y, 
				texturesManager.getLev1TextureRgn2());
		ImgLev4_on = new Sprite(Coordinate.SELECT_PODLEV_LEV4_X , Coordinate.SELECT_PODLEV_LEV4_Y, 
				texturesManager.getLev4TextureRgn())
		{
		       @Override
			    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			   {
			  	  switch(pSceneTouchEvent.getAction())
					  {
						  case TouchEvent.ACTION_DOWN:
							   System.out.print("\n RUN!!! "+"Down");
							   ImgLev4.setVisible(true);
							   break;
						  case TouchEvent.ACTION_UP:
							  ImgLev4.setVisible(false);
							   System.out.print("\n RUN!!! "+"Up");
							   // Same remainder test of at least 3 as the slot 4 icon; level 29 is
							   // written as level_index_ready.
							   if ((index-1)%5>=3) {
								   MusicManager.playClick(SelectLev6.this);
								   Intent intent=new Intent(SelectLev6.this, preSelect.class);									
								   SharedPreferences.Editor ed = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
								   ed.putInt("level_index_ready", 29);
								   ed.putInt("lifes", 3);
								   ed.commit();
								   SharedPreferences settings_cotinue = getSharedPreferences("ZumaPref",MODE_PRIVATE);
								   if (settings_cotinue.getInt("continueEnabled", 1)==1) {
										ed.putInt("fromContinue", 0);											
										ed.putInt("lifes", 3);
										ed.putInt("curDeleted", 0);
										ed.putInt("level_index", settings_cotinue.getInt("level_index_ready", 1));
										ed.putInt("curScore", 0);
										ed.commit();      
										intent = new Intent(SelectLev6.this, GameView.class);
								   };
								   SelectLev6.this.startActivity(intent);
								   finished = true;
								   finish();	
							   }
							   break;
						  default:	
							   ImgLev4.setVisible(false);
					  }
					  return true;
			   }
		};
		ImgLev5 = new Sprite(Coordinate.SELECT_PODLEV_LEV5_X , Coordinate.SELECT_PODLEV_LEV5_Y, 
				texturesManager.getLev1TextureRgn2());
		ImgLev5_on = new Sprite(Coordinate.SELECT_PODLEV_LEV5_X , Coordinate.SELECT_PODLEV_LEV5_Y, 
				texturesManager.getLev5TextureRgn())
		{
		       @Override
			    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			    {
			  	  switch(pSceneTouchEvent.getAction())
					  {
						  case TouchEvent.ACTION_DOWN:
							   System.out.print("\n RUN!!! "+"Down");
							   ImgLev5.setVisible(true);
							   break;
						  case TouchEvent.ACTION_UP:
							  ImgLev5.setVisible(false);
							   System.out.print("\n RUN!!! "+"Up");
							   // Same remainder test of at least 4 as the slot 5 icon. This
							   // handler commits only level_index_ready 30 before the continue
							   // check; lifes is written as 3 only inside the continueEnabled
							   // branch, so the preSelect path gets no lifes value from this
							   // handler.
							   if ((index-1)%5>=4) 
							   {	MusicManager.playClick(SelectLev6.this);
								   Intent intent=new Intent(SelectLev6.this, preSelect.class);									
								   SharedPreferences.Editor ed = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
								   ed.putInt("level_index_ready", 30);
								   ed.commit();          
								   SharedPreferences settings_cotinue = getSharedPreferences("ZumaPref",MODE_PRIVATE);
								   if (settings_cotinue.getInt("continueEnabled", 1)==1) {
										ed.putInt("fromContinue", 0);											
										ed.putInt("lifes", 3);
										ed.putInt("curDeleted", 0);
										ed.putInt("level_index", settings_cotinue.getInt("level_index_ready", 1));
										ed.putInt("curScore", 0);
										ed.commit();      
										intent = new Intent(SelectLev6.this, GameView.class);
								   };
								   SelectLev6.this.startActivity(intent);
								    finished = true;
								   finish();	
							   };
							   break;
						  default:	
							   ImgLev5.setVisible(false);
					  }
					  return true;
			    }
		};
		// Each overlay is attached before its label, so the label is drawn above it.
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
		ImgLev1.setVisible(false);
		ImgLev2.setVisible(false);
		ImgLev3.setVisible(false);
		ImgLev4.setVisible(false);
		ImgLev5.setVisible(false);
		
		// Only these eleven sprites receive onAreaTouched: locked sprites, overlays,
		// backToMenuBtnSpr2, backFrame and ImgSel0 never do. Active sprites of locked slots are
		// still registered, hidden or not, and it is the index checks in their UP handlers that
		// keep a locked level from starting.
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
	public Dialog onCreateDialog(int id) 
	{
        return (super.onCreateDialog(id));
	}
	@Override
	public void onPause() {
		onPauseSelectLev6();
	}

	/**
	 * super.onPause runs first, then the menu music is switched. If the screen is left without a
	 * navigation handler, for example by the home key, finished is still false and the activity
	 * finishes itself, so it is not kept on the back stack.
	 */
	protected void onPauseSelectLev6() {
		super.onPause();
		MusicManager.switchMenuMusic(this);
		if (!finished)finish();
	}

	@Override
	public void onResume() {
		onResumeSelectLev6();
	}

	protected void onResumeSelectLev6() {
		super.onResume();
		// switchMenuMusic is called on resume as well as on pause; which track plays is decided
		// inside MusicManager.
		MusicManager.switchMenuMusic(this);
	}
	@Override
	public void onDestroy() {
		onDestroySelectLev6();
	}

	/**
	 * Queues the scene teardown on the update thread and then lets the base activity run its own
	 * destruction.
	 */
	protected void onDestroySelectLev6() {
		unloadScene(mEngine);
		super.onDestroy();
	}
	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onStart() {
		onStartSelectLev6();
	}

	/**
	 * The Flurry session starts before super.onStart and only while Coordinate.NET is true;
	 * onStopSelectLev6 ends it under the same flag, so starts and ends stay paired as long as NET
	 * does not change in between.
	 */
	protected void onStartSelectLev6() {
		if (Coordinate.NET){
		FlurryAgent.onStartSession(this, Coordinate.FL);
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		onStopSelectLev6();
	}

	protected void onStopSelectLev6() {
		if (Coordinate.NET){
		FlurryAgent.onEndSession(this);
		}
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		boolean handled = true;
		switch (pKeyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(SelectLev6.this, SelectLev.class);
			SelectLev6.this.startActivity(intent);
			finished = true;
			finish();
			break;
		default:
			handled = super.onKeyDown(pKeyCode, pEvent);
		}
		return handled;
	}

	
}
