package com.torroza.android;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A task for the SDK's one timer. The timer thread only hands runTask() to a thread of its own,
 * so a slow task (an upload) never holds up the others.
 */
public abstract class NonBlockingTimerTask extends TimerTask {

    public static final Timer s_SDKTimer = new Timer("TorrozaSDKTimer", true);

    @Override
    public final void run() {
        new Thread("TorrozaSDKTask") {
            @Override
            public void run() {
                runTask();
            }
        }.start();
    }

    public abstract void runTask();
}
