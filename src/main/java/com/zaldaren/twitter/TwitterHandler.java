/*
 * Connects the app to the Twitter REST API through a twitter4j client that signpost OAuth
 * authorizes. Authorization fetches a request token and shows the sign-in page in a
 * TwitterAutoDialog. When that page redirects to the custom callback scheme, the verifier is
 * exchanged for an access token. createTwiter puts each token pair on the shared client and saves
 * it in the activity's private preferences, from which the constructor and restoreSession rebuild
 * the client. Friend, profile and posting calls all go through that client, so they need a
 * restored or authorized session first.
 */
package com.zaldaren.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldaren.social.AbstaractSocial;
import com.zaldaren.social.Friend;
import com.zaldaren.social.MeUser;
import com.zaldaren.social.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oauth.signpost.OAuth;
import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

import twitter4j.CursorSupport;
import twitter4j.IDs;
import twitter4j.ProfileImage;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;

public class TwitterHandler extends AbstaractSocial implements TwitterConstants, ITwitter {
	public static final String MASK_FRIEND = "%friend%";
	public static final String MASK_TEXT = "%text%";

	private String secret;
	private String token;
	private String consumerKey;
	private String consumerSecret;
	private OAuthProvider provider;
	private OAuthConsumer consumer;
	private Activity parent;

	private ArrayList<Friend> friends;

	private Twitter twitter;

	/**
	 * Watches page loads for the OAuth callback and reports the outcome when the dialog is
	 * cancelled. The dialog is cancelled both after a successful exchange and when the user backs
	 * out.
	 */
	class ClientVW extends WebViewClient implements DialogInterface.OnCancelListener {
		private Dialog dialog;
		/**
		 * Set only after the access token is stored, so a cancel by the user reports false.
		 */
		private boolean result = false;

		public ClientVW(Dialog dialog) {
			super();
			this.dialog = dialog;
			dialog.setOnCancelListener(this);
		}

		@Override
		public void onCancel(DialogInterface arg0) {
			onAutorizate(result);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Uri uri = Uri.parse(url);
			// A URL with the callback scheme given in autorizate means the user approved, and its
			// verifier query parameter completes the token exchange.
			if (uri != null && uri.getScheme().equals("x-oauthflow-twitter")) {
				String verifier = uri.getQueryParameter(OAuth.OAUTH_VERIFIER);
				try {
					provider.retrieveAccessToken(consumer, verifier);
					String token = consumer.getToken();
					String secret = consumer.getTokenSecret();
					consumer.setTokenWithSecret(token, secret);
					createTwiter(token, secret);
					result = true;
					// Cancelling instead of dismissing fires onCancel, which passes on the true
					// result.
					dialog.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPageStarted(view, url, favicon);
		}
	}

	public TwitterHandler(String consumerKey, String consumerSecret, Activity parent) {
		super(parent);
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.parent = parent;

		consumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
		provider = new CommonsHttpOAuthProvider("https://api.twitter.com/oauth/request_token",
				"https://api.twitter.com/oauth/access_token", "https://api.twitter.com/oauth/authorize");
		// Installs any saved token pair before the first API call.
		restoreSession();
	}

	@SuppressWarnings("static-access")
	private void createTwiter(String token, String secret) {
		Log.i("+++TWITER", "Create token");
		try {
			AccessToken accessToken = new AccessToken(token, secret);
			// The client is built and given the consumer key only once; later calls only replace
			// the access token.
			if (twitter == null) {
				twitter = new TwitterFactory().getInstance();
				twitter.setOAuthConsumer(consumerKey, consumerSecret);
			}
			twitter.setOAuthAccessToken(accessToken);
			Log.i("+++TWITER", "Create Complite");
		} catch (IllegalArgumentException e) {
		}
		this.token = token;
		this.secret = secret;
		// Every token change, a restore included, writes the pair back to preferences.
		saveSession();
	}

	@Override
	public void autorizate() {
		try {
			Dialog dialog = new TwitterAutoDialog(parent);
			WebView wv = ((ITwitterDialog) dialog).getWebView();

			// This network call gets a request token and returns the sign-in URL that carries it.
			// The consumer keeps the request token for the later exchange in ClientVW.
			final String url = provider.retrieveRequestToken(consumer, "x-oauthflow-twitter://callback");

			wv.setWebViewClient(new ClientVW(dialog));
			wv.loadUrl(url);
			dialog.show();

		} catch (OAuthMessageSignerException e) {
			e.printStackTrace();
			onError();
		} catch (OAuthNotAuthorizedException e) {
			e.printStackTrace();
			onError();
		} catch (OAuthExpectationFailedException e) {
			e.printStackTrace();
			onError();
		} catch (OAuthCommunicationException e) {
			e.printStackTrace();
			onError();
		}

	}

	@Override
	public void clearSession() {
		SharedPreferences.Editor edit = parent.getPreferences(Context.MODE_PRIVATE).edit();
		edit.remove(OAuth.OAUTH_TOKEN);
		edit.remove(OAuth.OAUTH_TOKEN_SECRET);
		edit.commit();
	}

	@Override
	public List<Friend> getFriends() {
		// Friends are fetched once and cached until logout. A failed fetch leaves an empty list in
		// the cache, and it is not fetched again.
		if (friends == null) {
			friends = new ArrayList<Friend>();
			try {
				// The START cursor requests the first page of friend IDs only.
				IDs ids = twitter.getFriendsIDs(CursorSupport.START);
				List<User> list = twitter.lookupUsers(ids.getIDs());
				for (User user : list) {
					Friend friend = new Friend(this, String.valueOf(user.getId()), user.getName());
					friends.add(friend);
					friend.setPictureUrl(user.getProfileImageURL().toString());
				}
			} catch (TwitterException e) {
				e.printStackTrace();
			}

		}
		if (friends != null) {
			// Sorted on every call by Friend's natural ordering.
			Collections.sort(friends);
		}
		return friends;
	}

	public MeUser getMe() {
		// Any caught failure leaves u null, so callers must handle a null result.
		MeUser u = null;
		try {
			String screenName = twitter.getScreenName();
			u = new MeUser(this, String.valueOf(twitter.getId()), screenName);
			u.setPictureUrl(twitter.getProfileImage(screenName, ProfileImage.NORMAL).getURL());
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (TwitterException e) {
			e.printStackTrace();
		}
		return u;
	}

	@Override
	public Twitter getOriginal() {
		return twitter;
	}

	@Override
	public boolean isIntent() {
		return false;
	}

	@Override
	public boolean isSessionValid() {
		boolean res = false;
		if (twitter != null) {
			try {
				// A light authenticated request serves as the validity check; a rejected token
				// throws and gives false.
				twitter.getAccountSettings();
				res = true;
			} catch (TwitterException e) {
				res = false;
			} catch (NullPointerException npe) {
				res = false;
			}
		}
		return res;
	}

	@Override
	public void logon(Runnable runnable) {
		// Falls back to the base class flow only when the stored token cannot be verified.
		if (!restoreSession()) {
			super.logon(runnable);
		}
	}

	@Override
	public void logout() {
		clearSession();
		// After this, isSessionValid returns false, the next createTwiter builds a new instance
		// and getFriends asks again for the friends of the account signed in next.
		twitter = null;
		friends = null;
	}

	@Override
	public boolean restoreSession() {
		boolean valid = false;
		SharedPreferences cache = parent.getPreferences(Context.MODE_PRIVATE);
		String token = cache.getString(OAuth.OAUTH_TOKEN, "");
		String secret = cache.getString(OAuth.OAUTH_TOKEN_SECRET, "");
		// The pair is installed and saved again before it is checked, so the client holds it
		// whatever the check returns.
		createTwiter(token, secret);
		try {
			if (twitter != null) {
				twitter.getAccountSettings();
				valid = true;
			}
		} catch (TwitterException e) {
			valid = false;
		}

		return valid;
	}

	@Override
	public boolean saveSession() {
		Log.i("+++TWITER", "Save Session");
		SharedPreferences.Editor edit = parent.getPreferences(Context.MODE_PRIVATE).edit();
		edit.putString(OAuth.OAUTH_TOKEN, token);
		edit.putString(OAuth.OAUTH_TOKEN_SECRET, secret);
		return edit.commit();
	}

	@Override
	protected void sendToFriendWall(Friend friend, String data) {
		// %friend% becomes @ plus the friend's name, and %text% becomes the message. With template
		// "%friend% %text%", name "ann" and data "hi", the post is "@ann hi".
		String message = parent.getString(R.string.TWITTER_FRIEND_MASK);
		message = message.replace(MASK_FRIEND, "@" + friend.getName());
		message = message.replace(MASK_TEXT, data);
		sendToWall(message);
		Log.i("+++TWITER", "SEND TO FRIEND "+message);
	}

	@Override
	protected void sendToWall(String message) {
		try {
			// Reports the outcome through onSuccess or onError, not through a return value or a
			// thrown exception.
			twitter.updateStatus(message);
			onSuccess();
		} catch (TwitterException e) {
			onError();
			e.printStackTrace();
		}
	}

}
