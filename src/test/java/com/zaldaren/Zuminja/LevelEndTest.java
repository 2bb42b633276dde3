/*
 * Runs the screens shown after a level through Taps, with ZumaPref set to Free false, level index
 * 8, 2 lives and 700 points. Each test taps coordinates from Coordinate and reads which activity
 * or intent is started. The tests cover the next-level screen and its stage gate, the replay, win
 * and game-over screens, and the SMS share when no SMS app exists. The share helper also checks
 * the posted message.
 */
package com.zaldaren.Zuminja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.android.Facebook;
import com.zaldaren.adhandler.AdsTestSupport;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The screens after a level: next level (and the stage gate), lives left, game won, game over. */
@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {
	private SharedPreferences zp;

	@Before
	public void setUp() throws Exception {
		Start.setUpMedia();
		zp = RuntimeEnvironment.getApplication().getSharedPreferences("ZumaPref", 0);
		// The shared message is built from the level index and score set here.
		zp.edit().putBoolean("Free", false).putInt("level_index", 8).putInt("lifes", 2).putInt("curScore", 700).commit();
	}

	/** The screen's Facebook button opens the share menu; posting to the wall sends the score. */
	private static void shareOnFacebook(android.app.Activity screen) throws Exception {
		// Resetting the dialog record makes the latest dialog one that this tap opened.
		ShadowAlertDialog.reset();
		int posts = Facebook.getPosts().size();
		Taps.tapAt(screen, Coordinate.INFORM_LEVEL_FB_X, Coordinate.INFORM_LEVEL_FB_Y);
		// A progress dialog may appear first, so the wait is for a plain alert that holds the
		// menu.
		assertTrue(AdsTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		ShadowAlertDialog menu = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf("Post to wall"));
		assertTrue(AdsTestSupport.waitFor(() -> Facebook.getPosts().size() > posts));
		// level_index 8 shows as 7 completed levels, and curScore 700 shows as the points.
		assertTrue(Facebook.getPosts().get(posts).getString("message").endsWith(" I've completed 7 levels and get 700 points in Juminja!"));
	}

	@Test
	public void nextLevelGoesOnSharesAndGoesBack() throws Exception {
		InformView_next next = Taps.show(InformView_next.class);
		shareOnFacebook(next);
		Taps.tapAt(next, Coordinate.INFORM_LEVEL_EMAIL_X, Coordinate.INFORM_LEVEL_EMAIL_Y);
		// Email opens ACTION_SEND, the back area restarts GameView, and the back key from a fresh
		// next-level screen goes to preZuma.
		assertEquals(Intent.ACTION_SEND, Taps.startedName(next));
		Taps.tapAt(next, Coordinate.INFORM_LEVEL_BACK_X, Coordinate.INFORM_LEVEL_BACK_Y);
		assertEquals(GameView.class.getName(), Taps.startedName(next));

		assertEquals(preZuma.class.getName(), Taps.backFrom(InformView_next.class));
	}

	@Test
	public void stageFiveGateOffersThePurchaseAndLetsTheScreenBeLeft() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the store's answers are handled before the checks
		// level_index 21 brings up the stage gate, where the back area starts nothing and shows a
		// purchase dialog.
		zp.edit().putInt("level_index", 21).commit();
		InformView_next next = Taps.show(InformView_next.class);
		Taps.tapAt(next, Coordinate.INFORM_STAGE_BACK_X, Coordinate.INFORM_STAGE_BACK_Y);
		assertNull(Taps.started(next));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After accepting and waiting 500 ms, lev5 is still unset, so the second tap is gated
		// again; only the back key leaves, to preZuma.
		Taps.run(500);
		assertFalse(zp.getBoolean("lev5", false));
		Taps.tapAt(next, Coordinate.INFORM_STAGE_BACK_X, Coordinate.INFORM_STAGE_BACK_Y);
		assertNull(Taps.started(next));
		Taps.back(next);
		assertEquals(preZuma.class.getName(), Taps.startedName(next));
	}

	@Test
	public void livesLeftPlaysAgain() throws Exception {
		InformView_replay replay = Taps.show(InformView_replay.class);
		Taps.tapAt(replay, Coordinate.SETTINGS_ZALDAREN_X, Coordinate.SETTINGS_ZALDAREN_Y);
		assertEquals(Intent.ACTION_VIEW, Taps.startedName(replay));
		// A second read that finds nothing shows the tap started exactly one market page.
		assertNull("one market page a tap", Taps.started(replay));
		Taps.tapAt(replay, Coordinate.REPLAY_BACK_X, Coordinate.REPLAY_BACK_Y);
		assertEquals(GameView.class.getName(), Taps.startedName(replay));

		assertEquals(preZuma.class.getName(), Taps.backFrom(InformView_replay.class));
	}

	@Test
	public void gameWonSharesAndGoesToTheMenu() throws Exception {
		InformView_win win = Taps.show(InformView_win.class);
		shareOnFacebook(win);
		Taps.tapAt(win, Coordinate.INFORM_LEVEL_EMAIL_X, Coordinate.INFORM_LEVEL_EMAIL_Y);
		assertEquals(Intent.ACTION_SEND, Taps.startedName(win));
		// On the win screen, the settings back area leads to the menu, not to the game.
		Taps.tapAt(win, Coordinate.SETTINGS_BACK_X, Coordinate.SETTINGS_BACK_Y);
		assertEquals(preZuma.class.getName(), Taps.startedName(win));

		assertEquals(preZuma.class.getName(), Taps.backFrom(InformView_win.class));
	}

	@Test
	public void gameOverGoesToTheMenu() throws Exception {
		InformView over = Taps.show(InformView.class);
		Taps.tapAt(over, Coordinate.SETTINGS_ZALDAREN_X, Coordinate.SETTINGS_ZALDAREN_Y);
		assertEquals(Intent.ACTION_VIEW, Taps.startedName(over));
		assertNull("one market page a tap", Taps.started(over));
		Taps.tapAt(over, Coordinate.INFORM_CONGRATS_X, Coordinate.INFORM_CONGRATS_Y * 1.2f);
		assertEquals(preZuma.class.getName(), Taps.startedName(over));

		assertEquals(preZuma.class.getName(), Taps.backFrom(InformView.class));
	}

	@Test
	public void smsShareWithoutAnSmsAppKeepsTheScreen() throws Exception {
		// MARKET is static, so the finally block puts it back for later tests.
		Coordinate.MARKET = true; // the market build shows the SMS button
		try {
			// With activity checks on, an intent that no installed activity resolves is not
			// started; finding no started intent shows the screen handled that case and stayed
			// open.
			Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a tablet: no SMS app
			for (Class<? extends android.app.Activity> type : Arrays.asList(InformView_next.class, InformView_win.class)) {
				android.app.Activity screen = Taps.show(type);
				Taps.tapAt(screen, Coordinate.INFORM_LEVEL_SMS_X, Coordinate.INFORM_LEVEL_SMS_Y);
				assertNull(Taps.started(screen));
			}
		} finally {
			Coordinate.MARKET = false;
		}
	}
}
