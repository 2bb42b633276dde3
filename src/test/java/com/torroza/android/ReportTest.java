/*
 * Robolectric tests of event reporting. The first answers /adEvents with 503 until a report
 * carrying clicks has been attempted, checks that the request, click and display tables still hold
 * rows, then installs TorrozaServer and checks the service it received and that the tables empty.
 * The second inserts events, resets ReportMgr2's singleton as if the app restarted, and checks
 * that the rows survive unchanged, are sent and are then dropped.
 */
package com.torroza.android;

import static com.torroza.android.TorrozaTesting.shown;
import static com.torroza.android.TorrozaTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.torroza.android.reports2.AdClick;
import com.torroza.android.reports2.AdDisplay;
import com.torroza.android.reports2.AdReport2;
import com.torroza.android.reports2.AdService2;
import com.torroza.android.reports2.ReportMgr2;

import java.lang.reflect.Field;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ormma.view.OrmmaView;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;
import standin.TorrozaServer;

/** Requests, displays and clicks (a tap on the ad's link, which opens its landing page) are stored, kept while the server refuses them, sent to /adEvents and then dropped from the store. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @After
    public void tearDown() {
        TorrozaTesting.stop();
    }

    @Test
    public void eventsAreStoredSentAndMarkedSent() throws Exception {
        Activity activity = TorrozaTesting.start();
        // the server refuses reports at first, so the events wait in the store
        AtomicBoolean clickRefused = new AtomicBoolean();
        // Every report is refused; the route only records whether one carried adClicks, which
        // shows that the click reached sending.
        AdServer.route("/adEvents", exchange -> {
            if (new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).contains("adClicks")) {
                clickRefused.set(true);
            }
            AdServer.reply(exchange, 503, "text/plain", "");
        });
        TorrozaTesting.Recorder listener = new TorrozaTesting.Recorder();
        TorrozaAdView view = new TorrozaAdView("report", activity);
        view.setListener(listener);
        activity.setContentView(view);
        assertTrue(waitFor(() -> listener.displayed == 1));
        // a tap on the banner's link: the page follows it, and the landing page opens in the browser
        OrmmaView ad = ((OrmmaAdLayout) shown(view)).getOrmmaView();
        // Takes the first href in the markup the ad's web view loaded.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(shadowOf(ad).getLastLoadDataWithBaseURL().data);
        assertTrue(link.find());
        // Handing the link to the WebViewClient plays the tap; the next started intent shows where
        // it went.
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, link.group(1));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://mediation.torroza.example/tags/landing.html", browser.getDataString());

        // flushReport runs on each poll so that sends keep being attempted until a refused report
        // with clicks is seen.
        assertTrue(waitFor(() -> {
            AdReport2.flushReport(false);
            return clickRefused.get();
        }));
        // The table names are spelled as the store spells them, diplayTable included.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(TorrozaContext.s_Context
                .getDatabasePath("Torroza_zuminja-test_Cache.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // All three tables must still hold rows after the refusals, which shows that refused
        // events are kept.
        assertTrue(DatabaseUtils.queryNumEntries(db, "reqTable") > 0
                && DatabaseUtils.queryNumEntries(db, "clickTable") > 0 && DatabaseUtils.queryNumEntries(db, "diplayTable") > 0);
        // From here on, reports reach TorrozaServer and are listed by its reports method, which
        // sent reads.
        TorrozaServer.install();
        assertTrue(waitFor(() -> {
            AdReport2.flushReport(false);
            return sent("report", "adClicks") != null;
        }));
        JSONObject service = sent("report", "adClicks");
        // The service's first request must name tag house-2 with status 1.
        JSONObject request = service.getJSONArray("adNetRequests").getJSONObject(0);
        assertEquals("house-2", request.getString("tagId"));
        assertEquals(1, request.getInt("status"));
        assertEquals("house-2", service.getJSONArray("adDisplays").getJSONObject(0).getString("tagId"));
        assertEquals("house-2", service.getJSONArray("adClicks").getJSONObject(0).getString("tagId"));
        // Rows are dropped after a successful send, so the wait ends only when all three tables
        // are empty.
        assertTrue(waitFor(() -> DatabaseUtils.queryNumEntries(db, "reqTable") + DatabaseUtils.queryNumEntries(db, "clickTable")
                + DatabaseUtils.queryNumEntries(db, "diplayTable") == 0));
        db.close();
    }

    /** Events stored before a restart are read back with their rows and values, sent once and then dropped. */
    @Test
    public void storedEventsAreRestoredOnce() throws Exception {
        Activity activity = TorrozaTesting.start();
        TorrozaAdManager.init(activity);
        AdService2 stored = AdReport2.getService("stored");
        ReportMgr2.insert(stored, new AdClick("stored", "house-9"));
        ReportMgr2.insert(stored, new AdDisplay("stored", "house-9"));
        // A display without a tag must be stored with a NULL tagId, as the next count checks.
        ReportMgr2.insert(stored, new AdDisplay("stored", null));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(TorrozaContext.s_Context
                .getDatabasePath("Torroza_zuminja-test_Cache.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "diplayTable", "pos='stored' AND tagId IS NULL"));
        // A row written directly, keyed by the service's m_ServiceID and carrying buyer and pru
        // values, checks that the restore reads those columns.
        db.execSQL("insert into diplayTable(pos,posSeq,ts,tagId,buyer,pru) values('stored',?,1,'rtb-1','buyer-7','0.85')",
                new Object[] { stored.m_ServiceID });

        // a restart: the store is opened again and reads its rows back, while no report of this run ends
        Field store = ReportMgr2.class.getDeclaredField("s_ReportMgr");
        store.setAccessible(true);
        synchronized (AdReport2.class) {
            store.set(null, null);
            ReportMgr2.start(TorrozaContext.s_Context);
        }
        // The counts stay at 1 click and 3 displays, so restoring adds no duplicate rows.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "clickTable", "pos='stored'"));
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "diplayTable", "pos='stored'"));
        assertTrue(waitFor(() -> {
            AdReport2.flushReport(false);
            return sent("stored", "adDisplays") != null;
        }));
        JSONArray displays = sent("stored", "adDisplays").getJSONArray("adDisplays");
        // Index 2 is the row written by SQL, after the two displays inserted through ReportMgr2,
        // so displays must be sent in insertion order.
        assertEquals("buyer-7", displays.getJSONObject(2).getString("buyer"));
        assertTrue(waitFor(() -> DatabaseUtils.queryNumEntries(db, "clickTable", "pos='stored'")
                + DatabaseUtils.queryNumEntries(db, "diplayTable", "pos='stored'") == 0));
        db.close();
    }

    /** The last service of the position the server received with some of the given events. */
    private static JSONObject sent(String position, String events) {
        // A later match overwrites found, so the last matching service wins; the result is null
        // when nothing matches.
        JSONObject found = null;
        try {
            for (String report : TorrozaServer.reports()) {
                JSONArray services = new JSONObject(report).getJSONArray("events");
                for (int i = 0; i < services.length(); i++) {
                    JSONObject service = services.getJSONObject(i);
                    // optJSONArray skips services without that key, and an empty array does not
                    // count as a match.
                    if (service.getString("position").equals(position) && service.optJSONArray(events) != null
                            && service.getJSONArray(events).length() > 0) {
                        found = service;
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error becomes an AssertionError, so it fails the test directly.
            throw new AssertionError(e);
        }
        return found;
    }
}
