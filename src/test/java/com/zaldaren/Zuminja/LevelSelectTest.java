/*
 * Drives the level-selection screens with taps on the engine view and checks two things: which
 * screen each tap starts, and which level index it writes to the "ZumaPref" preferences. setUp
 * stores a reached maximum level and shows the main menu. Each test then shows a stage screen,
 * taps a button and reads the intent that tap started. The tests cover stages opening by reached
 * level, the purchase offer for stage five, and the Back paths.
 */
package com.zaldaren.Zuminja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {
	/**
	 * The "ZumaPref" preferences that the screens read and write; setUp seeds them and the
	 * assertions read them back.
	 */
	private SharedPreferences zp;

	@Before
	public void setUp() throws Exception {
		// Registers every raw sound, so screens that create media players while starting can find
		// them.
		Start.setUpMedia();
		zp = RuntimeEnvironment.getApplication().getSharedPreferences("ZumaPref", 0);
		// commit writes synchronously, so these values hold before the first screen reads them; a
		// reached maximum of 12 is what decides every lock checked below.
		zp.edit().putBoolean("noSplash", false).putBoolean("Free", false).putInt("level_index_max", 12).commit();
		// Shows the main menu once, as the app's own flow does, before the tests open inner
		// screens directly.
		Taps.show(preZuma.class);
	}

	@Test
	public void stagesOpenAsFarAsReachedAndTheirLevelsStart() throws Exception {
		SelectLev stages = Taps.show(SelectLev.class);
		Taps.tapAt(stages, Coordinate.SELECT_LEV_SEL4_X, Coordinate.SELECT_LEV_SEL4_Y);
		// With level_index_max 12, stage 4 stays shut and the tap starts nothing, so Taps.started
		// gives null.
		assertNull("stage 4 needs level 16", Taps.started(stages));
		Taps.tapAt(stages, Coordinate.SELECT_LEV_SEL3_X, Coordinate.SELECT_LEV_SEL3_Y);
		assertEquals(SelectLev3.class.getName(), Taps.startedName(stages));

		SelectLev3 stage = Taps.show(SelectLev3.class);
		Taps.tapAt(stage, Coordinate.SELECT_PODLEV_SEL3_X, Coordinate.SELECT_PODLEV_SEL3_Y);
		// In stage 3 the third button is level 13, one above the reached 12, so nothing starts;
		// the second button is level 12 and starts GameView with level_index 12.
		assertNull("level 13 is not reached", Taps.started(stage));
		Taps.tapAt(stage, Coordinate.SELECT_PODLEV_SEL2_X, Coordinate.SELECT_PODLEV_SEL2_Y);
		assertEquals(GameView.class.getName(), Taps.startedName(stage));
		assertEquals(12, zp.getInt("level_index", 0));

		SelectLev2 passed = Taps.show(SelectLev2.class);
		// The fifth button of stage 2 is level 10 (stage 2 spans levels 6 to 10 at five per
		// stage), below the maximum, so it starts and stores 10.
		Taps.tapAt(passed, Coordinate.SELECT_PODLEV_SEL5_X, Coordinate.SELECT_PODLEV_SEL5_Y);
		assertEquals(GameView.class.getName(), Taps.startedName(passed));
		assertEquals(10, zp.getInt("level_index", 0));

		// continueEnabled 0 is what the main menu tests treat as a saved game. With it, a level
		// tap asks through preSelect first and parks the picked level, here 11, in
		// level_index_ready instead of level_index.
		zp.edit().putInt("continueEnabled", 0).commit();
		stage = Taps.show(SelectLev3.class);
		Taps.tapAt(stage, Coordinate.SELECT_PODLEV_LEV1_X, Coordinate.SELECT_PODLEV_LEV1_Y);
		assertEquals(preSelect.class.getName(), Taps.startedName(stage));
		assertEquals(11, zp.getInt("level_index_ready", 0));

		// Back on a stage screen returns to the stage list.
		assertEquals(SelectLev.class.getName(), Taps.backFrom(SelectLev3.class));
		stages = Taps.show(SelectLev.class);
		Taps.tapAt(stages, Coordinate.SELECT_PRELEV_BACK_X, Coordinate.SELECT_PRELEV_BACK_Y);
		assertEquals(preZuma.class.getName(), Taps.startedName(stages));
	}

	@Test
	public void stageFiveStaysLockedWithoutItsPurchase() throws Exception {
		// Runs async tasks inline, so the purchase round trip finishes inside Taps.run and the
		// checks see its result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the store's answers are handled before the checks
		// Reached level 23: stage 4 (needs 16) is open, stage 6 (needs 26) is not, and stage 5 is
		// open by level but needs its purchase.
		zp.edit().putInt("level_index_max", 23).commit();
		SelectLev stages = Taps.show(SelectLev.class);
		Taps.tapAt(stages, Coordinate.SELECT_LEV_SEL5_X, Coordinate.SELECT_LEV_SEL5_Y);
		assertNull(Taps.started(stages));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting the offer starts the purchase; the answer comes back unpaid, so lev5 stays
		// false.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Taps.run(500);
		assertFalse(zp.getBoolean("lev5", false));

		Taps.tapAt(stages, Coordinate.SELECT_LEV_SEL5_X, Coordinate.SELECT_LEV_SEL5_Y);
		// Declining the offer starts nothing and leaves stage five shut.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNull(Taps.started(stages));
		Taps.tapAt(stages, Coordinate.SELECT_LEV_SEL6_X, Coordinate.SELECT_LEV_SEL6_Y);
		assertNull("stage 6 needs level 26", Taps.started(stages));
		Taps.tapAt(stages, Coordinate.SELECT_LEV_SEL4_X, Coordinate.SELECT_LEV_SEL4_Y);
		// 23 is at least 16, so stage 4 opens.
		assertEquals(SelectLev4.class.getName(), Taps.startedName(stages));
	}
}
