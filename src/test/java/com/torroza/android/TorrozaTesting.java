package com.torroza.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.AdServer;
import standin.TorrozaServer;

/** Shared set-up of the torroza tests: the stand-in server, an activity, and bounded waits. */
class TorrozaTesting {
    private static ActivityController<Activity> screen;

    static Activity start() throws Exception {
        AdServer.start();
        TorrozaServer.install();
        TorrozaAdManager.setDCN("zuminja-test");
        screen = Robolectric.buildActivity(Activity.class).setup();
        return screen.get();
    }

    /** Ends the test's activity, so its ad views leave their fetchers. */
    static void stop() {
        screen.pause().stop().destroy();
    }

    /** Runs the main looper (its clock too) until the condition holds; false after 30 s. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return true;
    }

    /** Counts the calls of both listener kinds. */
    static class Recorder implements TorrozaListener, TorrozaExpandableListener {
        volatile int received, failed, displayed, expanded, closed, hidden;

        public void onReceiveAd(TorrozaBaseAdView adView) { received++; }
        public void onFailedToReceiveAd(TorrozaBaseAdView adView) { failed++; }
        public void onDisplayAd(TorrozaBaseAdView adView) { displayed++; }
        public void onReceiveAd(TorrozaExpandableAdView adView) { received++; }
        public void onFailedToReceiveAd(TorrozaExpandableAdView adView) { failed++; }
        public void onDisplayAd(TorrozaExpandableAdView adView) { displayed++; }
        public void onAdExpand(TorrozaExpandableAdView adView) { expanded++; }
        public void onAdClose(TorrozaExpandableAdView adView) { closed++; }
        public void onAdHide(TorrozaExpandableAdView adView) { hidden++; }
    }

    /** The view the banner's switcher shows. */
    static android.view.View shown(TorrozaBaseAdView view) {
        return ((PlainSwitcher) view.getChildAt(0)).getCurrentView();
    }
}
