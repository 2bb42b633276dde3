// Stand-in for the Greystripe SDK (com.greystripe.android.sdk): not the real SDK and no network
// behind it. initialize() keeps the application id; an id that starts with "noad" has no ads, any
// other id has: BannerView.refresh() answers its listeners on the main looper after the call
// returns, and displayAd() tells whether a full-screen ad would show.
package com.greystripe.android.sdk;

import android.app.Activity;
import android.content.Context;

public class GSSDK {
    private static GSSDK sdk;

    private final String appId;

    private GSSDK(String appId) {
        this.appId = appId;
    }

    public static GSSDK initialize(Context context, String appId) {
        sdk = new GSSDK(appId);
        return sdk;
    }

    /** False before initialize(). */
    static boolean hasAds() {
        return sdk != null && sdk.appId != null && !sdk.appId.startsWith("noad");
    }

    public boolean displayAd(Activity activity) {
        return hasAds();
    }
}
