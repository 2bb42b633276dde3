package com.torroza.android;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebSettings;

import com.torroza.android.reports2.ReportMgr2;

import java.util.GregorianCalendar;

/**
 * The SDK's settings: the app's DCN (its id at the mediation server), logging, test mode, and the
 * mediation server's URL. init() prepares the SDK for the ad views of an app.
 */
public class TorrozaAdManager {

    private static final String c_MediationURL = "http://mediation.torroza.example";

    /** Cleared while an ad blocks serving; a detached expandable view sets it again. */
    public static boolean GlobalEnableAdServing = true;

    private static String s_DCN;
    private static boolean s_TestMode;

    /** The user's gender, in the order the ad networks' own enums use. */
    public enum Gender {
        MALE, FEMALE
    }

    private TorrozaAdManager() {
    }

    /**
     * Sets the context and user agent that the fetch threads wait for, and opens the report
     * store. Later calls change nothing.
     */
    public static synchronized void init(Context context) {
        if (TorrozaContext.s_Context != null) {
            return;
        }
        TorrozaLog.logPriv();
        TorrozaContext.s_Context = context.getApplicationContext();
        ReportMgr2.start(TorrozaContext.s_Context);
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            userAgent = null;
        }
        if (userAgent == null || userAgent.length() == 0) {
            userAgent = System.getProperty("http.agent", "Android");
        }
        synchronized (TorrozaContext.class) {
            TorrozaContext.s_UserAgent = userAgent;
            TorrozaContext.class.notifyAll();
        }
    }

    public static void setDCN(String dcn) {
        s_DCN = dcn;
    }

    public static String getDCN() {
        return s_DCN;
    }

    public static void setLogging(boolean logging) {
        TorrozaLog.s_LogOff = !logging;
    }

    public static void setTestMode(boolean testMode) {
        s_TestMode = testMode;
    }

    public static boolean isTestMode() {
        return s_TestMode;
    }

    public static String getMediationURL() {
        return c_MediationURL;
    }

    /** The app hands in no handler for expand messages, so there is none. */
    public static Handler getHandler() {
        return null;
    }

    /** The app gives no birthday. */
    public static GregorianCalendar getBirthday() {
        return null;
    }

    /** The app gives no gender. */
    public static Gender getGender() {
        return null;
    }
}
