// Stand-in for the old AdMob SDK (com.google.ads), not the real SDK: answers as AdView does; show()
// tells the listener the screen was presented and dismissed.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
    private final String adUnitId;
    private AdListener listener;
    private boolean ready;

    public InterstitialAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdView.answer(adUnitId, new Runnable() {
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onReceiveAd(InterstitialAd.this);
                }
            }
        }, new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.NO_FILL);
                }
            }
        });
    }

    public void show() {
        if (ready && listener != null) {
            ready = false;
            listener.onPresentScreen(this);
            listener.onDismissScreen(this);
        }
    }
}
