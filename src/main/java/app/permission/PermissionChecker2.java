/*
 * Reports whether runtime permissions are still ungranted, checking each one against the
 * application context. isAnyPermissionMissing stops at the first missing permission. On Android 14
 * and later, a media read permission also counts as present when the user granted access to
 * selected photos only.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * 权限检查类
 */
public class PermissionChecker2 {

    public final Context appContext;

    public PermissionChecker2(Context context) {
        // Holding the application context rather than the given one keeps the checker from
        // retaining an Activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Returns false for an empty argument list, because the loop never runs.
     */
    public boolean isAnyPermissionMissing(String ...permissions) {
        for (String permission : permissions) {
            if (isPermissionMissing(permission)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isPermissionMissing(String permission) {
        // On Android 14+, partial (user-selected) media access counts as granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && (permission == "android.permission.READ_MEDIA_IMAGES" || permission == "android.permission.READ_MEDIA_VIDEO" || permission == "android.permission.READ_MEDIA_AUDIO")) {
            // Either the selected-media grant or the full grant ends the check early with false;
            // when neither holds, control falls through to the ordinary check below.
            if (ContextCompat.checkSelfPermission(appContext, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // True only on an explicit PERMISSION_DENIED result from ContextCompat.
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
