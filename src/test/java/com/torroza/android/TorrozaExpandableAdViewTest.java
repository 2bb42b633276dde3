/*
 * Checks the expandable view's cycle: getNewAd fetches an ad, display shows it, and the script
 * bridge's expand and close reach the listener. It then follows the ad's expand and collapse links
 * through the web view client. This happens first while TorrozaActivity.lock() holds the full
 * screen, and then when the expand opens a TorrozaActivity whose window takes the ad. Last, a
 * second OrmmaAdLayout built for the expanded ad leaves the first layout blocking.
 */
package com.torroza.android;

import static com.torroza.android.TorrozaTesting.shown;
import static com.torroza.android.TorrozaTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ormma.view.OrmmaView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** An expandable view gets and shows its ad; expand and close reach the listener and TorrozaActivity. */
@RunWith(RobolectricTestRunner.class)
public class TorrozaExpandableAdViewTest {

    @After
    public void tearDown() {
        TorrozaTesting.stop();
    }

    @Test
    public void expandableAdShowsExpandsAndCloses() throws Exception {
        Activity activity = TorrozaTesting.start();
        TorrozaTesting.Recorder listener = new TorrozaTesting.Recorder();
        TorrozaExpandableAdView view = new TorrozaExpandableAdView("expandable", activity);
        activity.setContentView(view);

        // Fetching and showing are separate steps here: received must reach 1 before display() is
        // called.
        view.getNewAd(activity, listener);
        assertTrue(waitFor(() -> listener.received == 1));
        view.display();
        assertTrue(waitFor(() -> listener.displayed == 1));

        OrmmaAdLayout layout = (OrmmaAdLayout) shown(view);
        OrmmaView ad = layout.getOrmmaView();
        // The ad's script calls the bridge registered as the ormma JavaScript interface, so
        // calling that bridge directly acts as the script would.
        OrmmaView.Bridge ormma = (OrmmaView.Bridge) shadowOf(ad).getJavascriptInterface("ormma");
        ormma.expand();
        assertTrue(waitFor(() -> listener.expanded == 1));
        ormma.close();
        assertTrue(waitFor(() -> listener.closed == 1));

        // while another full-screen ad holds the screen, the expanded ad waits; its collapse link brings it back
        WebViewClient client = shadowOf(ad).getWebViewClient();
        // lock() returning true means the test holds the full screen, so the expand link below
        // only moves the ad out of its layout.
        assertTrue(TorrozaActivity.lock());
        client.shouldOverrideUrlLoading(ad, "http://mediation.torroza.example/tags/expandable.html#mm4rm=expand");
        assertTrue(waitFor(() -> ad.getParent() != layout));
        client.shouldOverrideUrlLoading(ad, "http://mediation.torroza.example/tags/expandable.html#mm4rm=collapse");
        assertTrue(waitFor(() -> ad.getParent() == layout));
        // A TorrozaActivity runs its whole lifecycle here, before the next expand link, which must
        // open a TorrozaActivity of its own.
        Robolectric.buildActivity(TorrozaActivity.class).setup().destroy();

        // the ad's own expand link takes it full screen in a TorrozaActivity, its collapse link brings it back
        client.shouldOverrideUrlLoading(ad, "http://mediation.torroza.example/tags/expandable.html#mm4rm=expand");
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent expand = shadowOf(activity).getNextStartedActivity();
        assertEquals(TorrozaActivity.class.getName(), expand.getComponent().getClassName());
        ActivityController<TorrozaActivity> full = Robolectric.buildActivity(TorrozaActivity.class, expand).setup();
        // The ad's root view being that activity's decor view shows the ad was moved into the
        // full-screen window.
        assertSame(full.get().getWindow().getDecorView(), ad.getRootView());
        assertNull("the expand link opens no browser", shadowOf(activity).getNextStartedActivity());

        client.shouldOverrideUrlLoading(ad, "http://mediation.torroza.example/tags/expandable.html#mm4rm=collapse");
        assertTrue(waitFor(() -> ad.getParent() == layout));
        // The collapse link both returns the ad to its layout and finishes the full-screen
        // activity; the controller then runs the rest of that activity's lifecycle.
        assertTrue(full.get().isFinishing());
        full.pause().stop().destroy();

        // a layout built while the ad is expanded leaves it blocking
        ormma.expand();
        assertTrue(waitFor(() -> listener.expanded == 2));
        // The new layout is built only for its effect on the first layout, which must report that
        // it blocks.
        new OrmmaAdLayout((OrmmaAd) layout.getLayout().getAd(), activity);
        assertTrue(layout.isBlock());
    }
}
