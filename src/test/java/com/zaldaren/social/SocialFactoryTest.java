/*
 * Tests SocialFactory's share chooser under Robolectric. setUp registers two apps that answer
 * ACTION_SEND text/plain through the shadow package manager. sendMessage lists them with a Twitter
 * row, and a chosen app gets an explicit intent with the text and subject. The Twitter test runs
 * against the TwitterServer: shareOnTwitter opens the sign-in dialog, and signIn plays the OAuth
 * form over HTTP and feeds the redirect back to the dialog's WebViewClient. A stored token then
 * lets the next share post without a dialog. The last test checks that FacebookHandler returns the
 * friends of the account logged on now.
 */
package com.zaldaren.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.zaldaren.Zuminja.InformView_next;
import com.zaldaren.facebook.FacebookHandler;
import com.zaldaren.Zuminja.Start;
import com.zaldaren.twitter.TwitterAutoDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.TwitterServer;

/** The chooser of installed share apps, with its Facebook and Twitter rows (Twitter signs in through OAuth). */
@RunWith(RobolectricTestRunner.class)
public class SocialFactoryTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		install("com.example.mail", "com.example.mail.Compose", "Mail");
		install("com.facebook.katana", "com.facebook.katana.Share", "Facebook app");
	}

	/**
	 * Registers a ResolveInfo for the ACTION_SEND text/plain query. Its nonLocalizedLabel becomes
	 * the row text in the chooser.
	 */
	private void install(String pkg, String name, String label) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.applicationInfo = new ApplicationInfo();
		// The package name is set on both activityInfo and its applicationInfo so that the two
		// agree.
		app.activityInfo.packageName = app.activityInfo.applicationInfo.packageName = pkg;
		app.activityInfo.name = name;
		app.nonLocalizedLabel = label;
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
	}

	/**
	 * Renders each adapter row and joins the texts with ';', so the expected string fixes both the
	 * row names and their order.
	 */
	private static String rows(AlertDialog chooser) {
		ListAdapter adapter = (ListAdapter) shadowOf(chooser).getAdapter();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.append(((TextView) adapter.getView(i, null, null)).getText()).append(';');
		}
		return rows.toString();
	}

	@Test
	public void sendMessageOffersTheAppsAndTheNetworks() {
		SocialFactory.AppIds ids = SocialFactory.createAppIds().setFacebookID("app").setTwitterConsumer("key", "secret");
		SocialFactory.sendMessage(activity, "Juminja", "900 points", ids);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Share via", shadowOf(chooser).getTitle());
		// Rows are expected in this order: the two installed apps as registered, then Twitter.
		assertEquals("Mail;Facebook app;Twitter;", rows(chooser));
		// Item 0 is the mail app. The started intent must name its activity and carry the text as
		// EXTRA_TEXT and the title as EXTRA_SUBJECT.
		shadowOf(chooser).clickOnItem(0);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.mail.Compose", sent.getComponent().getClassName());
		assertEquals("900 points", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Juminja", sent.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/** Shares the text from a level-end screen through the chooser's Twitter row; returns the sign-in dialog, if one shows. */
	private static TwitterAutoDialog shareOnTwitter(Activity screen, String text) {
		// No Facebook ID is passed, and the click below expects item 1 to be the Twitter row.
		SocialFactory.sendMessage(screen, "Juminja", text, SocialFactory.createAppIds().setTwitterConsumer("key", "secret"));
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// ShadowDialog is reset after the chooser is read, so getLatestDialog returns only a
		// dialog the click opened, or null when none opens.
		ShadowDialog.reset();
		shadowOf(chooser).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		return (TwitterAutoDialog) ShadowDialog.getLatestDialog();
	}

	/** Plays the dialog's WebView: opens the page loaded into it, sends its sign-in form, hands the redirect to its client. */
	private static void signIn(TwitterAutoDialog dialog) throws Exception {
		WebView web = dialog.getWebView();
		URL page = new URL(shadowOf(web).getLastLoadedUrl());
		// Pulls the oauth_token hidden field out of the sign-in page, fetched over plain HTTP.
		Matcher form = Pattern.compile("name=\"oauth_token\" value=\"([^\"]+)\"")
				.matcher(new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8));
		assertTrue(form.find());
		HttpURLConnection send = (HttpURLConnection) new URL(page, "/oauth/authorize").openConnection();
		// Redirects are not followed so that the 302's Location header can be handed to the
		// WebViewClient as the page being started.
		send.setInstanceFollowRedirects(false);
		send.setDoOutput(true);
		send.getOutputStream().write(("oauth_token=" + form.group(1)).getBytes(StandardCharsets.UTF_8));
		assertEquals(302, send.getResponseCode());
		// The dialog's client receives the redirect target as a starting page, which must complete
		// the sign-in.
		shadowOf(web).getWebViewClient().onPageStarted(web, send.getHeaderField("Location"), null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void twitterRowSignsInOnceAndPostsTheScore() throws Exception {
		TwitterServer.install();
		Start.setUpMedia();
		Activity screen = Robolectric.buildActivity(InformView_next.class).setup().get();
		String score = " I've completed 7 levels and get 700 points in Juminja! Check out this cool app";
		// Counting before sharing lets the asserts index only the statuses this test posts.
		int posted = TwitterServer.statuses().size();

		// Cancelling the sign-in dialog must show a not-sent toast and post nothing.
		shareOnTwitter(screen, score).cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Message not sent", ShadowToast.getTextOfLatestToast());
		assertEquals(posted, TwitterServer.statuses().size());

		signIn(shareOnTwitter(screen, score));
		assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
		// The status posted right after the earlier count must be the score text, unchanged.
		assertEquals(score, TwitterServer.statuses().get(posted));

		// the stored token serves the next share
		assertNull(shareOnTwitter(screen, score + "!"));
		// The trailing '!' shows that this status is a new post, not the earlier one.
		assertEquals(score + "!", TwitterServer.statuses().get(posted + 1));
	}

	@Test
	public void sendMessageNoFacebookOffersTheOtherApps() {
		SocialFactory.sendMessageNoFacebook(activity, "Juminja", "900 points");
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Mail;", rows(chooser));
		shadowOf(chooser).clickOnItem(0);
		assertEquals("com.example.mail.Compose", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void facebookFriendsAreThoseOfTheAccountSignedInNow() throws Exception {
		// The Facebook account and its friends are set by the test itself through setAccount and
		// addFriend.
		Facebook.setAccount("10", "Ann");
		Facebook.addFriend("11", "Bob");
		FacebookHandler facebook = SocialFactory.createFacebook("YOUR_FACEBOOK_APP_ID", activity);
		facebook.logon(null);
		assertEquals("Bob", facebook.getFriends().get(0).getName());
		// The loop after logout waits until the session is no longer valid before the account is
		// switched.
		facebook.logout();
		while (facebook.isSessionValid()) Thread.sleep(10);
		// Second account with a different friend. The list must come from it, not from the first
		// account's friends.
		Facebook.setAccount("20", "Cid");
		Facebook.addFriend("21", "Dan");
		facebook.logon(null);
		assertEquals("Dan", facebook.getFriends().get(0).getName());
	}
}
