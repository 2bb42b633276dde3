// Stand-in for the Greystripe SDK (com.greystripe.android.sdk), not the real SDK: see GSSDK.
package com.greystripe.android.sdk;

public interface BannerListener {
    void onReceivedAd(BannerView view);

    void onFailedToReceiveAd(BannerView view);
}
