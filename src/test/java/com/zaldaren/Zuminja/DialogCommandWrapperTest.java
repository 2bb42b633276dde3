/*
 * Checks the confirmation dialog that DialogCommandWrapper builds. It carries the app icon, its
 * negative button only dismisses it, and its positive button runs the given command once and then
 * dismisses it.
 */
package com.zaldaren.Zuminja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DialogCommandWrapperTest {
	@Test
	public void yesRunsTheCommandAndNoOnlyCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the lambda count runs, because a captured local must stay
		// effectively final.
		final int[] runs = {0};
		AlertDialog dialog = (AlertDialog) DialogCommandWrapper.createConfirmationDialog(activity, "Open?", "Yes", "No", () -> runs[0]++);
		dialog.show();
		assertEquals(R.drawable.icon, Shadows.shadowOf(dialog).getIconId());
		assertTrue(activity.getResources().getDrawable(R.drawable.icon, null) != null);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs anything the click posted before the run count and
		// visibility are read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, runs[0]);
		assertFalse(dialog.isShowing());
		// Shown again so the positive button acts on a live dialog; runs must go from 0 to 1.
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, runs[0]);
		assertFalse(dialog.isShowing());
	}
}
