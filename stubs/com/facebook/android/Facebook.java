/*
 * Stand-in for the old Facebook Android SDK's Facebook class, a sign-in service. It signs in at
 * once (no login page), keeps the signed-in account, its friends and its wall posts in memory, and
 * answers the graph requests the game makes ("me", "me/friends", a POST to "<uid>/feed") from them.
 * The account is given by the host (a test or the start) through setAccount and addFriend.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {
	public static final int FORCE_DIALOG_AUTH = -1;

	public interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	private static JSONObject me = user("1", "Player");
	private static final List<JSONObject> friends = new ArrayList<JSONObject>();
	private static final List<JSONObject> posts = new ArrayList<JSONObject>();
	private static final Set<String> tokens = new HashSet<String>();

	private String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/** Sets the account that signs in, with no friends. */
	public static synchronized void setAccount(String id, String name) {
		me = user(id, name);
		friends.clear();
	}

	public static synchronized void addFriend(String id, String name) {
		friends.add(user(id, name));
	}

	/** The posts made, oldest first: id, to, and the parameters sent. */
	public static synchronized List<JSONObject> getPosts() {
		return new ArrayList<JSONObject>(posts);
	}

	private static JSONObject user(String id, String name) {
		try {
			return new JSONObject().put("id", id).put("name", name);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Signs the account in at once; the token never expires (offline access). */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		synchronized (Facebook.class) {
			accessToken = appId + "|" + me.optString("id") + "|" + tokens.size();
			tokens.add(accessToken);
		}
		accessExpires = 0;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", "0");
		listener.onComplete(values);
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/** Ends the session: the token is no longer accepted. */
	String logout(Context context) {
		synchronized (Facebook.class) {
			tokens.remove(accessToken);
		}
		accessToken = null;
		accessExpires = 0;
		return "true";
	}

	/** Answers a graph request as the service would, in JSON. */
	String request(String path, Bundle parameters, String httpMethod) {
		synchronized (Facebook.class) {
			try {
				if (!tokens.contains(accessToken)) {
					return error("OAuthException", "An active access token must be used");
				}
				if ("GET".equals(httpMethod) && path.equals("me")) {
					return me.toString();
				}
				if ("GET".equals(httpMethod) && path.equals("me/friends")) {
					return new JSONObject().put("data", new JSONArray(friends)).toString();
				}
				if ("POST".equals(httpMethod) && path.endsWith("/feed")) {
					String to = path.substring(0, path.length() - "/feed".length());
					if (to.equals("me")) {
						to = me.getString("id");
					}
					JSONObject post = new JSONObject();
					post.put("id", to + "_" + (posts.size() + 1)).put("to", to);
					for (String key : parameters.keySet()) {
						post.put(key, parameters.getString(key));
					}
					posts.add(post);
					return new JSONObject().put("id", post.getString("id")).toString();
				}
				return error("GraphMethodException", "Unsupported " + httpMethod + " request: " + path);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static String error(String type, String message) throws JSONException {
		return new JSONObject().put("error", new JSONObject().put("type", type).put("message", message)).toString();
	}
}
