/*
 * Shows four share buttons in a vertical panel. SMS and Email hand the message to other apps
 * through intents. Facebook and Twitter close this dialog, show a progress dialog and start a
 * worker thread that builds a social client. The worker then messages the handler, which dismisses
 * the progress dialog and shows a list of actions: post to wall, optionally post to friend, and
 * logout. The selected network, app id and Twitter key and secret are static, so every instance
 * shares them.
 */
package com.zaldaren.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaldaren.social.ISocial;
import com.zaldaren.social.ImageLoader;
import com.zaldaren.social.SocialFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class SocialDialog extends Dialog {

	private static final int TWITTER_DIALOG = 2;
	private static final int FACEBOOK_DIALOG = 1;
	private static final String FACEBOOK_TEXT = "Facebook";
	private static final String TWITTER_TEXT = "Twitter";
	private static final String SMS_TEXT = "SMS";
	private static final String EMAIL_TEXT = "Email";
	private static final String LOADING_TEXT = "Loading...";
	private static final String POST_WALL_TEXT = "Post to wall";
	private static final String POST_FRIEND_TEXT = "Post to friend";
	private static final String LOGOUT_TEXT = "Logout";
	/**
	 * Public codes for mHandler; the worker thread sends POST_ALERT_DIALOG.
	 */
	public static final int POST_ALERT_DIALOG = 101;
	public static final int DISMISS_PROGRESS_DIALOG = 102;

	/**
	 * Static, so a value set through any instance is what createSocial reads for all instances.
	 */
	private static String FACEBOOK_APP_ID;
	private static String TWITTER_KEY;
	private static String TWITTER_SECRET;

	private String facebookMessageText = "";
	private String twitterMessageText = "";
	private String smsMessageText = "";
	private String emailMessageText = "";
	private String subjectText = "";
	private boolean isFacebookFriendsAllowed = true;
	private boolean isTwitterFriendsAllowed = true;

	private Button facebookButton;
	private Button twitterButton;
	private Button smsButton;
	private Button emailButton;
	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * Static too, so the network chosen last in any instance decides which client the worker
	 * builds and which text and title the action list uses.
	 */
	private static int dialogSelected = FACEBOOK_DIALOG;
	
	private ISocial social;
	private HashMap<String, String> facebookParams;
	
	/**
	 * The no-argument handler binds to the looper of the thread that constructs the dialog, so the
	 * worker's message is handled on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == POST_ALERT_DIALOG) {
				// By the time this message arrives, the worker has already stored the client in
				// social, which showPostAlertDialog then uses.
				progressDialog.dismiss();
				showPostAlertDialog();
			} else if (msg.what == DISMISS_PROGRESS_DIALOG) {
				progressDialog.dismiss();
			}
		}
	};

	public SocialDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		init();
	}

	public SocialDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		init();
	}

	public SocialDialog(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Returns null for any code other than the two network codes. The context must be an Activity,
	 * or the cast throws ClassCastException.
	 */
	private static ISocial createSocial(Context context, int dialogSelected) {
		ISocial social = null;
		if (dialogSelected == FACEBOOK_DIALOG) {
			social = SocialFactory.createFacebook(FACEBOOK_APP_ID, (Activity) context);
		} else if (dialogSelected == TWITTER_DIALOG) {
			social = SocialFactory.createTwitter(TWITTER_KEY,TWITTER_SECRET,(Activity)context);
		}
		return social;
	}

	/**
	 * Each setXButton call both stores its button and attaches the click listener, so the buttons
	 * do nothing until these calls run.
	 */
	private void init() {
		facebookButton = new Button(context);
		facebookButton.setText(FACEBOOK_TEXT);
		setFacebookButton(facebookButton);
		twitterButton = new Button(context);
		twitterButton.setText(TWITTER_TEXT);
		setTwitterButton(twitterButton);
		smsButton = new Button(context);
		smsButton.setText(SMS_TEXT);
		setSMSButton(smsButton);
		emailButton = new Button(context);
		emailButton.setText(EMAIL_TEXT);
		setEmailButton(emailButton);
		
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.addView(facebookButton);
		panel.addView(twitterButton);
		panel.addView(smsButton);
		panel.addView(emailButton);
		
		setContentView(panel);
		
		progressDialog = new ProgressDialog(context);
	}
	
	/**
	 * Items are matched by reference against the text constants, which holds because
	 * showPostAlertDialog fills the array with those same constant objects. Choosing an item sets
	 * the progress message but does not show the progress dialog.
	 */
	private AlertDialog.Builder preparePostDialog(final String message, String title, final CharSequence[] items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// A text of 140 or more characters is cut to 136 characters plus "...", so a 150-character
		// text becomes 139 characters.
		if (twitterMessageText.length() >= 140) {
			twitterMessageText = twitterMessageText.substring(0, 136) + "...";
		}
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				progressDialog.setMessage(LOADING_TEXT);
				if (item >= 0 && item < items.length) {
					if (items[item] == POST_WALL_TEXT) {
						social.postText(message);
					} else if (items[item] == POST_FRIEND_TEXT) {
						social.postToFriends(message);
					} else if (items[item] == LOGOUT_TEXT) {
						social.logout();
						ImageLoader imageLoader = new ImageLoader(context, null);
						imageLoader.clearCache();
					}
				}
			}
		});
		
		return builder;
	}
	
	/**
	 * The progress dialog is shown before the worker starts, and the handler dismisses it when the
	 * worker's message arrives. Each call starts a new thread and replaces dialogThread.
	 */
	private void startAuthorization() {
		Activity activity = (Activity) context;
		progressDialog.setMessage(LOADING_TEXT);
		progressDialog.show();
		
			dialogThread = new DialogThread(activity);
			dialogThread.start();
	}
	
	
	public void setEmailButton(Button emailButton) {
		this.emailButton = emailButton;
		this.emailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The chooser is cancelled first. An ACTION_SENDTO intent with a bare mailto: URI
				// then carries the subject and body to a mail app. If no app handles it, an alert
				// reports that instead.
				SocialDialog.this.cancel();
				Uri uri = Uri.parse("mailto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, subjectText);
            intent.putExtra(Intent.EXTRA_TEXT, emailMessageText);
            try {
               context.startActivity(intent);
            } catch (ActivityNotFoundException ex){
               AlertDialog.Builder builder = new AlertDialog.Builder(context);
               builder.setTitle("Share via Email")
           	.setMessage("There are no email clients installed.")
           	.setPositiveButton("OK", new DialogInterface.OnClickListener() {
           		public void onClick(DialogInterface dialog, int id) {
           			dialog.dismiss();
           		}
           	})
           	.setCancelable(true);
               AlertDialog alert = builder.create();
               alert.show();
            }
			}
		});
	}

	public void setEmailMessageText(String emailMessageText) {
		this.emailMessageText = emailMessageText;
	}

	public void setFacebookButton(Button facebookButton) {
		this.facebookButton = facebookButton;
		this.facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SocialDialog.this.cancel();
				SocialDialog.this.startPostDialog(FACEBOOK_DIALOG);
			}
		});
	}

	public void setFacebookFriendsAllowed(boolean isFacebookFriendsAllowed) {
		this.isFacebookFriendsAllowed = isFacebookFriendsAllowed;
	}

	public void setFacebookID(String facebookID) {
		FACEBOOK_APP_ID = facebookID;
	}

	public void setFacebookMessageText(String facebookMessageText) {
		this.facebookMessageText = facebookMessageText;
	}

	public void setFacebookParams(HashMap<String, String> facebookParams) {
		this.facebookParams = facebookParams;
	}

	/**
	 * Sets all four channel texts at once; a later per-channel setter overrides only its own text.
	 */
	public void setMessageText(String posteMessageText) {
		this.facebookMessageText = posteMessageText;
		this.twitterMessageText = posteMessageText;
		this.smsMessageText = posteMessageText;
		this.emailMessageText = posteMessageText;
	}

	public void setSMSButton(Button smsButton) {
		this.smsButton = smsButton;
		this.smsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SocialDialog.this.cancel();
				// An ACTION_VIEW intent with an sms: URI and the sms_body extra passes the text to
				// an SMS app. The fallback alert's OK button has no listener and only closes the
				// alert.
				Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("sms:"));
            intent.putExtra("sms_body", smsMessageText);
            try {
               context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
               new AlertDialog.Builder(context).setTitle("Share via SMS")
               	.setMessage("There are no SMS apps installed.").setPositiveButton("OK", null).show();
            }
			}
		});
	}

	public void setSMSMessageText(String smsMessageText) {
		this.smsMessageText = smsMessageText;
	}

	public void setSubjectText(String subjectText) {
		this.subjectText = subjectText;
	}

	public void setTwitterButton(Button twitterButton) {
		this.twitterButton = twitterButton;
		this.twitterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SocialDialog.this.cancel();
				SocialDialog.this.startPostDialog(TWITTER_DIALOG);
			}
		});
	}

	public void setTwitterFriendsAllowed(boolean isTwitterFriendsAllowed) {
		this.isTwitterFriendsAllowed = isTwitterFriendsAllowed;
	}

	public void setTwitterID(String twitterKey, String twiterSecret) {
		TWITTER_KEY = twitterKey;
		TWITTER_SECRET = twiterSecret;
	}

	public void setTwitterMessageText(String twitterMessageText) {
		this.twitterMessageText = twitterMessageText;
	}

	/**
	 * Builds the list in order: post to wall, then post to friend when the current network allows
	 * friends, then logout. The list therefore has two or three entries.
	 */
	public void showPostAlertDialog() {
		ArrayList<CharSequence> itemsList = new ArrayList<CharSequence>();
		Log.d("main", " ITEMS start");
		itemsList.add(POST_WALL_TEXT);
		if (dialogSelected == FACEBOOK_DIALOG && isFacebookFriendsAllowed) {
			itemsList.add(POST_FRIEND_TEXT);
		}
		if (dialogSelected == TWITTER_DIALOG && isTwitterFriendsAllowed) {
			itemsList.add(POST_FRIEND_TEXT);
		}
		
		itemsList.add(LOGOUT_TEXT);
		
		CharSequence[] items = new CharSequence[itemsList.size()];
		items = itemsList.toArray(items);
		Log.d("main", " ITEMS " + items);
		// The same 140-character cut as in preparePostDialog, applied here before the text is
		// chosen, so a Twitter message is at most 139 characters.
		if (twitterMessageText.length() >= 140) {
			twitterMessageText = twitterMessageText.substring(0, 136) + "...";
		}
		
		// Twitter gets the Twitter text and title; any other selection falls back to the Facebook
		// text and title.
		AlertDialog.Builder postDialogBuilder = preparePostDialog(dialogSelected == TWITTER_DIALOG ? twitterMessageText : facebookMessageText,
				dialogSelected == TWITTER_DIALOG ? TWITTER_TEXT : FACEBOOK_TEXT, items);
		
		social.setParams(facebookParams);
		AlertDialog dialog = postDialogBuilder.create();
		dialog.show();
	}

	/**
	 * Stores the choice in the static field first, because the worker reads it to decide which
	 * client to build.
	 */
	public void startPostDialog(int selection) {
		dialogSelected = selection;
		startAuthorization();
	}
	
	DialogThread dialogThread;
	
	/**
	 * Runs createSocial off the main thread, then messages mHandler so the action list is shown on
	 * the handler's thread.
	 */
	private class DialogThread extends Thread {
		private Activity activity;

		public DialogThread(Activity activity) {
			this.activity = activity;
		}

		public void run() {
			// The worker gets its own looper; nothing is posted to it, so the thread ends once the
			// message is sent.
			Looper.prepare();

			// Writes the dialog's social field from the worker; the handler reads it only after
			// receiving the message sent next.
			social = createSocial(activity, dialogSelected);

			mHandler.sendEmptyMessage(POST_ALERT_DIALOG);
		}
	}
}
