// Stand-in for the old AdMob SDK (com.google.ads): not the real SDK and no network behind it. A
// loaded AdView (or InterstitialAd) answers its listener on the main looper, after the load call
// has returned: an ad unit id that starts with "noad" gets onFailedToReceiveAd(NO_FILL), any other
// id gets onReceiveAd. The banner is a plain coloured view.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private final String adUnitId;
    private AdListener listener;

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        this.adUnitId = adUnitId;
        float density = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
        setBackgroundColor(0xFF2E7D32);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        answer(adUnitId, new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onReceiveAd(AdView.this);
                }
            }
        }, new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
                }
            }
        });
    }

    static void answer(String adUnitId, Runnable filled, Runnable noFill) {
        boolean fill = adUnitId != null && !adUnitId.startsWith("noad");
        new Handler(Looper.getMainLooper()).post(fill ? filled : noFill);
    }
}
