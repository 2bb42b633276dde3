/*
 * Plays the level screen, GameView with its GameAct view and LunarThread, through reflection. It
 * checks what the screen saves to the ZumaPref and ScoreBoard preferences and which screen it
 * starts next. open() builds a fresh activity and fixes the thread's random source and loaded
 * colours so chains and shots repeat. Helpers place chains on the track, aim taps at a chosen ball
 * and bring a level to its win. The tests cover chain movement, shooting, winning, losing lives,
 * saving mid-level, sound, music and navigation.
 */
package com.zaldaren.Zuminja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The level screen's jobs. Robolectric gives the surface no canvas, so LunarThread's loop never runs here: a
 * frame is what its run() does each tick, updatePhysics() then doDraw(canvas), called on the running thread
 * object; one GameView tick is 50 ms of the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("ZumaPref", 0);
	/**
	 * One 320×480 bitmap canvas is reused for every doDraw call.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
	private ActivityController<GameView> screen;
	private GameView game;
	private GameAct view;
	private GameAct.LunarThread thread;

	@Before
	public void setUp() throws Exception {
		Start.setUpMedia();
		// MusicManager keeps its players and flags in static fields, so they are cleared before
		// each test; a player left by an earlier test would otherwise decide the sound asserts.
		MusicManager.gamePlayer = MusicManager.soundShoot = MusicManager.soundLose = null;
		MusicManager.isGamePlayerStart = false;
	}

	private void open() throws Exception {
		// Every open() builds a new screen, and the prefs left by earlier steps decide the level
		// it opens and whether it continues a saved game.
		screen = Robolectric.buildActivity(GameView.class, new Intent(app, GameView.class)).setup();
		screen.windowFocusChanged(true);
		game = screen.get();
		view = game.mLunarView;
		thread = game.mLunarThread;
		Field random = GameAct.LunarThread.class.getDeclaredField("random");
		random.setAccessible(true);
		// A Random seeded with 5 picks the same colours on every run, so ball counts and outcomes
		// can be asserted.
		random.set(thread, new Random(5));
		// The helpers change setColorInL before a shot, so that is the colour of the ball being
		// fired.
		thread.setColorInF(2);
		thread.setColorInL(3);
		// Zero times mean no earlier shot or aim, so the first touch is not held back by the
		// timing check.
		game.lastShotTime = game.lastAimTime = 0;
	}

	private void frames(int n) throws Exception {
		// The private methods are looked up and opened on every call; each loop pass is one frame
		// on the running thread object.
		Method physics = GameAct.LunarThread.class.getDeclaredMethod("updatePhysics");
		Method draw = GameAct.LunarThread.class.getDeclaredMethod("doDraw", Canvas.class);
		physics.setAccessible(true);
		draw.setAccessible(true);
		for (int i = 0; i < n; i++) {
			physics.invoke(thread);
			draw.invoke(thread, canvas);
		}
	}

	private void tick() {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private float degree() throws Exception {
		Field f = GameAct.class.getDeclaredField("degree");
		f.setAccessible(true);
		return f.getFloat(view);
	}

	private float[][] track() throws Exception {
		Field f = GameAct.LunarThread.class.getDeclaredField("coordArray");
		f.setAccessible(true);
		return (float[][]) f.get(thread);
	}

	private int trackEnd() throws Exception {
		float[][] t = track();
		// The track array ends at its first point whose x is 0, so n is the number of usable
		// points; the loop needs such a point to exist.
		int n = 0;
		while (t[n][0] != 0) n++;
		return n;
	}

	/** A chain of the given colours (front first), one ball length apart, its tail at point tail. */
	private void chain(int tail, int... colors) {
		// The spacing is one ball length turned into track points through koef, plus one.
		int gap = (int) (Coordinate.BALL_SIZE / view.koef) + 1;
		Ball[] balls = new Ball[colors.length];
		// The front ball gets the highest position. For three colours with spacing g, the
		// positions are tail+2g, tail+g and tail.
		for (int i = 0; i < colors.length; i++)
			balls[i] = new Ball(tail + (colors.length - 1 - i) * gap, colors[i], 0, 0, 0, 0, 0);
		thread.setBalls(balls.length, balls);
	}

	/** Touches and releases where the player would to send the loaded ball onto the given chain ball. */
	private void shootAt(int ball) throws Exception {
		Field f = GameAct.class.getDeclaredField("gameField");
		f.setAccessible(true);
		// The launcher's field position, scaled the way the view draws it, gives the shot origin
		// ox, oy that the track points are measured from.
		Point lp = ((GameField) f.get(view)).getFieldByIndex(view.index - 1).getLauncherPos();
		float ox = (lp.x * view.sKoef + 10) * view.scale2 + Coordinate.TOUCH_DELTA / 2 - Coordinate.BALL_SIZE / 2;
		float oy = lp.y * view.sKoef * view.scale2 + Coordinate.TOUCH_DELTA / 2 - Coordinate.BALL_SIZE / 2;
		int pos = thread.getBalls()[ball].position, lead = 0;
		float dx = 0, dy = 0;
		// Aims at the point that is lead track steps ahead of the target ball, because the chain
		// keeps moving. lead is the distance divided by a third of a ball size, plus one, and
		// three passes let the aim point and its distance settle on each other.
		for (int i = 0; i < 3; i++) {
			dx = track()[pos + lead][0] - ox;
			dy = track()[pos + lead][1] - oy;
			lead = (int) (Math.hypot(dx, dy) / (Coordinate.BALL_SIZE / 3)) + 1;
		}
		// k scales the direction to 120 px, so the tap lands 120 px from the launcher's touch
		// point along dx, dy.
		float k = 120 / (float) Math.hypot(dx, dy);
		tap(view.getLX() + Coordinate.TOUCH_DELTA - Coordinate.BALL_SIZE / 2 + dx * k,
				view.getLY() + Coordinate.TOUCH_DELTA + Coordinate.BALL_SIZE / 4 + dy * k);
	}

	/** Level ready to be won: target reached, one chain left whose clearing takes a match and a chain. */
	private void winLevel() throws Exception {
		// The deleted count is set to this level's win target, with one chain left, so clearing
		// this chain should end the level.
		thread.setCurDeleted(Coordinate.DEL_TO_WIN_COUNT + view.index * Coordinate.DEL_TO_WIN_KOEF);
		thread.setCommonCount(1);
		// Colours from the front are 2,2,1,1,2, starting at 3/5 of the track. A colour-1 shot at
		// index 3 makes three ones, and when those go, the 2,2 on one side and the 2 on the other
		// meet.
		chain(trackEnd() * 3 / 5, 2, 2, 1, 1, 2);
		thread.setColorInL(1);
		// One frame runs first, so the placed chain and the loaded colour are in the thread's
		// state before aiming.
		frames(1);
		shootAt(3);
		// Allows up to 200 frames for the shot to land and the chain to clear; the tick then lets
		// GameView act on the win.
		for (int i = 0; i < 200 && !thread.getStateWin(); i++) frames(1);
		assertTrue(thread.getStateWin());
		tick();
	}

	private Intent next() {
		// Each call takes the next started intent off the shadow's queue.
		return Shadows.shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void newGameChainMovesShotsMatchChainAndWinLevel() throws Exception {
		prefs.edit().clear().commit();
		open();
		// Forty frames let the chain roll in; thirty more must add balls and move the front along
		// the track.
		frames(40);
		int count = thread.getBallsCount(), front = thread.getBalls()[0].position;
		assertTrue(count > 3);
		frames(30);
		assertTrue(thread.getBallsCount() > count);
		assertTrue(thread.getBalls()[0].position > front);
		// A nonzero x at the front's position means the front still sits on a real track point.
		assertNotEquals(0f, track()[thread.getBalls()[0].position][0], 0f);

		// a touch aims, a release shoots, and a second release within 300 ms does not
		touch(MotionEvent.ACTION_DOWN, 60, 200);
		assertTrue(degree() > 270 && degree() < 360); // up and to the left of the launcher
		touch(MotionEvent.ACTION_UP, 60, 200);
		long shot = game.lastShotTime;
		assertNotEquals(0, shot);
		// Clearing the aim time lets the second tap re-aim, while the unchanged shot time shows
		// that the second release, within 300 ms, fired nothing.
		game.lastAimTime = 0;
		tap(300, 200);
		assertEquals(shot, game.lastShotTime);
		assertTrue(degree() > 0 && degree() < 90); // up and to the right
		frames(20);
		assertEquals(1, thread.getPlayShoot());

		// a fresh screen of the same level, down to its last chain: the hit makes three, the gap closes on a chain
		game.finish();
		open();
		winLevel();
		// The score of 12 is saved as curScore and shown in the text view. level_index and its
		// maximum both move to 2, and lifes reads 3.
		assertEquals(3 + 9, thread.getScore());
		assertEquals(InformView_next.class.getName(), next().getComponent().getClassName());
		assertTrue(game.isFinishing());
		assertEquals(2, prefs.getInt("level_index", 0));
		assertEquals(2, prefs.getInt("level_index_max", 0));
		assertEquals(12, prefs.getInt("curScore", 0));
		assertEquals(3, prefs.getInt("lifes", 0));
		assertEquals("12", ((TextView) game.findViewById(R.id.text)).getText().toString().trim());
	}

	@Test
	public void chainAtTheEndCostsALifeThenEndsTheGame() throws Exception {
		// With one life left, the chain is left to run to the end of the track; 3000 frames bound
		// the wait.
		prefs.edit().clear().putInt("lifes", 1).commit();
		open();
		for (int i = 0; i < 3000 && !thread.getStateLose(); i++) frames(1);
		tick();
		assertEquals(InformView_replay.class.getName(), next().getComponent().getClassName());
		// Losing the last life leaves lifes at 0 and fromContinue at 1, and the replay screen
		// comes next.
		assertEquals(0, prefs.getInt("lifes", -1));
		assertEquals(1, prefs.getInt("fromContinue", 0));
		assertTrue(MusicManager.soundLose.isPlaying());

		String[] after = {InformView.class.getName(), NameSaver.class.getName()};
		// Two rounds with no lives left. With best 0, all ten board scores are 50, the saved 40
		// beats none of them, and game over follows. With best 1, score1 is 30, 40 beats it, and
		// the name screen follows.
		for (int best = 0; best < 2; best++) {
			prefs.edit().putInt("curScore", 40).putInt("lifes", 0).putInt("fromContinue", 0).commit();
			for (int i = 1; i <= 10; i++) app.getSharedPreferences("ScoreBoard", 0).edit().putInt("score" + i, i == 1 && best == 1 ? 30 : 50).commit();
			open();
			// the last balls of the level, next to the end
			thread.setCurDeleted(Coordinate.DEL_TO_WIN_COUNT + view.index * Coordinate.DEL_TO_WIN_KOEF);
			thread.setCommonCount(1);
			// Three balls sit 60 track points from the end, so a loss should come within the 300
			// frames allowed.
			chain(trackEnd() - 60, 1, 2, 3);
			for (int i = 0; i < 300 && !thread.getStateLose(); i++) frames(1);
			tick();
			assertEquals(after[best], next().getComponent().getClassName());
			// Either way, the progress is reset to level 1, 3 lifes and a score of 0.
			assertEquals(1, prefs.getInt("level_index", 0));
			assertEquals(3, prefs.getInt("lifes", 0));
			assertEquals(0, prefs.getInt("curScore", -1));
		}
	}

	@Test
	public void winningTheLastLevelLeadsToNameSaverOrWinScreen() throws Exception {
		String[] after = {NameSaver.class.getName(), InformView_win.class.getName()};
		// Starting at the last level, a win goes to NameSaver when score1 is 0, which 12 beats,
		// and to the win screen when all ten scores are 100.
		for (int full = 0; full < 2; full++) {
			prefs.edit().clear().putInt("level_index", Coordinate.LEVEL_COUNT).commit();
			app.getSharedPreferences("ScoreBoard", 0).edit().putInt("score1", full == 0 ? 0 : 100).commit();
			for (int i = 2; i <= 10; i++) app.getSharedPreferences("ScoreBoard", 0).edit().putInt("score" + i, 100).commit();
			open();
			winLevel();
			Intent next = next();
			assertEquals(after[full], next.getComponent().getClassName());
			// The intent carries the score under You Score, level_index moves past LEVEL_COUNT,
			// and continueEnabled is set.
			assertEquals(12, next.getIntExtra("You Score", 0));
			assertEquals(Coordinate.LEVEL_COUNT + 1, prefs.getInt("level_index", 0));
			assertEquals(1, prefs.getInt("continueEnabled", 0));
		}
	}

	@Test
	public void leavingMidLevelSavesAndContinueRestores() throws Exception {
		prefs.edit().clear().putInt("level_index", 4).commit();
		open();
		// Eighty frames put a chain on the track to save, and the score is forced to 77 so that
		// its restore is unambiguous.
		frames(80);
		thread.setScore(77);
		int count = thread.getBallsCount(), deleted = thread.getCurDeleted();
		Ball[] before = thread.getBalls().clone();
		// pause() alone saves the level and sets fromContinue.
		screen.pause();
		assertEquals(1, prefs.getInt("fromContinue", 0));

		// The next open() continues from that save: the balls in order with their positions and
		// colours, the score, the deleted count and level index 4.
		open();
		assertEquals(count, thread.getBallsCount());
		for (int i = 0; i < count; i++) {
			assertEquals(before[i].position, thread.getBalls()[i].position);
			assertEquals(before[i].color, thread.getBalls()[i].color);
		}
		assertEquals(77, thread.getScore());
		assertEquals(deleted, thread.getCurDeleted());
		assertEquals(4, view.index);

		// the 50 ms loop rests while the screen is paused and runs again on resume
		Field loop = GameView.class.getDeclaredField("mRedrawHandler");
		loop.setAccessible(true);
		screen.pause();
		assertFalse(((Handler) loop.get(game)).hasMessages(0));
		screen.resume();
		assertTrue(((Handler) loop.get(game)).hasMessages(0));
	}

	@Test
	public void aFrameWithoutCanvasLetsTheNextFrameDraw() throws Exception {
		prefs.edit().clear().commit();
		open();
		// The counters live in arrays so the proxy lambda can change them.
		int[] locks = {0}, posted = {0};
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SurfaceHolder.class},
				(proxy, method, args) -> {
					if (method.getName().equals("lockCanvas")) return locks[0]++ == 0 ? null : canvas; // surface not ready yet
					if (method.getName().equals("unlockCanvasAndPost")) posted[0]++;
					return null;
				});
		Field f = GameAct.LunarThread.class.getDeclaredField("mSurfaceHolder");
		f.setAccessible(true);
		// The proxy replaces the thread's holder, so lockCanvas answers null once and then the
		// real canvas.
		f.set(thread, holder);
		// surfaceCreated starts the thread's own loop, which runs for 500 ms of real time before
		// it is stopped and joined.
		view.surfaceCreated(holder);
		Thread.sleep(500);
		thread.setRunning(false);
		thread.join();
		// Any post shows the loop went on past the null canvas and drew later frames.
		assertTrue(posted[0] > 0);
	}

	@Test
	public void soundCornerMenuBackSoundsAndVibration() throws Exception {
		prefs.edit().clear().commit();
		open();
		// One tick lets the screen start the game music.
		tick();
		assertTrue(MusicManager.gamePlayer.isPlaying());

		MediaPlayer first = MusicManager.gamePlayer;
		// Tapping the middle of the sound corner toggles AllowMusic. Switching it off pauses the
		// player, and switching it back on gives a new playing player and ends the first one.
		tap(Coordinate.SOUND_X / 2, Coordinate.SOUND_Y / 2);
		assertFalse(prefs.getBoolean("AllowMusic", true));
		assertFalse(MusicManager.gamePlayer.isPlaying());
		tap(Coordinate.SOUND_X / 2, Coordinate.SOUND_Y / 2);
		assertTrue(prefs.getBoolean("AllowMusic", false));
		assertTrue(MusicManager.gamePlayer.isPlaying());
		assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(first).getState()); // the paused player was let go

		// a shot sounds; a bomb in the exploding run vibrates
		thread.setCurDeleted(Coordinate.DEL_TO_WIN_COUNT + view.index * Coordinate.DEL_TO_WIN_KOEF);
		thread.setCommonCount(1);
		// The chain is 2,1,1,3, with bonus 3 and a bonus time on ball 1. A colour-1 shot at ball 2
		// makes three ones that include ball 1.
		chain(trackEnd() * 3 / 5, 2, 1, 1, 3);
		thread.getBalls()[1].bonus = 3;
		thread.getBalls()[1].bonusTime = 1000;
		thread.setColorInL(1);
		frames(1);
		shootAt(2);
		frames(1);
		tick();
		assertTrue(MusicManager.soundShoot.isPlaying());
		// The whole chain must be gone within 40 frames, and the tick after it must have asked the
		// vibrator for 300 ms.
		for (int i = 0; i < 40 && thread.getBallsCount() > 0; i++) frames(1);
		assertEquals(0, thread.getBallsCount());
		tick();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(300, Shadows.shadowOf(vibrator).getMilliseconds());

		// with the sound switched off a shot is silent
		MusicManager.soundShoot = null;
		// With soundShoot cleared and music switched off by the corner tap, the flying shot counts
		// no play and creates no shoot sound.
		open();
		tap(Coordinate.SOUND_X / 2, Coordinate.SOUND_Y / 2);
		game.lastShotTime = 0;
		tap(200, 200);
		frames(2);
		assertTrue(view.doFly);
		tick();
		assertEquals(0, thread.getPlayShoot());
		assertEquals(null, MusicManager.soundShoot);

		// The menu corner leads to preZuma and finishes the screen; the back key on a fresh screen
		// leads there too.
		tap(Coordinate.MENU_X / 2, Coordinate.MENU_Y + 20);
		tick();
		assertEquals(preZuma.class.getName(), next().getComponent().getClassName());
		assertTrue(game.isFinishing());

		open();
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tick();
		assertEquals(preZuma.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void menuMusicStartsAgainAfterItWasStopped() throws Exception {
		prefs.edit().clear().commit();
		Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
		// The static menu player is cleared so that startMenuMusic builds a new one.
		MusicManager.menuPlayer = null;
		MusicManager.isMenuPlayerStart = false;
		MusicManager.startMenuMusic(menu);
		MusicManager.stopMenuMusic(menu);
		// as on a device, a stopped player must be prepared before it starts
		Shadows.shadowOf(MusicManager.menuPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		MusicManager.startMenuMusic(menu);
		assertTrue(MusicManager.menuPlayer.isPlaying());
	}
}
