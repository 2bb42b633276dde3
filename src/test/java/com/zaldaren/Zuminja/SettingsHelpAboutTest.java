/*
 * Covers the settings, help and about screens. Settings taps flip AllowMusic and AllowVibro in
 * "ZumaPref" and stop or restart MusicManager's shared menu player. Help and AboutView2 are
 * Android view layouts: the tests find image views by their drawable resource and touch them.
 * assertBackShows checks that the back image comes after the background image in its parent. Every
 * screen checked here goes back to preZuma from its back button and from the Back key.
 */
package com.zaldaren.Zuminja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelpAboutTest {
	/**
	 * The "ZumaPref" preferences holding the sound and vibration switches.
	 */
	private SharedPreferences zp;

	@Before
	public void setUp() throws Exception {
		Start.setUpMedia();
		zp = RuntimeEnvironment.getApplication().getSharedPreferences("ZumaPref", 0);
		zp.edit().putBoolean("noSplash", false).putBoolean("Free", false).commit();
	}

	/** The back button is drawn after, so over, the full-screen background. */
	private static void assertBackShows(Activity screen) {
		View back = Taps.image(screen.getWindow().getDecorView(), R.drawable.back);
		ViewGroup layout = (ViewGroup) back.getParent();
		// A layout draws its children in index order, so a higher index for back than for the help
		// background means back is drawn on top.
		assertTrue(layout.indexOfChild(back) > layout.indexOfChild(Taps.image(layout, R.drawable.help)));
	}

	@Test
	public void settingsSwitchSoundAndVibration() throws Exception {
		SettingsView settings = Taps.show(SettingsView.class);
		Taps.tapAt(settings, Coordinate.SETTINGS_SOUND_OFF_X, Coordinate.SETTINGS_SOUND_OFF_Y);
		assertFalse(zp.getBoolean("AllowMusic", true));
		// Sound off stores false and leaves the menu player marked as not started.
		assertFalse(MusicManager.isMenuPlayerStart);
		// as on a device, a stopped player may not be started again
		Shadows.shadowOf(MusicManager.menuPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		Taps.tapAt(settings, Coordinate.SETTINGS_SOUND_ON_X, Coordinate.SETTINGS_SOUND_ON_Y);
		assertTrue(zp.getBoolean("AllowMusic", false));
		assertTrue(MusicManager.menuPlayer.isPlaying());
		Taps.tapAt(settings, Coordinate.SETTINGS_VIBRO_OFF_X, Coordinate.SETTINGS_VIBRO_OFF_Y);
		assertFalse(zp.getBoolean("AllowVibro", true));
		// Each switch writes its preference straight away; the tests read it back without leaving
		// the screen.
		Taps.tapAt(settings, Coordinate.SETTINGS_VIBRO_ON_X, Coordinate.SETTINGS_VIBRO_ON_Y);
		assertTrue(zp.getBoolean("AllowVibro", false));
		Taps.tapAt(settings, Coordinate.SETTINGS_ZALDAREN_X, Coordinate.SETTINGS_ZALDAREN_Y);
		// The company link sends a component-less ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW, Taps.startedName(settings));
		Taps.tapAt(settings, Coordinate.SETTINGS_BACK_X, Coordinate.SETTINGS_BACK_Y);
		assertEquals(preZuma.class.getName(), Taps.startedName(settings));

		assertEquals(preZuma.class.getName(), Taps.backFrom(SettingsView.class));
	}

	@Test
	public void helpShowsItsPagesAndGoesBack() throws Exception {
		TutorialView help = Taps.show(TutorialView.class);
		assertBackShows(help);
		// All six help pages must be in the layout: the opening image, four help images and the
		// closing one.
		for (int page : new int[] { R.drawable.fight, R.drawable.help1, R.drawable.help2, R.drawable.help3, R.drawable.help4, R.drawable.goodluck }) {
			assertNotNull(Taps.image(help.getWindow().getDecorView(), page));
		}
		Taps.touch(help, R.drawable.back);
		assertEquals(preZuma.class.getName(), Taps.startedName(help));

		assertEquals(preZuma.class.getName(), Taps.backFrom(TutorialView.class));
	}

	@Test
	public void aboutShowsItsPagesLinksAndGoesBack() throws Exception {
		AboutView2 about = Taps.show(AboutView2.class);
		assertNotNull(Taps.image(about.getWindow().getDecorView(), R.drawable.zuminja_logo));
		assertBackShows(about);
		Taps.touch(about, R.drawable.support);
		// The support image sends an ACTION_SEND intent.
		assertEquals(Intent.ACTION_SEND, Taps.startedName(about));
		Taps.touch(about, R.drawable.com);
		assertEquals(Intent.ACTION_VIEW, Taps.startedName(about));
		// With activity checks on, no activity resolves the view intent; the null below shows the
		// screen then starts nothing and still takes the back touch.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no stock browser
		Taps.touch(about, R.drawable.com);
		assertNull(Taps.started(about));
		Taps.touch(about, R.drawable.back);
		assertEquals(preZuma.class.getName(), Taps.startedName(about));

		assertEquals(preZuma.class.getName(), Taps.backFrom(AboutView2.class));
	}

	/**
	 * AboutView draws its buttons in the engine, so it is tapped by camera coordinates; its mail
	 * link uses ACTION_SENDTO, where AboutView2 uses ACTION_SEND.
	 */
	@Test
	public void undeclaredAboutScreenLinksAndGoesBack() throws Exception {
		AboutView about = Taps.show(AboutView.class);
		Taps.tapAt(about, Coordinate.ABOUT_WWW_X, Coordinate.ABOUT_WWW_Y);
		assertEquals(Intent.ACTION_VIEW, Taps.startedName(about));
		Taps.tapAt(about, Coordinate.ABOUT_EMAIL_X, Coordinate.ABOUT_EMAIL_Y);
		assertEquals(Intent.ACTION_SENDTO, Taps.startedName(about));
		Taps.tapAt(about, Coordinate.ABOUT_BACK_X, Coordinate.ABOUT_BACK_Y);
		assertEquals(preZuma.class.getName(), Taps.startedName(about));
	}
}
