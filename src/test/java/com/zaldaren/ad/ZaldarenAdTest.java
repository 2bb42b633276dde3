package com.zaldaren.ad;

import static com.zaldaren.adhandler.AdsTestSupport.shown;
import static com.zaldaren.adhandler.AdsTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zaldaren.Zuminja.MyAdHandlerLayout;
import com.zaldaren.adhandler.AdsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZaldarenAdTest {

	/** Job 2: network 107 fetches the app's house ad from the ad server and the banner shows it. */
	@Test
	public void showsTheHouseAd() throws Exception {
		AdsTestSupport.startServers();
		standin.ConfigServer.put("house-app", "{\"extra\":{\"refresh_rate\":30,\"ads_free_rate\":0,\"test_mode\":false,"
				+ "\"rotation\":true,\"toaster\":0,\"optional\":\"\"},\"networks\":["
				+ "{\"id\":107,\"priority\":1,\"keywords\":\"\",\"location\":false,\"param1\":\"house-app\"}],\"inetworks\":[]}");
		standin.HouseAdServer.put("house-app", "[{\"link\":\"http://opt.adserver.example/click/7\",\"text\":\"Play now\"}]", 30);
		final MyAdHandlerLayout banner = AdsTestSupport.showBanner("house-app");

		assertTrue(waitFor(() -> shown(banner) instanceof AdLayout));
		WebView page = (WebView) ((AdLayout) shown(banner)).getChildAt(0);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("href=\"http://opt.adserver.example/click/7\"") && html.contains("Play now"));
	}
}
