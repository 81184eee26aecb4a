/*
 * Requests Android runtime permissions and interprets the outcome through callbacks.
 * requestMissingPermissions asks only for permissions not yet granted. The activity then passes
 * the system's result arrays to handleRequestResult, which reports onSuccess when nothing was
 * denied and otherwise hands the denied indices to checkRationale. That method reports
 * onRationaleNeeded or onDone, and showPermissionDialog can then send the user to the app's system
 * settings page.
 */
package permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * 请求缺失的权限
     */
    public static boolean requestMissingPermissions(Activity activity, String... permissions) {
        // Returns true only when every permission is already granted, so no request is made; an
        // empty argument list also returns true. Otherwise it requests just the missing ones under
        // the fixed request code 12 and returns false, and the real answer arrives later in the
        // activity's permission result.
        List<String> missingPermissions = new ArrayList<>();
        boolean isAllGranted = true;
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                missingPermissions.add(permission);
            }
        }
        if (!isAllGranted) {
            String[] permissionsArray = new String[missingPermissions.size()];
            permissionsArray = missingPermissions.toArray(permissionsArray);
            requestPermissions(activity, 12, permissionsArray);
        }

        return isAllGranted;
    }

    public static void handleRequestResult(final Activity activity, @NonNull String[] permissions, @NonNull int[] grantResults, PermissionResultCallback callback) {
        boolean isAllow;
        int length = grantResults.length;
        int i;
        // These are indices into grantResults, and checkRationale uses them to look up names in
        // permissions, so both arrays must line up index for index.
        List<Integer> deniedIndices = new ArrayList<>();
        if (length > 0) {
            for (i = 0; i < length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedIndices.add(i);
                }
            }
        }

        // An empty grantResults leaves this list empty, so that case also reaches onSuccess.
        if (deniedIndices.size() == 0) {
            isAllow = true;

        } else {
            isAllow = false;

        }

        if (isAllow) {
            callback.onSuccess();
        } else {
            checkRationale(activity, callback, permissions, deniedIndices, 0);
        }
    }

    /**
     * Walks deniedIndices recursively from position i and stops at the first permission for which
     * the system says a rationale should be shown. Example: with denied indices [0, 2] where only
     * permission 2 needs a rationale, it runs with i = 0, then i = 1, and ends in
     * onRationaleNeeded. If neither needs one, the i = 1 call is last and ends in onDone.
     * deniedIndices must be non-empty and i within it, or get throws.
     */
    public static void checkRationale(final Activity activity, PermissionResultCallback callback, String[] permissions, List<Integer> deniedIndices, int i) {

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[deniedIndices.get(i)])) {
            callback.onRationaleNeeded();
            return;
        } else {
            if (i < deniedIndices.size() - 1) {
                checkRationale(activity, callback, permissions, deniedIndices, i + 1);
            } else {
                callback.onDone();
            }
        }

    }

    /**
     * The dialog is not cancelable, so only its two buttons close it, and the listener may be
     * null. Any exception while building or showing it is printed and swallowed.
     */
    public static void showPermissionDialog(final Activity activity, final SettingsDialogListener listener) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("帮助");
            builder.setMessage("当前应用缺少必要权限。\n请点击 \"设置\" - \"权限\" - \"打开所需权限\"");
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(activity, "没有此权限,无法开启这个功能", Toast.LENGTH_SHORT).show();
                    builder.create().dismiss();
                    if (listener != null) {
                        listener.onCancelled();
                    }
                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openSettings(activity);
                    builder.create().dismiss();
                    if (listener != null) {
                        listener.onOpenSettings();
                    }
                }
            });
            builder.setCancelable(false);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openSettings(Activity activity) {
        openAppDetails(activity);
    }

    /**
     * Targets this app's own system details page through a package: URI built from the activity's
     * package name.
     */
    public static void openAppDetails(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public static void requestPermissions(final Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public interface SettingsDialogListener {
        void onOpenSettings();

        void onCancelled();
    }

    public interface PermissionResultCallback {
        void onSuccess();

        void onRationaleNeeded();

        void onDone();
    }
}
