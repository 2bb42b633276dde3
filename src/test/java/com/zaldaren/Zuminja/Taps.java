package com.zaldaren.Zuminja;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Test helper: a player's taps on the engine's view, given in camera coordinates. */
final class Taps {
	private Taps() {
	}

	static RenderSurfaceView view(View v) {
		if (v instanceof RenderSurfaceView) {
			return (RenderSurfaceView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				RenderSurfaceView found = view(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Touches down and up at camera point (x, y) of the screen's engine view, then lets the engine update. */
	static void tap(Activity screen, float x, float y) {
		while (started(screen) != null) {
			// only what this tap starts is looked at afterwards
		}
		RenderSurfaceView v = view(screen.getWindow().getDecorView());
		float px = v.getWidth() > 0 ? x * v.getWidth() / Coordinate.CAMERA_HEIGHT : x;
		float py = v.getHeight() > 0 ? y * v.getHeight() / Coordinate.CAMERA_WIDTH : y;
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, px, py, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		run(100);
	}

	/** Taps just inside the top left corner of the sprite placed at (x, y). */
	static void tapAt(Activity screen, float x, float y) {
		tap(screen, x + 8, y + 8);
	}

	static void back(Activity screen) {
		while (started(screen) != null) {
		}
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(100);
	}

	/** Shows a new screen of the type, presses Back on it and returns what that started. */
	static String backFrom(Class<? extends Activity> type) throws ClassNotFoundException {
		Activity screen = show(type);
		back(screen);
		return startedName(screen);
	}

	/** The class name of the screen last started, or the action of what was asked for; null when nothing. */
	static String startedName(Activity screen) {
		Intent started = started(screen);
		return started == null ? null : started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
	}

	/** The texts the screen's scene shows, in the order they were attached. */
	static List<String> texts(Activity screen) throws Exception {
		Field engine = BaseGameActivity.class.getDeclaredField("mEngine");
		engine.setAccessible(true);
		Entity scene = ((Engine) engine.get(screen)).getScene();
		List<String> texts = new ArrayList<String>();
		try {
			for (int i = 0;; i++) {
				if (scene.getChild(i) instanceof Text) {
					texts.add(((Text) scene.getChild(i)).getText().trim());
				}
			}
		} catch (IndexOutOfBoundsException end) {
			return texts;
		}
	}

	/** The image view under root showing the drawable resource, or null. */
	static ImageView image(View root, int resId) {
		if (root instanceof ImageView && ((ImageView) root).getDrawable() != null
				&& Shadows.shadowOf(((ImageView) root).getDrawable()).getCreatedFromResId() == resId) {
			return (ImageView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ImageView found = image(((ViewGroup) root).getChildAt(i), resId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Touches down and up on an Android view of the screen showing the drawable resource. */
	static void touch(Activity screen, int resId) {
		while (started(screen) != null) {
		}
		View v = image(screen.getWindow().getDecorView(), resId);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 5, 5, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		run(100);
	}

	static void run(long ms) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The screen the last tap started, shown as the system shows it; null when none was started. */
	static Activity next(Activity screen) throws ClassNotFoundException {
		Intent intent = Shadows.shadowOf(screen).getNextStartedActivity();
		return intent == null || intent.getComponent() == null ? null : Start.show(intent);
	}

	static Intent started(Activity screen) {
		return Shadows.shadowOf(screen).getNextStartedActivity();
	}

	/** Shows a new screen of the type once what it asked for in the background at its start (the cross-promo config) has answered. */
	static <T extends Activity> T show(Class<T> type) throws ClassNotFoundException {
		T screen = type.cast(Start.show(new Intent(RuntimeEnvironment.getApplication(), type)));
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		try {
			done.await(15, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		run(100);
		return screen;
	}
}
