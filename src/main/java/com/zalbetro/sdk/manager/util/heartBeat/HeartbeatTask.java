/*
 * A timer task that sends one heartbeat per run. The static restart and outTimeout methods keep
 * one shared timer, so a restart replaces the previous schedule instead of adding a second one.
 */
package com.zalbetro.sdk.manager.util.heartBeat;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

public class HeartbeatTask extends TimerTask {

    private Activity activity;
    private HealthTipDialog.HealthTipEvent healthTipEvent;

    private static Timer timer;
    private static TimerTask timerTask;

    public HeartbeatTask(Activity activity, HealthTipDialog.HealthTipEvent healthTipEvent) {
        this.activity = activity;
        this.healthTipEvent = healthTipEvent;
    }

    @Override
    public void run() {
        new HeartbeatUtil(healthTipEvent).syncHeartbeatUtil(activity);
    }

    public static void restart(Activity activity, HealthTipDialog.HealthTipEvent healthTipEvent) {
        outTimeout();
        timer = new Timer();
        timerTask = new HeartbeatTask(activity, healthTipEvent);
        // The first heartbeat runs at once, then every 300000 ms, that is 5 minutes, on the
        // Timer's background thread.
        timer.schedule(timerTask, 0, 300000);
    }

    public static void outTimeout() {
        // Does nothing if never started. Both fields are cleared so the next restart builds a
        // fresh Timer, since a cancelled Timer cannot schedule again.
        if (timer != null && timerTask != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            timerTask.cancel();
            timerTask = null;
        }
    }
}
