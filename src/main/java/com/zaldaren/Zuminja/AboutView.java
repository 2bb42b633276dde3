/*
 * Shows a portrait AndEngine about screen with two logos, version and contact texts, and three
 * touchable sprites: a web link, an email composer and a back-to-menu button. If the "Free"
 * preference is true or absent, the shared ad banner is moved into this layout's ad container
 * while the render surface is being bound. onLoadResources must fill texturesManager before
 * onLoadScene builds sprites from its texture regions. Menu music starts on the first window focus
 * and stops on pause, with the started flag letting it restart after a resume. When Coordinate.NET
 * is set, a Flurry session spans onStart to onStop.
 */
package com.zaldaren.Zuminja;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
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

public class AboutView extends LayoutGameActivity {
	private TexturesManager texturesManager;
	private FontManager fontManager;

	private Sprite logo;
	private Sprite zaldarenLogo;
	private Text versionNum;
	private Text visit;
	private Text problems;
	private Sprite emailBtn; 
	private Sprite wwwBtn; 
	
	private Sprite backToMenuField;
	private Sprite backToMenuBtnSpr;
	private Sprite backToMenuBtnSpr2;
	
	/**
	 * Keeps repeated focus gains from restarting the music; onPauseAboutView clears it so the next
	 * focus after a resume starts the music again.
	 */
	private boolean started = false ;
    
	@Override
    public void onCreate(Bundle pSavedInstanceState) {
            super.onCreate(pSavedInstanceState);

    }
    
    @Override
    public void onDestroy() {
            super.onDestroy();
    }
	
	@Override
	public Engine onLoadEngine() {
        final Camera camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT, Coordinate.CAMERA_WIDTH);
        // The first true asks for full screen, and FillResolutionPolicy stretches the camera area
        // over the whole surface without keeping its aspect ratio.
        return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera));
	}

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
        // getBoolean defaults to true, so a missing preference counts as free and the banner is
        // shown.
        if (this.getSharedPreferences("ZumaPref", MODE_PRIVATE).getBoolean("Free", true))  
        {
        	// When CAMERA_HEIGHT is 600, the banner's width and height are multiplied by 5 and
        	// then divided by 4 in integer math, so a 320x50 banner becomes 400x62.
        	RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adContainer);
        	RelativeLayout parent = (RelativeLayout)AdBanner.banner.getParent();
        	MyAdHandlerLayout.setEvent("Banner click About");
            // AdBanner.banner is one shared view and an Android view can have only one parent, so
            // it is detached from its previous container before being added here; otherwise
            // addView would throw.
            if(parent != null)
        		parent.removeAllViews();
            // the banner is scaled up on the 600 px high layout
            if (Coordinate.CAMERA_HEIGHT==600)
            	adContainer.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this)*5/4, AdHandlerData.getBannerHeight(this)*5/4 );
            else
            	adContainer.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this), AdHandlerData.getBannerHeight(this) );
        }
		// The surface id is returned whether or not the banner was added.
		return R.id.renderSurfaceView;
	}

	@Override
	public void onLoadResources() {
        // mEngine comes from onLoadEngine; initAboutView must run here because onLoadScene asks
        // texturesManager for the about-screen texture regions.
        this.texturesManager = new TexturesManager(mEngine, this);
		this.texturesManager.initAboutView();
        this.fontManager = new FontManager(mEngine, this, FontManager.Droid, 20, Color.WHITE);

	}

	@Override
	public Scene onLoadScene() {
        final Scene scene = new Scene();
        
        this.texturesManager.setBackground(scene, "common/long_board.png");

        this.logo = new Sprite(Coordinate.ABOUT_LOGO_X, Coordinate.ABOUT_LOGO_Y, texturesManager.logoTextureRgn());
        this.zaldarenLogo = new Sprite(Coordinate.ABOUT_ZALDAREN_LOGO_X, Coordinate.ABOUT_ZALDAREN_LOGO_Y, texturesManager.zaldarenLogoTextureRgn());
        // The web button dims to half colour and alpha on touch down, then on touch up it restores
        // full colour and opens the page in a viewer through ACTION_VIEW; any other action, such
        // as a move, just restores the colour.
        this.wwwBtn = new Sprite(Coordinate.ABOUT_WWW_X, Coordinate.ABOUT_WWW_Y, texturesManager.wwwTextureRgn())
        {
        	@Override
        	public boolean onAreaTouched(final TouchEvent pAreaTouchEvent,final float pTouchAreaLocalX,final float pTouchAreaLocalY)
        	{
        		switch (pAreaTouchEvent.getAction()) 
        		{
 					case MotionEvent.ACTION_UP:
 						wwwBtn.setColor(1.0f, 1.0f, 1.0f, 1.0f);
 						System.out.print("\n RUN!!! Up");
 						
 						Uri wwwPage = Uri.parse("http://www.studio.example");
 						Intent startIntentWWW = new Intent(Intent.ACTION_VIEW).setData(wwwPage);
 						startActivity(startIntentWWW);

 					break;
 					case MotionEvent.ACTION_DOWN:

 						System.out.print("\n RUN!!! Down");
 						wwwBtn.setColor(0.5f, 0.5f, 0.5f, 0.5f);
 
 					break;

 					default: 
 						wwwBtn.setColor(1.0f, 1.0f, 1.0f, 1.0f);

 					break;
 				}
	           	          
	            // Returning true marks the touch as handled for every action, not only down and
	            // up.
	            return true;
        	}
        	
        };

        // A second font at VERSION_FONT_SIZE is shared by the version, visit and problems texts.
        FontManager versionFontManager = new FontManager(mEngine, this, FontManager.Droid, Coordinate.VERSION_FONT_SIZE, Color.WHITE);

        this.versionNum = new Text(Coordinate.VERSION_X, Coordinate.VERSION_Y, versionFontManager.getFont(), Coordinate.VERSION_NUM);
        this.visit = new Text(Coordinate.VISIT_X, Coordinate.VISIT_Y, versionFontManager.getFont(), Coordinate.VISIT);
        this.problems = new Text(Coordinate.PROBLEMS_X, Coordinate.PROBLEMS_Y, versionFontManager.getFont(), Coordinate.PROBLEMS);
        // Unlike the web button, the email button gives press feedback by hiding itself on touch
        // down and showing itself again on any other action.
        this.emailBtn = new Sprite(Coordinate.ABOUT_EMAIL_X, Coordinate.ABOUT_EMAIL_Y, texturesManager.emailTextureRgn())
        {
        @Override
        public boolean onAreaTouched(final TouchEvent pAreaTouchEvent,final float pTouchAreaLocalX,final float pTouchAreaLocalY)
        {
        	switch (pAreaTouchEvent.getAction()) 
        	{
 				case MotionEvent.ACTION_UP:
 					
 					emailBtn.setVisible(true);
 					System.out.print("\n RUN!!! Up");

 	                final Uri mailURI = Uri.parse("mailto:");
 	                // ACTION_SENDTO with a bare mailto: URI resolves only to apps that handle
 	                // mailto, and the recipient, subject and body travel as extras.
 	                final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, mailURI);
 	                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Zuminja");
 	                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@studio.example"});
 	                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Great APP!");
 	                try {
      					startActivity(emailIntent);
      				} catch (android.content.ActivityNotFoundException ex) {
      					AlertDialog.Builder builder = new AlertDialog.Builder(AboutView.this);
      				               builder.setTitle("Share via Email")
      				               .setMessage("There are no email clients installed.")
      				               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
        				               public void onClick(DialogInterface dialog, int whichButton) {
        				                   dialog.dismiss();
        				               }
     				               }).setCancelable(true);
      				               AlertDialog alert = builder.create();
      				               alert.show();
      				}
 				break;
 				case MotionEvent.ACTION_DOWN:

 	 					emailBtn.setVisible(false);					
 	 					System.out.print("\n RUN!!! Down");
 	 
 				break;
 
 				default:
 					emailBtn.setVisible(true);

 					break;
 			}
           	          
            return true;
        	}
        };
        
        // The back button uses three sprites: a field offset by the settings padding, a normal
        // sprite and a pressed sprite at the same spot. The touch handler toggles which of the
        // last two is visible.
        this.backToMenuField = new Sprite(Coordinate.ABOUT_BACK_X - Coordinate.SETTINGS_BACK_X_PADD, Coordinate.ABOUT_BACK_Y - Coordinate.SETTINGS_BACK_Y_PADD, texturesManager.getBackToMenuFromSettingsTextureRgn3());
        this.backToMenuBtnSpr2 = new Sprite(Coordinate.ABOUT_BACK_X, Coordinate.ABOUT_BACK_Y, texturesManager.getBackToMenuFromSettingsTextureRgn2());
        this.backToMenuBtnSpr = new Sprite(Coordinate.ABOUT_BACK_X, Coordinate.ABOUT_BACK_Y, texturesManager.getBackToMenuFromSettingsTextureRgn()){
        	@Override
       		public boolean onAreaTouched(final TouchEvent pAreaTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)	
        			{
        				switch (pAreaTouchEvent.getAction()) 
        				{
        					case MotionEvent.ACTION_UP:
        						backToMenuBtnSpr2.setVisible(false);
        						backToMenuBtnSpr.setVisible(true);
        						System.out.print("\n RUN!!! Up");
        						// Starting preZuma and then calling finish removes the about
        						// screen from the back stack, so going back from the menu does not
        						// return here.
        						Intent starter = new Intent(AboutView.this, preZuma.class);
        						startActivity(starter);
        						finish();
        					break;
        					case MotionEvent.ACTION_DOWN:

        						backToMenuBtnSpr.setVisible(false);
        						backToMenuBtnSpr2.setVisible(true);
        						System.out.print("\n RUN!!! Down");
       					break;
        					
        					default: 
        							backToMenuBtnSpr2.setVisible(false);
        							backToMenuBtnSpr.setVisible(true);
        					break;
        				}

        				return true;
        		 }	
  	    }; 	
  	    	
        // In AndEngine, children draw in attach order, so the field sits under both back sprites
        // and the pressed sprite draws above the normal one.
        scene.attachChild(wwwBtn);
        scene.attachChild(versionNum);
        scene.attachChild(logo);
        scene.attachChild(zaldarenLogo);
        scene.attachChild(visit);
        scene.attachChild(problems);
        scene.attachChild(emailBtn);
        scene.attachChild(backToMenuField);
        scene.attachChild(backToMenuBtnSpr);
        scene.attachChild(backToMenuBtnSpr2);
        
        // The pressed back sprite starts hidden, so only the normal image shows until a touch
        // down.
        backToMenuBtnSpr2.setVisible(false);

    	wwwBtn.setVisible(true);
		emailBtn.setVisible(true);
         
        // Only these three sprites receive touches. The two logos and the texts are passive.
        scene.registerTouchArea(wwwBtn);
        scene.registerTouchArea(emailBtn);
        scene.registerTouchArea(backToMenuBtnSpr);
        
        return scene;

	}

	@Override
	public void onLoadComplete() {

	}
	
	@Override
    public Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Focus is gained again after dialogs or other activities close, and the flag keeps those
		// gains from restarting the music.
		if (hasFocus)
		{
			if (!started) 
			{
				started = true;
				MusicManager.switchMenuMusic(AboutView.this);
			}
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
    }
	
    @Override
    public void onStart()
    {
    	// Each lifecycle override forwards to a protected helper that does the work and also calls
    	// the superclass method.
    	onStartAboutView();
    }
	
    protected void onStartAboutView()
    {
        if (Coordinate.NET)
        	FlurryAgent.onStartSession(this, Coordinate.FL);
        super.onStart();
    }

    @Override
    public void onStop()
    {
    	onStopAboutView();
    }
    
    protected void onStopAboutView()
    {
        if (Coordinate.NET)
        	FlurryAgent.onEndSession(this);
        super.onStop();
    }
	
	@Override
    public void onResume()
    {
    	
    	onResumeAboutView();

    }
	
    protected void onResumeAboutView()
    {
        super.onResume();
    }

    @Override
    public void onPause() 
    {
    	onPauseAboutView();
    	
    }
    
    protected void onPauseAboutView()
    {
    	super.onPause();
    	// The music stops on every pause, and started is cleared so that onWindowFocusChanged
    	// switches it back on when the screen regains focus.
    	MusicManager.stopMenuMusic(this);
		started = false;
    }
}
