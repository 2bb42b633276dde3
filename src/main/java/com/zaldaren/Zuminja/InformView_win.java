/*
 * Shows the win screen on the same AndEngine load sequence as the other info views: a board with a
 * congratulations sprite, share buttons, a back button and a studio logo. Each share button is an
 * anonymous Sprite that waits for ACTION_UP and then calls ShowDialog with one of the four type
 * constants. Facebook and email appear only when Coordinate.NET is set, while twitter and SMS also
 * need Coordinate.MARKET. ShowDialog reads the score and level from "ZumaPref", builds the share
 * texts and either hands them to SocialDialog or launches an SMS or email intent. The back button
 * and back key both go to preZuma, and the isStarted flag lets that happen once.
 */
package com.zaldaren.Zuminja;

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

import com.flurry.android.FlurryAgent;
import com.zaldaren.ui.SocialDialog;

import java.util.HashMap;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class InformView_win extends BaseGameActivity {
	private Sprite backBtn;
	private Sprite zaldarenBtn;
	private Sprite backToMenuField;
	private Sprite fbBtn;
	private Sprite twitterBtn;
	private Sprite emailBtn;
	private Sprite smsBtn;

	/**
	 * These values are passed from the share buttons to ShowDialog, and only they have a case in
	 * its switch, so any other value builds the dialog and then does nothing.
	 */
	private static final int FACEBOOK_DIALOG = 1;
	private static final int TWITTER_DIALOG = 2;
	private static final int SMS_DIALOG = 3;
	private static final int EMAIL_DIALOG = 4;

	/**
	 * Shared by the back button and the back key, so the first of them to fire starts preZuma and
	 * every later one is ignored.
	 */
	private boolean isStarted;
	/**
	 * Overwritten from preferences on every ShowDialog call, not at scene load, so each share uses
	 * the latest stored values.
	 */
	private int points;
	private int levels;

	protected TexturesManager texturesManager;
	protected FontManager fontManager;
	/**
	 * Rebuilt on each ShowDialog call: scoreText carries the result and checkOutText the app
	 * pitch, which is appended to the twitter and SMS texts.
	 */
	private String scoreText;
	private String checkOutText;
	private Sprite menuBtnSpr;
	private Sprite reloadBtnSpr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public Engine onLoadEngine() {
		final Display display = getWindowManager().getDefaultDisplay();
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int densityDpi = metrics.densityDpi;

		Coordinate.init(display.getWidth(), display.getHeight(), densityDpi);
		final Camera camera = new Camera(0, 0, Coordinate.CAMERA_HEIGHT,
				Coordinate.CAMERA_WIDTH);

		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera);

		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		texturesManager = new TexturesManager(mEngine, this);
		texturesManager.initInformView();
		fontManager = new FontManager(mEngine, this, FontManager.Droid, 35,
				Color.WHITE);
	}

	@Override
	public Scene onLoadScene() {

		final Scene scene = new Scene();

		texturesManager.setBackground(scene, "common/medium_board.png");

		final Sprite congratulationsText = new Sprite(Coordinate.INFORM_CONGRATS_X,
				Coordinate.INFORM_CONGRATS_L_Y,
				texturesManager.getWinText());
		scene.attachChild(congratulationsText);

		final Sprite shareText = new Sprite(
				Coordinate.INFORM_LEVEL_SHARE_X,
				Coordinate.INFORM_LEVEL_SHARE_Y,
				texturesManager.getShareTxtRgn());

		// facebook button
		fbBtn = new Sprite(Coordinate.INFORM_LEVEL_FB_X,
				Coordinate.INFORM_LEVEL_FB_Y,
				texturesManager.getFbSettTxtRgn()) {
			// Every action returns true so presses and moves are consumed, but the dialog opens
			// only when the finger lifts.
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					ShowDialog(FACEBOOK_DIALOG);
					return true;
				}
				return true;
			}

		};

		// Without NET the sprite is neither drawn nor registered, so it cannot be touched.
		if (Coordinate.NET) {
			scene.attachChild(fbBtn);
			scene.registerTouchArea(fbBtn);
		}

		// email button
		emailBtn = new Sprite(Coordinate.INFORM_LEVEL_EMAIL_X,
				Coordinate.INFORM_LEVEL_EMAIL_Y,
				texturesManager.getEmailSettTxtRgn()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					ShowDialog(EMAIL_DIALOG);
					return true;
				}
				return true;
			}

		};

		if (Coordinate.NET) {
			scene.attachChild(emailBtn);
			scene.registerTouchArea(emailBtn);
		}

		// twitter button
		twitterBtn = new Sprite(Coordinate.INFORM_LEVEL_TWITTER_X,
				Coordinate.INFORM_LEVEL_TWITTER_Y,
				texturesManager.getTwitterSettTxtRgn()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					ShowDialog(TWITTER_DIALOG);
					return true;
				}
				return true;
			}

		};
		// Twitter needs both flags, and so does SMS below.
		if (Coordinate.MARKET) {
			if (Coordinate.NET) {
				scene.attachChild(twitterBtn);
				scene.registerTouchArea(twitterBtn);
			}
		}

		// sms button
		smsBtn = new Sprite(Coordinate.INFORM_LEVEL_SMS_X,
				Coordinate.INFORM_LEVEL_SMS_Y,
				texturesManager.getSmsSettTxtRgn()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					ShowDialog(SMS_DIALOG);
					return true;
				}
				return true;
			}

		};
		if (Coordinate.MARKET) {
			if (Coordinate.NET) {
				scene.attachChild(smsBtn);
				scene.registerTouchArea(smsBtn);
			}
		}

		// backField
		backToMenuField = new Sprite(Coordinate.SETTINGS_BACK_X
				- Coordinate.SETTINGS_BACK_X_PADD, Coordinate.SETTINGS_BACK_Y
				- Coordinate.SETTINGS_BACK_Y_PADD,
				texturesManager.getBackToMenuFromSettingsTextureRgn3());

		// back button
		backBtn = new Sprite(Coordinate.SETTINGS_BACK_X,
				Coordinate.SETTINGS_BACK_Y,
				texturesManager.getBackSettTxtRgn()) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					// Only the first release navigates; later releases still return true and do
					// nothing.
					if (!isStarted) {
						isStarted = true;
						final Intent intent = new Intent(InformView_win.this,
								preZuma.class);
						InformView_win.this.startActivity(intent);
						InformView_win.this.finish();
					}
					return true;
				}
				return true;
			}

		};
		// The field is attached before the button so the button is drawn on top of it.
		scene.attachChild(backToMenuField);
		scene.attachChild(backBtn);
		scene.registerTouchArea(backBtn);

		// studio logo button
		zaldarenBtn = new Sprite(Coordinate.SETTINGS_ZALDAREN_X,
				Coordinate.SETTINGS_ZALDAREN_Y,
				texturesManager.getZaldarenSettTxtRgn());

		scene.attachChild(zaldarenBtn);
		scene.registerTouchArea(zaldarenBtn);

		// Cleared after the scene is built so that one navigation is allowed per load.
		isStarted = false;
		// The win sound starts as soon as the scene has been handed to the engine.
		MusicManager.playWin(this);
		return scene;
	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onStart() {
		onStartInformView_win();
	}

	protected void onStartInformView_win() {
		// The analytics session is opened before super.onStart and closed before super.onStop,
		// keeping the pair balanced.
		if (Coordinate.NET) {
			FlurryAgent.onStartSession(this, Coordinate.FL);
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		onStopInformView_win();
	}

	protected void onStopInformView_win() {
		if (Coordinate.NET) {
			FlurryAgent.onEndSession(this);
		}
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!isStarted) {
				isStarted = true;
				startActivity(new Intent(this, preZuma.class));
				finish();
			}
			// Back is always consumed here, so once isStarted is set further presses have no
			// effect.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void ShowDialog(int dialogType) {

		SharedPreferences preferences = getSharedPreferences("ZumaPref",
				MODE_PRIVATE);

		// A missing score shares 0 points.
		points = preferences.getInt("curScore", 0);

		// The stored index is one past the completed count, so the default 2 yields 1 completed
		// level and an index of 5 yields 4.
		levels = preferences.getInt("level_index", 2) - 1;

		HashMap<String, String> fbParams = new HashMap<String, String>();
		if (Coordinate.MARKET) {
			fbParams.put("link", getString(R.string.market_url));
		}
		final SocialDialog socialDialog = new SocialDialog(this,
				R.style.Theme_Translucent);
		socialDialog.setContentView(R.layout.social_dialog);
		socialDialog.setFacebookButton((Button) socialDialog
				.findViewById(R.id.facebookButton));
		socialDialog.setTwitterButton((Button) socialDialog
				.findViewById(R.id.twitterButton));
		socialDialog.setSMSButton((Button) socialDialog
				.findViewById(R.id.smsButton));
		socialDialog.setEmailButton((Button) socialDialog
				.findViewById(R.id.emailButton));
		socialDialog.setFacebookParams(fbParams);
		socialDialog.setFacebookID("YOUR_FACEBOOK_APP_ID");
		String levelString = " levels";

		// Only a count of exactly 1 gets the singular, so 0 reads "0 levels".
		if (levels == 1) {
			levelString = " level";
		}

		scoreText = " I've completed " + levels + levelString + " and get "
				+ points + " points in Juminja!";

		String messageText;
		String facebookText = "";

		if (Coordinate.MARKET) {
			checkOutText = " Check out this cool app: " + "\"" + "Juminja"
					+ "\"" + " on Android Market or website: www.studio.example";
			messageText = getString(R.string.mail_message);
			// String.format with no arguments returns the resource text, with any format escapes
			// such as "%%" resolved.
			facebookText = String.format(getString(R.string.mail_message));
		} else {
			checkOutText = " Check out this cool app: " + "\"" + "Juminja" + "\""
					+ " on website: www.studio.example";
			messageText = getString(R.string.mail_message2);
			facebookText = String.format(getString(R.string.mail_message2));
		}

		// The general and facebook texts put the resource text before the score, while twitter
		// puts the score before the app pitch.
		socialDialog.setMessageText(messageText + scoreText);
		socialDialog.setFacebookMessageText(facebookText + scoreText);
		socialDialog.setTwitterMessageText(scoreText + checkOutText);

		socialDialog.setSubjectText("Juminja");
		// Every case first cancels the dialog, so it is not left open; facebook and twitter go
		// through startPostDialog with codes 1 and 2, while SMS and email use system intents.
		switch (dialogType) {
		case FACEBOOK_DIALOG:
			socialDialog.cancel();
			socialDialog.startPostDialog(1);
			break;
		case TWITTER_DIALOG:
			socialDialog.cancel();
			socialDialog.startPostDialog(2);
			break;
		case SMS_DIALOG:
			socialDialog.cancel();
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			// "sms:" names no recipient, and the text goes in through the sms_body extra.
			sendIntent.setData(Uri.parse("sms:"));
			sendIntent.putExtra("sms_body", scoreText + checkOutText);
			// Without an SMS app (a tablet) nothing is opened instead of the screen crashing.
			try {
				startActivity(sendIntent);
			} catch (ActivityNotFoundException e) {
			}
			break;
		// end SMS

		case EMAIL_DIALOG:
			socialDialog.cancel();
			// Send Email
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Juminja statistics");
			// The market link is added to the email only when MARKET is set, so the body is the
			// resource text, the score line and, if present, the link, each on its own line.
			if (Coordinate.MARKET) {
				intent.putExtra(Intent.EXTRA_TEXT, facebookText + "\n"
						+ scoreText + "\n" + getString(R.string.market_url));
			} else {
				intent.putExtra(Intent.EXTRA_TEXT, facebookText + "\n"
						+ scoreText);
			}

			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// When no app accepts ACTION_SEND, a dismissible alert explains this instead of
				// the screen crashing.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Share via Email")
						.setMessage("There are no email clients installed.")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						}).setCancelable(true);

				AlertDialog errorDialog = builder.create();
				errorDialog.show();
			}
			// End Email
		}
	}
}
