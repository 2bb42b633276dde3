package com.torroza.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Full-screen host of an expanded (MM4RM) ad. One shows at a time: lock() grants the screen, and
 * an expanded ad that finds it taken waits in its layout's list until this one closes.
 */
public class TorrozaActivity extends Activity {

    private static boolean s_Locked = false;

    private View m_Expanded;

    /** Takes the screen for an expanded ad; false while another TorrozaActivity holds it. */
    static synchronized boolean lock() {
        if (s_Locked) {
            return false;
        }
        s_Locked = true;
        return true;
    }

    private static synchronized void unlock() {
        s_Locked = false;
    }

    /** A banner fetch waits while the screen is taken by a full-screen ad. */
    static synchronized void yieldToInterstitial() {
        if (s_Locked) {
            try {
                TorrozaActivity.class.wait(30000);
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getIntent().getIntExtra("com.torroza.MM4RM_AdID", -1);
        m_Expanded = OrmmaAdLayout.getWebView(id, this);
        if (m_Expanded == null) {
            m_Expanded = TorrozaAdLayout.getWebView(id, this);
        }
        if (m_Expanded == null) {
            finish();
            return;
        }
        setContentView(m_Expanded);
    }

    /** Closes the expanded ad; its layout takes the ad view back when it is detached from here. */
    void dismiss() {
        if (m_Expanded != null && m_Expanded.getParent() != null) {
            ((ViewGroup) m_Expanded.getParent()).removeView(m_Expanded);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (TorrozaActivity.class) {
            unlock();
            TorrozaActivity.class.notifyAll();
        }
        // show the next expanded ad that waited for the screen
        if (lock() && !OrmmaAdLayout.displayMM4RM(null) && !TorrozaAdLayout.displayMM4RM(null)) {
            unlock();
        }
    }
}
