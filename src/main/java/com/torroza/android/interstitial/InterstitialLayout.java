package com.torroza.android.interstitial;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.torroza.android.Ad;
import com.torroza.android.TorrozaLog;

/**
 * Full-screen stage of an interstitial position: shows an ad by starting the activity that
 * plays it.
 */
public class InterstitialLayout {

    /** Returns false when no activity answers the intent. */
    public boolean add(Activity activity, Intent intent, Ad ad) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            TorrozaLog.w(ad.getPosition(), "Interstitial: " + e.getMessage());
            return false;
        }
    }
}
