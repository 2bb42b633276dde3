/*
 * Launches the app from its launcher intent with no splash flag stored. It checks that the menu
 * ignores taps while the splash shows and accepts them once 2.1 seconds of main-looper time have
 * passed.
 */
package com.zaldaren.Zuminja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() throws Exception {
		Start.setUpMedia();
	}

	@Test
	public void firstLaunchShowsTheSplashThenTheMenu() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Start.show builds whichever activity the launcher intent names; it is expected to be the
		// main menu.
		Activity menu = Start.show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue(menu instanceof preZuma);
		Taps.tapAt(menu, Coordinate.MENU_SETTINGS_X, Coordinate.MENU_SETTINGS_Y);
		// During the splash, a Settings tap starts nothing.
		assertNull(Taps.started(menu));
		// Advances the main looper 2100 ms, past the end of the splash.
		Taps.run(2100);
		// The default of true means this passes only if noSplash is stored as false after the
		// splash.
		assertFalse(app.getSharedPreferences("ZumaPref", 0).getBoolean("noSplash", true));
		Taps.tapAt(menu, Coordinate.MENU_SETTINGS_X, Coordinate.MENU_SETTINGS_Y);
		assertEquals(SettingsView.class.getName(), Taps.started(menu).getComponent().getClassName());
	}
}
