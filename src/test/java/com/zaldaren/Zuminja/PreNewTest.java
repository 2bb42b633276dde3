package com.zaldaren.Zuminja;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** preNew and preSelect: Yes starts the level afresh; No and Back go back. */
@RunWith(RobolectricTestRunner.class)
public class PreNewTest {
	private SharedPreferences zp;

	@Before
	public void setUp() throws Exception {
		Start.setUpMedia();
		zp = RuntimeEnvironment.getApplication().getSharedPreferences("ZumaPref", 0);
		zp.edit().putInt("continueEnabled", 0).putInt("level_index", 12).putInt("lifes", 1).putInt("curScore", 900)
				.putInt("level_index_ready", 8).commit();
		Taps.show(preZuma.class);
	}

	@Test
	public void newGameQuestion() throws Exception {
		preNew question = Taps.show(preNew.class);
		Taps.tapAt(question, Coordinate.PRE_NEW_NO_X, Coordinate.PRE_NEW_NO_Y);
		assertEquals(preZuma.class.getName(), Taps.startedName(question));
		assertEquals(12, zp.getInt("level_index", 0));

		question = Taps.show(preNew.class);
		Taps.back(question);
		assertEquals(preZuma.class.getName(), Taps.startedName(question));

		question = Taps.show(preNew.class);
		Taps.tapAt(question, Coordinate.PRE_NEW_YES_X, Coordinate.PRE_NEW_YES_Y);
		assertEquals(GameView.class.getName(), Taps.startedName(question));
		assertEquals(1, zp.getInt("level_index", 0));
		assertEquals(3, zp.getInt("lifes", 0));
		assertEquals(0, zp.getInt("curScore", -1));
	}

	@Test
	public void selectedLevelQuestion() throws Exception {
		preSelect question = Taps.show(preSelect.class);
		Taps.tapAt(question, Coordinate.PRE_NEW_NO_X, Coordinate.PRE_NEW_NO_Y);
		assertEquals(preZuma.class.getName(), Taps.startedName(question));

		question = Taps.show(preSelect.class);
		Taps.back(question);
		assertEquals(preZuma.class.getName(), Taps.startedName(question));

		question = Taps.show(preSelect.class);
		Taps.tapAt(question, Coordinate.PRE_NEW_YES_X, Coordinate.PRE_NEW_YES_Y);
		assertEquals(GameView.class.getName(), Taps.startedName(question));
		assertEquals(8, zp.getInt("level_index", 0));
		assertEquals(3, zp.getInt("lifes", 0));
	}
}
