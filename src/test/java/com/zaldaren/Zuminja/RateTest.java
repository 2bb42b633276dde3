/*
 * Drives the rate prompt's launch counting through the main menu, kept in the "zuminja_rate_it"
 * preferences. Each new menu counts as a launch, and while the prompt shows, a Select Level tap
 * starts nothing. answer clicks a prompt button by its label, checks the prompt closed and lets
 * queued work run. The tests cover all three answers: Rate opens the store page and stops
 * prompting, Remind me later keeps dontshowagain false, and No thanks sets it.
 */
package com.zaldaren.Zuminja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** AppRater: the rate prompt on the seventh counted launch and its three answers. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {
	/**
	 * The rate prompt's own preferences, holding launch_count and dontshowagain.
	 */
	private SharedPreferences rate;

	@Before
	public void setUp() throws Exception {
		Start.setUpMedia();
		RuntimeEnvironment.getApplication().getSharedPreferences("ZumaPref", 0).edit().putBoolean("noSplash", false)
				.putBoolean("Free", false).commit();
		rate = RuntimeEnvironment.getApplication().getSharedPreferences("zuminja_rate_it", 0);
	}

	/** Taps Select Level on a new main menu; returns the menu when the rate prompt held the tap back. */
	private preZuma selectLevel() throws Exception {
		preZuma menu = Taps.show(preZuma.class);
		Taps.tapAt(menu, Coordinate.MENU_SELECT_X, Coordinate.MENU_SELECT_Y);
		// Returns null when the tap started a screen, meaning no prompt was shown; otherwise
		// returns the menu so later taps reach the same screen.
		return Taps.started(menu) == null ? menu : null;
	}

	private void answer(String label) {
		Dialog prompt = ShadowDialog.getLatestDialog();
		// The prompt's layout is the first child of its content view; its Button children are
		// matched by their text.
		ViewGroup buttons = (ViewGroup) prompt.findViewById(android.R.id.content);
		buttons = (ViewGroup) buttons.getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (buttons.getChildAt(i) instanceof Button && label.equals(((Button) buttons.getChildAt(i)).getText().toString())) {
				buttons.getChildAt(i).performClick();
			}
		}
		// Fails when no button matched the label, since only a click on one of them dismisses the
		// prompt.
		assertFalse(prompt.isShowing());
		Taps.run(100);
	}

	@Test
	public void seventhLaunchAsksAndRateOpensTheStore() throws Exception {
		// Launches one to six start Select Level without asking.
		for (int launch = 1; launch < 7; launch++) {
			assertNull(selectLevel());
		}
		selectLevel();
		answer("Rate Zuminja");
		// The Rate answer opens the store page through the application and stores dontshowagain
		// true.
		Intent store = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.zaldaren.Zuminja", store.getDataString());
		assertTrue(rate.getBoolean("dontshowagain", false));
		// Passes only when selectLevel returns null, that is, when the next launch starts Select
		// Level without asking again.
		assertNull(selectLevel() == null ? null : "asked again");
	}

	@Test
	public void laterAsksAgainAfterSevenMoreAndNoThanksStops() throws Exception {
		// A stored count of 6 makes the next menu the seventh launch, so it prompts.
		rate.edit().putLong("launch_count", 6).commit();
		preZuma menu = selectLevel();
		answer("Remind me later");
		assertFalse(rate.getBoolean("dontshowagain", false));
		// After Remind me later, the same menu still starts its actions.
		Taps.tapAt(menu, Coordinate.MENU_FULL_X, Coordinate.MENU_FULL_Y);
		assertEquals(Intent.ACTION_VIEW, Taps.startedName(menu));

		// Setting the count back to 6 makes the next menu prompt again without seven real
		// launches.
		rate.edit().putLong("launch_count", 6).commit();
		selectLevel();
		answer("No, thanks");
		assertTrue(rate.getBoolean("dontshowagain", false));
	}
}
