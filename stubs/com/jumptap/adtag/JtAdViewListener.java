// Stand-in for the Jumptap ad SDK: the listener of a JtAdView.
package com.jumptap.adtag;

public interface JtAdViewListener {
	void onAdError(JtAdView view, int widgetId, int errorCode);

	void onFocusChange(JtAdView view, int widgetId, boolean hasFocus);

	void onInterstitialDismissed(JtAdView view, int widgetId);

	void onNewAd(JtAdView view, int widgetId, String adId);

	void onNoAdFound(JtAdView view, int widgetId);
}
