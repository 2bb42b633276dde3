package com.torroza.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.torroza.android.interstitial.InterstitialLayout;

/**
 * Banner view for one position. While it is attached to a window it is queued at the position's
 * TorrozaAdFetcher, which fetches an ad by the position's rules and hands it to showAd. A shown or
 * failed ad is followed by a new fetch after the refresh interval.
 */
public class TorrozaAdView extends TorrozaBaseAdView {

    private final String m_Position;
    private final Activity m_Activity;
    private final PlainSwitcher m_Switcher;
    private final AdViewContext m_TorrozaContext = new AdViewContext();
    private final Handler m_Handler = new Handler(Looper.getMainLooper());
    private volatile TorrozaListener m_Listener;
    private volatile Ad m_CurrentAd;
    private int m_RefreshInterval;
    private Integer m_BGColor;

    /**
     * What the fetcher sees of this view.
     */
    private class AdViewContext extends TorrozaContext {

        private volatile boolean m_ReadyToFetch = true;

        @Override
        public Activity getActivity() {
            return m_Activity;
        }

        @Override
        public String getPosition() {
            return m_Position;
        }

        @Override
        public void SDKAdVisible(boolean shown) {
            TorrozaLog.v(m_Position, "SDK ad visible: " + shown);
        }

        @Override
        public void nudgeAdFetcher() {
            TorrozaAdFetcher.getFetcher(m_Position).wake();
        }

        @Override
        public void failed() {
            m_ReadyToFetch = false;
            m_Handler.post(new Runnable() {
                public void run() {
                    TorrozaListener listener = m_Listener;
                    if (listener != null) {
                        listener.onFailedToReceiveAd(TorrozaAdView.this);
                    }
                    scheduleRefresh();
                }
            });
        }

        @Override
        public boolean readyForAdFetch() {
            return m_ReadyToFetch;
        }

        @Override
        public boolean visible() {
            return isShown();
        }

        @Override
        public View getView() {
            return TorrozaAdView.this;
        }

        @Override
        public InterstitialLayout interstitialLayout() {
            return null;
        }

        @Override
        public boolean showAd(final Ad ad) {
            if (!m_ReadyToFetch) {
                return false;
            }
            m_ReadyToFetch = false;
            m_Handler.post(new Runnable() {
                public void run() {
                    show(ad);
                }
            });
            return true;
        }

        @Override
        public boolean mm4rmExpanded(Ad ad) {
            return true;
        }

        @Override
        public void mm4rmRestored(Ad ad) {
        }

        @Override
        public Handler getHandler() {
            return m_Handler;
        }
    }

    private final Runnable m_Refresh = new Runnable() {
        public void run() {
            m_TorrozaContext.m_ReadyToFetch = true;
            m_TorrozaContext.nudgeAdFetcher();
        }
    };

    public TorrozaAdView(String position, Activity activity) {
        super(activity);
        if ((position == null) || (position.length() == 0)) {
            throw new IllegalArgumentException("TorrozaAdView: position cannot be empty");
        }
        m_Position = position;
        m_Activity = activity;
        TorrozaAdManager.init(activity);
        m_Switcher = new PlainSwitcher(activity);
        addView(m_Switcher, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setListener(TorrozaListener listener) {
        m_Listener = listener;
    }

    /** Milliseconds from one ad (or failure) to the next fetch; 0 or less shows one ad only. */
    public void setRefreshInterval(int ms) {
        m_RefreshInterval = ms;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        m_BGColor = color;
    }

    private void show(Ad ad) {
        try {
            m_CurrentAd = ad;
            ad.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ad.setAttributes(m_BGColor, null, null);
            ad.setAdView(this);
            ad.setSwitcher(m_Switcher);
            TorrozaListener listener = m_Listener;
            if (listener != null) {
                listener.onReceiveAd(this);
            }
            View view = ad.getLayout(m_Activity).getView();
            // ads that do not load into the switcher themselves are shown at once
            if (ad.getSwitcher() == null) {
                m_Switcher.addAdView(view);
            }
        } catch (Exception e) {
            TorrozaLog.e(m_Position, "ShowAD:", e);
        }
    }

    private void scheduleRefresh() {
        m_Handler.removeCallbacks(m_Refresh);
        if (m_RefreshInterval > 0) {
            m_Handler.postDelayed(m_Refresh, m_RefreshInterval);
        }
    }

    @Override
    public void onDisplay() {
        Ad ad = m_CurrentAd;
        TorrozaListener listener = m_Listener;
        if (listener != null) {
            listener.onDisplayAd(this);
        }
        if (ad != null) {
            ad.addDisplayToReport();
            ad.m_AdViewed = true;
        }
        TorrozaLog.i(m_Position, "AD Displayed");
        scheduleRefresh();
    }

    @Override
    boolean readyToReport() {
        Ad ad = m_CurrentAd;
        return ad != null && ad.m_AdViewed;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TorrozaAdFetcher.getFetcher(m_Position).add(m_TorrozaContext);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        m_Handler.removeCallbacks(m_Refresh);
        TorrozaAdFetcher.getFetcher(m_Position).remove(m_TorrozaContext);
    }
}
