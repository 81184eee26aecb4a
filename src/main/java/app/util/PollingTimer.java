/*
 * Calls SyncManager.reportFirstSend every 20 seconds on a java.util.Timer thread, skipping ticks
 * while the app is in the background.
 */
package app.util;

import java.util.Timer;
import java.util.TimerTask;

public class PollingTimer {
    public static final int POLL_INTERVAL_MS = 20 * 1000;

    public static Timer timer;
    public static TimerTask pollTask;

    /** 启动周期任务（幂等） */
    public static void start() {
        // A cancelled Timer cannot be reused, so start cancels first and builds a new one, which
        // keeps a single task running.
        stop();
        timer = new Timer();
        pollTask = new TimerTask() {
            @Override
            public void run() {
                if (!AppForegroundTracker.inBackground) {
                    SyncManager.reportFirstSend();
                }
            }
        };
        // A delay of 0 runs the first check at once.
        timer.schedule(pollTask, 0, POLL_INTERVAL_MS);
    }

    /** 停止周期任务 */
    public static void stop() {
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
