package com.torroza.android.rules;

import android.app.Activity;

import com.torroza.android.Ad;
import com.torroza.android.TorrozaAdFetcher;
import com.torroza.android.TorrozaContext;
import com.torroza.android.TorrozaLog;
import com.torroza.android.reports2.AdReport2;
import com.torroza.android.reports2.AdService2;
import com.torroza.android.sdkmanager.AdFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules of one position: its ad tags, tried in order until one gives an ad.
 */
public class AdMaxPosition {

    private static final int c_Timeout = 10000;
    /** Networks whose ads come through an SDK (AdFactory) rather than an HTTP ad request. */
    private static final List<String> c_SDKNetworks = Arrays.asList("ADMOB", "IVDOPIA", "INMOBI", "GREYSTRIPE");

    private final String m_Position;
    private final List<AdTag> m_Tags = new ArrayList<AdTag>();

    AdMaxPosition(String position) {
        m_Position = position;
    }

    void add(AdTag tag) {
        m_Tags.add(tag);
    }

    /**
     * One report service covers the whole walk; each tag tried adds its request to it. With
     * htmlOnly, tags served through an SDK are skipped, since the caller shows only HTML ads.
     * Returns null when no tag gives an ad.
     */
    public Ad fetchAd(TorrozaContext context, Activity activity, boolean htmlOnly) {
        AdService2 service = AdReport2.getService(m_Position);
        for (AdTag tag : m_Tags) {
            Ad ad;
            if (c_SDKNetworks.contains(tag.networkId)) {
                if (htmlOnly) {
                    continue;
                }
                ad = AdFactory.createAd(m_Position, context, service, activity, tag, c_Timeout,
                        context.interstitialLayout());
            } else {
                ad = TorrozaAdFetcher.getAd(context, service, activity, m_Position, tag, c_Timeout);
            }
            if (ad != null) {
                return ad;
            }
        }
        TorrozaLog.d(m_Position, "No ad from " + m_Tags.size() + " tags");
        AdReport2.add(service);
        return null;
    }
}
