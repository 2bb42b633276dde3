/*
 * Video interstitial adapter. prepareInterstitialAd initialises TransperaAd with ids from the
 * network config and an optional user location, then loadAd starts a download whose result arrives
 * in onAdDownloaded. Result 1 sets hasAd and reports INTER_AD_RECEIVED, result 500 retries up to
 * three times, and 204 is only logged. showInterstitialAd plays the ad when hasAd is set and
 * otherwise registers an available impression; handle does nothing.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.transpera.sdk.android.videoad.ContextualInfo;
import com.transpera.sdk.android.videoad.TransperaAd;
import com.transpera.sdk.android.videoad.UserInfo;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.ad.utils.LocationUtil;

public class TransperaAdapter extends AdHandlerAdapter implements TransperaAd.Listener {
	/**
	 * Set once a download succeeds and never cleared in this class, so later calls to
	 * showInterstitialAd keep taking the play path.
	 */
	private boolean hasAd = false;
	/**
	 * Counts retries after result 500 for the adapter's whole lifetime; it is never reset, so once
	 * it reaches three a later 500 only logs.
	 */
	private int retryCount = 0;

	public TransperaAdapter(Activity activity, Adnetwork network, Handler handler) {
		super(activity, network, handler);
	}

	public TransperaAdapter(AdHandlerLayout adHandlerLayout, Adnetwork network) {
		super(adHandlerLayout, network);
	}

	private void loadAd() {
		Activity activity = activityReference.get();
		if (activity == null) {
			return;
		}

		// Exceptions from starting the download are logged and not rethrown, so the caller gets no
		// failure signal.
		try {
			TransperaAd.DownloadAd(activity, this, TransperaAd.Placement.Default);
		} catch (Exception e) {
			Log.d("main", "Ad Failed.\n" + e.getStackTrace());
		}
	}

	@Override
	public void handle() {
	}
	
	@Override
	public void onAdDownloaded(int result) {
		switch (result) {
		// Result 1 marks an ad as available and tells the handler with INTER_AD_RECEIVED and the
		// network id.
		case 1:
			hasAd = true;
			if (handler != null) {
				Message msg = Message.obtain(handler, AdHandlerData.INTER_AD_RECEIVED, network.id, 0);
				msg.sendToTarget();
			}
			break;
		// Trace: the first three 500 results raise retryCount to 1, 2 and 3, each calling loadAd
		// again; a fourth 500 only logs.
		case 500:
			if (retryCount >= 3) {
				// After 3 retry we'll skip it
				Log.d("main", "Ad Failed. RetryCount = " + retryCount);
			} else {
				retryCount++;
				loadAd();
			}
			break;
		case 204:
			Log.d("main", "Ad Failed.\nThere are no ads available on the server, just retry later");
			break;
		}
	}
	

	@Override
	public void prepareInterstitialAd() {
		Activity activity = activityReference.get();
		if (activity == null) {
			return;
		}
		
		Log.d("main", "Transpera download starts");
		
		try {
			// param2 must parse as an integer; if it does not, the method returns before
			// initialising or downloading, and no message reaches the handler.
			ContextualInfo contextualInfo = new ContextualInfo(Integer.parseInt(network.param2), network.param1, "http://android-sdk.transpera.com/tap/ad/Ad");
			contextualInfo.category.add("game");
			TransperaAd.Initialize(activity, contextualInfo);
		} catch (NumberFormatException e) {
			Log.e("main", "Transpera pid parameter is not parsed correctly", e);
			return;
		}

		UserInfo userInfo = new UserInfo();
		if (network.location) {
			LocationUtil.init(activity);
			Location location = LocationUtil.getCurrentLocation();
			if (location != null) {
				userInfo.latitude = location.getLatitude();
				userInfo.longitude = location.getLongitude();
			}
		}

		TransperaAd.UpdateUserInfo(userInfo);
		
		loadAd();
	}

	@Override
	public void showInterstitialAd() {
		Activity activity = activityReference.get();
		if (activity == null) {
			return;
		}

		// Without a downloaded ad, nothing is shown and the opportunity is registered instead.
		if (!hasAd) {
			TransperaAd.RegisterAvailableImpression(activity);
		} else {
			try {
				TransperaAd.ShowAd(activity, 0xBEEF);
			} catch (Exception e) {
				Log.d("transpera", "Ad Failed.\n" + e.getStackTrace());
			}
		}
	}
}
