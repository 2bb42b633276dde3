/*
 * Tests AdHandlerData's interstitial flow. A config with inetworks is put on the ConfigServer, and
 * a banner is shown so the config gets fetched. prepareInterstitialAd and showInterstitialAd are
 * then called, and the test waits for INTER_AD_RECEIVED or INTER_AD_FAILED messages whose arg1 is
 * the network id. Each listen() call installs a new listener with its own list, so results from
 * different prepares can be told apart.
 */
package com.zaldaren.adhandler;

import static com.zaldaren.adhandler.AdsTestSupport.EXTRA;
import static com.zaldaren.adhandler.AdsTestSupport.got;
import static com.zaldaren.adhandler.AdsTestSupport.listen;
import static com.zaldaren.adhandler.AdsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Message;

import com.zaldaren.adhandler.obj.yume.YuMeAppInterfaceImpl;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

	/** Before the config no adapter is handed out; once the banner has it, AdHandlerData's prepare and show reach network 105. */
	@Test
	public void preparesAndShowsTheInterstitial() throws Exception {
		AdsTestSupport.startServers();
		standin.ConfigServer.put("inter-app", "{" + EXTRA + ",\"networks\":[],"
				+ "\"inetworks\":[{\"id\":105,\"priority\":1,\"location\":false}]}");
		List<Message> messages = listen();
		assertNull(AdHandlerData.getInterstitialAdapter(Robolectric.buildActivity(Activity.class).get(), 105));
		AdHandlerLayout banner = AdsTestSupport.showBanner("inter-app");
		Activity screen = (Activity) banner.getContext();
		// Interstitials depend on the config the banner fetches. Waiting on isConfigReady puts the
		// prepare after that fetch.
		assertTrue(waitFor(AdHandlerData::isConfigReady));

		AdHandlerData.prepareInterstitialAd(screen, 105);
		// got matches arg1 against the network id, so a message for another network does not
		// count.
		assertTrue(got(messages, AdHandlerData.INTER_AD_RECEIVED, 105));
		AdHandlerData.showInterstitialAd(); // no one has signed up yet: the sign-up form comes first
		// The sign-up intent is read from the application's started activities, not from the
		// screen's.
		assertEquals("com.pontiflex.REGISTRATION",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}

	/** Millennial tells each prepare's own handler its result, a failed cache as a failure; YuMe prepares again after a de-init. */
	@Test
	public void eachPrepareReportsItsOwnResult() throws Exception {
		AdsTestSupport.startServers();
		standin.ConfigServer.put("mm-app", "{" + EXTRA + ",\"networks\":[],\"inetworks\":["
				+ "{\"id\":102,\"priority\":1,\"location\":false,\"param1\":\"mm-inter\"},"
				+ "{\"id\":128,\"priority\":2,\"location\":false,\"param1\":\"yume\",\"param2\":\"1\"}]}");
		// This list gets messages only until listen() is called again below.
		List<Message> first = listen();
		Activity screen = (Activity) AdsTestSupport.showBanner("mm-app").getContext();
		assertTrue(waitFor(AdHandlerData::isConfigReady));
		AdHandlerData.prepareInterstitialAd(screen, 102);
		assertTrue(got(first, AdHandlerData.INTER_AD_RECEIVED, 102));
		AdHandlerData.showInterstitialAd();
		// A new listener with a new list, so the next prepare's result cannot be mistaken for the
		// first one's.
		List<Message> second = listen();
		// Prepared from a different, freshly set up activity. The result must still reach the
		// newest listener.
		AdHandlerData.prepareInterstitialAd(Robolectric.buildActivity(Activity.class).setup().get(), 102);
		assertTrue(got(second, AdHandlerData.INTER_AD_RECEIVED, 102));

		AdHandlerData.prepareInterstitialAd(screen, 128);
		assertTrue(got(second, AdHandlerData.INTER_AD_RECEIVED, 128));
		// After the de-init, preparing network 128 again must still report received, this time on
		// the third list.
		YuMeAppInterfaceImpl.getYuMeAppInterfaceImpl().sdkDeInit();
		List<Message> third = listen();
		AdHandlerData.prepareInterstitialAd(screen, 128);
		assertTrue(got(third, AdHandlerData.INTER_AD_RECEIVED, 128));

		// The shared state is reset so that the next app's config is fetched anew.
		AdsTestSupport.startServers();
		standin.ConfigServer.put("mm-noad-app", "{" + EXTRA + ",\"networks\":[],"
				+ "\"inetworks\":[{\"id\":102,\"priority\":1,\"location\":false,\"param1\":\"noad-inter\"}]}");
		List<Message> failed = listen();
		screen = (Activity) AdsTestSupport.showBanner("mm-noad-app").getContext();
		assertTrue(waitFor(AdHandlerData::isConfigReady));
		AdHandlerData.prepareInterstitialAd(screen, 102);
		assertTrue(got(failed, AdHandlerData.INTER_AD_FAILED, 102));
		// A failed cache must report only the failure, never a received message as well.
		assertTrue(failed.stream().noneMatch(m -> m.what == AdHandlerData.INTER_AD_RECEIVED));
	}
}
