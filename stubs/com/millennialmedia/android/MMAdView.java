// Stand-in for the Millennial Media SDK (no usable artifact): a plain view that, asked for an ad, answers the
// listener set on it on the main looper. No ad when the apid starts with "noad"; an ad otherwise.
package com.millennialmedia.android;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final boolean noAd;
	private MMAdListener listener;
	private boolean cached;

	public interface MMAdListener {
		void MMAdReturned(MMAdView adView);

		void MMAdFailed(MMAdView adView);

		void MMAdClickedToNewBrowser(MMAdView adView);

		void MMAdClickedToOverlay(MMAdView adView);

		void MMAdOverlayLaunched(MMAdView adView);

		void MMAdRequestIsCaching(MMAdView adView);

		void MMAdCachingCompleted(MMAdView adView, boolean success);
	}

	public MMAdView(Activity activity, String apid, String adType, int refreshSeconds, Hashtable<String, String> meta) {
		super(activity);
		noAd = apid != null && apid.startsWith("noad");
	}

	public MMAdView(Activity activity, String apid, String adType, boolean accelerate, Hashtable<String, String> meta) {
		this(activity, apid, adType, 0, meta);
	}

	public void setListener(MMAdListener listener) {
		this.listener = listener;
	}

	public void updateUserLocation(Location location) {
	}

	public void callForAd() {
		main.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (noAd) {
					listener.MMAdFailed(MMAdView.this);
				} else {
					listener.MMAdReturned(MMAdView.this);
				}
			}
		});
	}

	/** Whether an interstitial ad is cached. */
	public boolean check() {
		return cached;
	}

	public void fetch() {
		main.post(new Runnable() {
			public void run() {
				cached = !noAd;
				if (listener != null) {
					listener.MMAdRequestIsCaching(MMAdView.this);
					listener.MMAdCachingCompleted(MMAdView.this, cached);
				}
			}
		});
	}

	public void display() {
		if (cached) {
			cached = false;
			Log.i("MMAdView", "interstitial displayed");
			if (listener != null) {
				listener.MMAdOverlayLaunched(this);
			}
		}
	}
}
