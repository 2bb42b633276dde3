package com.zaldaren.adhandler;

import static com.zaldaren.adhandler.AdsTestSupport.shown;
import static com.zaldaren.adhandler.AdsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.smaato.SOMA.SOMABanner;
import com.zaldaren.Zuminja.MyAdHandlerLayout;
import com.zaldaren.Zuminja.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdHandlerLayoutTest {
	private static final String EXTRA = "\"extra\":{\"refresh_rate\":30,\"ads_free_rate\":0,\"test_mode\":false,"
			+ "\"rotation\":true,\"toaster\":0,\"optional\":\"\"}";

	@Before
	public void setUp() throws Exception {
		AdsTestSupport.startServers();
	}

	/** Job 1: the banner rolls over to the first network that has an ad and rotates after the refresh rate. */
	@Test
	public void rollsOverAndRotates() throws Exception {
		standin.ConfigServer.put("banner-app", "{" + EXTRA + ",\"networks\":["
				+ "{\"id\":138,\"priority\":1,\"keywords\":\"\",\"location\":false,\"param1\":\"noad-unit\"},"
				+ "{\"id\":104,\"priority\":2,\"keywords\":\"\",\"location\":false,\"param1\":\"1\",\"param2\":\"7\"}],"
				+ "\"inetworks\":[]}");
		final MyAdHandlerLayout banner = AdsTestSupport.showBanner("banner-app");
		assertTrue(shown(banner) instanceof ImageView);

		assertTrue(waitFor(() -> shown(banner) instanceof SOMABanner));
		assertEquals(1, banner.getChildCount());
		final View first = shown(banner);

		final long shownAt = SystemClock.uptimeMillis();
		assertTrue(waitFor(() -> shown(banner) instanceof SOMABanner && shown(banner) != first));
		final long next = SystemClock.uptimeMillis() - shownAt;
		assertTrue("next ad after " + next + " ms", next >= 29900 && next < 45000);
	}

	/** With no network left (here no ad from any, the house ad server holding none for the app) the default banner comes back. */
	@Test
	public void showsDefaultBannerWhenEveryNetworkFails() throws Exception {
		standin.ConfigServer.put("failing-app", "{" + EXTRA + ",\"networks\":["
				+ "{\"id\":138,\"priority\":1,\"keywords\":\"\",\"location\":false,\"param1\":\"noad-unit\"},"
				+ "{\"id\":107,\"priority\":2,\"keywords\":\"\",\"location\":false,\"param1\":\"x\"},"
				+ "{\"id\":120,\"priority\":3,\"keywords\":\"\",\"location\":false,\"param1\":\"1\",\"param2\":\"noad-spot\"}],"
				+ "\"inetworks\":[]}");
		final MyAdHandlerLayout banner = AdsTestSupport.showBanner("failing-app");
		final View placeholder = shown(banner);

		assertTrue(waitFor(() -> shown(banner) instanceof ImageView && shown(banner) != placeholder));
		assertEquals(R.drawable.default_banner, shadowOf(((ImageView) shown(banner)).getDrawable()).getCreatedFromResId());
		assertTrue(banner.getChildCount() >= 1);
	}
}
