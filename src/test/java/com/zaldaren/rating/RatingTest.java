/*
 * Tests Rating.rate, which counts calls in the SharedPreferences file named by its last argument
 * and posts an AlertDialog to the main looper after a delay once a call is due. The prompt helper
 * makes the calls and then idles the looper until a dialog appears. Choosing rate opens the store
 * URL and stores a rated flag. A screen that finishes or is recreated during the delay gets no
 * prompt.
 */
package com.zaldaren.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rate prompt: shown on the sixth call, then on every tenth until the user rates. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {
	private static final String URL = "market://details?id=com.zaldaren.Zuminja";

	/**
	 * The latest dialog is reset first so that one from an earlier round is not returned. Polling
	 * runs up to 2000 times, 10 ms apart, because the dialog only comes after a delay. Returns
	 * null if no dialog appeared.
	 */
	private static AlertDialog prompt(Activity activity, Rating rating, int calls) throws InterruptedException {
		ShadowAlertDialog.reset();
		for (int i = 0; i < calls; i++) {
			rating.rate(activity, "Do you like it?", URL, "rating");
		}
		for (int i = 0; i < 2000 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void noKeepsAskingAndRateOpensTheStoreForGood() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Rating rating = new Rating();
		// Six calls on a fresh file reach the first prompt.
		AlertDialog dialog = prompt(activity, rating, 6);
		assertEquals("Rate Juminja", shadowOf(dialog).getTitle());
		assertEquals("Do you like it?", shadowOf(dialog).getMessage());
		// No dismisses the dialog, starts no activity, and keeps later prompts on.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// After No, the next prompt comes ten calls later.
		dialog = prompt(activity, rating, 10);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(URL, store.getDataString());
		SharedPreferences settings = activity.getSharedPreferences("rating", 0);
		// The flag is stored in the file named rating, the last argument to rate.
		assertTrue(settings.getBoolean("rated", false));
		for (int i = 0; i < 10; i++) {
			rating.rate(activity, "Do you like it?", URL, "rating");
		}
		assertEquals(11, settings.getInt("counter", 0));
	}

	@Test
	public void noPromptOnAScreenLeftOrRotatedDuringTheDelay() throws Exception {
		ActivityController<Activity> left = Robolectric.buildActivity(Activity.class).setup();
		ActivityController<Activity> rotated = Robolectric.buildActivity(Activity.class).setup();
		// The two files, rating and rating2, keep the screens' counters apart, so both screens
		// reach their sixth call.
		ShadowAlertDialog.reset();
		for (int i = 0; i < 6; i++) {
			new Rating().rate(left.get(), "Do you like it?", URL, "rating");
			new Rating().rate(rotated.get(), "Do you like it?", URL, "rating2");
		}
		// Both changes happen before the looper runs, which is within the delay.
		left.get().finish();
		rotated.recreate();
		// About 7 s of idling, 700 rounds 10 ms apart, gives any delayed prompt time to fire.
		for (int i = 0; i < 700; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
