package com.torroza.android;

import android.view.View;

/**
 * Holds the view of the ad being shown and replaces it with the next one.
 */
public interface TorrozaAdSwitcher {
    void addAdView(View adView);

    View removeAdView();

    View getCurrentView();

    boolean animated();

    void setAnimationType(String type);
}
