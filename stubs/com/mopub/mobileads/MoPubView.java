// Stand-in for the MoPub SDK (no usable artifact): a plain view that, asked for an ad, answers the listeners set
// on it on the main looper. No ad when the ad unit id starts with "noad"; an ad otherwise.
package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MoPubView extends View {
	private String adUnitId;
	private OnAdLoadedListener loadedListener;
	private OnAdFailedListener failedListener;

	public interface OnAdLoadedListener {
		void OnAdLoaded(MoPubView view);
	}

	public interface OnAdFailedListener {
		void OnAdFailed(MoPubView view);
	}

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setLocation(Location location) {
	}

	public void setKeywords(String keywords) {
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		loadedListener = listener;
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		failedListener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (adUnitId == null || adUnitId.startsWith("noad")) {
					if (failedListener != null) {
						failedListener.OnAdFailed(MoPubView.this);
					}
				} else if (loadedListener != null) {
					loadedListener.OnAdLoaded(MoPubView.this);
				}
			}
		});
	}
}
