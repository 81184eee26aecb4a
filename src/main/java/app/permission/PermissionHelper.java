/*
 * Runs the runtime-permission request cycle through one static callback. checkAndRequest stores
 * the callback and, if anything is missing, asks the system with REQUEST_CODE. The Activity must
 * then forward its onRequestPermissionsResult arguments to onRequestResult, which turns the result
 * array into onGranted or onDenied. Since the callback is a single static field, a newer
 * checkAndRequest replaces the callback of any request still pending. showRationale offers a popup
 * that opens this app's system settings page.
 */
package app.permission;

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

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.popup.CommonPopup;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PermissionHelper {
    public static final int REQUEST_CODE = 0;
    public static final String PACKAGE_SCHEME = "package:";
    /**
     * Shared by checkAndRequest, notifyGranted and onRequestResult; it stays set after a request
     * finishes.
     */
    public static PermissionCallback callback;

    public static void notifyGranted() {
        if (callback != null) {
            callback.onGranted();
        }
    }

    public static void checkAndRequest(Activity activity, PermissionCallback callback, String... permissions) {
        // Nothing is stored or requested without both arguments, so an earlier callback stays in
        // place.
        if (callback == null || activity == null) {
            return;
        }
        PermissionHelper.callback = callback;
        PermissionChecker2 checker = new PermissionChecker2(MyApp.getContext());
        if (checker.isAnyPermissionMissing(permissions)) {
            // Requests the whole array, including permissions already granted, not just the
            // missing ones.
            requestPermissions(activity, permissions);
        } else {
            if (PermissionHelper.callback != null) {
                PermissionHelper.callback.onGranted();
            }
        }
    }

    public static boolean hasAllPermissions(Context context, String[] permissions) {
        // An empty permission array gives true, since nothing can be denied.
        return filterDenied(context, permissions).size() <= 0;
    }

    /**
     * 过滤没有权限的
     */
    public static List<String> filterDenied(Context context, String[] permissions) {
        List<String> permissionList = Arrays.asList(permissions);
        // Arrays.asList returns a fixed-size list whose iterator cannot remove, so the entries are
        // copied into an ArrayList first.
        List<String> denied = new ArrayList<>(permissionList);
        for (Iterator<String> iterator = denied.listIterator(); iterator.hasNext(); ) {
            String permission = iterator.next();
            if (isGranted(context, permission)) {
                iterator.remove();
            }
        }
        return denied;
    }


    public static boolean isAllGranted(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array means the request was cancelled and returns false.
        if (grantResults.length == 0) {
            return false;
        }
        // Assumes grantResults is index-aligned with permissions, as the system delivers them.
        for (int j = 0; j < grantResults.length; j++) {
            int grantResult = grantResults[j];
            // On Android 14+, partial (user-selected) media access counts as granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && Arrays.asList(permissions).contains("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                int i = Arrays.asList(permissions).indexOf("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED
                        && ("android.permission.READ_MEDIA_IMAGES".equals(permissions[j])
                        || "android.permission.READ_MEDIA_VIDEO".equals(permissions[j]))) {
                    continue;
                }
            }
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    public static void onRequestResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results carrying any other request code, including codes passed to requestMissing, are
        // ignored here.
        if (requestCode == REQUEST_CODE) {
            if (isAllGranted(permissions, grantResults)) {
                notifyGranted();
            } else {
                if (PermissionHelper.callback != null) {
                    PermissionHelper.callback.onDenied();
                }
            }
        }
    }


    public static void requestMissing(Activity activity, String[] permissions, int requestCode) {
        // Only the denied entries are requested, under the caller's requestCode; no request is
        // made when every permission is already granted.
        List<String> denied = filterDenied(activity, permissions);
        String[] request = new String[denied.size()];
        denied.toArray(request);
        if (!hasAllPermissions(activity, permissions)) {
            ActivityCompat.requestPermissions(activity, request, requestCode);
        }
    }


    public static void showRationale(Activity activity) {
        CommonPopup commonPopup = new CommonPopup(activity);

        // Confirming the popup opens the settings page, where the user can grant permissions that
        // can no longer be requested in-app.
        commonPopup.setConfirmListener(() -> goToSettings(activity));
        commonPopup.show();
        commonPopup.setConfirmText(R.string.to_open);
        commonPopup.setContent(R.string.startup_permission_tips);
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:<name>" URI so the details screen opens for this application.
        Uri uri = Uri.parse(PACKAGE_SCHEME + activity.getPackageName());
        intent.setData(uri);
        startActivity(activity, intent);
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void goToSettings(Activity activity) {
        openAppSettings(activity);
    }


    public static void requestPermissions(Activity activity, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public static void startActivity(Activity activity, Intent intent) {
        // Logs before the null check, so a null intent is still logged but starts nothing.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public interface PermissionCallback {

        /**
         * 获取到权限
         */
        void onGranted();

        /**
         * 没有获取到权限
         */
        void onDenied();
    }

    public interface PermissionListener {
        void onGranted();


        void onDenied();

    }
}
