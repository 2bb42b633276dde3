/*
 * Lets the app post through the installed Twitter app's share screen instead of an API client.
 * Posting fills an explicit ACTION_SEND intent aimed at that app's post activity and starts it
 * from the parent activity. No credentials are kept, so the session, friend and logout methods do
 * nothing or return fixed values. A session counts as valid exactly when the post activity can be
 * resolved.
 */
package com.zaldaren.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zaldaren.social.AbstaractSocial;
import com.zaldaren.social.Friend;
import com.zaldaren.social.MeUser;

import java.util.ArrayList;
import java.util.List;

public class IntentTwitterHandler extends AbstaractSocial implements ITwitter {

	public static final String PACKAGE_TWIITER = "com.twitter.android";
	public static final String NAME_ACTIVITY_TWIITER = "com.twitter.android.PostActivity";

	private Activity parent;

	public IntentTwitterHandler(Activity context) {
		super(context);
		this.parent = context;
	}

	/**
	 * Asks the package manager for the activities that accept plain-text ACTION_SEND in the
	 * default category. Returns true as soon as one's class name matches the post activity, so an
	 * installed app without that activity yields false.
	 */
	public static boolean existActivity(Context context) {
		final Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> activityList = pm.queryIntentActivities(share,
				PackageManager.MATCH_DEFAULT_ONLY);
		for (final ResolveInfo app : activityList) {
			if ((NAME_ACTIVITY_TWIITER).equals(app.activityInfo.name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void autorizate() {

	}

	@Override
	public void clearSession() {

	}

	@Override
	public List<Friend> getFriends() {
		return new ArrayList<Friend>();
	}

	@Override
	public MeUser getMe() {
		// Built locally with no account lookup, since the share screen exposes no user data.
		return new MeUser(this, "", "Me");
	}

	@Override
	public Intent getOriginal() {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.setClassName(PACKAGE_TWIITER, NAME_ACTIVITY_TWIITER);
		return share;
	}

	@Override
	public boolean isIntent() {
		return true;
	}

	@Override
	public boolean isSessionValid() {
		return existActivity(parent);
	}

	@Override
	public void logout() {
	}

	@Override
	public boolean restoreSession() {
		return false;
	}

	@Override
	public boolean saveSession() {
		return false;
	}

	@Override
	protected void sendToFriendWall(Friend friend, String data) {
	}

	@Override
	protected void sendToWall(String message) {
		// getOriginal builds a new intent on each call, so text from one post is never carried
		// into the next.
		Intent share = getOriginal();
		share.putExtra(Intent.EXTRA_TEXT, message);
		parent.startActivity(share);
	}

}
