package com.torroza.android;

import android.view.View;

/**
 * Generic view which displays ad content retrieved from ad server.
 */
public abstract class AdLayout {
    
    private View.OnClickListener m_ClickListener;
    private TorrozaAdView m_Parent;

    public Ad getAd() {
        return null;
    }

    public abstract View getView();

    /**
     * A click has occurred - forward  single click to TorrozaAdView.
     */
    protected void notifyClick() {
        // Copying to a local means the listener that is checked for null is the same one that gets
        // called.
        View.OnClickListener onClickListener = m_ClickListener;
        if(onClickListener != null) {
            // The callback receives the TorrozaAdView given in setOnClickListener, not this
            // layout's view.
            onClickListener.onClick(m_Parent);
        }        
    }

    /**
     * Set on click callbacks.  Per View and TorrozaAdView interfaces.
     * @param onClickListener Callback.
     * @param torrozaAdView Context for callback.
     */
    public void setOnClickListener(View.OnClickListener onClickListener, TorrozaAdView torrozaAdView) {
        m_ClickListener = onClickListener;
        m_Parent = torrozaAdView;
    }

    /**
     * Hook for destroying a contained web view, if any.
     */
    public void destroyWebView() {
    }

    public boolean isHouseVideo() {
        return false;
    }

}
