/*
 * Tests SocialDialog as a level-end screen builds it, through share(). choose() plays a tap on the
 * share sprite: it cancels the dialog, starts the post dialog for a network, and clicks a menu
 * entry by its label. Facebook posts are read back through Facebook.getPosts and toasts through
 * ShadowToast, while SMS and email are checked through the intents started on the activity.
 */
package com.zaldaren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.facebook.android.Facebook;
import com.zaldaren.Zuminja.R;
import com.zaldaren.social.SocialUser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share buttons of the level-complete and game-won screens, through SocialDialog as those screens build it. */
@RunWith(RobolectricTestRunner.class)
public class SocialDialogTest {
	/**
	 * The score shared. The Facebook and SMS message appends it to R.string.mail_message2, and the
	 * Twitter text adds a suffix to it.
	 */
	private static final String SCORE = " I've completed 3 levels and get 900 points in Juminja!";
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** As InformView_next/_win's ShowDialog builds it. */
	private SocialDialog share() {
		HashMap<String, String> params = new HashMap<String, String>();
		// This link param is what the Facebook wall post must carry as its link.
		params.put("link", activity.getString(R.string.market_url));
		SocialDialog dialog = new SocialDialog(activity, R.style.Theme_Translucent);
		dialog.setContentView(R.layout.social_dialog);
		// The buttons can only be found after setContentView has inflated R.layout.social_dialog;
		// before that, findViewById returns null.
		dialog.setFacebookButton((Button) dialog.findViewById(R.id.facebookButton));
		dialog.setTwitterButton((Button) dialog.findViewById(R.id.twitterButton));
		dialog.setSMSButton((Button) dialog.findViewById(R.id.smsButton));
		dialog.setEmailButton((Button) dialog.findViewById(R.id.emailButton));
		dialog.setFacebookParams(params);
		dialog.setFacebookID("YOUR_FACEBOOK_APP_ID");
		dialog.setMessageText(activity.getString(R.string.mail_message2) + SCORE);
		dialog.setTwitterMessageText(SCORE + " Check out this cool app");
		dialog.setSubjectText("Juminja");
		return dialog;
	}

	/**
	 * Unlike AdsTestSupport.waitFor, it runs the looper to idle each round and asserts instead of
	 * returning false. 1000 rounds, 10 ms apart, give about 10 s plus the work done.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** A tap on the screen's share sprite: the post menu opens; the entry is chosen. */
	private void choose(SocialDialog dialog, int network, String entry) throws InterruptedException {
		// Reset first so that the menu found below is the one this tap opens.
		ShadowAlertDialog.reset();
		dialog.cancel();
		dialog.startPostDialog(network);
		// A ProgressDialog is also an AlertDialog, so it is passed over to wait for the menu
		// itself.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		List<CharSequence> items = Arrays.asList(shadowOf(menu).getItems());
		// A label missing from the menu gives index -1.
		shadowOf(menu).clickOnItem(items.indexOf(entry));
	}

	private static JSONObject lastPost() {
		List<JSONObject> posts = Facebook.getPosts();
		return posts.get(posts.size() - 1);
	}

	@Test
	public void facebookPostsToTheWallAndToAFriendThenLogsOut() throws Exception {
		// Friend 11 is added after friend 12, yet it must be first in the list below.
		Facebook.setAccount("10", "Ann");
		Facebook.addFriend("12", "Cid");
		Facebook.addFriend("11", "Bob");
		int posts = Facebook.getPosts().size();

		choose(share(), 1, "Post to wall");
		// The test waits for both the post and a toast, since the post runs on a worker thread.
		waitFor(() -> Facebook.getPosts().size() == posts + 1 && ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
		// A wall post goes to the signed-in account's own id.
		assertEquals("10", lastPost().getString("to"));
		assertEquals(activity.getString(R.string.mail_message2) + SCORE, lastPost().getString("message"));
		assertEquals(activity.getString(R.string.market_url), lastPost().getString("link"));

		// The session saved at the log-on serves the next share.
		assertTrue(activity.getSharedPreferences("facebook-session", 0).contains("access_token"));
		// Post to friend opens a FriendsDialog listing the account's friends.
		choose(share(), 1, "Post to friend");
		FriendsDialog friends = (FriendsDialog) ShadowDialog.getLatestDialog();
		ListView list = (ListView) friends.findViewById(R.id.friendsList);
		assertEquals("Bob", ((SocialUser) list.getAdapter().getItem(0)).getName());
		// Clicking row 0 posts to that friend, id 11, and must close the FriendsDialog.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitFor(() -> Facebook.getPosts().size() == posts + 2);
		assertEquals("11", lastPost().getString("to"));
		assertFalse(friends.isShowing());

		// The directory must already exist at this point, or FileOutputStream throws. The file
		// lets the test see Logout empty the directory.
		File pictures = new File(activity.getCacheDir(), "social_images");
		new FileOutputStream(new File(pictures, "1")).close();
		choose(share(), 1, "Logout");
		assertEquals(0, pictures.list().length);
		// Logout also clears every value in the facebook-session preferences.
		assertTrue(activity.getSharedPreferences("facebook-session", 0).getAll().isEmpty());
		// no worker of a tap or a post is left running
		waitFor(() -> Thread.getAllStackTraces().values().stream().map(Arrays::toString)
				.noneMatch(stack -> stack.contains("SocialDialog$DialogThread") || stack.contains("FacebookHandler.on")));
	}

	@Test
	public void twitterPostGoesToTheTwitterApp() throws Exception {
		// An app for ACTION_SEND text/plain in com.twitter.android, to which the Twitter post must
		// be handed.
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.twitter.android";
		app.activityInfo.name = "com.twitter.android.PostActivity";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);

		// Network 2 is the Twitter entry of startPostDialog, as 1 is Facebook above.
		choose(share(), 2, "Post to wall");
		Intent post = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.twitter.android.PostActivity", post.getComponent().getClassName());
		assertEquals(SCORE + " Check out this cool app", post.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void smsAndEmailHandTheTextToOtherApps() {
		SocialDialog dialog = share();
		// The SMS button starts an sms: intent with the message in the sms_body extra.
		dialog.findViewById(R.id.smsButton).performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals("sms:", sms.getDataString());
		assertEquals(activity.getString(R.string.mail_message2) + SCORE, sms.getStringExtra("sms_body"));

		dialog.findViewById(R.id.emailButton).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("Juminja", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// With checkActivities(true), Robolectric makes startActivity throw for intents that no
		// activity resolves. The buttons must then show their no-app alerts.
		shadowOf(activity.getApplication()).checkActivities(true);
		dialog.findViewById(R.id.emailButton).performClick();
		assertEquals("There are no email clients installed.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		dialog.findViewById(R.id.smsButton).performClick();
		assertEquals("There are no SMS apps installed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
