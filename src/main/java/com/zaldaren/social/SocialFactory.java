/*
 * Builds Facebook and Twitter handlers from app credentials kept in a chainable AppIds holder, and
 * shows a share dialog listing installed apps that accept plain-text ACTION_SEND. sendMessage
 * queries the package manager first. It then drops or adds a Facebook entry depending on whether a
 * Facebook ID is set, and appends a Twitter entry when no Twitter activity was found but both
 * consumer values are set. The same list backs the dialog adapter and the click handler, so a
 * tapped row index maps straight to an entry. That entry either posts through a handler or
 * receives the share intent directly. sendMessageNoFacebook runs the same flow with the Facebook
 * app always left out.
 */
package com.zaldaren.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zaldaren.facebook.FBPermission;
import com.zaldaren.facebook.FacebookHandler;
import com.zaldaren.twitter.ITwitter;
import com.zaldaren.twitter.IntentTwitterHandler;
import com.zaldaren.twitter.TwitterHandler;
import com.zaldaren.ui.ListAppsAdapter;

import java.util.List;

public abstract class SocialFactory {
	/**
	 * Credential holder whose setters each return this, so calls can be chained, e.g.
	 * createAppIds().setFacebookID(id).setTwitterConsumer(key, secret). Unset values stay null,
	 * and sendMessage reads those nulls to decide which services to offer.
	 */
	public static class AppIds {
		private String facebookID;
		private String twitterConsumerKey;
		private String twitterConsumerSecret;

		public String getFacebookID() {
			return facebookID;
		}

		public String getTwitterConsumerKey() {
			return twitterConsumerKey;
		}

		public String getTwitterConsumerSecret() {
			return twitterConsumerSecret;
		}

		public AppIds setFacebookID(String facebookID) {
			this.facebookID = facebookID;
			return this;
		}

		/**
		 * Sets key and secret together, the same as calling the two single setters below.
		 */
		public AppIds setTwitterConsumer(String key, String secret) {
			twitterConsumerKey = key;
			this.twitterConsumerSecret = secret;
			return this;
		}

		public AppIds setTwitterConsumerKey(String twitterConsumerKey) {
			this.twitterConsumerKey = twitterConsumerKey;
			return this;
		}

		public AppIds setTwitterConsumerSecret(String twitterConsumerSecret) {
			this.twitterConsumerSecret = twitterConsumerSecret;
			return this;
		}
	}

	/**
	 * Permission set used by the createFacebook overloads that take no permissions argument.
	 */
	public static final FBPermission[] DEFAULT_PERMISSION = new FBPermission[] {
			FBPermission.PUBLISH_STREAM, FBPermission.OFFLINE_ACCESS };

	public static AppIds createAppIds() {
		return new AppIds();
	}

	public static FacebookHandler createFacebook(AppIds ids, Activity activity) {
		return createFacebook(ids, activity, DEFAULT_PERMISSION);
	}

	/**
	 * Reads only the Facebook ID from ids; a null ids throws NullPointerException here.
	 */
	public static FacebookHandler createFacebook(AppIds ids,
			Activity activity, FBPermission... permissions) {
		return createFacebook(ids.getFacebookID(), activity, permissions);
	}

	public static FacebookHandler createFacebook(String facebookId, Activity activity) {
		return createFacebook(facebookId, activity, DEFAULT_PERMISSION);
	}
	
	public static FacebookHandler createFacebook(String facebookId, Activity activity, FBPermission... permissions) {
		return new FacebookHandler(facebookId, activity, permissions);
	}
	
	/**
	 * Unpacks the key and secret and delegates to the string overload below.
	 */
	public static ITwitter createTwitter(AppIds ids, Activity activity) {
		return createTwitter(ids.getTwitterConsumerKey(),
				ids.getTwitterConsumerSecret(), activity);
	}

	public static ITwitter createTwitter(String twitterConsumerKey,
			String twitterConsumserSecret, Activity activity) {		
		return new IntentTwitterHandler(activity);
	}

	public static ITwitter createTwitterNoIntenet(AppIds ids, Activity activity){
		return createTwitterNoIntenet(ids.getTwitterConsumerKey(),
				ids.getTwitterConsumerSecret(), activity);	
	}
	
	/**
	 * Builds a TwitterHandler from the consumer key and secret; sendMessage uses this path for its
	 * own Twitter row.
	 */
	public static ITwitter createTwitterNoIntenet(String twitterConsumerKey,
			String twitterConsumserSecret, Activity activity){
		return new TwitterHandler(twitterConsumerKey,
				twitterConsumserSecret, activity);
	}
	/**
	 * Matched against each resolved activity's package name to find the Facebook app's share
	 * entry.
	 */
	private static final String PACKAGE_FACEBOOK = "com.facebook.katana";

	public static void sendMessage(final Activity activity,
			final String subject, final String body, final AppIds appIds) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		PackageManager pm = activity.getPackageManager();
		final List<ResolveInfo> apps = pm.queryIntentActivities(shareIntent,
				PackageManager.MATCH_DEFAULT_ONLY);

		ResolveInfo facebookInfo = null;
		boolean true_twitter = false;
		// There is no break, so if several activities come from the Facebook package, the last one
		// found is kept; the Twitter check goes by activity class name rather than by package.
		for (ResolveInfo resolveInfo : apps) {
			if(PACKAGE_FACEBOOK.equals(resolveInfo.activityInfo.packageName)) {
				facebookInfo = resolveInfo;
			}
			if(IntentTwitterHandler.NAME_ACTIVITY_TWIITER.equals(resolveInfo.activityInfo.name))
			{
				true_twitter = true;
				
			}
		}
		
		// Without a Facebook ID the installed Facebook entry is removed so it cannot be picked.
		// With an ID, an installed entry is kept, but because of the identity check in the click
		// handler, tapping it posts through FacebookHandler instead of opening the app.
		if (appIds.getFacebookID() == null) {
			if (facebookInfo != null) {
				apps.remove(facebookInfo);
			}
			facebookInfo = null;
		} else {
			if (facebookInfo == null) {
				// placeholder entry that posts through the Facebook handler
				facebookInfo = new ResolveInfo();
				facebookInfo.activityInfo = null;
				facebookInfo.icon = R.drawable.facebook_icon_big;
				facebookInfo.labelRes = R.string.label_facebook;
				apps.add(facebookInfo);
			}
		}
		
		final ResolveInfo twitterInfo;
		// Both consumer values must be non-null; a found Twitter activity stays in the list as an
		// ordinary share target.
		if(true_twitter == false && (appIds.getTwitterConsumerKey() != null && appIds.getTwitterConsumerSecret() != null)) {
			// placeholder entry used only when the Twitter app is not installed
			twitterInfo = new ResolveInfo();
			twitterInfo.activityInfo = null;
			twitterInfo.icon = R.drawable.twitter_icon_big;
			twitterInfo.labelRes = R.string.label_twitter;
			
			apps.add(twitterInfo);
		}
		else
		{
			twitterInfo = null;
		}
		
		// Copied to a final local because the anonymous listener can only capture final variables.
		final ResolveInfo facebookApp = facebookInfo;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getText(R.string.label_social_send_message));
		final Intent shareIntent2 = new Intent(Intent.ACTION_SEND);
		shareIntent2.setType("text/plain");
		shareIntent2.putExtra(Intent.EXTRA_TEXT, body);
		shareIntent2.putExtra(Intent.EXTRA_SUBJECT, subject);
		builder.setAdapter(
				new ListAppsAdapter(activity, activity.getPackageManager(),
						apps), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the row index in the adapter built from this same list, so
						// placeholders appended above sit at the end and line up with their rows.
						ResolveInfo selectedApp = apps.get(which);
						// Compared by reference, so only the exact entries kept above match.
						// Placeholder entries have null activityInfo and must be caught here
						// before the else branch reads it.
						if(selectedApp == facebookApp) {
							createFacebook(appIds.getFacebookID(), activity).postText(body);
						} else if(selectedApp == twitterInfo) {
							createTwitterNoIntenet(appIds.getTwitterConsumerKey(), appIds.getTwitterConsumerSecret(), activity).postText(body);						
						} else {
							// An explicit component sends the intent to the chosen activity only,
							// rather than showing the system chooser.
							shareIntent2.setClassName(
									selectedApp.activityInfo.packageName,
									apps.get(which).activityInfo.name);
							activity.startActivity(shareIntent2);
						}
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public static void sendMessageNoFacebook(final Activity activity,
			final String subject, final String body) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		PackageManager pm = activity.getPackageManager();
		final List<ResolveInfo> apps = pm.queryIntentActivities(shareIntent,
				PackageManager.MATCH_DEFAULT_ONLY);

		ResolveInfo facebookInfo = null;
		// Stops at the first Facebook entry, so only that one is removed.
		for (ResolveInfo resolveInfo : apps) {
			if(PACKAGE_FACEBOOK.equals(resolveInfo.activityInfo.packageName)) {
				facebookInfo = resolveInfo;
				break;
			}
		}
		
		if (facebookInfo != null) {
			apps.remove(facebookInfo);
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getText(R.string.label_social_send_message));
		final Intent shareIntent2 = new Intent(Intent.ACTION_SEND);
		shareIntent2.setType("text/plain");
		shareIntent2.putExtra(Intent.EXTRA_TEXT, body);
		shareIntent2.putExtra(Intent.EXTRA_SUBJECT, subject);
		builder.setAdapter(
				new ListAppsAdapter(activity, activity.getPackageManager(),
						apps), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
							// Every row here is a real resolved activity, so activityInfo is
							// present.
							shareIntent2.setClassName(
									apps.get(which).activityInfo.packageName,
									apps.get(which).activityInfo.name);
							activity.startActivity(shareIntent2);
						
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
