package com.zaldaren.adhandler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldaren.Zuminja.MyAdHandlerLayout;
import com.zaldaren.Zuminja.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Starts the stand-in ad servers and shows the shared banner on a screen, as the menu screens do. */
public final class AdsTestSupport {
	/** A config's "extra" member: 30 s refresh rate, rotation on. */
	public static final String EXTRA = "\"extra\":{\"refresh_rate\":30,\"ads_free_rate\":0,\"test_mode\":false,"
			+ "\"rotation\":true,\"toaster\":0,\"optional\":\"\"}";

	private AdsTestSupport() {
	}

	public static void startServers() throws Exception {
		standin.ConfigServer.install();
		standin.HouseAdServer.install();
		standin.CrossPromoServer.install();
		// a config retry that an earlier test's banner left queued (every 20 s while its app had no config) would
		// otherwise make the manager for that app
		Field scheduler = AdHandlerData.class.getDeclaredField("scheduler");
		scheduler.setAccessible(true);
		((ScheduledThreadPoolExecutor) scheduler.get(null)).getQueue().clear();
		AdHandlerData.admanager = null;
		AdHandlerData.interstitialAdapter = null;
		AdHandlerData.setListener(null);
	}

	/** A screen with the banner of app (whose config the stand-in holds) in its adContainer. */
	public static MyAdHandlerLayout showBanner(String app) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout container = new RelativeLayout(activity);
		container.setId(R.id.adContainer);
		activity.setContentView(container);
		MyAdHandlerLayout banner = new MyAdHandlerLayout(activity, app, R.drawable.default_banner);
		banner.setAutoRefresh(true);
		banner.setFirstAdDelayed(true);
		container.addView(banner, AdHandlerData.getBannerWidth(activity), AdHandlerData.getBannerHeight(activity));
		return banner;
	}

	public static View shown(AdHandlerLayout banner) {
		for (int i = banner.getChildCount() - 1; i >= 0; i--) {
			if (banner.getChildAt(i).getVisibility() == View.VISIBLE) {
				return banner.getChildAt(i);
			}
		}
		return null;
	}

	/** Runs the main looper, 100 ms of its clock per step, until done holds; false after 15 s real time. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	public static void idleFor(Duration duration) {
		ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Sets AdHandlerData's listener to one that keeps each message it gets, in the list returned. */
	public static List<Message> listen() {
		final List<Message> messages = new ArrayList<Message>();
		AdHandlerData.setListener(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		});
		return messages;
	}

	/** Whether a message what for the network comes, running the main looper as waitFor does. */
	public static boolean got(List<Message> messages, int what, int network) throws InterruptedException {
		return waitFor(() -> messages.stream().anyMatch(m -> m.what == what && m.arg1 == network));
	}
}
