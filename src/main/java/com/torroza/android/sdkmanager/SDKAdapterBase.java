package com.torroza.android.sdkmanager;

import android.content.Context;
import android.view.View;

/**
 * One ad of an SDK, in the calls GenericSDKAd makes; each provider fills them in for its SDK.
 */
public abstract class SDKAdapterBase {
    protected final Context context;
    protected final int adWidth;
    protected final int adHeight;
    protected final String siteId;

    public SDKAdapterBase(Context context, int adWidth, int adHeight, String siteId) {
        this.context = context;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.siteId = siteId;
    }

    /** Sets up the SDK's request before an ad is loaded. */
    protected abstract void initAdapter();

    protected abstract View createBannerView(Object listener);

    protected abstract void setBannerViewListener(Object ad, Object listener);

    protected abstract void loadAd(Object ad);

    /** GoogleAdMobProvider answers for its interstitial; a banner-only SDK has none ready. */
    protected boolean isInterstitialReady() {
        return false;
    }
}
