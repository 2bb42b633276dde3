/*
 * Shows the congratulations screen that follows a finished level or stage, built as an AndEngine
 * scene whose layout is chosen from the "level_index" value in the "ZumaPref" preferences.
 * AndEngine calls onLoadEngine, onLoadResources, onLoadScene and onLoadComplete in that order, so
 * Coordinate is set up and the textures are loaded before any sprite is placed. Sharing buttons
 * call ShowDialog, which rebuilds the score message from the same preferences and opens a
 * Facebook, Twitter, SMS or email flow. The back button goes on to GameView or, at level indexes
 * 21 and 26 with the stage still locked, offers an Amazon in-app purchase instead. The isStarted
 * flag keeps repeated taps or back presses from starting the next screen twice.
 */
package com.zaldaren.Zuminja;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.Button;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.flurry.android.FlurryAgent;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.ui.SocialDialog;

import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Passed as the host to the ButtonClickerObserver3 that onStartInformView_next registers with the
 * purchasing manager.
 */
public class InformView_next extends BaseGameActivity implements ButtonClickerObserver3.Host {

	/**
	 * Filled by whichever of the two branches of onLoadScene runs: completedStage is set only on
	 * the stage screen and completedLevel only on the level screen.
	 */
	private Sprite wantToShare;
	private Sprite congrats;
	private Sprite completedLevel;
	private Sprite completedStage;
	private Sprite backBtn;
	private Sprite menuBtnSpr;
	private Sprite reloadBtnSpr;
	private Sprite backToMenuField;
	private Sprite fbBtn;
	private Sprite twitterBtn;
	private Sprite smsBtn;
	private Sprite emailBtn;
	private Sprite zaldarenBtn;
	protected FontManager fontManager;
	/**
	 * Set to true once this screen starts another activity, so later taps on back or presses of
	 * the back key do nothing; onLoadScene resets it to false.
	 */
	private boolean isStarted;
	/**
	 * Name of the per-user preferences file; it stays null until setCurrentUser is called.
	 */
	private String currentUser;
	protected TexturesManager texturesManager;
	/**
	 * Codes passed to ShowDialog to pick the sharing channel; the Facebook and Twitter cases hand
	 * the literals 1 and 2 to startPostDialog.
	 */
	private static final int FACEBOOK_DIALOG = 1;
	private static final int TWITTER_DIALOG = 2;
	private static final int SMS_DIALOG = 3;
	private static final int EMAIL_DIALOG = 4;
	/**
	 * Refilled from preferences each time ShowDialog runs, with levels one less than the stored
	 * level index.
	 */
	private int levels;
	/**
	 * Maps a purchase request id to the user it was made for; storeRequestId fills it and
	 * getRequestIds returns the map itself, not a copy.
	 */
	public Map<String, String> requestIds;
	private int points;
	private String scoreText;
	private String checkOutText;
	
	/**
	 * Builds the share texts from the saved score and level, then acts on one channel code; any
	 * other code builds the texts and does nothing more. The SocialDialog only carries the texts:
	 * each case cancels it before handing off to startPostDialog or starting an intent.
	 */
	private void ShowDialog(int code){
		SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		points = prefs.getInt("curScore", 0);
		// The default of 2 makes levels 1 when no index has been saved; after a stored index of 6
		// the text reads "completed 5 levels".
		levels = prefs.getInt("level_index", 2) - 1;
		HashMap<String, String> params = new HashMap<String, String>();
		
		// The store link reaches only the Facebook parameters here; the email case adds it to the
		// body again below.
		if (Coordinate.MARKET)		
			params.put("link", getString(R.string.market_url));
		
		final SocialDialog dialog = new SocialDialog(this, R.style.Theme_Translucent);
		dialog.setContentView(R.layout.social_dialog);
		dialog.setFacebookButton((Button)dialog.findViewById(R.id.facebookButton));
		dialog.setTwitterButton((Button)dialog.findViewById(R.id.twitterButton));
		dialog.setSMSButton((Button)dialog.findViewById(R.id.smsButton));
		dialog.setEmailButton((Button)dialog.findViewById(R.id.emailButton));
		dialog.setFacebookID("YOUR_FACEBOOK_APP_ID");
		dialog.setFacebookParams(params);

		// The singular "level" is used only for exactly one; zero and higher counts use "levels".
		if(levels == 1){
			scoreText = " I've completed " + levels + " level" + " and get " + points + " points in Juminja!";
		}
		else
			scoreText = " I've completed " + levels + " levels" + " and get " + points + " points in Juminja!";

		String messageText = "";
		String fullShareMessage = "";
		

		// MARKET chooses both the check-out line and which mail_message string resource starts the
		// message.
		if (Coordinate.MARKET){
			checkOutText = " Check out this cool app: \"Juminja\" on Android Market or website: www.game-studio.example"; 
			messageText = getString(R.string.mail_message);
			fullShareMessage = String.format(getString(R.string.mail_message));
		}
		else{
			checkOutText = " Check out this cool app: \"Juminja\" on website: www.game-studio.example"; 
			messageText = getString(R.string.mail_message2);
			fullShareMessage = String.format(getString(R.string.mail_message2));
		}
		
		// Each channel gets its own combination: the general message and the Facebook text lead
		// with the resource string, while Twitter, and SMS below, use the score line followed by
		// the check-out line.
		dialog.setMessageText(messageText + scoreText);
		dialog.setFacebookMessageText(fullShareMessage + scoreText);
		dialog.setTwitterMessageText(scoreText + checkOutText);
		dialog.setSubjectText("Juminja");
		
		switch (code) {
			case FACEBOOK_DIALOG:
				dialog.cancel();
				dialog.startPostDialog(1);
				break;			
			case TWITTER_DIALOG:
				dialog.cancel();
				dialog.startPostDialog(2);
				break;
			case SMS_DIALOG:
				dialog.cancel();
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);        
				sendIntent.setData(Uri.parse("sms:"));
				sendIntent.putExtra("sms_body", scoreText + checkOutText);        
				// Without an SMS app (a tablet) nothing is opened instead of the screen crashing.
				try {
					startActivity(sendIntent);
				} catch (ActivityNotFoundException ex) {
				}
				break;
			case EMAIL_DIALOG:
				dialog.cancel();
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Juminja statistics");
				// With MARKET the store URL is added as a third line of the body.
				if (Coordinate.MARKET)
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, fullShareMessage + "\n" + scoreText + "\n" + getString(R.string.market_url));
				else
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, fullShareMessage + "\n" + scoreText);
				// ACTION_SEND throws ActivityNotFoundException when no app handles text/plain; an
				// alert then tells the player instead of the screen crashing.
				try {
					startActivity(emailIntent);
				} catch (ActivityNotFoundException ex) {
					AlertDialog.Builder builder = new AlertDialog.Builder(InformView_next.this);
					builder.setTitle("Share via Email")
					       .setMessage("There are no email clients installed.")
					       .setPositiveButton("OK", new DialogInterface.OnClickListener(){
					        public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					    }}).setCancelable(true);
					AlertDialog alert = builder.create();
					alert.show();  

				}
				break;
		}
	}
	
	/**
	 * Both helpers open the file named by currentUser, so setCurrentUser must run before them.
	 */
	private SharedPreferences.Editor getSharedPreferencesEditor() {
		SharedPreferences preferences = getSharedPreferencesForCurrentUser();
		return preferences.edit();
	}	
	
    private SharedPreferences getSharedPreferencesForCurrentUser() {
    	return getSharedPreferences(
				currentUser, 
				Activity.MODE_PRIVATE); 	
    }	
    
	/**
	 * These report whether the per-user file marks stage 5 or stage 6 as bought; they return false
	 * when the key is absent.
	 */
	private boolean isStage5(){
		SharedPreferences prfs = getSharedPreferencesForCurrentUser();                
		return prfs.getBoolean("stage5", false);
	}
	
	private boolean isStage6(){
		SharedPreferences prfs = getSharedPreferencesForCurrentUser();                
		return prfs.getBoolean("stage6", false);
	}
	
	private void storeRequestId(String requestId, String user) 
	{
		requestIds.put(requestId, user);
	}	
	    
    public Map<String, String> getRequestIds() {
    	return requestIds;
    }

    public String getCurrentUser() {
    	return currentUser;
    }
    
	/**
	 * These lifecycle overrides only pass through to the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) 
	{		
		super.onActivityResult( requestCode, resultCode, intent );
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
	}	
	
	/**
	 * The back key is always consumed by returning true. It opens preZuma only on the first press,
	 * because isStarted is set then and later presses skip the guarded block. All other keys get
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		
	    switch(keyCode){
		    case KeyEvent.KEYCODE_BACK:
		    	if (!isStarted) {
		    		this.isStarted = true;		    		
					Intent i = new Intent(this, preZuma.class);
		    	    startActivity(i);
		    	    finish();
		    	}
		        break;

		    default:
		    	result = super.onKeyDown(keyCode, event);
		        break;
	    }
	    
	    return result;
	}	
	
	
		@Override
		public void onLoadComplete() {
			// "Free" defaults to true, so an ad is prepared unless the flag was stored as false.
			// The adapter goes into the static AdBanner field, not into this activity, and a null
			// adapter skips the preparation.
			SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
			if (prefs.getBoolean("Free", true)){
				System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!! here 1");
				AdBanner.pontiflexAdapter = AdHandlerData.getInterstitialAdapter(this, Adnetwork.PONTIFLEX_CODE);
				if(AdBanner.pontiflexAdapter != null){	
					System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!! here 2");
					AdBanner.pontiflexAdapter.prepareInterstitialAd();
				}
			}
		}		
	
	//onLoadEngine, onLoadResources, onLoadScene - declaration from
	//BaseGameActivity class 	
	
	@Override
	public Engine onLoadEngine() {
		// Coordinate.init must run first, because the camera size and every sprite position below
		// are read from Coordinate after it gets the screen size and density.
		Display display = getWindowManager().getDefaultDisplay();
		
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int density = dm.densityDpi;		
		Coordinate.init(display.getWidth(), display.getHeight(), density);
		
		final Camera camera = new Camera(0, 0,
				Coordinate.CAMERA_HEIGHT, Coordinate.CAMERA_WIDTH);		
		
		// The first argument requests full screen, and FillResolutionPolicy stretches the camera
		// area over the whole display in portrait.
		return new Engine(
				new EngineOptions(true, 
						EngineOptions.ScreenOrientation.PORTRAIT, 
						new FillResolutionPolicy(), 
						camera));
	}		
	
	  @Override
      public void onLoadResources() 
	  {
		// AndEngine calls this before onLoadScene, which needs these textures and the font to be
		// ready.
		texturesManager = new TexturesManager(mEngine, this);
		texturesManager.initInformView();
		
		fontManager = new FontManager(mEngine, this, FontManager.Droid, 35, Color.WHITE);
	  }
	  
	  @Override
	  public Scene onLoadScene()
	  {
		  final Scene mainScene = new Scene();	

		  SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
					// Every fifth index counting from 1 (1, 6, 11, 16, 21, 26, ...) gets the stage
					// screen and the rest get the level screen; with no saved index the default 1
					// also gives the stage screen.
					if (prefs.getInt("level_index", 1) % 5 == 1){
						
						 texturesManager.setBackground(mainScene, "common/long_board.png");

						 congrats = new Sprite(Coordinate.INFORM_CONGRATS_X, Coordinate.INFORM_CONGRATS_Y, texturesManager.getCongratsTxtRgn());
						 completedStage = new Sprite(Coordinate.INFORM_STAGE_X, Coordinate.INFORM_STAGE_Y, texturesManager.getStageTxtRgn());
						 wantToShare = new Sprite(Coordinate.INFORM_LEVEL_SHARE_X, Coordinate.INFORM_LEVEL_SHARE_Y, texturesManager.getShareTxtRgn());
						
						 mainScene.attachChild(congrats);
						 mainScene.attachChild(completedStage);
						 
						 // The stage number is the integer quotient, so index 21 shows 21 / 5 = 4.
						 texturesManager.setNum(mainScene, prefs.getInt("level_index", 1)/5);
						 
						    // Each share sprite reacts only to ACTION_UP, so one press and release
						    // opens a single flow, and it returns true to claim every touch it
						    // receives. Every button is built, but it is attached and registered
						    // only when the flags allow: Facebook and email need NET, while
						    // Twitter and SMS need both MARKET and NET.
						    fbBtn = new Sprite(Coordinate.INFORM_STAGE_FB_X, Coordinate.INFORM_STAGE_FB_Y, texturesManager.getFbSettTxtRgn()) {
					            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					                    switch (pSceneTouchEvent.getAction()) {
					                         case TouchEvent.ACTION_UP:
					                                 ShowDialog(FACEBOOK_DIALOG);
					                            break;
					                    }
					                    return true;
					            };
					      };
					      if(Coordinate.NET){
					    	  mainScene.attachChild(fbBtn);
					    	  mainScene.registerTouchArea(fbBtn);
					      }
					 
					    	  emailBtn = new Sprite(Coordinate.INFORM_STAGE_EMAIL_X, Coordinate.INFORM_STAGE_EMAIL_Y, texturesManager.getEmailSettTxtRgn() ) {
					                 public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					                         switch (pSceneTouchEvent.getAction()) {
					                              case TouchEvent.ACTION_UP:
					                                      ShowDialog(EMAIL_DIALOG);
					                                 break;
					                         }
					                         return true;
					                 };
					           };
					           if(Coordinate.NET){
					        	   mainScene.attachChild(emailBtn);
					        	   mainScene.registerTouchArea(emailBtn);
					           }
					      
					      twitterBtn = new Sprite(Coordinate.INFORM_STAGE_TWITTER_X, Coordinate.INFORM_STAGE_TWITTER_Y, texturesManager.getTwitterSettTxtRgn()) {
					                 public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					                         switch (pSceneTouchEvent.getAction()) {
					                              case TouchEvent.ACTION_UP:
					                                      ShowDialog(TWITTER_DIALOG);
					                                 break;
					                         }
					                         return true;
					                 };
					           };
					      if(Coordinate.MARKET && Coordinate.NET){
					    	  mainScene.attachChild(twitterBtn);
					    	  mainScene.registerTouchArea(twitterBtn);
					      }
					      
					      smsBtn = new Sprite(Coordinate.INFORM_STAGE_SMS_X, Coordinate.INFORM_STAGE_SMS_Y, texturesManager.getSmsSettTxtRgn()) {
					                 public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					                         switch (pSceneTouchEvent.getAction()) {
					                              case TouchEvent.ACTION_UP:
					                                      ShowDialog(SMS_DIALOG);
					                                 break;
					                         }
					                         return true;
					                 };
					           };
					      if(Coordinate.MARKET && Coordinate.NET){
					    	 mainScene.attachChild(smsBtn);
					    	 mainScene.registerTouchArea(smsBtn);
					      }

						// The padded field sprite sits behind the back button and is attached
						// before it, so the button is drawn on top.
						backToMenuField = new Sprite(Coordinate.INFORM_STAGE_BACK_X - Coordinate.SETTINGS_BACK_X_PADD,
								  				Coordinate.INFORM_STAGE_BACK_Y - Coordinate.SETTINGS_BACK_Y_PADD, 
								  				texturesManager.getBackToMenuFromSettingsTextureRgn3());			  					  		  						
						
						backBtn = new Sprite(
								Coordinate.INFORM_STAGE_BACK_X,
								Coordinate.INFORM_STAGE_BACK_Y, 
								texturesManager.getBackSettTxtRgn())
						{public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
						   {switch(pSceneTouchEvent.getAction())
							{case TouchEvent.ACTION_UP:	
								 if (!isStarted) {
									 SharedPreferences prefs = getSharedPreferences("ZumaPref", 0);

									
									 // At index 21 (stage 5) or 26 (stage 6), when neither the
									 // stage flag nor "open_all" is set, the tap only offers the
									 // purchase, and only on Amazon builds. The break then leaves
									 // the switch without starting the game.
									 if (prefs.getInt("level_index", 1) == 21 && prefs.getBoolean("lev5", false) == false && prefs.getBoolean("open_all", false) == false)
									 {
									
										if (Coordinate.AMAZON)
										{
											DialogCommandWrapper.createConfirmationDialog(
													InformView_next.this, 
													"Would you like to open stage 5?",
													"Yes", "No", 
													new Runnable()
													{  
														public void run()
														{
															// Starts the Amazon purchase; its result arrives
															// asynchronously through the observer registered in
															// onStartInformView_next.
															PurchasingManager.initiatePurchaseRequest("com.zaldaren.Zuminja.stage5");
														}
													}).show();
										}
										
										break;
									 }

									 if(prefs.getInt("level_index", 1) == 26 && prefs.getBoolean("lev6", false) == false && prefs.getBoolean("open_all", false) == false)
									 {
									
										if (Coordinate.AMAZON)
										{
											DialogCommandWrapper.createConfirmationDialog(
													InformView_next.this, 
													"Would you like to open stage 6?",
													"Yes", "No", 
													new Runnable()
													{  
														public void run()
														{
															PurchasingManager.initiatePurchaseRequest("com.zaldaren.Zuminja.stage6");
														}
													}).show();
										}
										
										break;
									 }

									 // Set before leaving, so a second tap during the transition
									 // does not open GameView again.
									 isStarted = true;
									 
									 Intent intent = new Intent(InformView_next.this, GameView.class);
									 startActivity(intent);
									 finish();	
									 
								 }

							break;}
								return true;}};
						
						mainScene.attachChild(backToMenuField);
						mainScene.attachChild(backBtn);
						mainScene.registerTouchArea(backBtn);
					}
					else{
						 texturesManager.setBackground(mainScene, "common/long_board.png");

						 congrats = new Sprite(Coordinate.INFORM_CONGRATS_X, Coordinate.INFORM_CONGRATS_Y, texturesManager.getCongratsTxtRgn());
						 completedLevel = new Sprite(Coordinate.INFORM_LEVEL_X, Coordinate.INFORM_LEVEL_Y, texturesManager.getLevelTxtRgn());
						 wantToShare = new Sprite(Coordinate.INFORM_LEVEL_SHARE_X, Coordinate.INFORM_LEVEL_SHARE_Y, texturesManager.getShareTxtRgn());
						
						 mainScene.attachChild(congrats);
						 mainScene.attachChild(completedLevel);
						 
						 // The level screen shows the index minus one, the level just finished: a
						 // stored index of 7 shows 6.
						 texturesManager.setLevNum(mainScene, prefs.getInt("level_index", 1) - 1);
						  
						    fbBtn = new Sprite(Coordinate.INFORM_LEVEL_FB_X, Coordinate.INFORM_LEVEL_FB_Y, texturesManager.getFbSettTxtRgn()) {
					            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					                    switch (pSceneTouchEvent.getAction()) {
					                         case TouchEvent.ACTION_UP:
					                                 ShowDialog(FACEBOOK_DIALOG);
					                            break;
					                    }
					                    return true;
					            };
					      };
					      if(Coordinate.NET){
					    	  mainScene.attachChild(fbBtn);
					    	  mainScene.registerTouchArea(fbBtn);
					      }
					      
					      emailBtn = new Sprite(Coordinate.INFORM_LEVEL_EMAIL_X, Coordinate.INFORM_LEVEL_EMAIL_Y, texturesManager.getEmailSettTxtRgn() ) {
				                 public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				                         switch (pSceneTouchEvent.getAction()) {
				                              case TouchEvent.ACTION_UP:
				                                      ShowDialog(EMAIL_DIALOG);
				                                 break;
				                         }
				                         return true;
				                 };
				           };
				           if(Coordinate.NET){
				        	   mainScene.attachChild(emailBtn);
				        	   mainScene.registerTouchArea(emailBtn);
				           }
					      
					      twitterBtn = new Sprite(Coordinate.INFORM_LEVEL_TWITTER_X, Coordinate.INFORM_LEVEL_TWITTER_Y, texturesManager.getTwitterSettTxtRgn()) {
				                 public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				                         switch (pSceneTouchEvent.getAction()) {
				                              case TouchEvent.ACTION_UP:
				                                      ShowDialog(TWITTER_DIALOG);
				                                 break;
				                         }
				                         return true;
				                 };
				           };
				           if(Coordinate.MARKET && Coordinate.NET){
				        	   mainScene.attachChild(twitterBtn);
				        	   mainScene.registerTouchArea(twitterBtn);
				           }
					      
					      smsBtn = new Sprite(Coordinate.INFORM_LEVEL_SMS_X, Coordinate.INFORM_LEVEL_SMS_Y, texturesManager.getSmsSettTxtRgn()) {
				                 public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				                         switch (pSceneTouchEvent.getAction()) {
				                              case TouchEvent.ACTION_UP:
				                                      ShowDialog(SMS_DIALOG);
				                                 break;
				                         }
				                         return true;
				                 };
				           };
				           if(Coordinate.MARKET && Coordinate.NET){
				        	   mainScene.attachChild(smsBtn);
				        	   mainScene.registerTouchArea(smsBtn);
				           }

							// Same layout as the stage screen, but using the INFORM_LEVEL
							// positions.
							backToMenuField = new Sprite(Coordinate.INFORM_LEVEL_BACK_X - Coordinate.SETTINGS_BACK_X_PADD, 
									Coordinate.INFORM_LEVEL_BACK_Y - Coordinate.SETTINGS_BACK_Y_PADD, 
									texturesManager.getBackToMenuFromSettingsTextureRgn3());		
							
							backBtn = new Sprite(
									Coordinate.INFORM_LEVEL_BACK_X,
									Coordinate.INFORM_LEVEL_BACK_Y, 
									texturesManager.getBackSettTxtRgn())
							{public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
							    {switch(pSceneTouchEvent.getAction())
								{case TouchEvent.ACTION_UP:	
									 if (!isStarted) {
										 SharedPreferences prefs = getSharedPreferences("ZumaPref", 0);

										
										 if (prefs.getInt("level_index", 1) == 21 && prefs.getBoolean("lev5", false) == false && prefs.getBoolean("open_all", false) == false)
										 {
											 isStarted = true;
										
											if (Coordinate.AMAZON)
											{
												DialogCommandWrapper.createConfirmationDialog(
														InformView_next.this, 
														"Would you like to open stage 5?",
														"Yes", "No", 
														new Runnable()
														{  
															public void run()
															{
																PurchasingManager.initiatePurchaseRequest("com.zaldaren.Zuminja.stage5");
															}
														}).show();
											}
											
											break;
										 }

										 if(prefs.getInt("level_index", 1) == 26 && prefs.getBoolean("lev6", false) == false && prefs.getBoolean("open_all", false) == false)
										 {
											 isStarted = true;
										
											if (Coordinate.AMAZON)
											{
												DialogCommandWrapper.createConfirmationDialog(
														InformView_next.this, 
														"Would you like to open stage 6?",
														"Yes", "No", 
														new Runnable()
														{  
															public void run()
															{
																PurchasingManager.initiatePurchaseRequest("com.zaldaren.Zuminja.stage6");
															}
														}).show();
											}
											
											break;
										 }

										 isStarted = true;
										 
										 Intent intent = new Intent(InformView_next.this, GameView.class);
										 startActivity(intent);
										 finish();									
									 }
								break;}
									return true;}};
							
							mainScene.attachChild(backToMenuField);
							mainScene.attachChild(backBtn);
							mainScene.registerTouchArea(backBtn);
					}
					
		// Reset after either branch so the buttons just built respond to taps.
		isStarted = false;
		MusicManager.playNext(this);		
		
	    return mainScene;
	  }
	  
	@Override
	public void onPause()
	{
	  	super.onPause();	
	}
	
	@Override
	public void onResume()
	{
	  	super.onResume();	
	}

	
	
	@Override
	public void onStart() 
	{
		// Android requires super.onStart to be called. Here it is called at the end of
		// onStartInformView_next, after the purchase observer is registered and, on NET builds,
		// the analytics session is opened. The observer is registered again on every start.
		onStartInformView_next();
	}
	
	protected void onStartInformView_next() 
	{
		if (Coordinate.AMAZON)
			PurchasingManager.registerObserver(new ButtonClickerObserver3(
					this)); 		
		
		if (Coordinate.NET)
			FlurryAgent.onStartSession(this, Coordinate.FL);
		
		super.onStart();
	}	
	
	@Override
	public void onStop() 
	{
		// super.onStop is likewise called from onStopInformView_next, after NET builds end the
		// analytics session.
		onStopInformView_next();
	}
	
	protected void onStopInformView_next() 
	{
		if (Coordinate.NET)
			FlurryAgent.onEndSession(this);
		
		super.onStop();
	}	
	
	/**
	 * Sets the name of the preferences file that isStage5, isStage6 and the editor helper read.
	 */
	public void setCurrentUser(String currentUser) 
	{
		this.currentUser = currentUser;
	}

	/**
	 * Host callback that has no effect on this screen.
	 */
	public void update()  
	{
	}
}
