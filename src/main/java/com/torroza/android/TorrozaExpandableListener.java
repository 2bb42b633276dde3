package com.torroza.android;

/**
 * Callbacks of a TorrozaExpandableAdView: receiving and showing an ad, and the ad expanding,
 * closing and hiding itself.
 */
public interface TorrozaExpandableListener {
    void onReceiveAd(TorrozaExpandableAdView adView);

    void onFailedToReceiveAd(TorrozaExpandableAdView adView);

    void onDisplayAd(TorrozaExpandableAdView adView);

    void onAdExpand(TorrozaExpandableAdView adView);

    void onAdClose(TorrozaExpandableAdView adView);

    void onAdHide(TorrozaExpandableAdView adView);
}
