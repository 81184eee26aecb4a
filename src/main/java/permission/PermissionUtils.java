/*
 * Requests permissions and routes the outcome to one callback kept in the static field
 * pendingCallback. requestWithCallback stores the callback, then either asks the system for the
 * given permissions under REQUEST_CODE or, if none is denied, reports onGranted at once. The
 * activity must forward its permission result to onRequestResult. That method reacts only to
 * REQUEST_CODE and picks onGranted or onDenied through verifyResults. The other helpers check,
 * filter and request permissions without touching the callback.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PermissionUtils {
    public static final int REQUEST_CODE = 0;
    public static final String PACKAGE_PREFIX = "package:";
    /**
     * This field is shared by all calls and never cleared here, so a new request replaces the
     * stored callback and a late result reaches whichever was stored last.
     */
    public static PermissionCallback pendingCallback;
    public static void requestWithCallback(Activity activity, PermissionCallback callback, String... permissions) {
        if (callback == null || activity == null) {
            return;
        }
        pendingCallback = callback;
        PermissionStatus status = new PermissionStatus(activity);
        if (status.anyDenied(permissions)) {
            // Every given permission is requested here, including ones already granted.
            requestPermissions(activity, permissions);
        } else {
            notifyGranted();
        }
    }

    public static boolean allGranted(Context context, String[] perms) {
        List<String> deniedPerms = filterDenied(context, perms);
        // True for an empty array, since nothing is left to be denied.
        return deniedPerms.size() <= 0;
    }

    public static List<String> filterDenied(Context context, String[] perms) {
        // The list is copied into an ArrayList because the list from Arrays.asList is fixed-size
        // and its iterator cannot remove.
        List<String> deniedPerms = new ArrayList<>(Arrays.asList(perms));
        Iterator<String> it = deniedPerms.listIterator();
        while (it.hasNext()) {
            String p = it.next();
            if (isGranted(context, p)) {
                it.remove();
            }
        }
        return deniedPerms;
    }

    /**
     * Empty grantResults means the request was cancelled and returns false. On API 34+, a granted
     * READ_MEDIA_VISUAL_USER_SELECTED (0 is PERMISSION_GRANTED) makes the whole result pass even if
     * other permissions were denied.
     */
    public static boolean verifyResults(@NonNull String[] perms, @NonNull int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (Build.VERSION.SDK_INT >= 34) {
                // perms and grantResults are read as parallel arrays: the position of the
                // user-selected permission in perms picks its result.
                if (Arrays.asList(perms).contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) && grantResults[Arrays.asList(perms).indexOf(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)] == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    public static void notifyGranted() {
        if (pendingCallback != null) {
            pendingCallback.onGranted();
        }
    }

    public static void onRequestResult(Activity activity, int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (verifyResults(perms, grantResults)) {
                notifyGranted();
            } else {
                if (pendingCallback != null) {
                    pendingCallback.onDenied();
                }
            }
        }
    }
    public static void requestMissing(Activity activity, String[] perms, int requestCode) {
        // Example: with perms [A, B] and only B denied, the request carries just [B]. When none is
        // denied, no request is made.
        List<String> deniedPerms = filterDenied(activity, perms);
        String[] deniedPermsParams = new String[deniedPerms.size()];
        deniedPerms.toArray(deniedPermsParams);
        if (!allGranted(activity, perms)) {
            ActivityCompat.requestPermissions(activity, deniedPermsParams, requestCode);
        }
    }

    public static void openAppDetails(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_PREFIX + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public interface GrantListener {
        void onGranted();

        void onDenied();
    }
}
