/*
 * Checks the score board's ten rows, NameSaver's insertion of a new score, and ConfirmView's
 * reset. All three work through the "ScoreBoard" preferences, which setUp seeds with two rows: Ann
 * 5000 and Bob 300. Rows are stored as nameN and scoreN pairs, and an empty row reads "..." and 0.
 */
package com.zaldaren.Zuminja;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The score board, NameSaver's new best score and ConfirmView's clearing of the scores. */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
	/**
	 * The score rows, kept as nameN/scoreN pairs numbered from 1.
	 */
	private SharedPreferences sb;

	@Before
	public void setUp() throws Exception {
		Start.setUpMedia();
		RuntimeEnvironment.getApplication().getSharedPreferences("ZumaPref", 0).edit().putBoolean("noSplash", false)
				.putBoolean("Free", false).commit();
		sb = RuntimeEnvironment.getApplication().getSharedPreferences("ScoreBoard", 0);
		sb.edit().putString("name1", "Ann").putInt("score1", 5000).putString("name2", "Bob").putInt("score2", 300).commit();
	}

	@Test
	public void boardShowsTheTenBestFromAFreshStart() throws Exception {
		// Clears the shared banner and sets Free, so the board is built as on a first free launch.
		AdBanner.banner = null;
		RuntimeEnvironment.getApplication().getSharedPreferences("ZumaPref", 0).edit().putBoolean("Free", true).commit();
		preZuma menu = Taps.show(preZuma.class);
		Taps.tapAt(menu, Coordinate.MENU_SCORE_X, Coordinate.MENU_SCORE_Y);
		// Taps.next shows the started board as the system would, so its scene can be read.
		ScoreBoard board = (ScoreBoard) Taps.next(menu);
		// Texts come in attach order, a name then a score per row; the eight unset rows show "..."
		// and 0.
		assertEquals(Arrays.asList("Ann", "5000", "Bob", "300", "...", "0", "...", "0", "...", "0", "...", "0",
				"...", "0", "...", "0", "...", "0", "...", "0"), Taps.texts(board));
		Taps.tapAt(board, Coordinate.SCORE_BACK_X, Coordinate.SCORE_BACK_Y);
		assertEquals(preZuma.class.getName(), Taps.startedName(board));
	}

	@Test
	public void newBestScoreIsStoredOnceInOrder() throws Exception {
		Taps.show(preZuma.class);
		// NameSaver is started directly, with 400 as the new score in the "You Score" extra.
		NameSaver saver = (NameSaver) Start.show(new Intent(RuntimeEnvironment.getApplication(), NameSaver.class).putExtra("You Score", 400));
		// The name field is the second child of the engine view's parent layout.
		EditText name = (EditText) ((android.view.ViewGroup) Taps.view(saver.getWindow().getDecorView()).getParent()).getChildAt(1);
		name.setText("Cid");
		Taps.tapAt(saver, Coordinate.ENTER_NAME_BTN_X, Coordinate.ENTER_NAME_BTN_Y);
		assertEquals(ScoreBoard.class.getName(), Taps.startedName(saver));
		// Taps.started consumes each intent it reads, so this second null shows the save started
		// ScoreBoard only once.
		assertEquals(null, Taps.started(saver));
		// 400 falls between 5000 and 300, so it takes row 2, Bob's 300 moves to row 3, and row 4
		// stays empty.
		assertEquals("Cid", sb.getString("name2", ""));
		assertEquals(400, sb.getInt("score2", 0));
		assertEquals(300, sb.getInt("score3", 0));
		assertEquals("...", sb.getString("name4", ""));
	}

	@Test
	public void confirmViewClearsTheScoresOnYes() throws Exception {
		Taps.show(preZuma.class);
		SettingsView settings = Taps.show(SettingsView.class);
		Taps.tapAt(settings, Coordinate.SETTINGS_RESET_SCORES_X, Coordinate.SETTINGS_RESET_SCORES_Y);
		ConfirmView confirm = (ConfirmView) Taps.next(settings);
		// No returns to settings and leaves the scores as they were.
		Taps.tapAt(confirm, Coordinate.RESET_NO_X, Coordinate.RESET_NO_Y);
		assertEquals(SettingsView.class.getName(), Taps.startedName(confirm));
		assertEquals(5000, sb.getInt("score1", 0));

		assertEquals(SettingsView.class.getName(), Taps.backFrom(ConfirmView.class));

		confirm = Taps.show(ConfirmView.class);
		Taps.tapAt(confirm, Coordinate.RESET_YES_X, Coordinate.RESET_YES_Y);
		assertEquals(SettingsView.class.getName(), Taps.startedName(confirm));
		// Yes resets row 1 to score 0 and name "...".
		assertEquals(0, sb.getInt("score1", -1));
		assertEquals("...", sb.getString("name1", ""));
	}
}
