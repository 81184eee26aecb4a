/*
 * Counts started activities to tell when the whole app leaves and returns to the foreground, and
 * keeps a reference to the last resumed activity. A return restarts PollingTimer after more than a
 * minute away and calls TextUtil.showUnlockScreenIfSet, but only once AppInitializer.initialized
 * is set.
 */
package app.util;

import util.TextUtil;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.app.dialog.SaveDiaryDoneDialog;

import java.lang.ref.WeakReference;

public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static WeakReference<Activity> currentActivity;
    public static boolean inBackground;
    public static boolean pendingSaveDialog;
    public static DiaryTable pendingDiary;
    /**
     * Rises on each start and falls on each stop, so it reaches 0 only when no activity is
     * visible.
     */
    public int activityCount = 0;
    public long stoppedAt = Long.MAX_VALUE;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        if (activityCount == 1 && inBackground) {
            inBackground = false;
            if (!AppInitializer.initialized) return;
            // Example: a stop at 10,000 ms and a start at 75,000 ms give 65,000, which is over the
            // 60,000 limit.
            if (System.currentTimeMillis() - stoppedAt > 60_000L) {
                PollingTimer.start();
            }
            TextUtil.showUnlockScreenIfSet();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        if (pendingSaveDialog) {
            // The flag is cleared after showing, so the dialog appears once, on whichever activity
            // resumes first; pendingDiary keeps its value.
            new SaveDiaryDoneDialog(activity, pendingDiary).show();
            pendingSaveDialog = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        if (activityCount == 0) {
            inBackground = true;
            stoppedAt = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
