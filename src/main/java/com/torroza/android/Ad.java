package com.torroza.android;

import android.app.Activity;
import android.content.Intent;

import com.torroza.android.reports2.AdClick;
import com.torroza.android.reports2.AdDisplay;
import com.torroza.android.reports2.AdNetRequest;
import com.torroza.android.reports2.AdReport2;
import com.torroza.android.reports2.AdService2;
import com.torroza.android.rtb.RTBAd;
import com.torroza.android.rules.AdTag;

/**
 * Generic ad request retrieved from ad server in it's original form.
 */
public abstract class Ad {

    protected AdTag m_Tag;
    protected TorrozaContext m_TorrozaContext;
    protected final AdService2 m_Service;   // non-null if report2 events should be fired

    protected volatile boolean m_AdViewed = false;
    protected final long m_Timestamp = System.currentTimeMillis();
    protected String m_MM4RMSource;     // MM4RM source from ad response

    protected Ad(TorrozaContext torrozaContext, AdService2 service) {
        m_TorrozaContext = torrozaContext;
        m_Service = service;
        // torrozaContext must be non-null. Interstitial ads mark the service ready at construction
        // instead of waiting for a readyToReport call.
        if (torrozaContext.interstitialLayout() != null && m_Service != null) {
            m_Service.readyToReport();
        }
    }

    /**
     * Registers the service with AdReport2 before adding the click. Returns false when there is no
     * service, otherwise whatever addClickEvent returns. A missing tag gives a null tag id.
     */
    protected boolean addClickToReport() {
        boolean ret = false;
        if (m_Service != null) {
            AdReport2.add(m_Service);
            ret = m_Service.addClickEvent(new AdClick(m_Service.position, m_Tag == null ? null : m_Tag.tagId));
        }
        return ret;
    }
    protected AdDisplay addDisplayToReport() {
        AdDisplay dispEvent = null;
        if (m_Service != null) {
            AdReport2.add(m_Service);
            dispEvent = new AdDisplay(m_Service.position, m_Tag == null ? null : m_Tag.tagId);
            // RTB ads attach their own data to the display event before it is recorded.
            if (this instanceof RTBAd){
                dispEvent.setRTB((RTBAd)this);
            }
            m_Service.addDisplayEvent(dispEvent);
        }
        return dispEvent;
    }
    /**
     * requestedTag must be non-null whenever a service exists. The request time recorded is this
     * ad's creation time, not the time of this call.
     */
    protected AdNetRequest addRequestToReport(int statusCode, AdTag requestedTag) {
        AdNetRequest nr = null;
        if (m_Service != null) {
            nr = new AdNetRequest(statusCode, m_Timestamp, requestedTag.tagId);
            m_Service.addAdNetRequest(nr);
        }
        return nr;
    }

    /**
     * Ensure layout has been constructed.
     * @param activity Activity at creation time.
     * @return Constructed or cached layout.
     */
    public abstract AdLayout getLayout(Activity activity);

    protected void readyToReport() {
        if (m_Service != null) {
            AdReport2.add(m_Service);
            m_Service.readyToReport();
        }
    }

    public boolean activityFinished(Intent intent) {
        return false;
    }
    public void setTag(AdTag tag) {
        m_Tag = tag;
    }
    public boolean display() {
        return false;
    }
    /**
     * Extract ad creative data.
     * @param rawData Ad content from ad response, interpreted as necessary.
     * @return A response code.
     */
    public int prepare(String rawData) {
        return 0;
    }
    public void init(TorrozaActivity activity) {}
    void setAdView(TorrozaBaseAdView adView) {
        if (m_Service != null)
            m_Service.setAdView(adView);
    }
    void setSize(int width, int height) {}
    void setAttributes(Integer backgroundColor, Integer textColor, String align) {}
    /**
     * @return The ad switcher, or null if static ad.
     */
    TorrozaAdSwitcher getSwitcher() {
        return null;
    }
    void setSwitcher(TorrozaAdSwitcher adSwitcher) {}

    /**
     * Asks the view, not any ad, so it can be called before an ad exists.
     */
    public static boolean readyToReport(TorrozaBaseAdView torrozaBaseAdView) {
        return torrozaBaseAdView.readyToReport();
    }

    /**
     * @return URL configured for this ad tag.
     */
    public final String getRequestURL(AdTag tag) {
        return tag.adRequestUrl;
    }
    
    public String getPosition() {
        return m_TorrozaContext.getPosition();
    }

    protected void mm4rmRestored() {
        m_TorrozaContext.mm4rmRestored(this);
    }

    protected boolean mm4rmExpanded() {
        return m_TorrozaContext.mm4rmExpanded(this);
    }

    protected void SDKAdVisible(boolean visible) {
        m_TorrozaContext.SDKAdVisible(visible);
    }

}
