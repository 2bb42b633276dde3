package com.torroza.android;

/**
 * Callbacks of a TorrozaAdView, run on the UI thread.
 */
public interface TorrozaListener {
    void onReceiveAd(TorrozaBaseAdView adView);

    void onFailedToReceiveAd(TorrozaBaseAdView adView);

    void onDisplayAd(TorrozaBaseAdView adView);
}
