/*
 * Checks the main menu's buttons: which screen or action each tap starts, and how a saved game
 * changes Start and Continue. It also covers the stage-five purchase offer on Continue, the
 * OpenFeint score and dashboard, and the open-all-levels purchase. Most taps go through tapOnMenu,
 * which shows a fresh menu each time. The result is read from that menu's next started intent.
 * tearDown resets the static Paid flag, so a paid answer set in one test does not reach the
 * others.
 */
package com.zaldaren.Zuminja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.amazon.inapp.purchasing.Paid;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private SharedPreferences zp;

	@Before
	public void setUp() throws Exception {
		// Registers the raw sounds the menu's music player needs.
		Start.setUpMedia();
		zp = RuntimeEnvironment.getApplication().getSharedPreferences("ZumaPref", 0);
		zp.edit().putBoolean("noSplash", false).commit();
	}

	@After
	public void tearDown() throws Exception {
		// Paid is set through a static call; resetting it keeps the paid answer from
		// openAllLevelsIsOfferedAndStoredWhenPaid out of later tests.
		Paid.set(false);
	}

	/**
	 * A fresh menu per tap keeps one button's started intent apart from the next. The result is
	 * the started class name, or the action when the intent has no component, or null when nothing
	 * started.
	 */
	private String tapOnMenu(int x, int y) throws Exception {
		preZuma menu = Taps.show(preZuma.class);
		Taps.tapAt(menu, x, y);
		return Taps.startedName(menu);
	}

	@Test
	public void buttonsOpenTheirScreens() throws Exception {
		assertEquals(GameView.class.getName(), tapOnMenu(Coordinate.MENU_START_X, Coordinate.MENU_START_Y));
		// With no continueEnabled stored, Continue starts nothing.
		assertNull("Continue is dimmed without a saved game", tapOnMenu(Coordinate.MENU_CONTINUE_X, Coordinate.MENU_CONTINUE_Y));
		assertEquals(SelectLev.class.getName(), tapOnMenu(Coordinate.MENU_SELECT_X, Coordinate.MENU_SELECT_Y));
		assertEquals(ScoreBoard.class.getName(), tapOnMenu(Coordinate.MENU_SCORE_X, Coordinate.MENU_SCORE_Y));
		assertEquals(SettingsView.class.getName(), tapOnMenu(Coordinate.MENU_SETTINGS_X, Coordinate.MENU_SETTINGS_Y));
		assertEquals(TutorialView.class.getName(), tapOnMenu(Coordinate.MENU_TUTORIAL_X, Coordinate.MENU_TUTORIAL_Y));
		assertEquals(AboutView2.class.getName(), tapOnMenu(Coordinate.MENU_ABOUT_X, Coordinate.MENU_ABOUT_Y));
		// The full-version and site buttons send component-less ACTION_VIEW intents, so
		// startedName returns their action.
		assertEquals(Intent.ACTION_VIEW, tapOnMenu(Coordinate.MENU_FULL_X, Coordinate.MENU_FULL_Y));
		assertEquals(Intent.ACTION_VIEW, tapOnMenu(Coordinate.MENU_ZALDAREN_X, Coordinate.MENU_ZALDAREN_Y));
	}

	@Test
	public void savedGameIsContinuedOrAskedAbout() throws Exception {
		// continueEnabled 0 plus level_index 7 make a saved game at level 7. Start then asks
		// through preNew, while Continue goes straight to GameView, sets fromContinue to 1 and
		// keeps level 7.
		zp.edit().putInt("continueEnabled", 0).putInt("level_index", 7).commit();
		assertEquals(preNew.class.getName(), tapOnMenu(Coordinate.MENU_START_X, Coordinate.MENU_START_Y));
		assertEquals(GameView.class.getName(), tapOnMenu(Coordinate.MENU_CONTINUE_X, Coordinate.MENU_CONTINUE_Y));
		assertEquals(1, zp.getInt("fromContinue", 0));
		assertEquals(7, zp.getInt("level_index", 0));
	}

	@Test
	public void continuingIntoStageFiveOffersItAndTheMenuStaysUsable() throws Exception {
		// Saved level 21 is the first level of stage five (21 to 25 at five per stage), so
		// Continue shows the purchase offer instead of starting the game.
		zp.edit().putInt("continueEnabled", 0).putInt("level_index", 21).commit();
		preZuma menu = Taps.show(preZuma.class);
		Taps.tapAt(menu, Coordinate.MENU_CONTINUE_X, Coordinate.MENU_CONTINUE_Y);
		assertNull(Taps.started(menu));
		// After declining, the Score tap checks that the dialog no longer holds back the menu's
		// taps.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Taps.tapAt(menu, Coordinate.MENU_SCORE_X, Coordinate.MENU_SCORE_Y);
		assertEquals(ScoreBoard.class.getName(), Taps.startedName(menu));
	}

	@Test
	public void openFeintGetsTheBestScoreAndOpensItsDashboard() throws Exception {
		// Seeds the best score in "ScoreBoard"; the OpenFeint button is expected to pass this
		// value on.
		RuntimeEnvironment.getApplication().getSharedPreferences("ScoreBoard", 0).edit().putInt("score1", 4200).commit();
		preZuma menu = Taps.show(preZuma.class);
		Taps.tapAt(menu, Coordinate.MENU_OF_X, Coordinate.MENU_OF_Y);
		// The dashboard intent is read from the application's queue of started activities, not
		// from the menu's.
		Intent dashboard = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.openfeint.api.ui.Dashboard", dashboard.getAction());
		// A one-element array lets the anonymous callback store its result. The assertion below
		// expects the callback to have run before getUserScore returns.
		final long[] best = { 0 };
		new Leaderboard("953936").getUserScore(OpenFeint.getCurrentUser(), new Leaderboard.GetUserScoreCB() {
			@Override
			public void onSuccess(Score score) {
				best[0] = score.score;
			}
		});
		// 4200 is the score seeded above, reported back as the user's best.
		assertEquals(4200, best[0]);
		Taps.tapAt(menu, Coordinate.MENU_SCORE_X, Coordinate.MENU_SCORE_Y);
		assertEquals(ScoreBoard.class.getName(), Taps.startedName(menu));
	}

	@Test
	public void openAllLevelsIsOfferedAndStoredWhenPaid() throws Exception {
		// Runs async tasks inline, so each purchase answer is handled within Taps.run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the store's answers are handled before the checks
		preZuma menu = Taps.show(preZuma.class);
		Taps.tapAt(menu, Coordinate.MENU_FULLR_X, Coordinate.MENU_FULLR_Y);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Taps.run(500);
		// With Paid false, the first purchase leaves open_all unset.
		assertFalse("the stand-in answers unpaid", zp.getBoolean("open_all", false));

		// From here the purchase answers paid, so the same offer stores open_all true; tearDown
		// undoes the flag.
		Paid.set(true);
		Taps.tapAt(menu, Coordinate.MENU_FULLR_X, Coordinate.MENU_FULLR_Y);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Taps.run(500);
		assertTrue(zp.getBoolean("open_all", false));
	}
}
