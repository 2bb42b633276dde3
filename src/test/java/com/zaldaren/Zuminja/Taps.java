package com.zaldaren.Zuminja;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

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
	static void tapAt(Activity screen, int x, int y) {
		tap(screen, x + 8, y + 8);
	}

	static void back(Activity screen) {
		while (started(screen) != null) {
		}
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(100);
	}

	/** The class name of the screen last started, or the action of what was asked for; null when nothing. */
	static String startedName(Activity screen) {
		Intent started = started(screen);
		return started == null ? null : started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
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

	static <T extends Activity> T show(Class<T> type) throws ClassNotFoundException {
		return type.cast(Start.show(new Intent(RuntimeEnvironment.getApplication(), type)));
	}
}
