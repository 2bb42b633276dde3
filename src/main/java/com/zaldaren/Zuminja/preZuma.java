/*
 * Runs the game's main menu on AndEngine's BaseGameActivity. onLoadEngine sizes a portrait camera
 * from Coordinate, onLoadResources loads the menu textures and font and resets the saved run when
 * continueEnabled is 1, and onLoadScene builds a scene of button sprites. Most buttons come as a
 * normal/pressed pair whose touch handler swaps their visibility and starts another activity,
 * guarded by the shared isStarted flag. Menu state lives in the "ZumaPref" SharedPreferences file,
 * while per-user flags live in a file named by currentUser. The lifecycle overrides forward to
 * ...preZuma helpers that stop and start menu music, analytics sessions, the purchasing observer
 * and the ZaldarenCRBanner.
 */
package com.zaldaren.Zuminja;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.flurry.android.FlurryAgent;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.util.Map;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * This instance is the Host handed to the ButtonClickerObserver3 that onStartpreZuma registers
 * with PurchasingManager when Coordinate.AMAZON is set.
 */
public final class preZuma extends BaseGameActivity implements ButtonClickerObserver3.Host {
	/**
	 * Static so that the static unloadScene can reach it from its posted Runnable. Each
	 * onLoadScene replaces it, so it always holds the menu built last.
	 */
	private static Scene scene;
	private FontManager fontManager;
	private TexturesManager texturesManager;

	/**
	 * Each xBtn sprite carries the touch handler, and its xBtn2 twin sits at the same coordinates
	 * with the pressed image. The twin starts hidden and is never registered as a touch area, so
	 * only the normal sprite receives taps.
	 */
	private Sprite continueBtn;
	private Sprite continueBtn2;
	private Sprite aboutBtn;
	private Sprite selectBtn;
	private Sprite selectBtn2;
	private Sprite scoreBtn;
	private Sprite scoreBtn2;
	private Sprite settingsBtn;
	private Sprite settingsBtn2;
	private Sprite tutorialBtn;
	private Sprite tutorialBtn2;
	private Sprite aboutBtn2;
	private Sprite ofBtn;
	private Sprite ofBtn2;
  /**
   * Unlike the others, this button has no pressed twin.
   */
  private Sprite zaldarenBtn;
	private Sprite newGameBtn;
	private Sprite newGameBtn2;
	/**
	 * The Bg sprites are backgrounds drawn behind the get-full buttons and are never made
	 * touchable.
	 */
	private Sprite getFullBg;
	private Sprite getFullBtn;
	private Sprite getFullBtn2;
	private Sprite getFullRBg;
	private Sprite getFullRBtn;
	private Sprite getFullRBtn2;
	
	
	public Map<String, String> requestIds;

	/**
	 * Set on the first window-focus gain and cleared in onPausepreZuma. It only decides whether
	 * the focus log line is printed.
	 */
	private boolean started=false;
	/**
	 * Cleared the first time the banner path in onStartpreZuma runs, so the splash-based condition
	 * there can trigger the banner only once per activity instance.
	 */
	private boolean firstCR=true;
	/**
	 * Names the SharedPreferences file read by the per-user helpers. It stays null until
	 * setCurrentUser is called.
	 */
	private String currentUser; 
	/**
	 * Set to true by a button before it starts another activity, so a second tap that arrives
	 * before finish() takes effect launches nothing more. onLoadScene resets it to false at its
	 * end.
	 */
	private boolean isStarted;
	
	
	/**
	 * Holds "level_index" as read before onLoadResources may reset it, so it keeps the stored
	 * level even when the run is then cleared.
	 */
	private int index;
	/**
	 * A value of 1, which is also the default when the key is missing, means there is nothing to
	 * continue. The saved run is reset, Continue is drawn greyed and ignores taps, and New Game
	 * goes straight to GameView instead of preNew.
	 */
	private int continueEnabled;
	
	
/**
 * Returns at once when OpenFeint is disabled, and does nothing when no user is logged in.
 * Otherwise it fetches the user's score and submits iVal only when none exists or iVal is strictly
 * higher. For example, a stored 500 and iVal 700 submits, but iVal 500 does not. The submit result
 * is ignored, and any exceptions are printed rather than rethrown.
 */
public static void addScoreToOpenFeint(int iVal, String sLeaderboardID) {
  if (! Coordinate.OPENFEINT_ENABLED) {
    return;
  }
  // Both objects are final so that the anonymous callbacks below can capture them.
  final Score score = new Score(iVal, null);
  final Leaderboard leaderboard = new Leaderboard(sLeaderboardID);
  try {
    // Submit only when the new score beats the user's stored one
    Leaderboard.GetUserScoreCB get_cb = new Leaderboard.GetUserScoreCB() {
      @Override
      public void onSuccess(Score user_score) {
        if (user_score == null || score.score > user_score.score) {
          try {
            score.submitTo(leaderboard, new Score.SubmitToCB() {
              @Override
              public void onSuccess(boolean newHighScore) {
              }
              @Override
              public void onFailure(String exceptionMessage) {
              }
            });  
          }
          catch (Exception e) {
            e.printStackTrace();
          }
          
        }
      }
    };
    // The lookup is asynchronous, so the submit decision happens later, inside get_cb.onSuccess.
    if (OpenFeint.getCurrentUser() != null) {
      leaderboard.getUserScore(OpenFeint.getCurrentUser(), get_cb);
    }
  }
  catch (Exception e) {
    e.printStackTrace();
  }  
  
}

	private SharedPreferences.Editor getSharedPreferencesEditor() {
		return getSharedPreferencesForCurrentUser().edit();
	}
	
	/**
	 * Mode 0 is Context.MODE_PRIVATE. This per-user file is separate from "ZumaPref", which most
	 * of the menu reads.
	 */
	private SharedPreferences getSharedPreferencesForCurrentUser() {
		return getSharedPreferences(currentUser,0);
	}
	
	/**
	 * Reads "stage5" from the per-user file, defaulting to false. The Continue handler checks
	 * "lev5" in "ZumaPref" instead.
	 */
	private boolean isStage5(){
		boolean isStage5 = getSharedPreferencesForCurrentUser().getBoolean("stage5", false);
		
		return isStage5;
	}
	
	/**
	 * Reads "stage6" from the per-user file, defaulting to false. The Continue handler checks
	 * "lev6" in "ZumaPref" instead.
	 */
	private boolean isStage6(){
		boolean isStage6 = getSharedPreferencesForCurrentUser().getBoolean("stage6", false);
		
		return isStage6;
	}

	private void storeRequestId(String requestId, String name) {
		requestIds.put(requestId, name);
	}
	
	
	/**
	 * The work is only posted, so it runs later on the engine's update thread, not during this
	 * call. The null check covers a destroy that happens before onLoadScene ever ran. Children and
	 * touch areas are cleared before reset and detachSelf, so nothing stays reachable through the
	 * old scene.
	 */
	private static void unloadScene(final Engine pEngine) {
		// Detach and clear the menu scene on the update thread.
		System.out.println("unloadScene");
	    pEngine.runOnUpdateThread(new Runnable() {
	      @Override
	      public void run() {
	        if(scene != null) {
	        	scene.detachChildren();
	        	scene.clearChildScene();
	        	scene.clearTouchAreas();
	        	scene.reset();
	        	scene.detachSelf();
	        }
	        // This only requests a collection and does not force one.
	        System.gc();
	      }
	    });

	}
	
	
	public Map<String, String> getRequestIds() {
		return requestIds;
	}

	public String getCurrentUser() {
		return currentUser;
	}

		
	/**
	 * Returns true while the splash should still be shown. The default is true, so a fresh install
	 * shows it, and the splash timer in onLoadScene stores false after the first showing, so later
	 * launches skip it.
	 */
	public boolean noSplash(){
		SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
        return prefs.getBoolean("noSplash", true);
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,  data);
    }
	
	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		// The screens opened from here move the shared banner into their layouts without making it
		if (AdBanner.banner == null && getSharedPreferences("ZumaPref", MODE_PRIVATE).getBoolean("Free", true)) {
			// Built only when no banner exists yet and "Free" is set (default true), so repeated
			// creations of this activity reuse one banner. It is created before super.onCreate
			// runs the base activity setup.
			AdBanner.banner = new MyAdHandlerLayout(this, AdBanner.SHORT_NAME, R.drawable.default_banner);
			AdBanner.banner.setAutoRefresh(true);
			AdBanner.banner.setFirstAdDelayed(true);
		}
		super.onCreate(pSavedInstanceState);
	}
	
  @Override
  public Dialog onCreateDialog(int id) {
      return super.onCreateDialog(id);
  }
  
  @Override
	public void onDestroy() {
		// Each lifecycle override here forwards to a ...preZuma helper, and that helper calls the
		// matching super method.
		onDestroypreZuma();	
	}
	
	protected void onDestroypreZuma() {
		// Unload the scene so that no references to it remain.
		unloadScene(this.mEngine);
		super.onDestroy();
		
	}
	
	@Override
	public void onLoadComplete() {
		//do nothing
		
	}

	@Override
	public Engine onLoadEngine() {
		 	final Display display = getWindowManager().getDefaultDisplay();
		 	final DisplayMetrics metrics = new DisplayMetrics( );
		 	// Reads the metrics of the same default display to obtain densityDpi for
		 	// Coordinate.init.
		 	getWindowManager().getDefaultDisplay().getMetrics(metrics);
		 	int dpi = metrics.densityDpi;
		 	
			// Coordinate.init must run first, because the camera below and every position used in
			// onLoadScene come from the values it derives from the screen width, height and dpi.
			Coordinate.init(display.getWidth(), display.getHeight(), dpi);
	        final Camera camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT, Coordinate.CAMERA_WIDTH);
	      

	        // In AndEngine's options, true requests fullscreen. The FillResolutionPolicy stretches
	        // the camera view to fill the whole screen in portrait.
	        final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera);
	        final Engine engine = new Engine(engineOptions);
	        
			return engine;
	}

	@Override
	public void onLoadResources() {
		
		
			texturesManager = new TexturesManager(mEngine, this);
			// initMainMenu has to load the menu textures here, because onLoadScene only fetches
			// regions through TexturesManager's getters.
			texturesManager.initMainMenu();
	        fontManager = new FontManager(mEngine, this, FontManager.Droid, 20, Color.WHITE);
	       
	        SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
	        
	        // Read before the reset below, so index keeps the stored level even when the run is
	        // then cleared to level 1.
	        index = prefs.getInt("level_index", 1);
	        continueEnabled=prefs.getInt("continueEnabled", 1);
	        // With nothing to continue, the saved run is reset to new-game values: level 1, score
	        // 0, three lives and every counter at zero. The commit is synchronous, so a GameView
	        // started from New Game reads these values. continueEnabled itself is left unchanged.
	        if(continueEnabled==1){
	        	final SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
	        			
	            editor.putInt("level_index", 1);
	        	editor.putInt("curScore", 0);
	        	editor.putInt("fromContinue", 0);
	        	editor.putInt("lifes", 3);
	        	editor.putInt("commoncount", 0);
	        	editor.putInt("curDeleted", 0);
	        	editor.putInt("BallsCount", 0);
	        	editor.commit();
	        }
	        
	    

	}
	
	@Override
	public Scene onLoadScene() {
		
		// A fresh scene replaces the static one, so unloadScene always tears down the latest menu.
		scene = new Scene();
		texturesManager.setBackground(scene, "main_menu/main_board.png");
		// The splash image is layered over the background while noSplash() is true. The timer near
		// the end of this method removes it.
		if(noSplash()){
			texturesManager.setSplash(scene, "splash.jpg"); 
		}
		
		getFullBg = new Sprite(Coordinate.MENU_FULL_BG_X, Coordinate.MENU_FULL_BG_Y, texturesManager.getFullBGTxtrRgn());	
		getFullBtn2 = new Sprite(Coordinate.MENU_FULL_X, Coordinate.MENU_FULL_Y, texturesManager.getFullTxtrRgn2());
		// On release, and only while AppRater.getStarted() is false, this plays a click and opens
		// Coordinate.ZALDAREN_ANDROID_MARKET with ACTION_VIEW, but only when Coordinate.NET is
		// set. If no app handles the intent, the ActivityNotFoundException is caught and the tap
		// does nothing.
		getFullBtn = new Sprite(Coordinate.MENU_FULL_X, Coordinate.MENU_FULL_Y, texturesManager.getFullTxtrRgn())
		{
	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	        {
	                // Every menu handler follows this pattern: ACTION_DOWN shows the pressed twin,
	                // ACTION_UP restores the normal sprite and acts, and any other action, such as
	                // move or cancel, restores the normal sprite without acting. Returning true
	                // consumes the event.
	                switch(pSceneTouchEvent.getAction())
	                {
	                  case TouchEvent.ACTION_DOWN:
	                  	getFullBtn.setVisible(false);
	                  	getFullBtn2.setVisible(true);
	                    break;
	                  case TouchEvent.ACTION_UP:
	                  	
	                  	getFullBtn.setVisible(true);
	                  	getFullBtn2.setVisible(false);
	                  	if(!AppRater.getStarted()){	                 
	                  		MusicManager.playClick(preZuma.this);
	                  		Uri uri = Uri.parse(Coordinate.ZALDAREN_ANDROID_MARKET);
	                  		Intent it = new Intent(Intent.ACTION_VIEW).setData(uri);
	                  		try{ 
	                  			if(Coordinate.NET){
	                  				startActivity(it);	
	                  			}
	                  		}
	                  		catch (ActivityNotFoundException   e) {
	                  	
	                  		}
	                  		
	                  	}
	                  	
	                    break;
	                  default:
	                	getFullBtn.setVisible(true);
	                	getFullBtn2.setVisible(false);
	            	    break;
	                } 
	        	return true;
	        }
		};

		getFullRBg = new Sprite(Coordinate.MENU_FULLR_BG_X, Coordinate.MENU_FULL_BG_Y, texturesManager.getFullRBGTxtrRgn());	
		getFullRBtn2 = new Sprite(Coordinate.MENU_FULLR_X, Coordinate.MENU_FULLR_Y, texturesManager.getFullRTxtrRgn2());
		// On release, this offers the open-all purchase only when "level_index_max" is below 30,
		// "open_all" is unset and the build has Coordinate.AMAZON. For example, a max of 12 on
		// such a build shows the dialog, while a max of 30 or any other build does nothing.
		// Choosing Yes starts the purchase, and its response goes to the observer registered in
		// onStartpreZuma.
		getFullRBtn = new Sprite(Coordinate.MENU_FULLR_X, Coordinate.MENU_FULLR_Y, texturesManager.getFullRTxtrRgn())
		{
	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	        {	          
	                switch(pSceneTouchEvent.getAction())
	                {
	                  case TouchEvent.ACTION_DOWN:
	                  	getFullRBtn.setVisible(false);
	                  	getFullRBtn2.setVisible(true);
	                    break;
	                  case TouchEvent.ACTION_UP:
	                  	getFullRBtn.setVisible(true);
	                  	getFullRBtn2.setVisible(false);
	                  	SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);					
	            		int lev_max=prefs.getInt("level_index_max", 1);    
	            
	            		boolean openAll=prefs.getBoolean("open_all", false);
	            		if(lev_max<30 && !openAll){
	            			if(Coordinate.AMAZON){
	            				String message = "Would you like to open all levels?";
	            				final Runnable confirmed = new Runnable() {
	            				    public void run() {	            				    	
	            				    	PurchasingManager.initiatePurchaseRequest("com.zaldaren.Zuminja.open_all");
	            				    }
	            				};
	            				Dialog d = DialogCommandWrapper.createConfirmationDialog(preZuma.this, message, "Yes", "No", confirmed);
	            				d.show();
	            			}	            				            			   
	            		}
	                  	
	                    break;
	                  default:
	                	  getFullRBtn.setVisible(true);
	                	  getFullRBtn2.setVisible(false);
	            	    break;
	                } 
	        	return true;
	        }
		};	
		// Free builds keep the getFullR group. Paid builds keep it only on Coordinate.AMAZON
		// builds whose SDK string parses above 8; for example, "10" keeps it and "8" hides it. The
		// same condition decides later whether getFullRBtn gets a touch area.
		SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		if(prefs.getBoolean("Free", true)){
		
		}
		else{
			if(Coordinate.AMAZON && Integer.valueOf(Build.VERSION.SDK)>8){
						
			}
			else{
				getFullRBg.setVisible(false);		
				getFullRBtn.setVisible(false);
				getFullRBtn2.setVisible(false);
			}	
		}
		
		newGameBtn2 = new Sprite(Coordinate.MENU_START_X, Coordinate.MENU_START_Y, texturesManager.getNewGameTxtrRgn2());
		// On release, AppRater.app_launched runs first on builds with MARKET, NOOK or AMAZON set,
		// so getStarted() is read after it. If continueEnabled is 1, the run was already reset in
		// onLoadResources and GameView opens directly; otherwise preNew opens. isStarted is never
		// reset here because the activity finishes.
		newGameBtn = new Sprite(Coordinate.MENU_START_X, Coordinate.MENU_START_Y, texturesManager.getNewGameTxtrRgn())
	    {
	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	        {
	                switch(pSceneTouchEvent.getAction())
	                {
	                  case TouchEvent.ACTION_DOWN:
	                  	  newGameBtn.setVisible(false);
	                      newGameBtn2.setVisible(true);
	                    break;
	                  case TouchEvent.ACTION_UP:
	                  	  newGameBtn.setVisible(true);
	                      newGameBtn2.setVisible(false);
	                      if(Coordinate.MARKET || Coordinate.NOOK || Coordinate.AMAZON){
	                    	  AppRater.app_launched(preZuma.this);
	                      }
	                	if(!AppRater.getStarted()){
	                	  MusicManager.playClick(preZuma.this);
	                      if(!isStarted){
	                    	  isStarted=true;
									if(continueEnabled==1){
			                    	  Intent it = new Intent(preZuma.this, GameView.class);
			                    	  startActivity(it);
			                    	  finish();
									}
		                    	  else{
				    				  Intent it = new Intent(preZuma.this, preNew.class);
				    				  startActivity(it);
				    				  finish();
				    			  }                     
	                      }
	                	}
	                    break;
	                  default:
	                	  newGameBtn.setVisible(true);
	                      newGameBtn2.setVisible(false);
	            	    break;
	                } 
	        	return true;
	        }
	    };
	    
		continueBtn2 = new Sprite(Coordinate.MENU_CONTINUE_X, Coordinate.MENU_CONTINUE_Y, texturesManager.getContinueTxtrRgn2());
		// Every branch is gated on continueEnabled != 1, so a greyed Continue neither shows a
		// pressed image nor acts. The pressed twin is hidden again only inside the getStarted()
		// check on release.
		continueBtn = new Sprite(Coordinate.MENU_CONTINUE_X, Coordinate.MENU_CONTINUE_Y, texturesManager.getContinueTxtrRgn())
	    {
	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	        {	        		
	               
	                switch(pSceneTouchEvent.getAction())
	                {
	                  case TouchEvent.ACTION_DOWN:
	                	  if(continueEnabled!=1){
		                  	  continueBtn.setVisible(false);
		                      continueBtn2.setVisible(true);
	                	  }
	                    break;
	                  case TouchEvent.ACTION_UP:
	                	  if (continueEnabled != 1) {
			                  if(Coordinate.MARKET || Coordinate.NOOK  || Coordinate.AMAZON){
			                	  AppRater.app_launched(preZuma.this);
			                  }
	                		if(!AppRater.getStarted()){
		                  	  continueBtn2.setVisible(false);
		                      continueBtn.setVisible(true);
		                      MusicManager.playClick(preZuma.this);
		                      if(!isStarted){
		                    	  isStarted=true;
		                    	  SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);					
		                		  // Read fresh from prefs rather than from the index field,
		                		  // although the two hold the same stored value because no reset
		                		  // happens when continueEnabled is not 1.
		                		  int levelIndex=prefs.getInt("level_index", 1);
		                		  
		                    	  // Continuing at level 21 needs lev5 or open_all, and level 26
		                    	  // needs lev6 or open_all. Without them a purchase confirmation
		                    	  // is offered on Amazon builds only, so on other builds this tap
		                    	  // launches nothing. The menu stays usable either way.
		                    	  if(levelIndex == 21 && !prefs.getBoolean("lev5", false) && !prefs.getBoolean("open_all",false) ){
		                    		  isStarted=false;
		                    		  if(Coordinate.AMAZON){
		                    			  String message = "Would you like to open stage 5?";
		                    			  final Runnable confirmed = new Runnable() {
		                    				  public void run() {	            				    	
		                    					  PurchasingManager.initiatePurchaseRequest("com.zaldaren.Zuminja.stage5");
		                    				  }
		                    			  };
		                    			  Dialog d = DialogCommandWrapper.createConfirmationDialog((preZuma.this), message, "Yes", "No", confirmed);
		                    			  d.show();
		                    		  }
		                    	  }
		                    	  else if(levelIndex == 26 && !prefs.getBoolean("lev6", false) && !prefs.getBoolean("open_all",false) ){
		                    		  isStarted=false;
		                    		  if(Coordinate.AMAZON){
		                    			  String message = "Would you like to open stage 6?";
		                    			  final Runnable confirmed = new Runnable() {
		                    				  public void run() {	            				    	
		                    					  PurchasingManager.initiatePurchaseRequest("com.zaldaren.Zuminja.stage6");
		                    				  }
		                    			  };
		                    			  Dialog d = DialogCommandWrapper.createConfirmationDialog((preZuma.this), message, "Yes", "No", confirmed);
		                    			  d.show();
		                    		  }
		                    	  }          			 
		                    	  else{
									  // Setting "fromContinue" to 1 and committing before GameView
									  // starts separates this path from New Game, which leaves the
									  // 0 written by the reset in onLoadResources.
									  final SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
									  editor.putInt("fromContinue", 1);
				        			  editor.commit(); 
									  Intent it = new Intent(preZuma.this, GameView.class);
									  startActivity(it);
									  finish();
		                    	  }
		                      }
	                		}
	                	  }
						
	                    break;
	                  default:
	                	  if(continueEnabled!=1){
		                	  continueBtn2.setVisible(false);
			                  continueBtn.setVisible(true);
	                	  }
	            	    break;
	                } 
	        	return true;
	        }
	    };
	    
	    selectBtn2 = new Sprite(Coordinate.MENU_SELECT_X, Coordinate.MENU_SELECT_Y, texturesManager.getSelectTxtrRgn2());
	    // The click sound plays on every release, before the AppRater check, whereas New Game
	    // plays it only after that check. A launch opens SelectLev.
	    selectBtn = new Sprite(Coordinate.MENU_SELECT_X, Coordinate.MENU_SELECT_Y, texturesManager.getSelectTxtrRgn()) 
	    {
	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	        {
	                switch(pSceneTouchEvent.getAction())
	                {
	                  case TouchEvent.ACTION_DOWN:
	                	  selectBtn.setVisible(false);
	                      selectBtn2.setVisible(true);
	                	  break;
	                  case TouchEvent.ACTION_UP:
	                	  MusicManager.playClick(preZuma.this);
	                	  selectBtn2.setVisible(false);
		                  selectBtn.setVisible(true);
		                  if(Coordinate.MARKET || Coordinate.NOOK || Coordinate.AMAZON){
                    	  	AppRater.app_launched(preZuma.this);
		                  }
	                	  if(!AppRater.getStarted()){	                	
			                  if(!isStarted){
			                	  isStarted = true;
			                	    Intent it = new Intent(preZuma.this, SelectLev.class);
									startActivity(it);
									finish();
	                	  }
	                	  }
	                    break;
	                  default:
	                	  selectBtn2.setVisible(false);
		                  selectBtn.setVisible(true);
	            	    break;
	                } 
	        	return true;
	        }
	    };

	    scoreBtn2 = new Sprite(Coordinate.MENU_SCORE_X, Coordinate.MENU_SCORE_Y, texturesManager.getScoresTxtrRgn2());
	    // Unlike New Game, Continue and Select, this button skips AppRater and goes straight to
	    // ScoreBoard when isStarted is false.
	    scoreBtn = new Sprite(Coordinate.MENU_SCORE_X, Coordinate.MENU_SCORE_Y, texturesManager.getScoresTxtrRgn()) 
	    {
	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	        {
	                switch(pSceneTouchEvent.getAction())
	                {
	                  case TouchEvent.ACTION_DOWN:
	                	  scoreBtn.setVisible(false);
	                      scoreBtn2.setVisible(true);
	                	  break;
	                  case TouchEvent.ACTION_UP:
	                	  scoreBtn2.setVisible(false);
		                  scoreBtn.setVisible(true);
		                  MusicManager.playClick(preZuma.this);
	                	  if(!isStarted){
	                		  isStarted = true;
	                	    Intent it = new Intent(preZuma.this, ScoreBoard.class);
							startActivity(it);
							finish();
	                	  }
	                    break;
	                  default:
	                	  scoreBtn2.setVisible(false);
		                  scoreBtn.setVisible(true);
	            	    break;
	                } 
			    
	        	return true;
	        }
	    };
	    
	    settingsBtn2 = new Sprite(Coordinate.MENU_SETTINGS_X, Coordinate.MENU_SETTINGS_Y, texturesManager.getSettingsTxtRgn2());
	    // Opens SettingsView when isStarted is false, with no AppRater check.
	    settingsBtn = new Sprite(Coordinate.MENU_SETTINGS_X, Coordinate.MENU_SETTINGS_Y, texturesManager.getSettingsTxtRgn()) 
	    {
	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	        {
	                switch(pSceneTouchEvent.getAction())
	                {
	                  case TouchEvent.ACTION_DOWN:
	                	  settingsBtn.setVisible(false);
	                      settingsBtn2.setVisible(true);
	                	  break;
	                  case TouchEvent.ACTION_UP:
	                	  settingsBtn2.setVisible(false);
		                  settingsBtn.setVisible(true);
		                  MusicManager.playClick(preZuma.this);
	                	if(!isStarted){
		                  isStarted = true;
	                	  Intent it = new Intent(preZuma.this, SettingsView.class);
						  startActivity(it);
						  finish();
	                	  }
	                    break;
	                  default:
	                	  settingsBtn2.setVisible(false);
		                  settingsBtn.setVisible(true);
	            	    break;
	                } 
	        	return true;
	        }
	    };
	    
	    tutorialBtn2 = new Sprite(Coordinate.MENU_TUTORIAL_X, Coordinate.MENU_TUTORIAL_Y, texturesManager.getTutorialTxtRgn2());
	    // Opens TutorialView when isStarted is false, with no AppRater check.
	    tutorialBtn = new Sprite(Coordinate.MENU_TUTORIAL_X, Coordinate.MENU_TUTORIAL_Y, texturesManager.getTutorialTxtRgn()) 
	    {
	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	        {
	                switch(pSceneTouchEvent.getAction())
	                {
	                  case TouchEvent.ACTION_DOWN:
	                	  tutorialBtn.setVisible(false);
	                      tutorialBtn2.setVisible(true);
	                	  break;
	                  case TouchEvent.ACTION_UP:
	                	  MusicManager.playClick(preZuma.this);
	                	  tutorialBtn2.setVisible(false);
		                  tutorialBtn.setVisible(true);
		                  if(!isStarted){
			                  isStarted = true;
		                	  Intent it = new Intent(preZuma.this, TutorialView.class);
							  startActivity(it);
							  finish();
		                  }
		                  break;
	                  default:
	                	  tutorialBtn2.setVisible(false);
		                  tutorialBtn.setVisible(true);
	            	    break;
	                } 
			    
	        	return true;
	        }
	    };

 
	    aboutBtn2 = new Sprite(Coordinate.MENU_ABOUT_X, Coordinate.MENU_ABOUT_Y, texturesManager.getAboutTxtRgn2());
	    // On release, this starts AboutView2 without checking isStarted first. Restoring the
	    // sprites after finish() still runs, because finish() does not stop the current method.
	    aboutBtn = new Sprite(Coordinate.MENU_ABOUT_X, Coordinate.MENU_ABOUT_Y, texturesManager.getAboutTxtRgn()) 
	    {
	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	        {
	        		
	                switch(pSceneTouchEvent.getAction())
	                {
	                  case TouchEvent.ACTION_DOWN:
	                	  aboutBtn.setVisible(false);
	                      aboutBtn2.setVisible(true);
	                	  break;
	                  case TouchEvent.ACTION_UP:
	                	  MusicManager.playClick(preZuma.this);
	                	  isStarted = true;
							Intent it = new Intent(preZuma.this, AboutView2.class);
							startActivity(it);
							finish();
                    	    aboutBtn2.setVisible(false);
			                  aboutBtn.setVisible(true);
	                    break;
	                  default:
	                	  aboutBtn2.setVisible(false);
		                  aboutBtn.setVisible(true);
	            	    break;
	                } 
	        	return true;
	        }
	    };
	    
	    ofBtn2 = new Sprite(Coordinate.MENU_OF_X, Coordinate.MENU_OF_Y, texturesManager.getOfTxtRgn2());
		// On release, this initialises OpenFeint, submits the locally stored best score and opens
		// the dashboard, but only when NET and OPENFEINT_ENABLED are both set. The activity stays
		// open, so isStarted is set back to false at the end and the menu remains usable
		// afterwards.
		ofBtn = new Sprite(Coordinate.MENU_OF_X, Coordinate.MENU_OF_Y, texturesManager.getOfTxtRgn())
		{
	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	        {
	                switch(pSceneTouchEvent.getAction())
	                {
	                  case TouchEvent.ACTION_DOWN:
	                	  ofBtn.setVisible(false);
	                      ofBtn2.setVisible(true);
	                    break;
	                  case TouchEvent.ACTION_UP:
	                	  MusicManager.playClick(preZuma.this);
	                	  isStarted = true;
	                	  try{
	                		  if(Coordinate.NET && Coordinate.OPENFEINT_ENABLED){
	                			  
	                			  OpenFeintApplication.init();	                			  
	                			  
	                			  // Submit the locally stored score before opening the dashboard
	                			  try{                	
	                				  // The score is read from the separate "ScoreBoard" file
	                				  // under "score1", defaulting to 0. The inner catch keeps a
	                				  // failed submission from stopping Dashboard.open.
	                				  SharedPreferences prefs = getSharedPreferences("ScoreBoard", MODE_PRIVATE);
	                				  // The second argument is the leaderboard ID string, passed
	                				  // through unchanged.
	                				  preZuma.addScoreToOpenFeint(prefs.getInt("score1", 0), "953936");
	                			  }
	                			  catch (Exception e) {
									
			                	  }

	                			  Dashboard.open();
	                		  }	                		  
	                	  }
	                	  catch(Exception e){
	                	  }
                    	  
                    	  	// This runs whether or not the dashboard opened, because the outer
                    	  	// catch swallows any init or open failure.
                    	  	ofBtn2.setVisible(false);
			                ofBtn.setVisible(true);
			                isStarted=false;
	                    break;
	                  default:
	                	  ofBtn2.setVisible(false);
		                  ofBtn.setVisible(true);
	            	    break;
	                } 
	        	return true;
	        }
		};
	  
    zaldarenBtn = new Sprite(Coordinate.MENU_ZALDAREN_X, Coordinate.MENU_ZALDAREN_Y, texturesManager.getZaldarenTxtRgn())
    {
        @Override
        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
        {
                switch(pSceneTouchEvent.getAction())
                {
                  // zaldarenBtn has no pressed sprite and reacts only to ACTION_UP. The URI is opened
                  // only when Coordinate.NET is set.
                  case TouchEvent.ACTION_UP:
                	  MusicManager.playClick(preZuma.this);
                	  
                	  	// Opens the same URI as getFullBtn, but with no AppRater check first.
                	  	Uri uri = Uri.parse(Coordinate.ZALDAREN_ANDROID_MARKET);
                  		Intent it = new Intent(Intent.ACTION_VIEW).setData(uri);
                  		try{        
                  			if(Coordinate.NET){
                  				startActivity(it);	
                  			}
                  		}
                  		catch (ActivityNotFoundException   e) {
                  	
                  		}
                	  
                    break;
                  default:
	            break;
                }             
        	return true;
        }
	};
  
  	// AndEngine draws children in attach order, so each pressed twin is attached after its normal
  	// sprite and covers it while shown. The getFullR group is always attached, the getFull group
  	// only when NET is set, and the OpenFeint pair only when OpenFeint is enabled as well.
  	scene.attachChild(getFullRBg);
  	scene.attachChild(getFullRBtn);
  	scene.attachChild(getFullRBtn2);
  	if(Coordinate.NET){
  		scene.attachChild(getFullBg);
  		scene.attachChild(getFullBtn);
  		scene.attachChild(getFullBtn2);
  	}
	scene.attachChild(newGameBtn);
	scene.attachChild(newGameBtn2);
	scene.attachChild(continueBtn);
	scene.attachChild(continueBtn2);
	scene.attachChild(selectBtn);
	scene.attachChild(selectBtn2);
	scene.attachChild(scoreBtn);
	scene.attachChild(scoreBtn2);
	scene.attachChild(settingsBtn);
	scene.attachChild(settingsBtn2);
	scene.attachChild(tutorialBtn);
	scene.attachChild(tutorialBtn2);
	scene.attachChild(aboutBtn);
	if(Coordinate.NET && Coordinate.OPENFEINT_ENABLED){
		scene.attachChild(ofBtn);
		scene.attachChild(ofBtn2);
	}
	scene.attachChild(aboutBtn2);
	scene.attachChild(zaldarenBtn);
	
	// The pressed twins start hidden, so only the normal images show at rest.
	newGameBtn2.setVisible(false);
	getFullBtn2.setVisible(false);
	getFullRBtn2.setVisible(false);
	continueBtn2.setVisible(false);
	selectBtn2.setVisible(false);
	scoreBtn2.setVisible(false);
	settingsBtn2.setVisible(false);
	tutorialBtn2.setVisible(false);
	aboutBtn2.setVisible(false);
	ofBtn2.setVisible(false);
	// While the splash is pending, every normal button and background is hidden until the timer
	// reveals them.
	if(noSplash()){
		getFullBg.setVisible(false);
		getFullRBg.setVisible(false);
		getFullBtn.setVisible(false);
		getFullRBtn.setVisible(false);		
		newGameBtn.setVisible(false);
		continueBtn.setVisible(false);
		selectBtn.setVisible(false);
		scoreBtn.setVisible(false);
		settingsBtn.setVisible(false);
		tutorialBtn.setVisible(false);
		aboutBtn.setVisible(false);
		ofBtn.setVisible(false);
		zaldarenBtn.setVisible(false);
	}
	else{
		// Setting all four colour channels to 0.5 halves the brightness and alpha, which marks
		// Continue as unavailable. The other branch restores full colour.
		if(continueEnabled==1){
			continueBtn.setVisible(true);
			continueBtn.setColor(0.5f, 0.5f, 0.5f, 0.5f);
        }
		else{
			continueBtn.setVisible(true);
			continueBtn.setColor(1f, 1f, 1f, 1f);
		}
	}
	
    final Text levelText = new Text(170,120,fontManager.getFont(),"Level: "+index);
    
    if(noSplash()){
		// After two seconds the callback removes the splash and stores noSplash as false, so later
		// launches skip it. Only then does it register the touch areas, so taps during the splash
		// reach no button.
		scene.registerUpdateHandler(new TimerHandler(2f, true, new ITimerCallback(){
	        
	        @Override
	        public void onTimePassed(final TimerHandler pTimerHandler) {
	        	// The splash is hidden only once
	        	pTimerHandler.setAutoReset(false);
	        	texturesManager.setNoSplash(scene);	
	        	final SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
				editor.putBoolean("noSplash", false);
				editor.commit();
	        	scene.registerTouchArea(newGameBtn);
	        	scene.registerTouchArea(getFullBtn);
	        	SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);					
        		
	        	// The same Free/Amazon-SDK test as at menu setup, so a getFullR button hidden
	        	// there is not made touchable here.
	        	if(prefs.getBoolean("Free", true) || (Coordinate.AMAZON && Integer.valueOf(Build.VERSION.SDK)>8)){
	        		scene.registerTouchArea(getFullRBtn);
        		}
	        	scene.registerTouchArea(continueBtn);
	        	scene.registerTouchArea(selectBtn);
	        	scene.registerTouchArea(scoreBtn);
	        	scene.registerTouchArea(settingsBtn);
	        	scene.registerTouchArea(tutorialBtn);
	        	scene.registerTouchArea(aboutBtn);
	        	if(Coordinate.NET && Coordinate.OPENFEINT_ENABLED){
	        		scene.registerTouchArea(ofBtn);
	        	}
	        	if(Coordinate.NET){
	        		scene.registerTouchArea(zaldarenBtn);
	        	}
	    		newGameBtn.setVisible(true);
	    		// getFullBg and getFullBtn become visible whatever the NET setting, but they are
	    		// drawn only if they were attached, which happens only under NET.
	    		getFullBg.setVisible(true);
	    		if(prefs.getBoolean("Free", true) || (Coordinate.AMAZON && Integer.valueOf(Build.VERSION.SDK)>8)){
	    			getFullRBg.setVisible(true);
	    		}
	    		getFullBtn.setVisible(true);
	    		if(prefs.getBoolean("Free", true) || (Coordinate.AMAZON && Integer.valueOf(Build.VERSION.SDK)>8)){
	    			getFullRBtn.setVisible(true);
	    		}
	    		// Repeats the Continue shading of the no-splash branch, which this path skipped
	    		// while everything was hidden.
	    		if(continueEnabled==1){
	    			continueBtn.setVisible(true);
	    			continueBtn.setColor(0.5f, 0.5f, 0.5f, 0.5f);
	            }
	    		else{
	    			continueBtn.setVisible(true);
	    			continueBtn.setColor(1f, 1f, 1f, 1f);
	    		}
	    		selectBtn.setVisible(true);
	    		scoreBtn.setVisible(true);
	    		settingsBtn.setVisible(true);
	    		tutorialBtn.setVisible(true);
	    		aboutBtn.setVisible(true);
	    		ofBtn.setVisible(true);
	    		zaldarenBtn.setVisible(true);
	    		

        	}
		}));
    	
    }
    else{
    	// Without a splash, the buttons are touchable at once. The zaldarenBtn area is registered
    	// only when Coordinate.NET is set, and the ofBtn area only when OpenFeint is also enabled.
    	scene.registerTouchArea(newGameBtn);
    	scene.registerTouchArea(getFullBtn);
		 
    	// Uses the prefs read near the top of the method, with the same condition as the
    	// visibility decision there.
    	if(prefs.getBoolean("Free", true) || (Coordinate.AMAZON && Integer.valueOf(Build.VERSION.SDK)>8)){
    		scene.registerTouchArea(getFullRBtn);
		}
    	scene.registerTouchArea(continueBtn);
    	scene.registerTouchArea(selectBtn);
    	scene.registerTouchArea(scoreBtn);
    	scene.registerTouchArea(settingsBtn);
    	scene.registerTouchArea(tutorialBtn);
    	scene.registerTouchArea(aboutBtn);
    	if(Coordinate.NET && Coordinate.OPENFEINT_ENABLED){
    		scene.registerTouchArea(ofBtn);
    	}
    	if(Coordinate.NET){
    		scene.registerTouchArea(zaldarenBtn);
    	}

    }
    
    // Cleared last, so a freshly built menu accepts taps even if an earlier scene had set the
    // flag.
    isStarted=false;
    
   
	return scene;
	}
	
	@Override
	public void onPause() {
		onPausepreZuma();
	}
	
	@Override
	public void onPauseGame() {
		// Menu music stops before the base class pauses the game. onResumeGame switches it back on
		// in the reverse order.
		MusicManager.stopMenuMusic(this);
		super.onPauseGame();
	}
	
	
	protected void onPausepreZuma() {
		
		super.onPause();
		// Cleared so that the next focus gain prints the log line again.
		started=false;
	}

	@Override
	public void onResume() {
		onResumepreZuma();
	}
	
	@Override
	public void onResumeGame() {
		MusicManager.switchMenuMusic(this);
		super.onResumeGame();
	}
	
	protected void onResumepreZuma() {
		super.onResume();
		
		
	}

	@Override
	public void onStart() {
		onStartpreZuma();
		
	}
	
	protected void onStartpreZuma() {
		// Both lines only request a collection before the base class starts.
		System.gc();
		Runtime.getRuntime().gc();
		
		super.onStart();
		System.out.println("Max Memory = " + Runtime.getRuntime().maxMemory());
		  if(Coordinate.AMAZON){
			  // A new observer is registered on every start of an Amazon build, so purchase
			  // responses reach this activity as its Host.
			  PurchasingManager.registerObserver(new ButtonClickerObserver3(this));
		  }
		  if(Coordinate.NET){
			  // The session opened here under NET is closed in onStoppreZuma under the same flag,
			  // so the two calls stay paired.
			  FlurryAgent.onStartSession(this, Coordinate.FL);
		  }
		  
		  // The banner is shown on every third start
		  SharedPreferences prefs = getSharedPreferences("ZumaPref", MODE_PRIVATE);
		  int bannerCounter=prefs.getInt("noSplashCounter", 0);
		  boolean show=false;
		  // A worked example: stored 0 gives no banner and stores 1, stored 1 gives none and
		  // stores 2, and stored 2 shows it and stores 3. At the top, stored 398 shows it (398 % 3
		  // is 2), and 399 exceeds 398, so 0 is stored.
		  if(bannerCounter%3==2){
			  show=true;
		  }
		  bannerCounter++;
		  if(bannerCounter>398){
			  bannerCounter=0;
		  }
		  
		  final SharedPreferences.Editor editor = getSharedPreferences("ZumaPref", MODE_PRIVATE).edit();
		    			
		  editor.putInt("noSplashCounter", bannerCounter);
		  editor.commit();
		  
		  // The banner shows on a start where the splash is still pending and firstCR is set, or
		  // when the counter says so. Even then it shows only for Free installs, Coordinate.AMAZON
		  // builds or builds with OpenFeint disabled.
		  if((noSplash() && firstCR) || show){
			  if(prefs.getBoolean("Free", true) ||   Coordinate.AMAZON   || !Coordinate.OPENFEINT_ENABLED){
				  try{
					  // Cleared before init, so a failing init is not retried through the splash
					  // condition on later starts. Exceptions are swallowed so that banner
					  // problems never interrupt onStart.
					  firstCR = false;
					  final ZaldarenCRBanner banner = ZaldarenCRBanner.getInstance();
					  // The init key depends on the build: Coordinate.AMAZON is checked first,
					  // then OPENFEINT_ENABLED picks between the two remaining keys.
					  if(Coordinate.AMAZON){
						  banner.init(preZuma.this, "amazon_zuminja");
					  }
					  else{
						if(!Coordinate.OPENFEINT_ENABLED){
							banner.init(preZuma.this, "playbook_juminja");
						}
						else{
							banner.init(preZuma.this, "android_zuminja");
						}
					  }
					  
					  banner.showBanner();  
				  }
				  catch(Exception e){
					 
				  }
				 
			  }
			  
		  }
	}

	@Override
	public void onStop() {
		onStoppreZuma();
		
	}
	
	protected void onStoppreZuma() {
		if(Coordinate.NET){
			FlurryAgent.onEndSession(this);
		}
		super.onStop();
	}


	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {

		super.onWindowFocusChanged(hasWindowFocus);
		

		// Only the first focus gain after creation or a pause logs, because started stays true
		// until onPausepreZuma clears it.
		if(hasWindowFocus){
			if(!started){
				System.out.println("!!! Focus Changed HasFocus");
				started=true;

			}
		}
	}
	
	/**
	 * Changes only which file the per-user helpers open later. Nothing already loaded is re-read.
	 */
	public void setCurrentUser(String name){
		currentUser = name;
	}

	public void update() {
	}

	

}
