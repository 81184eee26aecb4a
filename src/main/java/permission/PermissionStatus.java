/*
 * Answers whether runtime permissions are denied, checking against the application context taken
 * in the constructor. anyDenied stops at the first permission that isDenied reports, and returns
 * false for an empty list.
 */
package permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionStatus {
    public final Context appContext;

    public PermissionStatus(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public final boolean isDenied(String permission) {
        // On API 34 and above, the three media read permissions count as not denied when either
        // user-selected visual media access or the permission itself is granted. Everything else
        // falls to the plain PERMISSION_DENIED check.
        if (Build.VERSION.SDK_INT >= 34) {
            if (permission == Manifest.permission.READ_MEDIA_IMAGES || permission == Manifest.permission.READ_MEDIA_VIDEO || permission == Manifest.permission.READ_MEDIA_AUDIO) {
                int status = ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
                if (status == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_DENIED;
    }

    public boolean anyDenied(String... permissions) {
        for (String permission : permissions) {
            if (isDenied(permission)) {
                return true;
            }
        }
        return false;
    }

}
