package com.zaldaren.social;

import android.app.Activity;
import android.widget.Toast;

import com.zaldaren.ui.FriendsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the network handlers. Each post first logs on when the session is not valid: logon keeps
 * the action and calls autorizate(), whose result comes back through onAutorizate; on success the
 * session is saved and the action runs.
 */
public abstract class AbstaractSocial implements ISocial {
	private static final String SUCCESS_TEXT = "Message sent";
	private static final String ERROR_TEXT = "Message not sent";

	/** Extra post parameters (e.g. "link"); may be null. */
	protected HashMap<String, String> params;
	private Activity activity;
	private Runnable afterLogon;

	public AbstaractSocial(Activity activity) {
		this.activity = activity;
	}

	public abstract void autorizate();

	public abstract void clearSession();

	public abstract List<Friend> getFriends();

	public abstract MeUser getMe();

	public abstract Object getOriginal();

	public abstract boolean isSessionValid();

	public abstract boolean restoreSession();

	public abstract boolean saveSession();

	protected abstract void sendToFriendWall(Friend friend, String message);

	protected abstract void sendToWall(String message);

	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

	public void postText(final String message) {
		runLoggedOn(new Runnable() {
			public void run() {
				sendToWall(message);
			}
		});
	}

	/**
	 * Shows the friends list; the friend tapped gets the message on the wall.
	 */
	public void postToFriends(final String message) {
		runLoggedOn(new Runnable() {
			public void run() {
				List<Friend> friends = getFriends();
				if (friends == null) {
					onError();
				} else {
					new FriendsDialog(activity, AbstaractSocial.this,
							new ArrayList<SocialUser>(friends), message).show();
				}
			}
		});
	}

	private void runLoggedOn(Runnable runnable) {
		if (isSessionValid()) {
			runnable.run();
		} else {
			logon(runnable);
		}
	}

	/**
	 * Logs on, then runs the runnable.
	 */
	public void logon(Runnable runnable) {
		afterLogon = runnable;
		autorizate();
	}

	protected void onAutorizate(boolean autorizated) {
		Runnable runnable = afterLogon;
		afterLogon = null;
		if (!autorizated) {
			onError();
		} else {
			saveSession();
			if (runnable != null) {
				runnable.run();
			}
		}
	}

	protected void onSuccess() {
		showText(SUCCESS_TEXT);
	}

	protected void onError() {
		showText(ERROR_TEXT);
	}

	private void showText(final String text) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
