/*
 * Robolectric tests that drive ads end to end through TorrozaTesting. One puts three TorrozaAdView
 * banners for the rtb, sdk and inmobi positions on one screen, waits until each listener reports
 * one display and checks the view each banner shows. The other fetches the video position's ad
 * through an anonymous TorrozaContext and checks the URI its VideoView plays. tearDown stops
 * TorrozaTesting after each test.
 */
package com.torroza.android;

import static com.torroza.android.TorrozaTesting.shown;
import static com.torroza.android.TorrozaTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;

import android.view.View;
import android.widget.VideoView;

import com.google.ads.AdView;
import com.inmobi.androidsdk.IMAdView;
import com.torroza.android.interstitial.InterstitialLayout;
import com.torroza.android.rules.Rule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each kind of ad reaches the banner along its own path. */
@RunWith(RobolectricTestRunner.class)
public class AdKindsTest {

    @After
    public void tearDown() {
        TorrozaTesting.stop();
    }

    @Test
    public void rtbAndSdkAdsReachTheView() throws Exception {
        Activity activity = TorrozaTesting.start();
        LinearLayout screen = new LinearLayout(activity);
        TorrozaTesting.Recorder rtbListener = new TorrozaTesting.Recorder();
        TorrozaTesting.Recorder sdkListener = new TorrozaTesting.Recorder();
        TorrozaTesting.Recorder inmobiListener = new TorrozaTesting.Recorder();
        TorrozaAdView rtb = new TorrozaAdView("rtb", activity);
        rtb.setListener(rtbListener);
        // the position's Greystripe app has no ads, so its AdMob tag serves
        TorrozaAdView sdk = new TorrozaAdView("sdk", activity);
        sdk.setListener(sdkListener);
        TorrozaAdView inmobi = new TorrozaAdView("inmobi", activity);
        inmobi.setListener(inmobiListener);
        screen.addView(rtb);
        screen.addView(sdk);
        screen.addView(inmobi);
        activity.setContentView(screen);

        // waitFor's result must be true, and each of the three listeners must count exactly one
        // display.
        assertTrue(waitFor(() -> rtbListener.displayed == 1 && sdkListener.displayed == 1 && inmobiListener.displayed == 1));
        // shown gives the view a banner currently shows; the rtb position renders as an
        // OrmmaAdLayout whose web view loaded the bid markup.
        OrmmaAdLayout bid = (OrmmaAdLayout) shown(rtb);
        assertTrue(shadowOf(bid.getOrmmaView()).getLastLoadDataWithBaseURL().data.contains("Bid ad"));
        // the bid's markup spans lines, and its click URL still gives way to the click hook
        assertTrue(shadowOf(bid.getOrmmaView()).getLastLoadDataWithBaseURL().data.contains("_mm4rm_click = \"#mm4rm=click\""));
        // The sdk position must end on AdMob's AdView and inmobi on IMAdView.
        assertTrue(shown(sdk) instanceof AdView);
        assertTrue(shown(inmobi) instanceof IMAdView);
        // The failure counts are summed, so a failure on any one banner breaks the test.
        assertEquals(0, rtbListener.failed + sdkListener.failed + inmobiListener.failed);
    }

    /** No view of the app asks for interstitials; this context stands for one. */
    @Test
    public void vastVideoReachesAnInterstitialPosition() throws Exception {
        Activity activity = TorrozaTesting.start();
        // Each callback gives a fixed answer: always ready, visible and accepting ads, with no
        // view of its own.
        TorrozaContext interstitial = new TorrozaContext() {
            public Activity getActivity() { return activity; }
            public String getPosition() { return "video"; }
            public void SDKAdVisible(boolean shown) { }
            public void nudgeAdFetcher() { }
            public void failed() { }
            public boolean readyForAdFetch() { return true; }
            public boolean visible() { return true; }
            public View getView() { return null; }
            public InterstitialLayout interstitialLayout() { return new InterstitialLayout(); }
            public boolean showAd(Ad ad) { return true; }
            public boolean mm4rmExpanded(Ad ad) { return true; }
            public void mm4rmRestored(Ad ad) { }
        };

        Ad ad = Rule.getPosition("video").fetchAd(interstitial, activity, false);
        // The layout's view is cast to VideoView, so an ad that is not a video fails here with a
        // ClassCastException.
        VideoView video = (VideoView) ad.getLayout(activity).getView();
        assertEquals("http://mediation.torroza.example/tags/trailer.mp4", shadowOf(video).getVideoURIString());
    }
}
