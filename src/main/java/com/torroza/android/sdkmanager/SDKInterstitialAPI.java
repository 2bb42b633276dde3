/*
 * Base for reflective interstitial bridges: subclasses must implement create, while requestAd and
 * show only log an error under LOG_LABEL unless a subclass overrides them.
 */
package com.torroza.android.sdkmanager;

import android.app.Activity;
import android.content.Context;

import com.torroza.android.TorrozaLog;

public abstract class SDKInterstitialAPI {
	
	public static final String LOG_LABEL = "SDKManager";

	protected Class<?> InterstitialAdListenerClass;
	
	protected abstract Object create(int mediation, Object listener);
	
	protected void requestAd(Object ad, Context context, Object client) {
		TorrozaLog.e(LOG_LABEL, "requestAd not implemented");
	}
	
	protected void show(Object ad, Activity context) {
		TorrozaLog.e(LOG_LABEL, "show not implemented");
	}
}
