/*
 * Shows one ad's HTML in a WebView inside this layout and runs an expand/collapse protocol driven
 * by URLs the page loads. The WebViewClient reports each finished load to the ad's switcher. For
 * MM4RM ads it scans finished-page and loaded-resource URLs for "mm4rm=expand", "mm4rm=collapse"
 * or "mm4rm=click". Expanding moves the WebView into a full-size container, queues it in a static
 * list and starts TorrozaActivity, which claims it by ID through getWebView. Collapsing dequeues
 * it or dismisses that activity, and restoreAdView puts the WebView back at its saved bounds on
 * the UI thread.
 */
package com.torroza.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class TorrozaAdLayout extends RelativeLayout
{
    /**
     * WebView that hosts the ad HTML. m_ID matches this view to the intent extra read by
     * getWebView, and m_TorrozaActivity is set there once an activity claims it.
     */
    class ADView extends WebView
    {
        TorrozaActivity m_TorrozaActivity;
        int m_ID;

        public ADView(Context context)
        {
            super(context);
            // Views are numbered in creation order from 0. The ID is what displayMM4RM puts in the
            // intent and what getWebView matches.
            m_ID = s_Sequence++;
            // Passing true also clears the cache files on disk, not only the in-memory cache.
            this.clearCache(true);
        }

        @Override
        protected void onDetachedFromWindow()
        {
            // An exception from the framework's detach is logged and swallowed, so the close
            // handling below still runs.
            try
            {
                super.onDetachedFromWindow();
            }
            catch(Exception e)
            {
                TorrozaLog.i("onDetachedFromWindow exception caught");
            }
            synchronized (TorrozaAdLayout.this)
            {
                // expandAd detaches the view while m_Expanding is true, and that detach is ignored
                // here. So is a detach while not expanded. Only a detach of an expanded view
                // counts as a close.
                if (m_Expanding || m_Expanded == null)
                    return;
                // If mm4rmCollapse already set m_Closing, only the log is skipped; the restore
                // below is posted either way.
                if (m_Closing == false)
                {
                    m_Closing = true;
                    TorrozaLog.v(_ad.getPosition(), "BACK Key");
                }
            }
            // Posted to the layout's queue, so the restore runs on the UI thread after the detach
            // has finished.
            TorrozaAdLayout.this.post(new Runnable()
            {
                @Override
                public void run()
                {
                    restoreAdView();
                }
            });
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event)
        {
            // The collapse is started here, but the event still goes to super, so the WebView's
            // default back handling also runs.
            if (keyCode == KeyEvent.KEYCODE_BACK && m_Expanded != null)
            {
                TorrozaLog.v(_ad.getPosition(), "BACK key closes MM4RM");
                mm4rmCollapse();
            }
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Adapter that exposes this layout, its ad and WebView teardown to the AdLayout API; clicks
     * are reported through it.
     */
    private class URLAdLayout extends AdLayout
    {
        @Override
        public void destroyWebView()
        {
            TorrozaAdLayout.this._webView.destroy();
            // Drop the reference so the destroyed WebView can be released
            TorrozaAdLayout.this._webView = null;
        }

        @Override
        public Ad getAd()
        {
            return TorrozaAdLayout.this._ad;
        }

        @Override
        public View getView()
        {
            return TorrozaAdLayout.this;
        }
    }
    private static final int FP = LayoutParams.FILL_PARENT;

    /**
     * Shared by all instances; each new ADView takes the next value.
     */
    private static volatile int s_Sequence = 0;

    /**
     * Expanded containers waiting to be claimed by a TorrozaActivity, each holding its ADView as
     * child 0. Shared by all instances.
     */
    private static ArrayList <RelativeLayout> s_List = new ArrayList <RelativeLayout>();
    private TorrozaAd _ad;
    private ADView _webView;
    /**
     * Clicks are reported through this adapter, from both link taps and MM4RM click URLs.
     */
    private final AdLayout m_Layout = new URLAdLayout();
    /**
     * Set once the WebView's own height has replaced the ad-description height, so that
     * replacement happens only once.
     */
    private boolean m_FixedHeight;

    // Support for MM4RM expansion
    private boolean m_Finished;
    /**
     * True from an accepted expand URL until expandAd runs, which blocks a second expand in
     * between.
     */
    private boolean m_Expanding;
    /**
     * Set by a collapse or an expanded-view detach; cleared only at the end of restoreAdView.
     */
    private boolean m_Closing;
    /**
     * These stay -1 until the first expand records the WebView's bounds, which restoreSize then
     * uses. They are stored as shorts, so values are cut to 16 bits.
     */
    private short originalLeft = -1;
    private short originalTop  = -1;
    private short originalRight = -1;
    private short originalBottom = -1;
    /**
     * The container holding the WebView while expanded, null otherwise. It is read without the
     * lock in onKeyDown and restoreAdView.
     */
    private volatile RelativeLayout m_Expanded = null;
    int m_ID;

    public TorrozaAdLayout(TorrozaAd torrozaAd, Context context)
    {
        super(context);
        init(torrozaAd, context);
    }

    private void MM4RM(WebView view, String url)
    {
        if (url.indexOf("mm4rm=expand") > 0)
        {
            synchronized (this)
            {
                // The checks and the flag are set in one locked block, so two expand URLs arriving
                // together start at most one expansion.
                if (m_Expanding)
                {
                    TorrozaLog.d(_ad.getPosition(), "Expand: already expanding");
                    return;
                }
                if (m_Expanded != null)
                {
                    TorrozaLog.d(_ad.getPosition(), "Expand: already expanded -- ignore");
                    return;
                }
                m_Expanding = true;
            }
            TorrozaLog.v(_ad.getPosition(), "Expand");
            // Bounds are captured only on the first expand; originalRight stays set afterwards, so
            // later expands keep the first values.
            if (originalRight == -1)
            {
                originalLeft = (short) view.getLeft();
                originalTop = (short) view.getTop();
                originalRight = (short) view.getRight();
                originalBottom = (short) view.getBottom();
            }
            // The move happens later on the UI thread; expandAd checks the state again under the
            // lock.
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    expandAd();
                }
            });
            return;
        }
        else if (url.indexOf("mm4rm=collapse") > 0)
        {
            mm4rmCollapse();
            return;
        }
        else if (url.indexOf("mm4rm=click") > 0)
        {
            mm4rmClick();
            return;
        }
    }

    /**
     * Starts TorrozaActivity for an expanded view, or, when passed null, for the oldest queued
     * container. Returns whether an activity was started. The view's context must be an Activity,
     * or the cast fails.
     */
    static boolean displayMM4RM(ADView adView)
    {
        // With null, the oldest queued container is used, taking its child 0 as the ADView.
        if (adView == null && !s_List.isEmpty())
        {
            RelativeLayout item = s_List.get(0);
            if (item != null && item.getChildCount() > 0)
                adView = (ADView) item.getChildAt(0);
        }
        if (adView != null)
        {
            Activity activity = (Activity) adView.getContext();
            Intent intent = new Intent(activity, TorrozaActivity.class);
            intent.putExtra("com.torroza.MM4RM_AdID", adView.m_ID);
            activity.startActivity(intent);
        }
        // Returns false when no view was given and the queue is empty or has no child to use.
        return adView != null;
    }

    private synchronized void expandAd()
    {
        // Either the view is already expanded or the pending expansion was dropped; the flag is
        // cleared in both cases.
        if (m_Expanded != null || !m_Expanding)
        {
            TorrozaLog.v(_ad.getPosition(), "Expand: already expanded");
            m_Expanding = false;
            return;
        }

        // Removing the WebView triggers ADView.onDetachedFromWindow. m_Expanding is still true at
        // that point, so the handler returns without treating it as a close.
        removeView(_webView);
        final RelativeLayout layout = m_Expanded = new RelativeLayout((Activity) getContext());

        setLayoutParams(m_Expanded, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        m_Expanded.addView(_webView);
        setLayoutParams(_webView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The container is queued before any activity starts, so getWebView can find it by ID.
        s_List.add(layout);
        // If the lock is refused, the container stays queued, and a later displayMM4RM(null) can
        // show the oldest entry.
        if (TorrozaActivity.lock())
        {
            displayMM4RM(_webView);
        }
        // Cleared last, so the detach caused by the move above is never taken as a close.
        m_Expanding = false;
    }

    /**
     * Linear scan, taking each container's child 0 as its ADView. A match is dequeued and returned
     * with its ADView bound to the activity. Returns null when no entry matches, for example after
     * a collapse has already dequeued it.
     */
    static synchronized View getWebView(int id, TorrozaActivity activity)
    {
        RelativeLayout found = null;
        for (RelativeLayout item : s_List)
        {
            final ADView adView = (ADView) item.getChildAt(0);
            if (id == adView.m_ID)
            {
                found = item;
                adView.m_TorrozaActivity = activity;
                break;
            }
        }

        // Remove the view from the queue we lookup
        if (found != null)
            s_List.remove(found);
        return found;
    }

    private void init(TorrozaAd ad, Context context)
    {
        _ad = ad;
        _webView = new ADView(context);
        // Initial size comes from the ad description; for non-MM4RM ads the height may later be
        // replaced in onPageStarted.
        setLayoutParams(_webView, ad.getWidth(), ad.getHeight());
        _webView.setFocusableInTouchMode(false);
        _webView.setVerticalScrollBarEnabled(false);
        _webView.setHorizontalScrollBarEnabled(false);

        // Make JavaScript work
        _webView.getSettings().setJavaScriptEnabled(true);
        // Do not cache
        _webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        _webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                {
                    // onPageStarted clears m_Finished, so addAdView runs once per load. A repeated
                    // finish without a new start does not add the view again.
                    if (!m_Finished)
                    {
                        TorrozaAdSwitcher switcher = _ad.getSwitcher();
                        if (switcher != null)
                            switcher.addAdView(TorrozaAdLayout.this);
                    }
                    m_Finished = true;
                }
                if (_ad.isMM4RM())
                    MM4RM(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // On the first navigation after a finished load of a non-MM4RM ad, the height
                // becomes the WebView's current height. This happens only once.
                if (m_Finished && !_ad.isMM4RM() && !m_FixedHeight)
                {
                    m_FixedHeight = true;
                    // If we have not supplied proper height in the ad-description, update it now
                    setLayoutParams(_webView, _ad.getWidth(), view.getHeight());
                }
                super.onPageStarted(view, url, favicon);
                m_Finished = false;
            }

            @Override
            public void onLoadResource(WebView view, String url)
            {
                super.onLoadResource(view, url);
                // Resource URLs are scanned only after the page has finished, so resources loaded
                // during the initial load are not treated as commands.
                if (m_Finished && _ad.isMM4RM())
                    MM4RM(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Cookies are flushed before the URL goes to the external browser. The method
                // always returns true, so the WebView itself never navigates.
                CookieSyncManager.getInstance().sync();
                // MM4RM ads report clicks through mm4rmClick instead.
                if (!_ad.isMM4RM() && _ad.addClickToReport())
                    m_Layout.notifyClick();
                TorrozaContext.launchBrowser(url, _ad.getPosition());
                TorrozaLog.v(_ad.getPosition(), "Launch Browser: "+ url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                TorrozaLog.w(_ad.getPosition(), "WebView error: " + description + " errorCode=" + errorCode + " URL='"+ failingUrl +"'");
            }
        });

        // The base is the directory of the ad request URL. For example, path /a/b/req gives the
        // same scheme, host and port with path /a/b, and an empty path gives the host alone. A
        // malformed URL keeps the mediation URL.
        String baseURL = TorrozaAdManager.getMediationURL();
        try
        {
            URL url = new URL(_ad.m_Tag.adRequestUrl);
            final String path = url.getPath();
            // Set baseURL to the base of the adRequestUrl
            baseURL = new URL(url.getProtocol(), url.getHost(), url.getPort(),
                path.substring(0, Math.max(path.lastIndexOf('/'), 0))).toString();
        }
        catch (MalformedURLException e)
        {}
        // The ad HTML is loaded as UTF-8, so relative URLs in it resolve against the base computed
        // above.
        _webView.loadDataWithBaseURL(baseURL, _ad.getHtml(), "text/html", "utf-8", null);
        setFocusable(true);
        setClickable(true);
        // The override applies it to the WebView too.
        setBackgroundColor(Color.TRANSPARENT);
        addView(_webView);
    }

    private void mm4rmClick()
    {
        // The click is reported before the tracking URL is fetched, and whether or not that URL
        // exists.
        if (_ad.addClickToReport())
            m_Layout.notifyClick();

        final String clickUrl = _ad.getMM4RMClick();
        if (clickUrl == null || clickUrl.length() < 10)
            return;

        // The request runs off the UI thread. Its status is only logged, and any failure is logged
        // and dropped.
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    URL url = new URL(clickUrl);
                    // This setting is static and applies to every HttpURLConnection in the
                    // process.
                    HttpURLConnection.setFollowRedirects(true);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();

                    // Connecting and reading each get 5000 ms before failing.
                    con.setConnectTimeout(5000);
                    con.setReadTimeout(5000);
                    con.setRequestProperty("Connection", "close");
                    con.connect();
                    con.setConnectTimeout(30000);

                    // getResponseCode waits for the response status line within the read timeout.
                    TorrozaLog.d("MM4RM Click Status = " + con.getResponseCode());
                    con.disconnect();
                } catch (Exception e)
                {
                    TorrozaLog.d("MM4RM Click URL error: " + e.getMessage());

                }
            }
        }.start();
    }

    /**
     * Refused while already closing or when not expanded. Setting m_Closing makes
     * onDetachedFromWindow skip its own close. An expansion still queued for the screen leaves
     * the queue and comes back at once; otherwise getWebView has set m_TorrozaActivity.
     */
    private void mm4rmCollapse()
    {
        synchronized (this)
        {
            if (m_Closing)
            {
                TorrozaLog.d(_ad.getPosition(), "Collapse: already closing");
                return;
            }

            if (m_Expanded == null)
            {
                TorrozaLog.d(_ad.getPosition(), "Collapse: already closed -- ignore");
                return;
            }
            m_Closing = true;
        }
        TorrozaLog.v(_ad.getPosition(), "Collapse");
        // The class lock is held while changing the shared queue.
        synchronized (TorrozaAdLayout.class)
        {
            // Removal succeeds only while no activity has claimed the container, and then the
            // WebView is restored here.
            if (s_List.remove(m_Expanded))
            {
                post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        restoreAdView();
                    }
                });
                return;
            }
        }
        // Otherwise the claiming activity is dismissed on its own thread. If that detaches the
        // WebView, onDetachedFromWindow posts restoreAdView, since m_Closing is already set.
        _webView.m_TorrozaActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _webView.m_TorrozaActivity.dismiss();
            }
        });
    }

    private void restoreAdView()
    {
        // Does nothing when not expanded, so a second posted restore, from both collapse and
        // detach, has no effect.
        if (m_Expanded != null)
        {
            // The WebView must leave the container before it is added back here, since a view can
            // have only one parent.
            m_Expanded.removeView(_webView);
            m_Expanded = null;
            restoreSize(_webView);
            addView(_webView);
            forceLayout();
            // m_Closing is cleared only after the ad is told, so collapses are refused until the
            // restore completes.
            _ad.mm4rmRestored();
            m_Closing = false;
        }
    }

    private void restoreSize(View view)
    {
        // layout() sets the bounds at once, and the params keep them for the next layout pass. For
        // example, saved bounds 0,0,320,50 give params of 320x50.
        view.layout(originalLeft, originalTop, originalRight, originalBottom);
        setLayoutParams(view, originalRight - originalLeft, originalBottom - originalTop);
    }

    private void setLayoutParams(View view, int width, int height)
    {
        // Each call replaces the view's params with new zero-margin ones.
        LayoutParams params = new LayoutParams(width, height);
        params.setMargins(0, 0, 0, 0);
        view.setLayoutParams(params);
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        // Forwarded so the WebView's visibility matches its container.
        _webView.setVisibility(visibility);
    }

    @Override
    public void setBackgroundColor(int color)
    {
        super.setBackgroundColor(color);
        _webView.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid)
    {
        super.setBackgroundResource(resid);
        _webView.setBackgroundResource(resid);
    }

    /**
     * Other code reaches this ad's view, ad and WebView teardown through this adapter.
     */
    AdLayout getLayout()
    {
        return m_Layout;
    }
}
