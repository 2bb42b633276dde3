package com.zaldaren.ad;

/**
 * Told whether an AdLayout received an ad.
 */
public interface AdListener {
	void onReceivedAd(AdLayout adLayout);

	void onFailedToReceiveAd(AdLayout adLayout);
}
