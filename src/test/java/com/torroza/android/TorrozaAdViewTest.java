/*
 * Runs two banner views in Robolectric against the ad server that TorrozaTesting.start brings up,
 * and reads the listener counts a Recorder collects. The first test shows an ad, follows its
 * landing-page link to a browser intent, then waits for the refresh to show a second ad. The
 * second test puts two views, for positions that get no ad or meet a failing server, on one screen
 * and expects two failures. Each test starts with TorrozaTesting.start, and the @After method
 * stops that activity.
 */
package com.torroza.android;

import static com.torroza.android.TorrozaTesting.shown;
import static com.torroza.android.TorrozaTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ormma.view.OrmmaView;
import org.robolectric.RobolectricTestRunner;

/** A banner as TorrozaAdapter builds it. */
@RunWith(RobolectricTestRunner.class)
public class TorrozaAdViewTest {

    @After
    public void tearDown() {
        // Destroys the activity that start() built, so a view from one test does not keep fetching
        // ads into the next test.
        TorrozaTesting.stop();
    }

    @Test
    public void bannerShowsTheAdOfItsPositionAndRefreshes() throws Exception {
        Activity activity = TorrozaTesting.start();
        TorrozaTesting.Recorder listener = new TorrozaTesting.Recorder();
        TorrozaAdView view = new TorrozaAdView("main", activity);
        // The refresh check below expects the second ad no sooner than about this interval.
        view.setRefreshInterval(3000);
        view.setListener(listener);
        activity.setContentView(view);

        assertTrue(waitFor(() -> listener.displayed == 1));
        assertEquals(1, listener.received);
        OrmmaAdLayout layout = (OrmmaAdLayout) shown(view);
        assertTrue(shadowOf(layout.getOrmmaView()).getLastLoadDataWithBaseURL().data.contains("Play Zuminja"));
        // the ad's script opens its landing page in the browser
        ((OrmmaView.Bridge) shadowOf(layout.getOrmmaView()).getJavascriptInterface("ormma")).open("http://mediation.torroza.example/tags/landing.html");
        // The open call must reach the activity as a started ACTION_VIEW intent.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // Uptime moves forward with waitFor's 100 ms idleFor steps, so the gap is measured on the
        // looper clock. The 2900 lower bound leaves slack below the 3000 ms interval, and 15000
        // bounds a late refresh.
        long shown = SystemClock.uptimeMillis();
        assertTrue(waitFor(() -> listener.displayed == 2));
        long next = SystemClock.uptimeMillis() - shown;
        assertTrue("next ad after " + next + " ms", next >= 2900 && next < 15000);
        assertEquals(2, listener.received);
        assertEquals(0, listener.failed);
    }

    @Test
    public void positionWithNoAdOrAFailingAdServerFails() throws Exception {
        Activity activity = TorrozaTesting.start();
        LinearLayout screen = new LinearLayout(activity);
        TorrozaTesting.Recorder listener = new TorrozaTesting.Recorder();
        // Both views share one Recorder, so the counts below are summed over the two positions,
        // and neither position may receive or display an ad.
        for (String position : new String[] { "nofill", "down" }) {
            TorrozaAdView view = new TorrozaAdView(position, activity);
            view.setListener(listener);
            screen.addView(view);
        }
        activity.setContentView(screen);

        assertTrue(waitFor(() -> listener.failed == 2));
        assertEquals(0, listener.received);
        assertEquals(0, listener.displayed);
    }
}
