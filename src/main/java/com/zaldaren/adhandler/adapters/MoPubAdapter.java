/*
 * Loads a MoPubView banner for the layout and routes its single result back. On load, the view is
 * handed to the layout through a posted ViewAdRunnable after resetRollover; on failure, the
 * layout's rollover is called. The interstitial methods do nothing for this network.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.mopub.mobileads.MoPubView;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.ad.utils.LocationUtil;

public class MoPubAdapter extends AdHandlerAdapter {
	private MoPubView.OnAdLoadedListener onAdLoadedListener = new MoPubView.OnAdLoadedListener() {
		public void OnAdLoaded(MoPubView moPubView) {
			// Both listeners are removed first, so whichever callback fires first is the only one
			// that reaches the layout for this view.
			moPubView.setOnAdFailedListener(null);
			moPubView.setOnAdLoadedListener(null);

			Log.d("main", "MoPub success");

			AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
			if (adHandlerLayout != null) {
				adHandlerLayout.adManager.resetRollover();
				AdHandlerLayout.ViewAdRunnable viewAdRunnable = new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, moPubView);
				adHandlerLayout.handler.post(viewAdRunnable);
				adHandlerLayout.showThreadedDelayed();
			}
		}
	};

	private MoPubView.OnAdFailedListener onAdFailedListener = new MoPubView.OnAdFailedListener() {
		public void OnAdFailed(MoPubView moPubView) {
			moPubView.setOnAdFailedListener(null);
			moPubView.setOnAdLoadedListener(null);

			Log.d("main", "MoPub failure");

			AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
			if (adHandlerLayout != null) {
				adHandlerLayout.rollover();
			}
		}
	};

	public MoPubAdapter(Activity activity, Adnetwork network, Handler handler) {
		super(activity, network, handler);
	}

	public MoPubAdapter(AdHandlerLayout adHandlerLayout, Adnetwork network) {
		super(adHandlerLayout, network);
	}

	/**
	 * Nothing is loaded and no message is sent, so a handler waiting for INTER_AD_RECEIVED never
	 * gets one from this adapter.
	 */
	@Override
	public void prepareInterstitialAd() {

	}

	@Override
	public void showInterstitialAd() {
	}

	@Override
	public void handle() {
		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		if (adHandlerLayout == null) {
			Log.d("main", "MoPub adHandlerLayout null");
			return;
		}
		Activity activity = adHandlerLayout.activityReference.get();
		if (activity == null) {
			Log.d("main", "MoPub activity null");
			return;
		}

		// A fresh view is built on every handle call. Location and keywords are added only when
		// the network config sets them, and both listeners are attached before loadAd so the
		// result reaches this adapter.
		MoPubView moPubView = new MoPubView(activity);
		moPubView.setAdUnitId(network.param1);
		if (network.location) {
			LocationUtil.init(activity);
			moPubView.setLocation(LocationUtil.getCurrentLocation());
		}
		moPubView.setOnAdFailedListener(onAdFailedListener);
		moPubView.setOnAdLoadedListener(onAdLoadedListener);
		if (network.keywords != null) {
			moPubView.setKeywords(network.keywords);
		}
		moPubView.loadAd();
	}
}
