/*
 * Shows an information screen as an AndEngine activity: a tappable text sprite and a logo sprite
 * on a touchable background, with an ad banner attached when the stored "Free" preference is true
 * or missing. The engine lifecycle runs onLoadEngine, onLoadResources and then onLoadScene, so the
 * textures manager created in the middle step is ready when the scene is built. Tapping the logo
 * opens the market link; the text, the back key and any other touch routed to this listener start
 * preZuma and close this screen, with isStarted keeping that launch to one.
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
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class InformView  extends LayoutGameActivity implements Scene.IOnAreaTouchListener{
	protected FontManager fontManager;
	private Sprite zaldarenBtn;
	protected TexturesManager texturesManager;
	private Sprite menuBtnSpr;
	private Sprite reloadBtnSpr;
	private boolean isStarted = false;


	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}
	@Override
	protected int getRenderSurfaceViewID() {
		
		// Besides returning the view id, this attaches the ad banner into the layout, so it relies
		// on the layout from getLayoutID already being inflated.
		SharedPreferences preferences = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		boolean freeVers = preferences.getBoolean("Free", true);
		
		if(freeVers){
			RelativeLayout adView = (RelativeLayout)this.findViewById(R.id.adContainer);
			RelativeLayout parent = (RelativeLayout) AdBanner.banner.getParent();
			MyAdHandlerLayout.setEvent("Banner click Information");
	    	// A view can belong to only one parent, and Android throws when adding a child that
	    	// still has one, so the shared banner is detached from wherever it was shown before.
	    	if (parent != null)
	    		parent.removeAllViews();
	    	// the banner is shown 5/4 larger when the camera height is 600
	    	if (Coordinate.CAMERA_HEIGHT == 600){
	    		// Integer math truncates, so a 320 by 50 banner becomes 400 by 62.
	    		adView.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this)*5/4, AdHandlerData.getBannerHeight(this)*5/4 );
	    	}else{
	    		adView.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this), AdHandlerData.getBannerHeight(this) );
		    }
		}
		
		return R.id.renderSurfaceView;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public Dialog onCreateDialog(int id){
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Touch handling is moved to the engine's update thread; the touch is always reported as
		// consumed. The logo acts only on the release of a tap.
		if (pTouchArea == zaldarenBtn && pSceneTouchEvent.getAction() != TouchEvent.ACTION_UP) {
			return true;
		}
		this.runOnUpdateThread(new Runnable() {
			public void run() {
				// Both taps and the launch run on the update thread, so isStarted is read and set
				// there for touches; onKeyDown sets it on the UI thread.
				if (pTouchArea == zaldarenBtn) {
					MusicManager.playClick(InformView.this);
					System.out.print("\n RUN!!! Up");
					Uri marketUri = 	Uri.parse(Coordinate.ZALDAREN_ANDROID_MARKET);
					Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
					try {					
						// The market is opened only when Coordinate.NET is set; a device with no
						// app for the market URI raises ActivityNotFoundException, which is
						// ignored so the tap does nothing.
						if(Coordinate.NET)startActivity(marketIntent);
					} catch(ActivityNotFoundException x) {}
				} else {
						if (!isStarted) {
							isStarted = true;
							Intent intent = new Intent(InformView.this, preZuma.class);
							startActivity(intent);
							finish();
						}
				}
			}
		});
		return true;
	}	
	@Override
	public Engine onLoadEngine() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenDensity = metrics.densityDpi;
		// Coordinate.init receives the screen size and density before the camera dimensions are
		// read from Coordinate on the next line.
		Coordinate.init(display.getWidth(), display.getHeight(), screenDensity);
		
		Camera camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT, Coordinate.CAMERA_WIDTH);
		return new Engine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(),
				camera));
	}

	@Override
	public void onLoadResources() {
		texturesManager = new TexturesManager(mEngine, this);
		texturesManager.initInformView();
		
		// Font face, 35 size and white colour are fixed for this screen.
		fontManager=new FontManager(mEngine, this,FontManager.Droid,35,Color.WHITE);
	}
	@Override
	public Scene onLoadScene() {		
		Scene scene = new Scene(1);
		texturesManager.setTouchableBackground(scene, "common/short_board.png");

		// The text sprite's own handler launches preZuma on release without checking isStarted.
		final Sprite congrats = new Sprite(Coordinate.INFORM_CONGRATS_X, Coordinate.INFORM_CONGRATS_Y*1.2f, texturesManager.getLoseText() ) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_UP:	
						Intent intent = new Intent(InformView.this, preZuma.class);
						startActivity(intent);
						finish();
						break;
				}
				return true;
			}
		};
		scene.registerTouchArea(congrats);
		scene.attachChild(congrats);
		zaldarenBtn = new Sprite(Coordinate.SETTINGS_ZALDAREN_X, Coordinate.SETTINGS_ZALDAREN_Y, texturesManager.getZaldarenSettTxtRgn());
		
		// Registering this activity as the scene listener sends area touches to onAreaTouched
		// above.
		scene.setOnAreaTouchListener(this);
		scene.attachChild(zaldarenBtn);
		scene.registerTouchArea(zaldarenBtn);
		// Reset here so a rebuilt scene can navigate once again.
		isStarted=false;
		MusicManager.playLoseSc(this);
		return scene;
	}
	@Override
	public void onLoadComplete() {}
	
	
	@Override
	public void onStart(){
		// Each lifecycle hook is routed through a protected method so a subclass can replace it
		// while keeping the Flurry session paired with super.onStart and super.onStop.
		onStartInformView();
	}
	protected void  onStartInformView(){
		// The Flurry session starts only when Coordinate.NET is set, matching the guarded end in
		// onStopInformView.
		if(Coordinate.NET) FlurryAgent.onStartSession(this, Coordinate.FL);
		super.onStart();
	}
	@Override
	public void onStop(){
		onStopInformView();
	}
	protected void onStopInformView(){
		if(Coordinate.NET) FlurryAgent.onEndSession(this);	
		super.onStop();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	@Override
	public void onPause(){
		super.onPause();
	}
	@Override
	public void onResume(){
		super.onResume();
		
	}

 	@Override
 	public void onActivityResult(int requestCode, int resultCode, Intent data) {
 		super.onActivityResult(requestCode, resultCode, data);
 	}
     
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back is always reported as handled, even after isStarted is set, so a second press does
		 // nothing; other keys go to the default handling.
		 boolean reaction=true;
		 switch (keyCode) {
		 case KeyEvent.KEYCODE_BACK:
			 	if(!isStarted){
					isStarted=true;
					startActivity(new Intent(this, preZuma.class));
					finish();
				}
		 break;
		 default:
			 reaction = super.onKeyDown(keyCode, event);
			 break;
		 }
		 return reaction;
	 }
}
