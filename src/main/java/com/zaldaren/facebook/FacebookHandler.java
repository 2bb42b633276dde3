package com.zaldaren.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.zaldaren.social.AbstaractSocial;
import com.zaldaren.social.Friend;
import com.zaldaren.social.MeUser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook Helper class for stable working FacebookFriend SDK application.
 */
public class FacebookHandler extends AbstaractSocial {
	/**
	 * SharedPreferences file name; saveSession, restoreSession and clearSession all use it.
	 */
	private static final String KEY = "facebook-session";
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	private Facebook mFacebook;
	private AsyncFacebookRunner asyncRunner;
	private String[] permissions;
	private AuthorizeListner authorizeListner = new AuthorizeListner();
	private LogoutListner logoutListner = new LogoutListner();
	private WallRequestListener wallRequestListener = new WallRequestListener();
	private Activity parent;
	private List<Friend>friends;
	private String response= "none";
	/**
	 * Shared by getFriends and getMe: both wait on this lock and read the single response slot, so
	 * concurrent calls overwrite each other's result.
	 */
	private Object waitResponse = new Object();
	private static String GRAPH_BASE_URL = "http://graph.facebook.com/";
	private static final int TIMEOUT_RESPONSE=5000;


	/**
	 * Base constructor.
	 * 
	 * @param app_id
	 *            - ID to your Facebook applications.
	 * @param parent
	 *            - Activity where current Facebook will be initiated.
	 * @param permissions
	 *            - access permissions.
	 */
	public FacebookHandler(String app_id, Activity parent,
			FBPermission... permissions) {

		this(app_id,parent,FacebookUtils.createPermission(permissions));
	}


	public FacebookHandler(String app_id, Activity parent,
			String[] permissions, boolean autorizate) {
		super(parent);
		mFacebook = new Facebook(app_id);
		this.permissions = permissions;
		this.parent = parent;
		asyncRunner = new AsyncFacebookRunner(mFacebook);
		// When true, a token saved by an earlier saveSession is loaded immediately.
		if(autorizate)restoreSession();
	}


	public FacebookHandler(String app_id, Activity parent,
			String[] permissions) {
		this(app_id,parent,permissions,true);
	}

	/**
	 * Calls onError inside a Looper so that UI elements can be used.
	 */
	private void onErrorLooped() {
		// Runs on the request runner's callback thread, which must not already have a Looper or
		// prepare() throws; nothing is posted to that looper, so nothing keeps the thread once
		// onError returns.
		Looper.prepare();
		onError();
	}
	/**
	 * Calls onSuccess inside a Looper so that UI elements can be used.
	 */
	private void onSuccessLooped() {
		Looper.prepare();
		onSuccess();
	}

	/**
	 * Method for sending massage at wall home user.
	 * 
	 * @param uid
	 *            - UID facebook user.
	 * 
	 * @param message
	 *            - message
	 * 
	 * If You want post with picture, add params "picture" with url image. 
	 */
	private void postToWall(String uid, String message) {
		Bundle bundle = new Bundle();
		bundle.putString("message", message);

		// Extra params are copied after "message", so a "message" entry in params replaces the
		// message argument.
		if (params != null) {
			for (String name : params.keySet()) {
				bundle.putString(name, params.get(name));
			}
		}
		asyncRunner.request(uid + "/feed", bundle, "POST", wallRequestListener,
				null);

	}

	@Override
	public void autorizate() {
		// FORCE_DIALOG_AUTH forces the web login dialog; the result reaches onAutorizate through
		// authorizeListner.
		mFacebook.authorize(parent, permissions, Facebook.FORCE_DIALOG_AUTH,
				authorizeListner);

	}

	@Override
	public void clearSession() {
		// Only the stored token and expiry are removed; the token already set on mFacebook is left
		// as it is.
		SharedPreferences.Editor e = parent.getSharedPreferences(KEY,
				Context.MODE_PRIVATE).edit();
		e.clear();
		e.commit();
	}

	/**
	 * Return original Facebook.
	 * 
	 * @return - original Facebook helper.
	 */
	public Facebook getFacebook() {
		return mFacebook;
	}

	@Override
	public List<Friend> getFriends() {
		// The list is built once and cached; later calls return it without a new request, and
		// while it is still null each call requests again.
		if(friends==null){
			response = "none";
			asyncRunner.request("me/friends",
					new MeRequestListener());
			synchronized (waitResponse) {
				try {
					// Blocks the caller for up to TIMEOUT_RESPONSE ms, unless a MeRequestListener
					// callback has already answered or until it calls notify. On timeout, response
					// is still "none" and no list is made.
					if ("none".equals(response)) waitResponse.wait(TIMEOUT_RESPONSE);
					JSONObject object = Util.parseJson(response);
					JSONArray data = object.getJSONArray("data");
					friends = new ArrayList<Friend>();
					for(int i=0; i<data.length(); i++){
						object =(JSONObject) data.get(i);
						Friend frnd = new Friend(this, object.getString("id"), object.getString("name"));
						frnd.setPictureUrl(GRAPH_BASE_URL+object.getString("id")+"/picture");
						friends.add(frnd);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (FacebookError e) {
					e.printStackTrace();
				}
			}
		}
		// Sorted on every call, including cached returns, using Friend's natural ordering.
		if(friends!=null){
			Collections.sort(friends);
		}
		return friends;

	}

	@Override
	public MeUser getMe() {
		MeUser me =null;
		// Without a valid session no request is made and null is returned.
		if(isSessionValid()){
			response = "none";
			asyncRunner.request("me",
					new MeRequestListener());
			synchronized (waitResponse) {
				try {
					if ("none".equals(response)) waitResponse.wait(TIMEOUT_RESPONSE);
					JSONObject json = Util.parseJson(response);
					String name = json.getString("name");
					String uid = json.getString("id");
					me = new MeUser(this, uid, name);
					me.setPictureUrl(GRAPH_BASE_URL+uid+"/picture");

				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (FacebookError e) {
					e.printStackTrace();
				}
			}

		}
		return me;
	}

	@Override
	public Facebook getOriginal() {
		return getFacebook();
	} 

	@SuppressWarnings("deprecation")
	@Override
	public boolean isSessionValid() {
		return mFacebook.isSessionValid();
	}

	@Override
	public void logout() {
		asyncRunner.logout(parent, logoutListner);
		// Runs right away, without waiting for the asynchronous logout to finish. The friends of
		// this account are forgotten with it.
		clearSession();
		friends = null;

	}

	@Override
	public boolean restoreSession() {
		SharedPreferences s = parent.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// Absent keys give a null token and an expiry of 0.
		mFacebook.setAccessToken(s.getString(TOKEN, null));
		mFacebook.setAccessExpires(s.getLong(EXPIRES, 0));
		return mFacebook.isSessionValid();

	}

	@Override
	public boolean saveSession() {
		SharedPreferences.Editor e = parent.getSharedPreferences(KEY,
				Context.MODE_PRIVATE).edit();
		e.putString(TOKEN, mFacebook.getAccessToken());
		e.putLong(EXPIRES, mFacebook.getAccessExpires());
		return e.commit();

	}
	@Override
	protected void sendToFriendWall(Friend friend, String message) {
		sendToFriendWall(friend, message,null);
	}
	protected void sendToFriendWall(Friend friend, String message, String redirectUrl) {
        postToWall(friend.getUid(),message);
	}
	@Override
	protected void sendToWall(String message) {
		sendToWall(message,null);
	}
	protected void sendToWall(String message, String redirectUrl) {
		 postToWall("me", message);	
		}


	private class LogoutListner implements AsyncFacebookRunner.RequestListener {

		@Override
		public void onComplete(String response, Object state) {

		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {

		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {

		}

		@Override
		public void onIOException(IOException e, Object state) {

		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {

		}

	}
	/**
	 * Dialog listener with empty implementations of all callbacks.
	 */
	protected class SimpleDialogListener implements Facebook.DialogListener {
		@Override
		public void onComplete(Bundle values) {
		}

		public void onFacebookError(FacebookError error) {
		}

		@Override
		public void onError(DialogError e) {
		}

		@Override
		public void onCancel() {
		}
	}
	/**
	 * By default request authorization handler.
	 * 
	 * @see onAutorizate
	 */
	protected class AuthorizeListner implements Facebook.DialogListener {
		@Override
		public void onComplete(Bundle values) {
			onAutorizate(true);
		}

		public void onFacebookError(FacebookError error) {
			onAutorizate(false);
		}

		@Override
		public void onError(DialogError e) {
			onAutorizate(false);
		}

		@Override
		public void onCancel() {
			onAutorizate(false);
		}

	}

	/**
	 * Handler request for wall massage. Calls onSuccess or onError.
	 */
	protected class WallRequestListener implements AsyncFacebookRunner.RequestListener {
		@Override
		public void onComplete(String response, Object state) {
			Log.i("ZALDAREN.FACEBOOK.onComplete", response);
			// Any response containing the text "error" anywhere counts as a failure.
			if ((response != null) && response.indexOf("error") != -1) {
				onErrorLooped();
			} else {
				onSuccessLooped();
			}

		}

		public void onFacebookError(FacebookError e, final Object state) {
			Log.i("ZALDAREN.FACEBOOK", "Wall.onFacebookError");
			Log.e("FACE", "BOOK", e);
			onErrorLooped();


		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			onErrorLooped();

		}

		@Override
		public void onIOException(IOException e, final Object state) {
			Log.i("ZALDAREN.FACEBOOK", "Wall.onIOException");
			Log.e("FACE", "BOOK", e);
			onErrorLooped();

		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			onErrorLooped();

		}
	}


	protected class MeRequestListener implements AsyncFacebookRunner.RequestListener {
		@Override
		public void onComplete(String response, Object state) {
			synchronized (waitResponse) {
				// notify() before the assignment is fine: the waiting thread cannot resume until
				// this synchronized block ends, so it always sees the new response.
				waitResponse.notify(); // Notify waitResponse that the
				// response has been received
				FacebookHandler.this.response = response;
			}
		}

		public void onFacebookError(FacebookError e, final Object state) {
			synchronized (waitResponse) {
				waitResponse.notify(); // Notify waitResponse that the
				// response has been received
				FacebookHandler.this.response = "";
			}
			// Called after leaving the lock, so the waiting caller goes on while the error shows.
			onErrorLooped();
		}

		public void onFileNotFoundException(FileNotFoundException e,
				final Object state) {
			synchronized (waitResponse) {
				waitResponse.notify(); // Notify waitResponse that the
				// response has been received
				FacebookHandler.this.response = "";
			}
			onErrorLooped();
		}

		public void onIOException(IOException e, final Object state) {
			synchronized (waitResponse) {
				waitResponse.notify(); // Notify waitResponse that the
				// response has been received
				FacebookHandler.this.response = "";
			}
			onErrorLooped();
		}

		public void onMalformedURLException(MalformedURLException e,
				final Object state) {
			synchronized (waitResponse) {
				waitResponse.notify(); // Notify waitResponse that the
				// response has been received
				FacebookHandler.this.response = "";
			}
			onErrorLooped();
		}

		
	}




}
