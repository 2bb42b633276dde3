/*
 * Fetches and shows mediated ads, with one fetcher per position name kept in a static map. Adding
 * the first request for a position starts a FetchThread. Each pass of that thread finds a context
 * that is ready, looks up the position's rule, fetches an ad through the rule (which leads to the
 * static HTTP getAd) and hands the ad to the context, until the queue empties. The per-instance
 * monitor and m_Ready flag pace the thread through myWait/wake. The static s_BannerPaused flag, on
 * the class monitor, holds banner fetches back while an interstitial is fetched, and the
 * s_FetcherMap monitor parks checkSuspend callers while no fetcher has a visible context.
 */
package com.torroza.android;

import android.app.Activity;

import com.torroza.android.interstitial.VideoAd;
import com.torroza.android.reports2.AdReport2;
import com.torroza.android.reports2.AdService2;
import com.torroza.android.rtb.RTBAd;
import com.torroza.android.rules.AdMaxPosition;
import com.torroza.android.rules.AdTag;
import com.torroza.android.rules.Rule;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TorrozaAdFetcher {

    /**
     * Compiled lazily on the first non-ADTECH response, then reused.
     */
    private static Pattern s_AdPattern = null;
    static HashMap<String, TorrozaAdFetcher> s_FetcherMap = new HashMap<String, TorrozaAdFetcher>();
    /**
     * Guarded by the class monitor, since checkPause and pauseBanner are static synchronized.
     */
    private static boolean s_BannerPaused = false;

    private FetchThread m_FetchThread = null;
    private ArrayList m_InterstitialList = null;
    /**
     * Banner and interstitial contexts never mix in one queue; add() throws on a mismatch with the
     * head.
     */
    private final Vector<TorrozaContext> m_RequestQ = new Vector<TorrozaContext> ();
    private final String position;
    /**
     * Set by wake() or nudgeAllFetchers(), so a signal given before myWait() starts waiting is not
     * lost.
     */
    private volatile boolean m_Ready = false;
    private boolean m_Suspended = false;

    /**
     * Creates the fetcher for a specific position.
     * 
     * @param pos position name
     */
    public TorrozaAdFetcher(String pos) {
        position = pos;
    }

    /**
     * Blocks while an interstitial fetch holds the banner pause. pauseBanner(false) releases it.
     */
    public static synchronized void checkPause(String position) { // check if Banner is paused by an interstitial
        // A single check: after one wake the caller goes on without reading the flag again.
        if (s_BannerPaused) {
            try {
                TorrozaAdFetcher.class.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    public static void checkSuspend() { // block the thread until there is a Banner running
        checkPause("RULE");
        synchronized (s_FetcherMap) {
            // Returns at once if any fetcher is unsuspended; an empty map falls through and waits
            // like one where all are suspended.
            for (TorrozaAdFetcher fetcher : s_FetcherMap.values()) {
                if (!fetcher.m_Suspended)
                    return;
            }
            try {
                TorrozaLog.i("RULE", "Suspend download");
                // Woken by a notify on the map, sent when a fetch loop sees a visible context or
                // when a banner is removed.
                s_FetcherMap.wait();
                s_FetcherMap.wait(250);
                TorrozaLog.i("RULE", "Resume download");
            } catch (InterruptedException e) {
            }
        }
    }

    public static Ad getAd(TorrozaContext context, AdService2 reportService, Activity activity, String position, AdTag tag,
            int timeout) {
        boolean isPost = false;
        Ad ad = null;
        // A VAST response for an interstitial is not read as text: VideoAd.prepare() consumes the
        // stream itself. Elsewhere a VAST tag gives an OrmmaAd, which reads text like the others.
        boolean readAsText = !(tag.networkId.equals("VAST") && context.interstitialLayout() != null);

        if (tag.networkId.equals("RTB")) {
            ad = new RTBAd(context, reportService);
        }
        else if (context.interstitialLayout() != null && tag.networkId.equals("VAST")) {
            ad = new VideoAd(context, reportService);
            // The caller's timeout is replaced for VAST interstitials, for both the connect and
            // the read phase.
            timeout = 5000;
        } else {
            ad = new OrmmaAd(context, reportService);
        }
        ad.setTag(tag);
        URL url = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        BufferedReader rd = null;
        String adText = null;
        // Codes: 1 loaded, -1 empty, -2 timeout, -3 other error. A response other than 200 or 201
        // leaves -3.
        int adFound = -3; // unknown error until an ad is prepared
        int waitReport = 0;

        try {
            // A parameter string of zero or one character is sent as GET.
            isPost = (tag.adPostParams.length() > 1);

            String adTagUrl = ad.getRequestURL(tag);
            TorrozaLog.v(position, "getAd: " + adTagUrl);
            url = new URL(adTagUrl);
            // allow redirects
            HttpURLConnection.setFollowRedirects(true);
            connection = (HttpURLConnection) url.openConnection();

            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);

            connection.setDoInput(true);
            connection.setRequestProperty("Connection", "close");

            if (isPost) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
            }
            else
                connection.setRequestMethod("GET");

            // set user agent
            if (TorrozaContext.s_UserAgent != null && TorrozaContext.s_UserAgent.length() > 0)
                connection.setRequestProperty("User-Agent", TorrozaContext.s_UserAgent);

            if (isPost) {
                // post parameters
                connection.getOutputStream().write(tag.adPostParams.getBytes("UTF-8"));
                TorrozaLog.v(position, "postParams: " + tag.adPostParams);
            }

            // Forces the request, including any POST body written above, to be sent.
            int respCode = connection.getResponseCode();

            if (respCode == HttpURLConnection.HTTP_OK || respCode == HttpURLConnection.HTTP_CREATED) {
                is = connection.getInputStream();

                // build the stream of text
                if (readAsText) {
                    StringBuilder readString = new StringBuilder();
                    rd = new BufferedReader(new InputStreamReader(is), 4096);
                    String line;

                    // readLine drops line breaks, so the joined text has none.
                    while ((line = rd.readLine()) != null)
                        readString.append(line);
                    adText = getAd(readString, tag);
                    // Text under 32 characters, or null after filtering, counts as empty (-1)
                    // without calling prepare.
                    if (adText != null && adText.length() >= 32)
                        adFound = ad.prepare(adText);
                    else
                        adFound = -1; // no ad to display
                }
                else {
                    adFound = ((VideoAd) ad).prepare(is);
                }
            }
        }
        catch (SocketTimeoutException e) {
            adFound = -2;
        }
        catch (UnknownHostException e) {
            adFound = -3;
            // After a host or socket failure the report is followed by a wait of up to 45 seconds,
            // which delays the return.
            waitReport = 45000;
        }
        catch (SocketException e) {
            adFound = -3;
            waitReport = 45000;
        }
        catch (Exception e) {
            adFound = -3;
            TorrozaLog.w(position, "Fetch (URL) ad exception:" + e.toString());
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (rd != null) {
                try {
                    rd.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        // record reason for no ad received
        switch (adFound) {
        case -2:
            TorrozaLog.d(position, "Error: no ad -- timeout");
            break;

        case -1:
            TorrozaLog.d(position, "Error: no ad -- empty");
            break;

        case -3:
            TorrozaLog.d(position, "Error: no ad -- unknown error");
            break;
        }
        // Every outcome is reported, including failures, before the caller gets its result.
        ad.addRequestToReport(adFound, tag);
        if (waitReport > 0) {
            // The ad's monitor must be held to call wait; a notify on the ad ends the wait early.
            synchronized (ad) {
                try {
                    ad.wait(waitReport);
                } catch (InterruptedException e) {
                }
            }
        }
        return (adFound == 1) ? ad : null; // 1 means the ad was loaded
    }

    private static String getAd(StringBuilder htmlpage, AdTag tag) {
        // ADTECH responses skip the markup check; the validate regex marks a no-ad page instead.
        boolean adtech = tag.networkId.equals("ADTECH");
        String adtxt = htmlpage.toString();

        // remove HTML comments
        adtxt = adtxt.replaceAll("<!--(.|\n)*?-->", "");
        adtxt = adtxt.trim();
        if (adtech) {

            if (tag.adValidateRegex != null && tag.adValidateRegex.length() > 0) {
                Pattern p = Pattern.compile(tag.adValidateRegex);
                Matcher m = p.matcher(adtxt);
                if (m.find())
                    return null; // No ad to display
            }
            // case of Adtech we don't need to check that is html
            return adtxt;
        }

        // other networks must contain a link, script, embed, object, image or http reference
        if (s_AdPattern == null) {
            // Case-insensitive. Example: "<IMG src=x>" or "<a  href=..." matches; plain text with
            // no such tag gives null.
            s_AdPattern = Pattern.compile("(?i)<((a|ref)\\s+href|script|embed|object|link|img|http://)");
        }

        Matcher adMatcher = s_AdPattern.matcher(adtxt);
        if (!adMatcher.find())
            adtxt = null;

        return adtxt;
    }

    /**
     * Returns or creates the {@code TorrozaAdFetcher} used for a given position name.
     * 
     * Only use within class.
     * 
     * @param position name to fetch a {@code TorrozaAdFetcher} for.
     * @return the {@code TorrozaAdFetcher} for the position name.
     */
    static TorrozaAdFetcher getFetcher(String position) {
        // Creates the fetcher on first use, so each position name maps to exactly one fetcher.
        TorrozaAdFetcher fetcher = s_FetcherMap.get(position);
        if (fetcher == null) {
            fetcher = new TorrozaAdFetcher(position);
            s_FetcherMap.put(position, fetcher);
        }
        return fetcher;
    }

    private class FetchThread extends Thread {
        public FetchThread() {
            TorrozaLog.i("Thread is called");
        }

        public void run() {
            AdMaxPosition maxPosition = null;
            Ad nextAd = null;
            boolean suspended = false;
            synchronized (TorrozaContext.class) {
                try {
                    // Polls every second, under the class lock, until a user agent string exists.
                    while (TorrozaContext.s_UserAgent == null) // wait for user agent to be set
                        TorrozaContext.class.wait(1000);
                }
                catch (InterruptedException e) {
                }
            }

            while (running()) { // until the request queue is empty

                TorrozaContext readyContext = null;

                synchronized (TorrozaAdFetcher.this) {
                    // Only contexts before the first ready one or the first interstitial are
                    // checked for visibility.
                    suspended = true; // unless a visible context is found
                    for (TorrozaContext context : m_RequestQ) {
                        if (context.visible()) {
                            suspended = false;
                        }
                        if (context.readyForAdFetch()) {
                            readyContext = context; // find this Banner need fetch an AD
                            break;
                        }
                        else if (context.interstitialLayout() != null) {
                            // A waiting interstitial blocks the search, so contexts queued behind
                            // it are not served.
                            break;
                        }
                    }
                }
                m_Suspended = suspended; // resume the suspended download if a context is visible
                if (!suspended) {
                    synchronized (s_FetcherMap) {
                        // Wakes one thread parked in checkSuspend.
                        s_FetcherMap.notify();
                    }
                }
                // While the position has no rule, each pass waits for a wake. Breaking out leaves
                // maxPosition null, so the outer loop scans again.
                while ((maxPosition = Rule.getPosition(position)) == null) {
                    // no rules
                    TorrozaLog.i(position, "No AD fetch rules for position '" + position + "'");
                    boolean interstitial = false;
                    try {
                        synchronized (TorrozaAdFetcher.this) {
                            for (TorrozaContext pending : m_RequestQ) { // fail pending interstitials
                                if (pending.interstitialLayout() != null) {
                                    wait(2000);
                                    interstitial = true;
                                    pending.failed();
                                }
                            }
                            myWait(); // Banner only need the notify signal to do
                                      // next fetch
                        }
                    } catch (Exception e) {
                    }
                    if (interstitial)
                        break;
                }
                if (maxPosition == null) {
                    continue;
                }
                // An ad that showAd() did not take stays in nextAd and goes to the next ready
                // context without a new fetch.
                if (nextAd == null) {
                    // With no ready context, the first visible one still gets an ad fetched ahead
                    // of time.
                    TorrozaContext toShow = readyContext;
                    if (toShow == null) {
                        synchronized (TorrozaAdFetcher.this) {
                            // pick the first visible context ahead of any interstitial
                            for (TorrozaContext pending : m_RequestQ) {
                                if (pending.visible()) {
                                    toShow = pending;
                                    break;
                                }
                                else if (pending.interstitialLayout() != null)
                                    break;
                            }
                        }
                    }
                    if (toShow != null) {
                        // An interstitial holds the pause for the whole fetch and releases it
                        // afterwards; banners wait for the pause, then yield.
                        checkPause(position);
                        if (toShow.interstitialLayout() != null)
                            pauseBanner(true);
                        else {
                            TorrozaActivity.yieldToInterstitial();
                        }
                        nextAd = maxPosition.fetchAd(toShow, toShow.getActivity(), false);
                        if (toShow.interstitialLayout() != null)
                            pauseBanner(false);
                    }
                }
                // A fetched ad is kept; the thread sleeps until a context signals it is ready.
                if (readyContext == null) {
                    myWait(); // try to find Banner
                    continue;
                }
                if (nextAd == null) {
                    // The context learns no ad came, and the loop waits rather than retrying
                    // straight away.
                    readyContext.failed();
                    myWait();
                    continue;
                }

                if (readyContext.showAd(nextAd)) {
                    nextAd = null; // this ad has been used
                }
            }
        }
    }

    /**
     * Always clears the flag, so each wake() or nudge releases at most one wait.
     */
    private synchronized void myWait() {
        if (!m_Ready) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        m_Ready = false;
    }


    public static void nudgeAllFetchers() {
        // the map's lock is let go before a fetcher's is taken, as remove() takes them the other way
        TorrozaAdFetcher[] fetchers;
        synchronized (s_FetcherMap) {
            fetchers = s_FetcherMap.values().toArray(new TorrozaAdFetcher[0]);
        }
        for (TorrozaAdFetcher fetcher : fetchers) {
            synchronized (fetcher) {
                fetcher.notifyAll();
                // Setting the flag under the lock covers a fetcher that is between passes and not
                // yet waiting.
                fetcher.m_Ready = true;
            }
        }
    }

    private static synchronized void pauseBanner(boolean value) {
        s_BannerPaused = value;
        // Only a release wakes the threads blocked in checkPause.
        if (value == false)
            TorrozaAdFetcher.class.notifyAll();
    }

    private synchronized boolean running() {
        if (m_RequestQ.isEmpty()) {
            // Cleared under the same lock as add(), so a later add() starts a fresh thread instead
            // of counting on one that is exiting.
            m_FetchThread = null;
            m_Suspended = true;
            return false;
        }
        return true;
    }

    synchronized boolean add(TorrozaContext context) {
        // first check for illegal combination banners and interstitials
        if (!m_RequestQ.isEmpty() && ((context.interstitialLayout() != null) != (m_RequestQ.get(0)
                .interstitialLayout() != null)))
            throw new IllegalStateException(
                    "Cannot use the same Torroza Mediation position for both Interstitial Ad and Banner Ad");

        // an interstitial queued behind other interstitial requests
        boolean interstitial = (context.interstitialLayout() != null && !m_RequestQ.isEmpty());
        if (interstitial && m_RequestQ.size() > 1) {
            // at most two interstitial requests for a position
            return false;
        }
        else
            m_RequestQ.add(context);

        if (interstitial) {
            return true;
        }
        else {
            if (m_FetchThread == null) {
                m_FetchThread = new FetchThread();
                m_FetchThread.start();
            }
            else {
                // A running thread gets a signal so it rescans the queue.
                context.nudgeAdFetcher();
            }
        }
        return true;
    }


    // flushes the reports when no ad requests are pending
    private class FlushReport extends NonBlockingTimerTask {
        @Override
        public void runTask() {
            int requestCount = 0;
            synchronized (s_FetcherMap) {
                for (TorrozaAdFetcher fe : s_FetcherMap.values()) {
                    // Counts every position's pending requests under the map lock; reports are
                    // flushed only when the total is zero.
                    requestCount += fe.m_RequestQ.size();
                }
            }
            if (requestCount == 0) {
                AdReport2.flushReport(true);
            }
        }
    }


    synchronized ArrayList getInterstitialList() {
        // Created lazily on first request and then shared.
        if (m_InterstitialList == null) {
            m_InterstitialList = new ArrayList<TorrozaActivity>();
        }
        return m_InterstitialList;
    }

    /**
     * Removes a context from the request queue.
     * 
     * @param context context to remove
     */
    public synchronized void remove(TorrozaContext context) {
        m_RequestQ.remove(context);
        // Removing a banner wakes a checkSuspend waiter; removing an interstitial nudges the next
        // queued interstitial so it can be served.
        if (context.interstitialLayout() == null) {
            synchronized (s_FetcherMap) {
                s_FetcherMap.notify();
            }
        }
        else if (!m_RequestQ.isEmpty()) {
            TorrozaContext next = m_RequestQ.get(0);
            if (next == null || next.interstitialLayout() == null)
                return;
            next.nudgeAdFetcher();
        }
    }

    synchronized void wake() {
        m_Ready = true;
        // Wakes a single waiter; the flag covers the case where none is waiting yet.
        notify();
    }
}
