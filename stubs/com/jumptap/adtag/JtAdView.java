// Stand-in for the Jumptap ad SDK (no usable artifact): a plain view that requests its ad when built and
// answers the listener set on it on the main looper. No ad when the spot id starts with "noad"; an ad otherwise.
package com.jumptap.adtag;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.jumptap.adtag.utils.JtException;

public class JtAdView extends View {
	private JtAdViewListener listener;

	public JtAdView(Activity activity, final JtAdWidgetSettings settings) throws JtException {
		super(activity);
		final boolean noAd = settings.spotId != null && settings.spotId.startsWith("noad");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (noAd) {
					listener.onNoAdFound(JtAdView.this, 0);
				} else {
					listener.onNewAd(JtAdView.this, 0, settings.spotId);
				}
			}
		});
	}

	public void setAdViewListener(JtAdViewListener listener) {
		this.listener = listener;
	}
}
