/*
 * Shows an about and credits screen as an AndEngine layout activity. The engine runs an empty
 * scene over the whole display, while onSetContentView builds the visible UI from Android views
 * stacked over the render surface: a background, a back button, a scrolling column of logos and
 * credit text, and, when the "Free" preference is on, the shared AdBanner.banner. Sizes and
 * positions come from static Coordinate values, which onLoadEngine initializes before the layout
 * code reads them. Leaving happens through the back button or back key, which start preZuma and
 * finish. A pause finishes the activity too, unless openingOtherApp was set by the support or
 * website button.
 */
package com.zaldaren.Zuminja;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldaren.adhandler.AdHandlerData;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class AboutView2 extends LayoutGameActivity{
	/**
	 * displayWidth and displayHeight hold the display size in pixels, captured in onLoadEngine.
	 */
	private int displayWidth;
	private int displayHeight;
	/**
	 * Wrapper that holds AdBanner.banner inside relativeLayout; null until the first
	 * onSetContentView, and replaced with a new wrapper on every later call.
	 */
	private RelativeLayout adContainer;
	private Scene scene;
	private RelativeLayout relativeLayout;
	/**
	 * WRAP_CONTENT parameters passed to setContentView for the root relativeLayout.
	 */
	private FrameLayout.LayoutParams relativeLayoutLayoutParams; 
	private ImageView myBackground, myImage1, myImage2;
	private ImageButton myBackButton, myImage3, myImage4;
	private ScrollView myScroll;
	private TextView myText1, myText2, myText3, myText4;
	/**
	 * Created in onLoadResources from the running engine.
	 */
	private TexturesManager texturesManager;
	private FontManager fontManager;
	/**
	 * Set before preZuma is started, so repeated touches or back presses start it only once;
	 * onPauseAboutView2 also reads it so finish is not called a second time.
	 */
	protected boolean finished = false;
	/**
	 * Set on ACTION_UP of the support or website button so that the pause caused by the other app
	 * does not finish this screen; onPauseAboutView2 clears it after that one pause, and the
	 * website handler clears it at once if nothing could be started.
	 */
	private boolean openingOtherApp = false;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}
	
	@Override
	public Engine onLoadEngine() {
		// Width and height are in physical pixels; the density is read separately from
		// DisplayMetrics.
		Display display = getWindowManager().getDefaultDisplay(); 
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
		DisplayMetrics metrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metrics);		
		int densityDpi = metrics.densityDpi;
		// Coordinate receives the display size and dpi here, before onSetContentView and
		// getRenderSurfaceViewID read its layout values.
		Coordinate.init(display.getWidth(), display.getHeight(), densityDpi);
		// The camera spans the full display in pixels with its origin at the top left;
		// FillResolutionPolicy stretches the surface to fill the screen, and the first
		// EngineOptions argument requests full screen in portrait.
		final Camera camera = new Camera(0, 0, displayWidth, displayHeight);
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera);
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		texturesManager = new TexturesManager(mEngine, this);
		texturesManager.initSettingsView();
		// Builds the Droid font at size 14 in white.
		fontManager = new FontManager(mEngine, this, FontManager.Droid, 14, Color.WHITE);
	}

	@Override
	public Scene onLoadScene() {
		// The scene stays empty; everything the user sees is an Android view layered over the
		// surface.
		this.scene = new Scene();
		return this.scene;
	}

	@Override
	public void onLoadComplete() {
	}
	
	@Override
	protected int getLayoutID() {
		// This layout is expected to contain the adContainer and renderSurfaceView ids used by
		// getRenderSurfaceViewID.
		return R.layout.main;
	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	protected int getRenderSurfaceViewID() {
		// The "Free" flag defaults to true when the preference is missing, so a fresh install
		// shows the banner. removeAllViews clears every child of the banner's old parent, not only
		// the banner, so that it can be re-added here.
		if (getSharedPreferences("ZumaPref", MODE_PRIVATE).getBoolean("Free", true)){	
			RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.adContainer);
			RelativeLayout parent = (RelativeLayout) AdBanner.banner.getParent();
			if ( parent != null ) {parent.removeAllViews();}
			// A CAMERA_HEIGHT of 600 enlarges the banner by 5/4 using integer arithmetic; for
			// example, a 320x50 banner becomes 400x62.
			if (Coordinate.CAMERA_HEIGHT == 600){
				relativeLayout.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this) * 5 / 4, AdHandlerData.getBannerHeight(this) * 5 / 4);
			} else {
				relativeLayout.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this), AdHandlerData.getBannerHeight(this));
			}
		}
		return R.id.renderSurfaceView;
	}
    
	@Override
	protected void onSetContentView() {
		// The casts to float avoid integer division. The display width is divided by CAMERA_HEIGHT
		// and the height by CAMERA_WIDTH; for example, a 720-pixel-wide display with CAMERA_HEIGHT
		// 480 gives scaleX = 1.5.
		final float scaleX = (float) displayWidth / Coordinate.CAMERA_HEIGHT;
		final float scaleY = (float) displayHeight / Coordinate.CAMERA_WIDTH;
		this.myBackground = new ImageView(this);
		this.myBackground.setImageResource(R.drawable.help); 
		// The background is the design size times the scale, truncated to int, so it roughly
		// matches the display; with the example above, the width is 480 * 1.5 = 720.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(Coordinate.CAMERA_HEIGHT * scaleX), (int)(Coordinate.CAMERA_WIDTH * scaleY));  
		
		this.myBackButton = new ImageButton(this){
			// Reacts to any touch action, not only ACTION_UP; the finished flag keeps later events
			// from starting preZuma again. The event counts as consumed only while the activity's
			// window has focus.
			public boolean onTouchEvent(MotionEvent pSceneTouchEvent) {	
				if(!AboutView2.this.finished){
					AboutView2.this.finished = true;
					Intent intent = new Intent(AboutView2.this, preZuma.class);
					AboutView2.this.startActivity(intent);
					AboutView2.this.finish();
				}
				return AboutView2.this.mHasWindowFocused;
			}
		};	
		this.myBackButton.setImageResource(R.drawable.back);
		// The button has a fixed 220x90 pixel size that is not scaled; only its margins follow
		// scaleX and scaleY.
		RelativeLayout.LayoutParams lp_B = new RelativeLayout.LayoutParams(220,90);  		
		lp_B.topMargin = (int)(Coordinate.HELP_BACK_Y * scaleY);
		lp_B.leftMargin = (int)(Coordinate.HELP_BACK_X * scaleX);
		
		// Each child of scrollLayout is placed absolutely by a Coordinate top margin in unscaled
		// pixels, so the order of addView calls does not set the vertical order.
		RelativeLayout scrollLayout = new RelativeLayout(this);
		
		this.myImage1 = new ImageView(this);
		this.myImage1.setImageResource(R.drawable.zuminja_logo);
		// Image heights are fractions of HELP_SCROLL_IMG_HEIGHT: half for this logo, the full
		// height for the next one, and a quarter for the two buttons.
		RelativeLayout.LayoutParams lp_I1 = new RelativeLayout.LayoutParams(Coordinate.HELP_SCROLL_WIDTH, Coordinate.HELP_SCROLL_IMG_HEIGHT/2);
		lp_I1.topMargin = Coordinate.ABOUT_HELP_SCROLL_IMG_TM1;
		scrollLayout.addView(this.myImage1, lp_I1);
		
		this.myImage2 = new ImageView(this);
		this.myImage2.setImageResource(R.drawable.logo_zaldaren);
		RelativeLayout.LayoutParams lp_I2 = new RelativeLayout.LayoutParams(Coordinate.HELP_SCROLL_WIDTH, Coordinate.HELP_SCROLL_IMG_HEIGHT);
		lp_I2.topMargin = Coordinate.ABOUT_HELP_SCROLL_IMG_TM2;
		scrollLayout.addView(this.myImage2, lp_I2);
		
		this.myImage3 = new ImageButton(this){
		public boolean onTouchEvent(MotionEvent pSceneTouchEvent) {	
		// Only ACTION_UP opens the mail app, and returning true for every action makes this view
		// take the whole gesture without needing a click listener.
		if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
			 // Set before startActivity so the onPause this launch causes keeps the activity open.
			 AboutView2.this.openingOtherApp = true;
			 // ACTION_SEND with text/plain can be handled by any app that accepts shared text, not
			 // only mail clients; the recipient must be a String array for EXTRA_EMAIL.
			 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			 emailIntent.setType("text/plain");
			 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Juminja");
			 emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@studio.example"});
			 emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Great APP!");
			 try {
				AboutView2.this.startActivity(emailIntent);
			 } catch (ActivityNotFoundException ex) {
				AlertDialog.Builder builder = new AlertDialog.Builder(AboutView2.this);
		    	builder.setTitle("Share via Email")
		    	  	   .setMessage("There are no email clients installed.")
		    	  	   .setPositiveButton("OK",new DialogInterface.OnClickListener() {
		    		   public void onClick(DialogInterface dialog, int id) {dialog.dismiss();}
		    	} )
					.setCancelable(true);
		    	AlertDialog alert = builder.create();
		    	alert.show();
			 }
	   		}
		return true;
		}
		};
		this.myImage3.setImageResource(R.drawable.support);
		// Removing the default button background leaves only the image visible.
		this.myImage3.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams lp_I3 = new RelativeLayout.LayoutParams(Coordinate.HELP_SCROLL_WIDTH, Coordinate.HELP_SCROLL_IMG_HEIGHT/4);
		lp_I3.topMargin = Coordinate.ABOUT_HELP_SCROLL_IMG_TM3;
		lp_I3.leftMargin = 0;
		// When Coordinate.NET is false the button is still built but never added, so it cannot be
		// touched.
		if(Coordinate.NET){scrollLayout.addView(this.myImage3, lp_I3);}
		
		this.myImage4 = new ImageButton(this){
		public boolean onTouchEvent(MotionEvent pSceneTouchEvent) {	
		if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
		AboutView2.this.openingOtherApp = true;	
		Uri uri = Uri.parse("http://www.studio.example");
	    Intent i = new Intent(Intent.ACTION_VIEW);
	    // setPackage restricts the intent to that one browser package, so no chooser appears.
	    i.setPackage("com.android.browser");
	    // FLAG_ACTIVITY_NEW_TASK starts the browser in its own task, and REORDER_TO_FRONT brings
	    // an existing instance forward instead of creating another.
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|Intent.FLAG_FROM_BACKGROUND);          
	    i.putExtra(Browser.EXTRA_APPLICATION_ID, "com.android.browser");            
	    i.setData(uri);
	    Bundle b = new Bundle();
	    b.putBoolean("new_window", true);
	    i.putExtras(b);
	    // Without the stock browser nothing is opened, so no pause follows and the flag is cleared.
	    try {
	    	AboutView2.this.startActivity(i);
	    } catch (ActivityNotFoundException ex) {
	    	AboutView2.this.openingOtherApp = false;
	    }
	   		}
		return true;
		}
		};
		this.myImage4.setImageResource(R.drawable.com);
		this.myImage4.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams lp_I4 = new RelativeLayout.LayoutParams(Coordinate.HELP_SCROLL_WIDTH, Coordinate.HELP_SCROLL_IMG_HEIGHT/4);
		lp_I4.topMargin = Coordinate.ABOUT_HELP_SCROLL_IMG_TM4;
		lp_I4.leftMargin = 0;
		if(Coordinate.NET){scrollLayout.addView(this.myImage4, lp_I4);}
		
		this.myText1 = new TextView(this);
		// Every line is prefixed with ABOUT_TEXT_PADD, and the leading spaces center the text by
		// hand in the fixed-width column.
		this.myText1.setText(Coordinate.ABOUT_TEXT_PADD + "         version 2.0 \n" + Coordinate.ABOUT_TEXT_PADD + "         created by");
		// Loaded once from the assets and shared by all four text views; createFromAsset throws if
		// the file is absent.
		Typeface font1 = Typeface.createFromAsset(getAssets(), "font/about.ttf");
		this.myText1.setTypeface(font1);
		// Adds 0.4 pixels to each line and multiplies the line height by 1.2.
		this.myText1.setLineSpacing(0.4f, 1.2f);
		this.myText1.setTextSize(Coordinate.ABOUT_SCROLL_TEXT_SIZE);
		this.myText1.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams lp_T1 = new RelativeLayout.LayoutParams(Coordinate.HELP_SCROLL_WIDTH, Coordinate.HELP_SCROLL_TEXT_HEIGHT);
		lp_T1.topMargin = Coordinate.ABOUT_HELP_SCROLL_TEXT_TM1;
		lp_T1.leftMargin = 0;
		scrollLayout.addView(this.myText1, lp_T1);
		
		this.myText2 = new TextView(this);
		// With Coordinate.NET, the credits end with a prompt that leads into the support button
		// placed below them.
		this.myText2.setText(Coordinate.ABOUT_TEXT_PADD +"          Credits:\n" + Coordinate.ABOUT_TEXT_PADD +"     - Product Manager -\n" + Coordinate.ABOUT_TEXT_PADD  + 
			"       Oleg Marten\n" + Coordinate.ABOUT_TEXT_PADD  + "\n" + Coordinate.ABOUT_TEXT_PADD + "     - Lead Designer -\n" + Coordinate.ABOUT_TEXT_PADD  + 
				"       Pavel Orlin\n" + Coordinate.ABOUT_TEXT_PADD  + "\n" + Coordinate.ABOUT_TEXT_PADD + "       - Designers -\n" + Coordinate.ABOUT_TEXT_PADD  + 
					"       Anna Kessel\n" + Coordinate.ABOUT_TEXT_PADD + "     Maria Tolvenko\n" + Coordinate.ABOUT_TEXT_PADD + "     Irina Sadovnik\n" + 
						Coordinate.ABOUT_TEXT_PADD + "\n" + Coordinate.ABOUT_TEXT_PADD + "       - Developers -\n" + Coordinate.ABOUT_TEXT_PADD + "   Dmitry Varnavsky\n" + 
							Coordinate.ABOUT_TEXT_PADD  + "\n" + Coordinate.ABOUT_TEXT_PADD + "       - Sound Work -\n" + Coordinate.ABOUT_TEXT_PADD + "      Igor Temnov\n" + 
								Coordinate.ABOUT_TEXT_PADD  + "\n" + Coordinate.ABOUT_TEXT_PADD + "        - Lead QA -\n" + Coordinate.ABOUT_TEXT_PADD + "   Sergey Kalinov\n" + 
									Coordinate.ABOUT_TEXT_PADD + "\n" + Coordinate.ABOUT_TEXT_PADD + "        - QA team -\n" + Coordinate.ABOUT_TEXT_PADD + "    Olga Menshova\n" + 
										Coordinate.ABOUT_TEXT_PADD + "      Boris Yantsev\n" + Coordinate.ABOUT_TEXT_PADD + "     Nina Frolenko\n" + Coordinate.ABOUT_TEXT_PADD + 
											"     Mikhail Serov\n" + Coordinate.ABOUT_TEXT_PADD + "\n" + Coordinate.ABOUT_TEXT_PADD + "           ---\n" + Coordinate.ABOUT_TEXT_PADD + "\n" + Coordinate.ABOUT_TEXT_PADD + 
												"    For any problems or \n" + Coordinate.ABOUT_TEXT_PADD + "     technical questions\n" + Coordinate.ABOUT_TEXT_PADD + "\n" + Coordinate.ABOUT_TEXT_PADD + "      Please send your \n" + 
													Coordinate.ABOUT_TEXT_PADD + "        e-mails to\n" + Coordinate.ABOUT_TEXT_PADD + "");
		// Without Coordinate.NET the text is replaced by a version that stops at the separator,
		// because the support and website items are not added.
		if(!Coordinate.NET){
		this.myText2.setText(Coordinate.ABOUT_TEXT_PADD +"          Credits:\n" + Coordinate.ABOUT_TEXT_PADD +"     - Product Manager -\n" + Coordinate.ABOUT_TEXT_PADD  + 
		"       Oleg Marten\n" + Coordinate.ABOUT_TEXT_PADD  + "\n" + Coordinate.ABOUT_TEXT_PADD + "     - Lead Designer -\n" + Coordinate.ABOUT_TEXT_PADD  + 
			"       Pavel Orlin\n" + Coordinate.ABOUT_TEXT_PADD  + "\n" + Coordinate.ABOUT_TEXT_PADD + "       - Designers -\n" + Coordinate.ABOUT_TEXT_PADD  + 
				"       Anna Kessel\n" + Coordinate.ABOUT_TEXT_PADD + "     Maria Tolvenko\n" + Coordinate.ABOUT_TEXT_PADD + "     Irina Sadovnik\n" + 
					Coordinate.ABOUT_TEXT_PADD + "\n" + Coordinate.ABOUT_TEXT_PADD + "       - Developers -\n" + Coordinate.ABOUT_TEXT_PADD + "   Dmitry Varnavsky\n" + 
						Coordinate.ABOUT_TEXT_PADD  + "\n" + Coordinate.ABOUT_TEXT_PADD + "       - Sound Work -\n" + Coordinate.ABOUT_TEXT_PADD + "      Igor Temnov\n" + 
							Coordinate.ABOUT_TEXT_PADD  + "\n" + Coordinate.ABOUT_TEXT_PADD + "        - Lead QA -\n" + Coordinate.ABOUT_TEXT_PADD + "   Sergey Kalinov\n" + 
								Coordinate.ABOUT_TEXT_PADD + "\n" + Coordinate.ABOUT_TEXT_PADD + "        - QA team -\n" + Coordinate.ABOUT_TEXT_PADD + "    Olga Menshova\n" + 
									Coordinate.ABOUT_TEXT_PADD + "      Boris Yantsev\n" + Coordinate.ABOUT_TEXT_PADD + "     Nina Frolenko\n" + Coordinate.ABOUT_TEXT_PADD + 
										"     Mikhail Serov\n" + Coordinate.ABOUT_TEXT_PADD + "\n" + Coordinate.ABOUT_TEXT_PADD + "           ---\n");	
		}
		this.myText2.setTypeface(font1);
		this.myText2.setLineSpacing(0.4f, 1.2f);
		this.myText2.setTextSize(Coordinate.ABOUT_SCROLL_TEXT_SIZE);
		this.myText2.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams lp_T2 = new RelativeLayout.LayoutParams(Coordinate.HELP_SCROLL_WIDTH, Coordinate.HELP_SCROLL_TEXT_HEIGHT);
		lp_T2.topMargin = Coordinate.ABOUT_HELP_SCROLL_TEXT_TM2;
		lp_T2.leftMargin = 0;
		scrollLayout.addView(this.myText2, lp_T2);
		
		this.myText3 = new TextView(this);
		this.myText3.setText(Coordinate.ABOUT_TEXT_PADD + "        Visit us at");
		this.myText3.setTypeface(font1);
		this.myText3.setLineSpacing(0.4f, 1.2f);
		this.myText3.setTextSize(Coordinate.ABOUT_SCROLL_TEXT_SIZE);
		this.myText3.setTextColor(Color.BLACK);
		// The "Visit us at" label and the footer each get a quarter of the text height and appear
		// only when Coordinate.NET is true.
		RelativeLayout.LayoutParams lp_T3 = new RelativeLayout.LayoutParams(Coordinate.HELP_SCROLL_WIDTH, Coordinate.HELP_SCROLL_TEXT_HEIGHT/4);
		lp_T3.topMargin = Coordinate.ABOUT_HELP_SCROLL_TEXT_TM3;
		lp_T3.leftMargin = 0;
		if(Coordinate.NET){scrollLayout.addView(this.myText3, lp_T3);}
		
		this.myText4 = new TextView(this);
		this.myText4.setText(Coordinate.ABOUT_TEXT_PADD + "           ---\n" + Coordinate.ABOUT_TEXT_PADD + "\n" + Coordinate.ABOUT_TEXT_PADD + "       \u00a9 2012 STUDIO\n" +  
		Coordinate.ABOUT_TEXT_PADD + "     All rights reserved\n" + Coordinate.ABOUT_TEXT_PADD + "\n");
		this.myText4.setTypeface(font1);
		this.myText4.setLineSpacing(0.4f, 1.2f);
		this.myText4.setTextSize(Coordinate.ABOUT_SCROLL_TEXT_SIZE);
		this.myText4.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams lp_T4 = new RelativeLayout.LayoutParams(Coordinate.HELP_SCROLL_WIDTH, Coordinate.HELP_SCROLL_TEXT_HEIGHT/4);
		lp_T4.topMargin = Coordinate.ABOUT_HELP_SCROLL_TEXT_TM4;
		lp_T4.leftMargin = 0;
		if(Coordinate.NET){scrollLayout.addView(this.myText4, lp_T4);}	

		// A ScrollView takes exactly one child, so every scrolling item is grouped in scrollLayout
		// first.
		this.myScroll = new ScrollView(this);
		this.myScroll.addView(scrollLayout);
		
    	this.relativeLayout = new RelativeLayout(this);
		this.relativeLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The viewport is 10 pixels wider than the content column; its size is unscaled while its
		// margins are scaled.
		RelativeLayout.LayoutParams lp_S = new RelativeLayout.LayoutParams(Coordinate.HELP_SCROLL_WIDTH + 10, Coordinate.HELP_SCROLL_HEIGHT);
		lp_S.topMargin = (int)(Coordinate.HELP_SCROLL_TOP * scaleY);
		lp_S.leftMargin = (int)(Coordinate.HELP_SCROLL_LEFT * scaleX);
		
		// The surface is built by hand because the main layout is not inflated here; it renders
		// mEngine and is centered using the base class's surface parameters.
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(mEngine);
		RelativeLayout.LayoutParams lp_SURFACE = new RelativeLayout.LayoutParams(super.createSurfaceViewLayoutParams());
		lp_SURFACE.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		
		// RelativeLayout draws children in the order they are added. The background goes above the
		// surface, the button above the background, and the scroll view, added last, sits on top.
		this.relativeLayout.addView(this.mRenderSurfaceView, lp_SURFACE);
		this.relativeLayout.addView(this.myBackground, lp);
		this.relativeLayout.addView(this.myBackButton, lp_B);
		
		// ad banner sits at a fixed offset per supported screen height
		RelativeLayout.LayoutParams lpAD = new RelativeLayout.LayoutParams((int)(Coordinate.CAMERA_HEIGHT * scaleX), (int)(Coordinate.CAMERA_WIDTH * scaleY));
		if (Coordinate.CAMERA_WIDTH == 1024){lpAD.topMargin = 932;}
		if (Coordinate.CAMERA_WIDTH == 854){lpAD.topMargin = 885;}
		if (Coordinate.CAMERA_WIDTH == 800){lpAD.topMargin = 725;}
		if (Coordinate.CAMERA_WIDTH == 480){lpAD.topMargin = 430;}
		lpAD.leftMargin = 0;
		
		if (getSharedPreferences("ZumaPref", MODE_PRIVATE).getBoolean("Free", true)){
			try {
				// Both branches detach the banner from whatever holds it and wrap it in a new
				// container. The inner catch silently absorbs failures such as a banner with no
				// parent, where getParent() returns null.
				if (adContainer == null){
					try{((RelativeLayout) AdBanner.banner.getParent()).removeView(AdBanner.banner);}catch(Exception e){};
					adContainer = new RelativeLayout(this);
					if (Coordinate.CAMERA_HEIGHT == 600){
						adContainer.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this) * 5 / 4, AdHandlerData.getBannerHeight(this) * 5 / 4);
					} else {
						adContainer.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this), AdHandlerData.getBannerHeight(this));
					}
					relativeLayout.addView(adContainer, lpAD);
				} else {
					// A container left over from an earlier layout pass is emptied first, so the
					// banner has no parent before it is added again.
					adContainer.removeView(AdBanner.banner);
					try{((RelativeLayout) AdBanner.banner.getParent()).removeView(AdBanner.banner);}catch(Exception e){};
					adContainer = new RelativeLayout(this);
					if (Coordinate.CAMERA_HEIGHT == 600){
						adContainer.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this) * 5 / 4, AdHandlerData.getBannerHeight(this) * 5 / 4);
					} else {
						adContainer.addView(AdBanner.banner, AdHandlerData.getBannerWidth(this), AdHandlerData.getBannerHeight(this));
					}
					relativeLayout.addView(adContainer, lpAD);
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		} 
		
		// Added after the ad container, so the scroll view is drawn above it.
		this.relativeLayout.addView(this.myScroll, lp_S);
		this.setContentView(relativeLayout, this.relativeLayoutLayoutParams);
	}
	
	@Override
	public void onResume() {
		this.onResumeAboutView2();
	}
	
	protected void onResumeAboutView2() {
		// super.onResume must still run, so the hook calls it; MusicManager.switchMenuMusic is
		// called on both resume and pause.
		super.onResume();
        MusicManager.switchMenuMusic(this);
	}
	
	@Override
	public void onPause() {
		this.onPauseAboutView2();		
	}
	
	protected void onPauseAboutView2() {
		super.onPause();
		MusicManager.switchMenuMusic(this);
		// A pause not caused by the outbound buttons ends the screen, and the finished check
		// avoids a second finish after back navigation. When the flag was set, this pause consumes
		// it so the next one finishes normally.
		if(!openingOtherApp){
			// The system's onStop that follows runs destroyViews, which drops the view references.
			if(!this.finished){finish();}
		} else {
			openingOtherApp = false;
		}
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
    	return super.onCreateDialog(id);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the back button and returns true so the base class does
		// not also handle it; other keys go to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:	
			if(!finished){
				this.finished = true;
				Intent intent = new Intent(this, preZuma.class);
				this.startActivity(intent);
				this.finish();
			}
		return true;
		default:
		return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		this.onStopAboutView2();
	}
	
	/**
	 * Runs after super.onStop; the views are rebuilt only if onSetContentView runs again.
	 */
	protected void onStopAboutView2(){
		super.onStop();
		destroyViews();
	}
	
	@Override
	public void onDestroy(){           
        super.onDestroy();  
    }
	
	private void destroyViews() {
        // Writes to standard output, not to the Android log.
        System.out.println("destroy called");
        this.myScroll = null;
        this.myBackground = null; 
        this.myBackButton = null; 
        this.myImage1 = null; 
        this.myImage2 = null; 
        this.myImage3 = null; 
        this.myImage4 = null; 
        this.myText1 = null; 
        this.myText2 = null; 
        this.myText3 = null; 
        this.myText4 = null; 
    }
}
