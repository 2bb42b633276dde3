/*
 * Hosts an ad that is fetched in the background and shown on request. Both constructors create a
 * PlainSwitcher child sized to m_Width by m_Height and a TorrozaExpandableFetcher for the
 * position. getNewAd gives the fetcher a fresh ExpandableAdViewContext, which routes the fetcher's
 * callbacks back to this view. failed() stops further fetches and posts onFailedToReceiveAd.
 * showAd posts ShowAD, which applies this view's size, colors and switcher to the ad and builds
 * its layout. onDisplay reports on m_CurrentAd, so a ShowAD carrying an ad must have run first.
 */
package com.torroza.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torroza.android.interstitial.InterstitialLayout;

/**
 * View that fetches an ad in the background through TorrozaExpandableFetcher and shows it only when
 * display() is called.
 */
public class TorrozaExpandableAdView extends TorrozaBaseAdView {

    private TorrozaExpandableListener	m_Listener;
    private Context                       m_Activity;
    private TorrozaExpandableFetcher m_Fetcher;
    private View                        m_Switcher;
    private int                         m_BGColor;
    private int                         m_TextColor;
    private int                         m_BGRes;
    private int                         m_Width;
    private int                         m_Height;
    private String                      m_Position;
    /**
     * Replaced on each getNewAd and cleared by failed() or by a failed getNewAd.
     */
    private ExpandableAdViewContext       m_TorrozaContext = null;
    /**
     * Written by ShowAD on the UI thread and read by onDisplay; volatile so other threads see the
     * latest ad.
     */
    private volatile Ad                 m_CurrentAd = null;
    
    /**
     * Per-request context handed to the fetcher. It reports no view and no interstitial layout,
     * and it always reports the ad as not visible.
     */
    private class ExpandableAdViewContext extends TorrozaContext {

        private Ad m_CurrentAd;
        /**
         * Created with the context, so it is bound to the looper of the thread that calls
         * getNewAd. failed() sets it to null, which makes any later failed() call do nothing.
         */
        private Handler     m_Handler = new Handler();
        /**
         * True until failed() runs; the fetcher reads it through readyForAdFetch.
         */
        private boolean             m_ReadyToFetch = true;

        ExpandableAdViewContext() {
        }

        @Override
        public String getPosition() {
            return m_Position;
        }
        
        @Override
        public View getView() {
            return null;
        }

        @Override
		public InterstitialLayout interstitialLayout() {
        	return null;
		}
        
        @Override
        public Activity getActivity() {
            // The cast requires m_Activity to be an Activity. getNewAd stores one, but a view
            // built from another Context throws ClassCastException if this runs first.
            return (Activity) m_Activity;
        }

        @Override
        public boolean visible() {
            return false;
        }
        
        @Override
        public void SDKAdVisible(boolean visible) {
        }

        @Override
        public boolean readyForAdFetch() {
            return m_ReadyToFetch;
        }

        @Override
        public void nudgeAdFetcher() {
            TorrozaLog.i("nudgeAdFetcher:");
        }
        
        @Override
        public void failed() {

            m_ReadyToFetch = false;
            
            // The null check makes failed() take effect only once per context.
            if (m_Handler != null) {
                
                // Drops the view's reference to this context before waking the fetcher.
                if (m_Fetcher != null) {
                    m_TorrozaContext = null;
                    //kick Fetcher to abort its delay, if it's in one
                    synchronized(m_Fetcher) { m_Fetcher.notify(); }
                }
                
                if (m_Listener != null) {
                    // Posted rather than called, so the listener runs on the handler's looper
                    // thread, and its exceptions are swallowed.
                    m_Handler.post(new Runnable() {
                        public void run() {
                            if (null != m_Listener) {
                                try { m_Listener.onFailedToReceiveAd(TorrozaExpandableAdView.this); }
                                catch (Exception e) { }
                            }
                        }
                    });
                }
                
                m_Handler = null;
            }
        }

        @Override
        public Handler getHandler() {
            return m_Handler;
        }

        @Override
        public boolean showAd(Ad ad) {
            // Runs ShowAD on the UI thread through View.post. Returning false means
            // TorrozaExpandableFetcher.showAd neither reports the display nor clears its ad.
            post(new ShowAD(ad));
            return false;
        }

        @Override
        public boolean mm4rmExpanded(Ad ad) {
            // Always reports expansion as accepted; restore needs no action here.
            return true;
        }

        @Override
        public void mm4rmRestored(Ad ad) {
        }
        
    }

    /**
     * Runnable posted by showAd and run on the UI thread, where it sets up the ad for this view.
     */
    private class ShowAD implements Runnable {

        private final Ad m_Ad;

        public ShowAD(Ad ad) {
            m_Ad = ad;
        }

        public void run() {
            try {
                // m_CurrentAd is assigned before the null check, so a null ad also clears the
                // current ad.
                m_CurrentAd = m_Ad;

                if (m_CurrentAd != null) {
                    // Width and height come from attributes or setLayoutParams. The colors are
                    // autoboxed, and the text alignment is left null.
                    m_CurrentAd.setSize(m_Width, m_Height);
                    m_CurrentAd.setAttributes(m_BGColor, m_TextColor, null);
                    m_CurrentAd.setAdView(TorrozaExpandableAdView.this);
                    // The cast requires the PlainSwitcher built in init to be a TorrozaAdSwitcher.
                    m_CurrentAd.setSwitcher((TorrozaAdSwitcher) m_Switcher);

                    // Called for its side effect: getLayout builds and caches the layout, and the
                    // returned view is not used.
                    m_CurrentAd.getLayout((Activity) m_Activity).getView();
                }

            } catch (Exception e) {
                // Errors are logged and not rethrown, so one bad ad does not crash the UI thread.
                TorrozaLog.e(m_Position, "ShowAD:", e);
            }
        }
    }

    public TorrozaExpandableAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TorrozaExpandableAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // XML-inflated views must carry attributes; only the layout editor's edit mode may build
        // one without them.
        if ((attrs == null) || (attrs.getAttributeCount() == 0)) {
            if (!isInEditMode()) {
                throw new IllegalArgumentException("TorrozaAdView: AttributeSet cannot be empty");
            }
        }
        
        init(context, attrs);
        // Created after init so that it gets the position parsed from the attributes, or
        // "default".
        m_Fetcher = new TorrozaExpandableFetcher(m_Position);
    }

    public TorrozaExpandableAdView(String position, Context context) {
        super(context, null, 0);
        
        if ((position == null) || (position.length() == 0)) {
            throw new IllegalArgumentException("TorrozaAdView: position cannot be empty");
        }

        m_Position = position;
        // Here the position is known before init, and since init gets no attributes, width and
        // height stay 0 until setLayoutParams.
        m_Fetcher = new TorrozaExpandableFetcher(m_Position);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {

        m_Activity = context;
        
        // Ad manager setup runs before anything else touches the context.
        TorrozaAdManager.init(context);
        
        m_Switcher = new PlainSwitcher(context);
        this.addView(m_Switcher);
        
        if (attrs != null) {
            parseAttribute(attrs);
        }
        // Lays the switcher out at the current size, which is 0 by 0 when no attributes were
        // parsed.
        m_Switcher.layout(0, 0, m_Width, m_Height);
    }

    private void parseAttribute(AttributeSet attrs) {

        // Custom attributes such as position and testmode live in the app's own resource
        // namespace.
        String appNamespace = "http://schemas.android.com/apk/res/" + m_Activity.getPackageName();

        String position = attrs.getAttributeValue(appNamespace, "position");
        
        boolean testMode = attrs.getAttributeBooleanValue(appNamespace, "testmode", false);
        if (testMode) {
            TorrozaAdManager.setTestMode(testMode);
            TorrozaLog.w("testmode attribute in TorrozaAdView is deprecated.");
            TorrozaLog.w("Please use <meta-data android:value=\"true\" android:name=\"TORROZA_TEST_MODE\" />.");
        }

        String androidNamespace = "http://schemas.android.com/apk/res/android";

        String textColor = attrs.getAttributeValue(androidNamespace, "textColor");
        if (null != textColor) {
            // Fallback color kept when the value below fails to parse.
            m_TextColor = 0x00FFFFFF;
            // '#' values go through hexToInt, e.g. "#ff0000" gives 0xFF0000. Anything else is a
            // resource reference, so "@1234" gives the color of resource 1234.
            try { if (textColor.charAt(0) == '#') m_TextColor = OrmmaAd.hexToInt(textColor.toUpperCase());
                  else m_TextColor = m_Activity.getResources().getColor(Integer.parseInt(textColor.substring(1)));
            } catch (Exception e) { }
        }

        String bgColor = attrs.getAttributeValue(androidNamespace, "background");
        if (null != bgColor) {
            try { if (bgColor.charAt(0) == '#') {
                    m_BGColor = 0xFF000000;
                    // hexToInt keeps every digit after '#', so "#80FF0000" gives 0x80FF0000, while
                    // a six-digit value leaves the top (alpha) byte 0.
                    m_BGColor = OrmmaAd.hexToInt(bgColor.toUpperCase());
                    m_Switcher.setBackgroundColor(m_BGColor);
                 } else {
                    m_BGRes = 0;
                    // The text after the first character is taken as a resource id; id 0 leaves
                    // the switcher's background untouched.
                    m_BGRes = Integer.parseInt(bgColor.substring(1));
                    if (m_BGRes != 0) m_Switcher.setBackgroundResource(m_BGRes);
                 }
            } catch (Exception e) { }
        }

        m_Position = (position != null ? position : "default");

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(m_Activity, attrs);
        // The > 1 test ignores MATCH_PARENT (-1), WRAP_CONTENT (-2), 0 and 1, so only explicit
        // pixel sizes replace the stored ones.
        if (lp.width > 1) m_Width = lp.width;
        if (lp.height > 1) m_Height = lp.height;
        // Calls the superclass directly, skipping this class's override, which would rework the
        // size and gravity again.
        super.setLayoutParams(lp);
        
        m_Switcher.layout(0, 0, m_Width, m_Height);
        setGravity(lp.gravity);
    }

    public void display() {
    	// Needs getNewAd first, since the fetcher gets its context there. If the fetch has not
    	// finished, the fetcher passes a null ad and ShowAD clears m_CurrentAd.
    	m_Fetcher.showAd();
    }
    
    public TorrozaExpandableListener getListener() {
		return m_Listener;
    }

    public synchronized void getNewAd(Activity activity, TorrozaExpandableListener listener) {
        m_Activity = activity; m_Listener = listener;
        try {
            // A new context is made on every call. The fetcher ignores getAd while a fetch is
            // still running, yet this field still points at the new context.
            m_TorrozaContext = new ExpandableAdViewContext();
            m_Fetcher.getAd(m_TorrozaContext, listener, this);
        } catch (Throwable e) {
            m_TorrozaContext = null;
            TorrozaLog.i(m_Position, "getNewAd() ignored -- Low memory");
            if (m_Listener != null) {
                new Handler().post(new Runnable() {
                    public void run() {
                        if (null != m_Listener) {
                            try { m_Listener.onFailedToReceiveAd(TorrozaExpandableAdView.this); }
                            catch (Exception e) { }
                        }
                    }
                });
            }
            return;
        }
        TorrozaLog.i(m_Position, "getNewAd()");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching turns global ad serving back on.
        TorrozaAdManager.GlobalEnableAdServing = true;
    }

    @Override
    public void onDisplay() {
        
        // The listener is told before the display is reported. m_CurrentAd must be non-null here,
        // or the report throws.
        if (m_Listener != null) m_Listener.onDisplayAd(this);
        m_CurrentAd.addDisplayToReport();
        TorrozaLog.i(m_Position, "AD Displayed");
        m_CurrentAd.m_AdViewed = true;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        
        // The same > 1 rule as parseAttribute: match-parent and wrap-content keep the previous
        // size.
        if (params.width > 1) m_Width = params.width;
        if (params.height > 1) m_Height = params.height;
        
        super.setLayoutParams(params);
        if (m_Switcher != null) {
            m_Switcher.layout(0, 0, m_Width, m_Height);
        }
        // Wraps params in LinearLayout.LayoutParams only to read a gravity from it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(params);
        setGravity(lp.gravity);
    }
    
    public void setListener(TorrozaExpandableListener listener) {
		m_Listener = listener;
    }

    public void setPosition(String position) {
		// A new fetcher replaces the old one, and display() then asks only the new one. An ad
		// fetched by the old fetcher is therefore never shown; getNewAd must be called again.
		m_Fetcher = new TorrozaExpandableFetcher(position);
		m_Position = position;
    }

}
