package com.zaldaren.Zuminja;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zaldaren.Zuminja.obj.ConfigParams;
import com.zaldaren.Zuminja.utils.ConfigPreferencesHelper;
import com.zaldaren.Zuminja.utils.ParamsAsyncTask;
import com.zaldaren.Zuminja.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * The cross-promo banner. Each showBanner() counts a launch and fetches the banner config; the
 * banner opens in AdBannerActivity once delay launches have passed, then every period launches
 * (only once when period is 0).
 * Without an answer from the server the last config kept is used.
 */
public class ZaldarenCRBanner {

	// The banner closes itself after this many milliseconds
	private static final int HIDE_TIMEOUT = 15000;

	private static ZaldarenCRBanner instance;

	private WeakReference<Activity> activityReference;
	private String appId;

	public static synchronized ZaldarenCRBanner getInstance() {
		if (instance == null) {
			instance = new ZaldarenCRBanner();
		}
		return instance;
	}

	public void init(Activity activity, String appId) {
		this.activityReference = new WeakReference<Activity>(activity);
		this.appId = appId;
	}

	public void showBanner() {
		Activity activity = activityReference.get();
		if (activity == null) {
			return;
		}
		final ConfigPreferencesHelper prefs = new ConfigPreferencesHelper(activity);
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ConfigParams config = (ConfigParams) msg.obj;
				if (config != null) {
					prefs.setConfig(config.getDelay(), config.getPeriod());
				} else {
					config = prefs.getConfig();
				}
				int counter = prefs.getCounter();
				prefs.setCounter(counter + 1);
				if (isDue(config, counter)) {
					open();
				}
			}
		};
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		new ParamsAsyncTask(handler).execute(String.format(Utils.CONFIG_URL, appId, width, height,
				Utils.getAppVersion(activity)));
	}

	private static boolean isDue(ConfigParams config, int counter) {
		if (counter < config.getDelay()) {
			return false;
		}
		if (config.getPeriod() <= 0) {
			return counter == config.getDelay();
		}
		return (counter - config.getDelay()) % config.getPeriod() == 0;
	}

	private void open() {
		Activity activity = activityReference.get();
		if (activity == null) {
			return;
		}
		Log.d(Utils.TAG, "Showing the banner of " + appId);
		Intent intent = new Intent(activity, AdBannerActivity.class);
		intent.putExtra("appid", appId);
		intent.putExtra("hideTimeout", HIDE_TIMEOUT);
		activity.startActivity(intent);
	}
}
