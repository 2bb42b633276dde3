/*
 * Sends the app's form parameters to the mediation server and returns the rules text that Rule
 * parses, keeping one session cookie in a static field across requests. A request calls setCookies
 * before it connects and saveCookies once the response code is known; both lock the class, so
 * every thread sees one cookie value.
 */
package com.torroza.android.rules;

import com.torroza.android.TorrozaAdManager;
import com.torroza.android.TorrozaContext;
import com.torroza.android.TorrozaLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the mediation server: reads the rules from {@code <mediation URL>/rules}, and keeps
 * the session cookie the server sets, sending it back on later requests.
 */
public class RuleMgr {

    private static final String s_LogSubTag = "RULE";
    /**
     * The cookie as name=value without its attributes; null until the server first sets one.
     */
    private static String s_Cookie = null;

    /** The form parameters that name this app at the mediation server. */
    public static StringBuilder getTorrozaRequestParams() {
        // Example: a DCN of "a b" gives "dcn=a+b", or "dcn=a+b&test=1" in test mode, and a null
        // DCN gives "dcn=". Callers can append further &name=value pairs to the returned builder.
        StringBuilder params = new StringBuilder("dcn=");
        String dcn = TorrozaAdManager.getDCN();
        try {
            params.append(URLEncoder.encode(dcn == null ? "" : dcn, "UTF-8"));
        } catch (Exception e) {
            // UTF-8 is always there
        }
        if (TorrozaAdManager.isTestMode()) {
            params.append("&test=1");
        }
        return params;
    }

    public static synchronized void setCookies(HttpURLConnection conn) {
        if (s_Cookie != null) {
            // Request properties can only be set before the connection opens, so this runs before
            // getOutputStream or getResponseCode.
            conn.setRequestProperty("Cookie", s_Cookie);
        }
    }

    public static synchronized void saveCookies(HttpURLConnection conn, String logLabel) {
        String cookie = conn.getHeaderField("Set-Cookie");
        if (cookie != null) {
            // Drops the attributes after the first ';': "sid=abc; Path=/" is stored as "sid=abc".
            // A reply without Set-Cookie keeps the cookie saved earlier.
            int end = cookie.indexOf(';');
            s_Cookie = (end < 0) ? cookie : cookie.substring(0, end);
            TorrozaLog.v(logLabel, "Cookie: " + s_Cookie);
        }
    }

    /** Returns the rules text, or null when the server cannot be read. */
    static String fetchRules() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(TorrozaAdManager.getMediationURL() + "/rules").openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            if (TorrozaContext.s_UserAgent != null) {
                conn.setRequestProperty("User-Agent", TorrozaContext.s_UserAgent);
            }
            setCookies(conn);
            OutputStream os = conn.getOutputStream();
            os.write(getTorrozaRequestParams().toString().getBytes("UTF-8"));
            os.close();
            int status = conn.getResponseCode();
            // Saved before the status check, so a cookie from an error reply is kept too.
            saveCookies(conn, s_LogSubTag);
            if (status != HttpURLConnection.HTTP_OK) {
                TorrozaLog.w(s_LogSubTag, "Rules status " + status);
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop ends when read returns -1 at the end of the stream; the bytes are decoded
            // as UTF-8 only once all are in.
            for (int n; (n = is.read(buf)) > 0;) {
                body.write(buf, 0, n);
            }
            is.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            TorrozaLog.w(s_LogSubTag, "Rules fetch: " + e.toString());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
