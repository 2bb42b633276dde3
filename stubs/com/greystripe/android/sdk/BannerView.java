// Stand-in for the Greystripe SDK (com.greystripe.android.sdk), not the real SDK: see GSSDK. The
// banner is a plain coloured view.
package com.greystripe.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

public class BannerView extends View {
    private final CopyOnWriteArrayList<BannerListener> listeners = new CopyOnWriteArrayList<BannerListener>();

    public BannerView(Activity activity) {
        super(activity);
        setBackgroundColor(0xFFEF6C00);
    }

    /** A null listener is ignored. */
    public void addListener(BannerListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void refresh() {
        final boolean fill = GSSDK.hasAds();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (BannerListener listener : listeners) {
                    if (fill) {
                        listener.onReceivedAd(BannerView.this);
                    } else {
                        listener.onFailedToReceiveAd(BannerView.this);
                    }
                }
            }
        });
    }
}
