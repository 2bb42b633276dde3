// Stand-in for the Smaato SOMA SDK (no usable artifact): a plain view that, asked for a banner, answers its
// listeners on the main looper. No ad when the ad space id is 0; an ad otherwise.
package com.smaato.SOMA;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SOMABanner extends View {
	private final List<AdListener> listeners = new ArrayList<AdListener>();
	private final AdDownloader downloader = new AdDownloader();
	private int adSpaceId;

	public SOMABanner(Activity activity) {
		super(activity);
	}

	public void setPublisherId(int publisherId) {
	}

	public void setAdSpaceId(int adSpaceId) {
		this.adSpaceId = adSpaceId;
	}

	public void setLocationUpdateEnabled(boolean enabled) {
	}

	public void setLocation(double latitude, double longitude) {
	}

	public void setKeywordList(String keywords) {
	}

	public void setSOMABackgroundColor(int color) {
		setBackgroundColor(color);
	}

	public void setFontColor(int color) {
	}

	public void setAutoRefresh(boolean autoRefresh) {
	}

	public void addAdListener(AdListener listener) {
		listeners.add(listener);
	}

	public void removeAdListener(AdListener listener) {
		listeners.remove(listener);
	}

	public void asyncLoadNewBanner() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (AdListener listener : new ArrayList<AdListener>(listeners)) {
					if (adSpaceId == 0) {
						listener.onFailedToReceiveAd(downloader, ErrorCode.NO_AD_AVAILABLE);
					} else {
						listener.onReceiveAd(downloader, new SOMAReceivedBanner());
					}
				}
			}
		});
	}
}
