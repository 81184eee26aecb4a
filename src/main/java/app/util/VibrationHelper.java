/*
 * Vibrates once for the given milliseconds and amplitude; a null or finishing activity is ignored,
 * and below Android O, which lacks VibrationEffect, nothing happens.
 */
package app.util;

import android.app.Activity;
import android.app.Service;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationHelper {
    /**
     * 震动方法
     */
    public static void vibrate(Activity activity, long milliseconds, int amplitude) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vib.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
        }
    }
}
