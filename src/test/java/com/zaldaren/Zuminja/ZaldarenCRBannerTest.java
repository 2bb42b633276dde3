/*
 * Checks the CR banner from config to close under Robolectric. After the config for cr-app is put
 * on the CrossPromoServer, the first showBanner call only raises the stored counter and the second
 * starts an activity. That intent is then used three times to build AdBannerActivity, whose
 * WebView must finish its activity on a closeBanner link, on a load error, or 15 s after its page
 * has loaded.
 */
package com.zaldaren.Zuminja;

import static com.zaldaren.adhandler.AdsTestSupport.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldaren.Zuminja.utils.ConfigPreferencesHelper;
import com.zaldaren.adhandler.AdsTestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ZaldarenCRBannerTest {

	/** The banner opens when its config says it is due, shows the page, and closes by link, error or timeout. */
	@Test
	public void opensWhenDueAndCloses() throws Exception {
		AdsTestSupport.startServers();
		// Config for cr-app. The calls below show that with it the first showBanner opens nothing
		// and the second opens the page.
		standin.CrossPromoServer.put("cr-app", 2, 1, "Play", "market://details?id=x");
		Activity start = Robolectric.buildActivity(Activity.class).setup().get();
		final ShadowActivity shadow = shadowOf(start);
		ZaldarenCRBanner banner = ZaldarenCRBanner.getInstance();
		banner.init(start, "cr-app");

		banner.showBanner();
		// The counter is polled because the config fetch does not finish at once. Waiting on it
		// ensures that the null check below runs after the first call has been fully handled.
		assertTrue(waitFor(() -> new ConfigPreferencesHelper(start).getCounter() == 1));
		assertNull(shadow.getNextStartedActivity());
		banner.showBanner();
		// A one-element array lets the lambda keep the intent it polls for, since a lambda can
		// only capture effectively final locals.
		Intent[] opened = new Intent[1];
		assertTrue(waitFor(() -> (opened[0] = shadow.getNextStartedActivity()) != null));

		// Each open builds a fresh AdBannerActivity from the same intent, so each of the three
		// closing paths gets its own activity.
		WebView page = open(opened[0]);
		// Only the start of the loaded URL is checked: the banner endpoint with platform android
		// and appid cr-app. The rest of the query may vary.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://banner.example/ad3/api/banner/get/html?platform=android&appid=cr-app&"));
		// A link to the closeBanner path must finish the activity rather than be loaded.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://banner.example/ad3/api/banner/get/closeBanner");
		assertTrue(((Activity) page.getContext()).isFinishing());

		page = open(opened[0]);
		// A load error such as a failed host lookup also finishes the activity.
		shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://banner.example/");
		assertTrue(((Activity) page.getContext()).isFinishing());

		page = open(opened[0]);
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		// The main looper's clock is moved 15 s past the finished page, which must be enough for
		// the banner to close itself.
		AdsTestSupport.idleFor(Duration.ofSeconds(15));
		assertTrue(((Activity) page.getContext()).isFinishing());
	}

	/**
	 * Returns the first child of the first child of the content view. The casts throw if
	 * AdBannerActivity lays out its WebView differently.
	 */
	private static WebView open(Intent intent) {
		Activity activity = Robolectric.buildActivity(AdBannerActivity.class, intent).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}
}
