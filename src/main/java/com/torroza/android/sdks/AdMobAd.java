package com.torroza.android.sdks;

import android.app.Activity;

import com.torroza.android.Ad;
import com.torroza.android.AdLayout;
import com.torroza.android.TorrozaContext;
import com.torroza.android.TorrozaLog;
import com.torroza.android.reports2.AdService2;
import com.torroza.android.rules.AdTag;

/**
 * Ad of the old AdMob SDK (com.admob.android.ads), chosen only when that SDK is present and the
 * newer com.google.ads is not. This SDK keeps no binding to the old one, so SDKLoaded() is false
 * and the position goes on to its next tag; an instance reports its request as no ad.
 */
public class AdMobAd extends Ad {

    public AdMobAd(TorrozaContext torrozaContext, AdService2 service, Activity activity, AdTag tag,
            int precacheTimeout) {
        super(torrozaContext, service);
        setTag(tag);
        TorrozaLog.w(tag.tagId, "old AdMob SDK is not supported");
        addRequestToReport(-1, tag);
    }

    public static boolean SDKLoaded() {
        return false;
    }

    @Override
    public AdLayout getLayout(Activity activity) {
        return null;
    }
}
