/*
 * Runs one level of the ball game as an Activity. On resume it inflates the layout, takes the
 * view's game thread, restores score, lives, bonuses and any saved ball chain from preferences,
 * and starts a tick loop driven by RefreshHandler. Each tick (updateUI) polls the thread's flags
 * for sounds, vibration, win, lose and menu requests; on win or lose it writes the next state to
 * preferences and opens another screen. Touches set the aim angle and fire shots, and on pause the
 * in-play state is written back so the next resume continues it.
 */
package com.zaldaren.Zuminja;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class GameView extends Activity{

	/**
	 * save gates the write-back in onPause: it is set true after a resume restore and false once a
	 * win or lose has written its own state. game gates the lose sound and vibration. Resumed and
	 * toStart together hold back game music until the window has focus after a resume.
	 */
	private boolean save, game, Resumed, toStart = false;
	
	/**
	 * Set by the Back key or a menu tap; the next tick acts on it only once no explosion is
	 * playing.
	 */
	boolean gotoMenu;
	
	boolean isMusicAllow;
	/**
	 * Read once at creation; unlike music, nothing on this screen toggles it.
	 */
	private boolean isVibroAllow;
	private boolean alreadyLose;
	
	/**
	 * Millisecond timestamps that throttle touch handling: aiming updates at most every 100 ms,
	 * shots at most every 300 ms.
	 */
	long lastShotTime, lastAimTime;
	
	/**
	 * fromContinue mirrors the stored flag; 1 means saved colours and the ball chain are restored
	 * on resume.
	 */
	private int curScore, fromContinue, shootSoundWait, ballBoomWait;

	/** The view that draws the game. */
	GameAct mLunarView;
	
	/**
	 * Replaced on every resume with the new view's thread, so it must be read again after
	 * onResumeGameView.
	 */
	GameAct.LunarThread mLunarThread;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateGameView(savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
	    Dialog dialog = null;
	    switch(id) {
	   
	       
	    default:
	        dialog = super.onCreateDialog(id);
	    }
	    return dialog;
	}

	/**
	 * Both preferences default to on. Seeding the timestamps with the current time means a touch
	 * within 100 ms of creation does not aim and one within 300 ms does not fire.
	 */
	protected void onCreateGameView(Bundle savedInstanceState) {
		
		System.gc();
		Runtime.getRuntime().gc();
		
		game = true;
		gotoMenu = false;
		// super.onCreate is called only from here, so onCreate must keep routing through this
		// method.
		super.onCreate(savedInstanceState);
	
        SharedPreferences settings;
		settings = getSharedPreferences("ZumaPref", 0);
		isMusicAllow = settings.getBoolean("AllowMusic", true);
		isVibroAllow = settings.getBoolean("AllowVibro", true);
		
		lastShotTime = System.currentTimeMillis(); lastAimTime = lastShotTime;
		
		alreadyLose = false;
	}
	
	@Override
	public void onDestroy() {
		onDestroyGameView();
	}
	
	/**
	 * Detaches background drawables of the view tree under R.id.lunar after the superclass
	 * teardown.
	 */
	protected void onDestroyGameView() {
		super.onDestroy();
	
		unbindDrawables(findViewById(R.id.lunar));
		System.gc();
	}
	
	/**
	 * Clears each background's callback so the drawable stops pointing at its view, and recurses
	 * into the children before removeAllViews; removing them first would leave nothing to visit.
	 */
	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}


	/**
	 * One tick of the UI loop. It re-posts itself first, so it runs about every 50 ms until
	 * mRedrawHandler.stop() is called or the screen pauses.
	 */
	private void updateUI() {
		// Runs on every tick, tagging banner clicks with the stored level index (default 1).
		MyAdHandlerLayout.setEvent("Banner click on level "+
				Integer.toString(getSharedPreferences("ZumaPref", 0).getInt("level_index", 1)));
		
		// Re-posting first keeps the loop alive even when a later branch returns early; branches
		// that leave the screen call stop() so the queued tick is ignored.
		mRedrawHandler.sleep(50L);
		
		// Music starts only after both a resume and a focus gain; clearing toStart makes this run
		// once per focus gain.
		if (Resumed&&toStart) 
		{ if (isMusicAllow) MusicManager.switchGameMusic(this); game = true; toStart = false; }
	
		
		// shootSoundWait and ballBoomWait are tick countdowns. Setting one to 10 allows at most one
		// shoot sound or ball event per 10 ticks, about 500 ms.
		if (shootSoundWait>0) shootSoundWait--;
		if (ballBoomWait>0) ballBoomWait--;
		
		// Plays the lose sound on each tick where the thread reports a loss while the level runs
		// and music is on.
		if (mLunarThread.getLoose()&&game) {
			if (isMusicAllow) MusicManager.playLose(this);
		}
		
		if (mLunarThread.getVibro()&&game) {
			if (isVibroAllow) {
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		        vibrator.vibrate(300);
			}
		}
		
		// Pending shot sounds drain one per 10 ticks, e.g. three queued shots play at ticks 0, 10
		// and 20, about one second in all; ball events are drained the same way without a sound.
		if (mLunarThread.getPlayShoot()>0 && shootSoundWait==0) {
			if (isMusicAllow) MusicManager.playShoot(this);
			mLunarThread.decPlayShoot();
			shootSoundWait=10;
		}
		if (mLunarThread.getPlayBall()>0 && ballBoomWait==0) { 
			mLunarThread.decBallBoom(); 
			ballBoomWait=10; }
	
		// Leaving waits for any explosion to finish; stop halts the loop, the thread is destroyed,
		// and finish closes this screen.
		if (gotoMenu && !mLunarThread.getStateBoom()) {
			gotoMenu = false;
			mRedrawHandler.stop();
			if (isMusicAllow) MusicManager.turnOffGameMusic(isMusicAllow); 
			Intent pr = new Intent(this, preZuma.class);
			startActivity(pr); mLunarThread.onDestroy(); game = false; finish();
		}	
		
		

		// At or past LEVEL_COUNT the game is complete: the score goes in the "You Score" extra,
		// the name-entry screen is chosen when it beats the lowest top-ten score, and
		// continueEnabled is set to 1.
		if (mLunarThread.getStateWin()) {
			save = false;
			mRedrawHandler.stop();
			Intent i = new Intent(this, InformView_next.class);
			
			SharedPreferences settings;
			settings = getSharedPreferences("ZumaPref", 0);
			int ind = settings.getInt("level_index", 1); 
			
			if (ind>=Coordinate.LEVEL_COUNT) {
				i.putExtra("You Score", mLunarThread.getScore());
				if (checkUserScore()) i.setClass(this, NameSaver.class); 
				else i.setClass(this, InformView_win.class);
				
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("level_index", ind+1);
				editor.putInt("curScore", mLunarThread.getScore());
				editor.putInt("continueEnabled", 1);
				editor.commit();
				
			}	
			
			else 			
		
			{
				
				// Otherwise the next level is prepared: level_index becomes ind+1, level_index_max
				// is raised if exceeded, score and lives carry over, per-level counters and
				// explosion state reset (BoomStep back to 14), and fromContinue and BallsCount 0
				// mean no chain is restored.
				SharedPreferences.Editor editor = settings.edit();
				curScore = mLunarThread.getScore();
				int maxIndex = settings.getInt("level_index_max", 0);
				editor.putInt("level_index", ind+1);
				if (maxIndex<(ind+1)) editor.putInt("level_index_max", ind+1);
				editor.putInt("curScore", curScore);
				editor.putInt("curScore2", 0);
				editor.putInt("curDeleted2", 0);
				editor.putInt("fromContinue", 0);
				editor.putInt("lifes", mLunarThread.getLifes());
				editor.putInt("commoncount", 0);
				editor.putInt("continueEnabled", 0);
				
				editor.putInt("curDeleted", 0);
				editor.putInt("SpeedBon", 0);
				editor.putInt("ScoreBon", 0);
				editor.putBoolean("AnimateBoom", false);
				editor.putInt("BoomStep", 14);
				editor.putInt("LastToDel", 0);
				editor.putInt("FirstToDel", 0);
				mLunarThread.setCurDeleted(0);
				
				
				editor.putInt("BallsCount", 0);
				
				editor.commit();
			}
			// save was cleared above, so the onPause that finish triggers does not overwrite these
			// values with in-play state.
			startActivity(i); game = false; finish();
		}
		
		// With lives left, the level is replayed: the stored lifes is one less (2 becomes 1),
		// fromContinue is 1 so saved colours return, and BallsCount 0 means no balls are rebuilt.
		if(mLunarThread.getStateLose()) {
			save = false;
			if (mLunarThread.getLifes()>0) {
				mRedrawHandler.stop();
				
				SharedPreferences settings = getSharedPreferences("ZumaPref", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("curScore", mLunarThread.getScore());
				editor.putInt("fromContinue", 1);
				editor.putInt("lifes", mLunarThread.getLifes()-1);
				editor.putInt("commoncount", 0);
				editor.putInt("continueEnabled", 0);
				
				editor.putInt("curDeleted", 0);
				editor.putInt("curScore2", 0);
				editor.putInt("curDeleted2", 0);
				editor.putInt("SpeedBon", 0);
				editor.putInt("ScoreBon", 0);
				editor.putBoolean("AnimateBoom", false);
				editor.putInt("BoomStep", 14);
				editor.putInt("LastToDel", 0);
				editor.putInt("FirstToDel", 0);
				mLunarThread.setCurDeleted(0);
				
				
				editor.putInt("BallsCount", 0);
				editor.commit();
		
				startActivity(new Intent(this, InformView_replay.class)); game = false; finish(); return;
				
			}
			else {
			
				// Last life lost: the result screen, or name entry for a top-ten score, and
				// preferences reset to a new game at level 1, score 0, three lives.
				mRedrawHandler.stop();
				Intent i = new Intent(this, InformView.class);
				i.putExtra("You Score", mLunarThread.getScore());
				if (checkUserScore()) i.setClass(this, NameSaver.class); 
				
				SharedPreferences settings = getSharedPreferences("ZumaPref", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("level_index", 1);
				editor.putInt("continueEnabled", 1);
				editor.putInt("curScore", 0);
				editor.putInt("lifes", 3);
				editor.putInt("commoncount", 0);
				editor.putInt("curDeleted", 0);
				editor.putInt("curScore2", 0);
				editor.putInt("curDeleted2", 0);
				editor.putInt("SpeedBon", 0);
				editor.putInt("ScoreBon", 0);
				editor.putBoolean("AnimateBoom", false);
				editor.putInt("BoomStep", 14);
				editor.putInt("LastToDel", 0);
				editor.putInt("FirstToDel", 0);
				editor.commit();
				
				startActivity(i); game = false; finish(); return;
			}
		}
	}
	
	/**
	 * Reads score1 to score10 from the ScoreBoard preferences, missing ones as 0, and returns true
	 * only when the current score strictly beats the lowest: with a lowest of 500, a score of 500
	 * gives false and 501 gives true.
	 */
	boolean checkUserScore() {
		boolean yourBest = false;
		
		int sc[] = new int[10];
		
		SharedPreferences settings;
		settings = getSharedPreferences("ScoreBoard", 0);
		
		for (int i=0;i<10;i++) sc[i] = settings.getInt("score"+(i+1), 0);
		
		int min = sc[0];
		
		for (int i=1;i<sc.length;i++) if (sc[i]<min) { min = sc[i]; }
		
		if (mLunarThread.getScore()>min) yourBest = true;		
		
		return yourBest;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		
		
		Log.w(getClass().getName(), "SIS called");
	}
	
	@Override
	public void onResume() {
		onResumeGameView();
	}
		  
	/**
	 * setContentView builds a fresh view and thread on every resume, so all state is restored from
	 * preferences after the touch listener is attached.
	 */
	protected void onResumeGameView() {
		game = true;
		super.onResume();
		
		setContentView(R.layout.lunar_layout);

		// get handles to the LunarView from XML, and its LunarThread
		mLunarView = (GameAct) findViewById(R.id.lunar);
		mLunarView.setTextView((TextView) findViewById(R.id.text));
		mLunarView.setTextViewL((TextView) findViewById(R.id.textl));
		
		mLunarThread = mLunarView.getThread();
	
		final SharedPreferences settings = getSharedPreferences("ZumaPref", 0); 
		
		mLunarView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				long actual = System.currentTimeMillis();
				
				// Aiming is throttled to once per 100 ms; the release checks below run on every
				// touch regardless.
				if (lastAimTime+100<actual)
				{	
					lastAimTime=actual;
				float tmpX, tmpY = 0;
				
				// Touch position relative to the launcher point from getLX/getLY, shifted by
				// BALL_SIZE/2 across and BALL_SIZE/4 up.
				tmpX = (event.getX()-mLunarView.getLX()+Coordinate.BALL_SIZE/2);
				tmpY = (event.getY()-mLunarView.getLY()-Coordinate.BALL_SIZE/4);
				
				// aiming angle in degrees from the touch point relative to the launcher
				float degree=0;

	            // atan gives -90..90 right of the origin, the left side adds 180, straight up is
	            // 270, then 90 is added: a point directly right gives 90, directly left 270,
	            // directly up 360. The branch tests keep a zero divisor out of atan.
	            if (tmpX-Coordinate.TOUCH_DELTA > 0) degree = (float) (180 * Math.atan((tmpY-Coordinate.TOUCH_DELTA)/(tmpX-Coordinate.TOUCH_DELTA)) / Math.PI);
	            if (tmpX-Coordinate.TOUCH_DELTA < 0) degree = (float) (180 * Math.atan((tmpY-Coordinate.TOUCH_DELTA)/(tmpX-Coordinate.TOUCH_DELTA)) / Math.PI + 180);
	            if (tmpX-Coordinate.TOUCH_DELTA == 0 && (tmpY-Coordinate.TOUCH_DELTA) < 0) degree = 270;
	            degree+=90; 
	            
				
				mLunarView.setDegree(degree);
				}
				
				if (event.getAction() == MotionEvent.ACTION_UP) {
					
					int pad = 0;
					int menuBottom = Coordinate.CAMERA_WIDTH;
					
					// When Free is false, both the top and the bottom of the menu region move down
					// by BANNER_H.
					if (!settings.getBoolean("Free", true)) { pad=Coordinate.BANNER_H; menuBottom+=Coordinate.BANNER_H; }
					
					// The menu region is x below MENU_X and y between MENU_Y+pad and
					// CAMERA_WIDTH+pad; returning here keeps a menu tap from also firing.
					if (event.getX()<Coordinate.MENU_X && event.getY()>Coordinate.MENU_Y+pad && event.getY()<menuBottom) {
						gotoMenu = true;
						return true;
					}
					
					
					// The top-left region toggles music, stores AllowMusic and passes the new
					// setting to the thread, again without firing.
					if (event.getX()<Coordinate.SOUND_X && event.getY()<Coordinate.SOUND_Y) {
						// on off
		            	isMusicAllow=!isMusicAllow;
		            	SharedPreferences settings;
		        		settings = getSharedPreferences("ZumaPref", 0);
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("AllowMusic", isMusicAllow);
						editor.commit();
		            	
		            	if (!isMusicAllow) MusicManager.turnOffGameMusic(isMusicAllow); else MusicManager.switchGameMusic(GameView.this);
		            	mLunarThread.setSound(isMusicAllow);
		            	return true;
					}
					
					
					// Any other release fires at most once per 300 ms: releases at 0 and 250 ms
					// give one shot, a third at 400 ms another.
					if (lastShotTime+300<actual)
					{	
						lastShotTime=actual;
					mLunarView.setShooted(true);
					}
				}	
				return true;
			}
			});	
		
		int lvl = settings.getInt("level_index", 1);
		curScore = settings.getInt("curScore", 0);
		mLunarThread.setScore(curScore);
		mLunarThread.setLifes(settings.getInt("lifes", 3));
		// commoncount is restored only when curDeleted is above zero; otherwise the thread keeps
		// its own value.
		if (settings.getInt("curDeleted", 0)>0)
		mLunarThread.setCommonCount(settings.getInt("commoncount", 0));
		
		fromContinue = settings.getInt("fromContinue", 0);
		
		// Saved colour 6 becomes 0 on levels up to 15 and colour 5 becomes 0 on levels up to 5,
		// e.g. level 3 with a saved 5 restores 0.
		if (fromContinue==1) {
			
		int cif = settings.getInt("colorInF", 0);
		int cil = settings.getInt("colorInL", 0);
		if ((cil==6 && lvl<=15)) cil = 0;
		if ((cil==5 && lvl<=5)) cil = 0;
		if ((cif==6 && lvl<=15)) cif = 0;
		if ((cif==5 && lvl<=5)) cif = 0;		
		mLunarThread.setColorInF(cif);
		mLunarThread.setColorInL(cil);

		}
		
		mLunarThread.setCurDeleted(settings.getInt("curDeleted", 0));
		mLunarThread.setCurDeleted2(settings.getInt("curDeleted2", 0));
		mLunarThread.setCurScore2(settings.getInt("curScore2", 0));
		mLunarThread.setBackSteps(settings.getInt("backSteps", 0));
		mLunarThread.setBackStepsW(settings.getInt("backStepsW", 0));
		
		mLunarThread.setScoreBon(settings.getInt("ScoreBon", 0));
		mLunarThread.setSpeedBon(settings.getInt("SpeedBon", 0));
		mLunarThread.setFirstToDel(settings.getInt("FirstToDel", 0));
		mLunarThread.setLastToDel(settings.getInt("LastToDel", 0));
		mLunarThread.setBoomStep(settings.getInt("BoomStep", 14));
		mLunarThread.setAnimateBoom(settings.getBoolean("AnimateBoom", false));		
		
		// Each ball is rebuilt from the indexed keys onPauseGameView writes (State0, Color0, ...);
		// with BallsCount 0, setBalls is not called.
		if (fromContinue==1) {
		
		int bCount = settings.getInt("BallsCount", 0);
		Ball[] balls = null;
		if (bCount>0) {
			balls = new Ball[bCount];
			for (int i=0; i<bCount;i++) {
				balls[i] = new Ball(0, 0, 0, 0, 0, 0, 0);
				balls[i].state = settings.getInt("State"+i, 0);
				balls[i].stateMove = settings.getInt("StateM"+i, 0);
				balls[i].stateMoveBack = settings.getInt("StateMB"+i, 0);
				balls[i].color = settings.getInt("Color"+i, 0);
				balls[i].position = settings.getInt("Position"+i, 0);
				balls[i].bonus = settings.getInt("Bonus"+i, 0);
				balls[i].bonusTime = settings.getInt("BonusT"+i, 0);
			}
			
			mLunarThread.setBalls(bCount, balls);
		}
		}
		
		// save is enabled only after the restore; the first tick runs at once and starts the
		// delayed loop, and Resumed is set after it, so that tick cannot start music.
		save = true;
		updateUI();
		Resumed = true;
		
	}
	
	@Override
	public void onStart() 
	{
	    onStartGameView();
	}
	
	/**
	 * The analytics session and level-entry event are sent only when Coordinate.NET is set.
	 */
	protected void onStartGameView() {
	    super.onStart();

	    if (Coordinate.NET) FlurryAgent.onStartSession(this, Coordinate.FL);
	    
	    SharedPreferences settings = getSharedPreferences("ZumaPref", 0);
	    int ind = settings.getInt("level_index", 1);
	    
	    if (Coordinate.NET) FlurryAgent.logEvent("Enter level "+Integer.toString(ind));

	    if (Coordinate.NET) Log.e("level", "Enter level "+Integer.toString(ind));
	}
 
	@Override
	public void onStop()
	{
	    onStopGameView();
	}
	
	protected void onStopGameView() {
	    
	    if (Coordinate.NET) FlurryAgent.onEndSession(this);
	    
	    super.onStop();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Focus gain arms the music start that the next tick performs once the screen is resumed.
		if (hasFocus) toStart = true;
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void onPause() {
		onPauseGameView();
	}
	
	/**
	 * Clearing Resumed and toStart first keeps a pending tick from restarting music.
	 */
	protected void onPauseGameView()
	{
		Resumed=false;
		toStart = false;
		super.onPause();
		
		MusicManager.turnOffGameMusic(isMusicAllow);
		
		// save is true only while a level is in play; every field that onResumeGameView restores
		// is written, with fromContinue 1, and balls use the same indexed keys the resume reads.
		if (save) {
			SharedPreferences settings = getSharedPreferences("ZumaPref", 0); 
			SharedPreferences.Editor editor = settings.edit();
			curScore = mLunarThread.getScore();
			editor.putInt("curScore", curScore);
			
			
			editor.putInt("fromContinue", 1);
			editor.putInt("lifes", mLunarThread.getLifes());
			editor.putInt("commoncount", mLunarThread.getCommonCount());
			editor.putInt("continueEnabled", 0);
			
			editor.putInt("colorInF", mLunarThread.getColorInF());
			editor.putInt("colorInL", mLunarThread.getColorInL());
			
			editor.putInt("curDeleted", mLunarThread.getCurDeleted());
			editor.putInt("curScore2", mLunarThread.getCurScore2());
			editor.putInt("curDeleted2", mLunarThread.getCurDeleted2());
			editor.putInt("SpeedBon", mLunarThread.getSpeedBon());
			editor.putInt("ScoreBon", mLunarThread.getScoreBon());
			editor.putBoolean("AnimateBoom", mLunarThread.getAnimateBoom());
			editor.putInt("BoomStep", mLunarThread.getBoomStep());
			editor.putInt("LastToDel", mLunarThread.getLastToDel());
			editor.putInt("FirstToDel", mLunarThread.getFirstToDel());
			
			int bCount = mLunarThread.getBallsCount();
			if (bCount>0) {
			editor.putInt("BallsCount", bCount);
			Ball[] balls = mLunarThread.getBalls();
			for (int i=0; i<bCount;i++) {
				editor.putInt("Color"+i, balls[i].color);
				editor.putInt("State"+i, balls[i].state);
				editor.putInt("StateM"+i, balls[i].stateMove);
				editor.putInt("StateMB"+i, balls[i].stateMoveBack);
				editor.putInt("Position"+i, balls[i].position);
				editor.putInt("Bonus"+i, balls[i].bonus);
				editor.putInt("BonusT"+i, balls[i].bonusTime);
			}
		}
			editor.commit();
		}
		// The thread is ended on every pause. onResume builds a new one from the saved values and
		// restarts the tick loop, whose pending tick is dropped here.
		mRedrawHandler.removeMessages(0);
		mLunarThread.onDestroy();
		game = false;
		
	}
	
	/**
	 * Each message runs one tick and then refreshes the thread's score. Once stop() is called,
	 * later messages do nothing for the rest of this handler's life.
	 */
	class RefreshHandler extends Handler {

		private boolean stoped; 
		public void stop()
		{
			stoped = true;
		}
		
		
		@Override
		public void handleMessage(Message msg) {
			if (!stoped) { 
			
				updateUI();mLunarThread.updateScore(); }  
		
		}

		/**
		 * Dropping any pending message 0 before posting keeps at most one tick queued.
		 */
		public void sleep(long delayMillis) {
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}

	};

	/**
	 * Created with the activity, so it uses the main thread's looper and every tick runs on the UI
	 * thread.
	 */
	private RefreshHandler mRedrawHandler = new RefreshHandler();
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		switch (keyCode) {
		// Back only requests the menu; the screen leaves on a later tick, after any explosion has
		// finished.
		case KeyEvent.KEYCODE_BACK:
			gotoMenu = true;
			return true;
		}

		return super.onKeyDown(keyCode, msg);
	}
	
}
