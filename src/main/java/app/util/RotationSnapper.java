/*
 * Snaps rotation angles in degrees to nearby multiples of 90 or 45. A right-angle snap gives a
 * short vibration once each time it lands on a new value. The shared static lastAngle holds the
 * rounded angle of the last vibrated snap. snapToRightAngle resets it to -1 whenever the angle
 * leaves a snap zone, so entering a zone again vibrates again. snapToNearestRightAngle passes its
 * context on only when it is an Activity; otherwise no vibration happens.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

public class RotationSnapper {
    /**
     * -1 is not a multiple of 90, so it never equals a snapped value and the next snap always
     * vibrates.
     */
    public static float lastAngle = -1;

    /**
     * 辅助方法：更新旋转并在需要时触发振动
     *
     * @param activity     当前Activity
     * @param snappedAngle 角度
     */
    public static void updateRotation(Activity activity, float snappedAngle) {
        // Rounds half away from zero before comparing, so float noise such as 89.9999 and 90.0
        // both give 90 and vibrate once; -179.7 becomes -180.
        int value = (int) (snappedAngle < 0 ? snappedAngle - 0.5f : snappedAngle + 0.5f);
        // A null or finishing activity skips the vibration and leaves lastAngle as it was.
        if (activity == null || activity.isFinishing() || lastAngle == value) {
            return;
        }

        lastAngle = value;
        float v = lastAngle % 360;
        LogUtils.log("vibrator=" + v);
        VibrationHelper.vibrate(activity, 40L, 50);
    }

    /**
     * 根据极角将角度吸附到最近的数值上
     *
     * @param angle    原始角度
     * @param activity Activity
     * @return 吸附后的角度
     */
    public static float snapToRightAngle(float angle, Activity activity) {
        float snappedAngle;
        // Java's float % keeps the sign of the dividend, so positive and negative angles need
        // separate branches. Zero takes the negative branch and snaps to 0. For example, 91.5 has
        // remainder 1.5 and snaps to 90, and 268.5 has remainder 88.5 and snaps to 270.
        if (angle > 0) {
            float remainder = angle % 90;
            if (remainder <= 2) {
                snappedAngle = angle - remainder;
                updateRotation(activity, snappedAngle);
            } else {
                if (remainder >= 88) {
                    snappedAngle = angle + (90 - remainder);
                    updateRotation(activity, snappedAngle);
                } else {
                    // Outside the 2-degree zones lastAngle is reset, so a later snap vibrates even
                    // when it lands on the same right angle.
                    lastAngle = -1;
                    snappedAngle = angle;
                }
            }
        } else {
            // Here the remainder lies in (-90, 0]. For example, -91 gives -1 and snaps to -90,
            // while -178.5 gives -88.5 and snaps to -178.5 - 90 + 88.5 = -180.
            float remainder = angle % -90;
            if (remainder >= -2) {
                snappedAngle = angle - remainder;
                updateRotation(activity, snappedAngle);
            } else {
                if (remainder <= -88) {
                    snappedAngle = angle - 90 - remainder;
                    updateRotation(activity, snappedAngle);
                } else {
                    lastAngle = -1;
                    snappedAngle = angle;
                }
            }
        }

        return snappedAngle;
    }

    /**
     * Uses the same scheme with 45-degree steps and a 3-degree zone, but without vibration or
     * lastAngle. For example, 47 and 43 both give 45, and -44 gives -45.
     */
    public static float snapToDiagonal(float angle) {
        float remainder;
        float snapped;
        if (angle > 0) {
            remainder = angle % 45;
            if (remainder <= 3) {
                snapped = angle - remainder;
            } else if (remainder >= 42) {
                snapped = angle + (45 - remainder);
            } else {
                snapped = angle;
            }
        } else {
            remainder = angle % -45;
            if (remainder >= -3) {
                snapped = angle - remainder;
            } else if (remainder <= -42) {
                snapped = angle - 45 - remainder;
            } else {
                snapped = angle;
            }
        }

        return snapped;
    }

    public static float snapToNearestRightAngle(float angle, Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        return snapToRightAngle(angle, activity);
    }
}
