package com.zaldaren.Zuminja;

import static com.zaldaren.adhandler.AdsTestSupport.shown;
import static com.zaldaren.adhandler.AdsTestSupport.waitFor;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.zaldaren.ad.AdLayout;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdsTestSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The free version's ads as the screens show them (the app's own config and ads in the stand-in server). */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
	private preZuma menu;

	@Before
	public void setUp() throws Exception {
		AdsTestSupport.startServers();
		Start.setUpMedia();
		AdBanner.banner = null;
		menu = Taps.show(preZuma.class);
	}

	/** Jobs 1 and 2: the menu screens show the shared banner, the app's house ad from the ad server first by priority, and log its taps. */
	@Test
	public void menuScreenShowsTheBanner() throws Exception {
		preNew screen = Taps.show(preNew.class);
		assertSame(screen.findViewById(R.id.adContainer), AdBanner.banner.getParent());
		assertTrue(waitFor(() -> shown(AdBanner.banner) instanceof AdLayout));
		WebView page = (WebView) ((AdLayout) shown(AdBanner.banner)).getChildAt(0);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("href=\"market://details?id=com.zaldaren.Zuminja\"") && html.contains("Zuminja: "));
		assertTrue(html, html.contains("background-color:#000000"));
		assertTrue(ShadowLog.getLogsForTag("zaldaren").stream().anyMatch(l -> l.msg.startsWith("Compiled url https://opt.adserver.example/internal/")));

		long now = SystemClock.uptimeMillis();
		AdBanner.banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals("Banner click pre_new")));
	}

	/** The level-end screen gets and prepares the sign-up interstitial (network 105) once the config is ready. */
	@Test
	public void levelEndPreparesTheInterstitial() throws Exception {
		List<Message> messages = AdsTestSupport.listen();
		assertTrue(waitFor(AdHandlerData::isConfigReady));
		Taps.show(InformView_next.class);
		assertTrue(AdsTestSupport.got(messages, AdHandlerData.INTER_AD_RECEIVED, 105));
		assertTrue(AdBanner.pontiflexAdapter != null);
	}

	/** The main menu's start opens the cross-promo banner its config says is due. */
	@Test
	public void startOpensTheCrossPromoBanner() throws Exception {
		Intent[] opened = new Intent[1];
		assertTrue(waitFor(() -> (opened[0] = Taps.started(menu)) != null
				&& AdBannerActivity.class.getName().equals(opened[0].getComponent().getClassName())));
	}
}
