package com.zaldaren.adhandler;

import static com.zaldaren.adhandler.AdsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

	/** Job 3: before the config no adapter is handed out; once the banner has it, AdHandlerData's prepare and show reach network 105. */
	@Test
	public void preparesAndShowsTheInterstitial() throws Exception {
		AdsTestSupport.startServers();
		standin.ConfigServer.put("inter-app", "{\"extra\":{\"refresh_rate\":30,\"ads_free_rate\":0,\"test_mode\":false,"
				+ "\"rotation\":true,\"toaster\":0,\"optional\":\"\"},\"networks\":[],"
				+ "\"inetworks\":[{\"id\":105,\"priority\":1,\"location\":false}]}");
		final List<Message> messages = new ArrayList<Message>();
		AdHandlerData.setListener(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		});
		assertNull(AdHandlerData.getInterstitialAdapter(Robolectric.buildActivity(Activity.class).get(), 105));
		AdHandlerLayout banner = AdsTestSupport.showBanner("inter-app");
		Activity screen = (Activity) banner.getContext();
		assertTrue(waitFor(AdHandlerData::isConfigReady));

		AdHandlerData.prepareInterstitialAd(screen, 105);
		assertTrue(waitFor(() -> messages.stream().anyMatch(m -> m.what == AdHandlerData.INTER_AD_RECEIVED && m.arg1 == 105)));
		AdHandlerData.showInterstitialAd(); // no one has signed up yet: the sign-up form comes first
		assertEquals("com.pontiflex.REGISTRATION",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}
}
