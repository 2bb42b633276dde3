/*
 * Drives MyAdHandlerLayout through AdsTestSupport against configs put on the ConfigServer, and
 * checks which child the banner shows as its networks succeed or fail and when it rotates. setUp
 * runs startServers before each test, which clears AdHandlerData's static manager, adapter,
 * listener and queued retries, so no test sees another's state. The last test uses AdLayout on its
 * own and inspects live thread stacks to see that its scheduled thread ends when the view leaves
 * the screen and loads again on a new screen.
 */
package com.zaldaren.adhandler;

import static com.zaldaren.adhandler.AdsTestSupport.EXTRA;
import static com.zaldaren.adhandler.AdsTestSupport.shown;
import static com.zaldaren.adhandler.AdsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.smaato.SOMA.SOMABanner;
import com.zaldaren.ad.AdLayout;
import com.zaldaren.ad.AdListener;
import com.zaldaren.Zuminja.MyAdHandlerLayout;
import com.zaldaren.Zuminja.R;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdHandlerLayoutTest {
	@Before
	public void setUp() throws Exception {
		AdsTestSupport.startServers();
	}

	/** The banner rolls over to the first network that has an ad and rotates after the refresh rate. */
	@Test
	public void rollsOverAndRotates() throws Exception {
		// Networks are tried by priority: 138 gets a unit with no ad, so the banner must roll over
		// to 104. EXTRA sets a 30 s refresh rate with rotation on.
		standin.ConfigServer.put("banner-app", "{" + EXTRA + ",\"networks\":["
				+ "{\"id\":138,\"priority\":1,\"keywords\":\"\",\"location\":false,\"param1\":\"noad-unit\"},"
				+ "{\"id\":104,\"priority\":2,\"keywords\":\"\",\"location\":false,\"param1\":\"1\",\"param2\":\"7\"}],"
				+ "\"inetworks\":[]}");
		final MyAdHandlerLayout banner = AdsTestSupport.showBanner("banner-app");
		// Before any ad arrives, the banner shows an ImageView placeholder.
		assertTrue(shown(banner) instanceof ImageView);

		assertTrue(waitFor(() -> shown(banner) instanceof SOMABanner));
		// Once an ad shows, the placeholder is removed and the ad is the only child.
		assertEquals(1, banner.getChildCount());
		final View first = shown(banner);

		// SystemClock here follows the main looper's clock, which waitFor advances 100 ms per
		// step. The gap is therefore simulated time, not wall time.
		final long shownAt = SystemClock.uptimeMillis();
		assertTrue(waitFor(() -> shown(banner) instanceof SOMABanner && shown(banner) != first));
		final long next = SystemClock.uptimeMillis() - shownAt;
		// With a 30 s refresh, a rotation at 30000 ms passes. The 29900 floor leaves one 100 ms
		// step of slack, and 45000 caps how late the rotation may come.
		assertTrue("next ad after " + next + " ms", next >= 29900 && next < 45000);
	}

	/** With no network left (here no ad from any, the house ad server holding none for the app) the default banner comes back. */
	@Test
	public void showsDefaultBannerWhenEveryNetworkFails() throws Exception {
		// All three networks are set up to yield no ad, so the banner must fall back to its
		// default image.
		standin.ConfigServer.put("failing-app", "{" + EXTRA + ",\"networks\":["
				+ "{\"id\":138,\"priority\":1,\"keywords\":\"\",\"location\":false,\"param1\":\"noad-unit\"},"
				+ "{\"id\":107,\"priority\":2,\"keywords\":\"\",\"location\":false,\"param1\":\"x\"},"
				+ "{\"id\":120,\"priority\":3,\"keywords\":\"\",\"location\":false,\"param1\":\"1\",\"param2\":\"noad-spot\"}],"
				+ "\"inetworks\":[]}");
		final MyAdHandlerLayout banner = AdsTestSupport.showBanner("failing-app");
		final View placeholder = shown(banner);

		assertTrue(waitFor(() -> shown(banner) instanceof ImageView && shown(banner) != placeholder));
		// The image must be R.drawable.default_banner, the resource passed in showBanner, not just
		// any ImageView.
		assertEquals(R.drawable.default_banner, shadowOf(((ImageView) shown(banner)).getDrawable()).getCreatedFromResId());
		assertTrue(banner.getChildCount() >= 1);
	}

	/** A config without networks leaves the default banner up; a config fetched for the application context gets ready too. */
	@Test
	public void configWithoutNetworksOrForTheApplication() throws Exception {
		// This config has no networks member at all.
		standin.ConfigServer.put("no-networks-app", "{" + EXTRA + ",\"inetworks\":[]}");
		final MyAdHandlerLayout banner = AdsTestSupport.showBanner("no-networks-app");
		final View placeholder = shown(banner);
		// The test waits for a different ImageView than the first one, which shows that the config
		// was handled and the default banner put back.
		assertTrue(waitFor(() -> shown(banner) instanceof ImageView && shown(banner) != placeholder));

		// The state is reset before fetching with the application context, which is not an
		// Activity.
		AdsTestSupport.startServers();
		AdHandlerData.fetchConfig(RuntimeEnvironment.getApplication(), "no-networks-app");
		assertTrue(waitFor(AdHandlerData::isConfigReady));
	}

	/** Threads waiting for a scheduled task. */
	private static Set<Thread> schedulerThreads() {
		// Collects each live thread that has a DelayedWorkQueue frame, the work queue of
		// ScheduledThreadPoolExecutor, which catches pool threads idling between tasks.
		Set<Thread> threads = new HashSet<Thread>();
		Thread.getAllStackTraces().forEach((thread, stack) -> {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().endsWith("DelayedWorkQueue")) {
					threads.add(thread);
				}
			}
		});
		return threads;
	}

	/** The house ad's layout: a refresh asked for before its manager is made waits; off screen its thread ends, on the next screen it loads again. */
	@Test
	public void houseAdLayoutRefreshesAndStopsOffScreen() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Snapshot taken before the AdLayout exists, so the later check only concerns threads it
		// adds.
		Set<Thread> before = schedulerThreads();
		final AtomicInteger received = new AtomicInteger();
		AdLayout ad = new AdLayout(activity, "YOUR_SHORT_NAME", "0", 320, 50, 0, Color.BLUE, 0, 0, "", false, false);
		ad.setAdListener(new AdListener() {
			public void onReceivedAd(AdLayout adLayout) {
				received.incrementAndGet();
			}

			public void onFailedToReceiveAd(AdLayout adLayout) {
			}
		});
		// The refresh is asked for before the layout is attached, so it must wait for its manager
		// and then deliver one ad.
		ad.loadAdDelayed();
		assertTrue(waitFor(() -> received.get() == 1));

		activity.setContentView(ad);
		// Replacing the content detaches the layout, which must end its scheduler thread.
		activity.setContentView(new View(activity));
		// This holds only when every scheduler thread now alive was already alive before the
		// layout was made.
		assertTrue(waitFor(() -> before.containsAll(schedulerThreads())));
		// A new activity brought to resumed, visible and focused state reattaches the layout,
		// which must load a second ad.
		ActivityController<Activity> next = Robolectric.buildActivity(Activity.class).create();
		next.get().setContentView(ad);
		next.start().resume().visible().windowFocusChanged(true);
		assertTrue(waitFor(() -> received.get() == 2));
	}
}
