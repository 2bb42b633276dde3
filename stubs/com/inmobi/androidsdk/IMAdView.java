// Stand-in for the InMobi SDK (com.inmobi.androidsdk): not the real SDK and no network behind it.
// loadNewAd() answers the listener on the main looper, after the call has returned (so a listener
// set just after it still hears): a site id that starts with "noad" gets onAdRequestFailed(NO_FILL),
// any other id gets onAdRequestCompleted. The banner is a plain coloured view.
package com.inmobi.androidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class IMAdView extends View {
    private final int adUnit;
    private final String siteId;
    private IMAdRequest request;
    private IMAdListener listener;

    public IMAdView(Activity activity, int adUnit, String siteId) {
        super(activity);
        this.adUnit = adUnit;
        this.siteId = siteId;
        setBackgroundColor(0xFF1565C0);
    }

    public void setIMAdRequest(IMAdRequest request) {
        this.request = request;
    }

    public void setIMAdListener(IMAdListener listener) {
        this.listener = listener;
    }

    public void loadNewAd() {
        final boolean fill = siteId != null && !siteId.startsWith("noad");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                IMAdListener l = listener;
                if (l == null) {
                    return;
                }
                if (fill) {
                    l.onAdRequestCompleted(IMAdView.this);
                } else {
                    l.onAdRequestFailed(IMAdView.this, IMAdRequest.ErrorCode.NO_FILL);
                }
            }
        });
    }
}
