package com.zaldaren.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chooser of installed share apps, with its Facebook and Twitter rows. */
@RunWith(RobolectricTestRunner.class)
public class SocialFactoryTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		install("com.example.mail", "com.example.mail.Compose", "Mail");
		install("com.facebook.katana", "com.facebook.katana.Share", "Facebook app");
	}

	private void install(String pkg, String name, String label) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.applicationInfo = new ApplicationInfo();
		app.activityInfo.packageName = app.activityInfo.applicationInfo.packageName = pkg;
		app.activityInfo.name = name;
		app.nonLocalizedLabel = label;
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
	}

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
		assertEquals("Mail;Facebook app;Twitter;", rows(chooser));
		shadowOf(chooser).clickOnItem(0);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.mail.Compose", sent.getComponent().getClassName());
		assertEquals("900 points", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Juminja", sent.getStringExtra(Intent.EXTRA_SUBJECT));

		// The Twitter row signs in with OAuth (TwitterHandler); with no network that ends in the error notice.
		SocialFactory.sendMessage(activity, "Juminja", "900 points", ids);
		ShadowDialog.reset();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Message not sent", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void sendMessageNoFacebookOffersTheOtherApps() {
		SocialFactory.sendMessageNoFacebook(activity, "Juminja", "900 points");
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Mail;", rows(chooser));
		shadowOf(chooser).clickOnItem(0);
		assertEquals("com.example.mail.Compose", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
