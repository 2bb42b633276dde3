package com.zaldaren.Zuminja;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start command (see README): launches the app as a device would, from the manifest's launcher activity,
 * with the stand-in server running, and prints each screen that shows in the first seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** Lets MediaPlayer.create find every raw sound, which the host's media setup does on a device. */
	public static void setUpMedia() throws IllegalAccessException {
		for (Field f : R.raw.class.getFields()) {
			Uri uri = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + f.getInt(null));
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
	}

	/** Creates, starts, resumes and focuses the activity the intent names, as the system does. */
	public static Activity show(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		controller.windowFocusChanged(true);
		return controller.get();
	}

	@Test
	public void launch() throws Exception {
		standin.AdServer.start();
		standin.ConfigServer.install();
		standin.HouseAdServer.install();
		standin.CrossPromoServer.install();
		standin.TorrozaServer.install();
		setUpMedia();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = show(intent);
		System.out.println("Showing: " + screen.getClass().getSimpleName());
		for (int second = 0; second < 10; second++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				screen = show(next);
				System.out.println("Showing: " + screen.getClass().getSimpleName());
			}
		}
	}
}
