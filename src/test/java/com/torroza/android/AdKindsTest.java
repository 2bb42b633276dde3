package com.torroza.android;

import static com.torroza.android.TorrozaTesting.shown;
import static com.torroza.android.TorrozaTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;

import com.inmobi.androidsdk.IMAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: each kind of ad reaches the banner along its own path. */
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
        TorrozaAdView rtb = new TorrozaAdView("rtb", activity);
        rtb.setListener(rtbListener);
        // the position's AdMob unit has no fill, so its InMobi tag serves
        TorrozaAdView sdk = new TorrozaAdView("sdk", activity);
        sdk.setListener(sdkListener);
        screen.addView(rtb);
        screen.addView(sdk);
        activity.setContentView(screen);

        assertTrue(waitFor(() -> rtbListener.displayed == 1 && sdkListener.displayed == 1));
        OrmmaAdLayout bid = (OrmmaAdLayout) shown(rtb);
        assertTrue(shadowOf(bid.getOrmmaView()).getLastLoadDataWithBaseURL().data.contains("Bid ad"));
        assertTrue(shown(sdk) instanceof IMAdView);
        assertEquals(0, rtbListener.failed + sdkListener.failed);
    }
}
