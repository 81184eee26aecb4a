/*
 * Static helpers built on the application context. They check network availability, check whether
 * the app's own process is in the foreground, and produce hex digests of a package's signing
 * certificates. getPackageSignatureDigest reads the signatures through getPackageSignatures and
 * hashes the first one with getSignatureDigest, but only when the algorithm name is SHA1.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lm.journal.an.MyApp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class SystemUtils {
    public static final String SHA1_ALGORITHM = "SHA1";

    public static NetworkInfo getActiveNetworkInfo2() {
        ConnectivityManager cm = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * Returns lowercase hex with two characters per byte, or "error!" when the algorithm name is
     * unknown.
     */
    public static String getSignatureDigest(Signature sig, String algorithm) {
        byte[] signature = sig.toByteArray();
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            if (md != null) {
                byte[] digest = md.digest(signature);
                StringBuilder hexString = new StringBuilder();
                for (byte b : digest) {
                    int intVal = b & 0xFF;
                    // OR-ing with 0x100 forces three hex digits so substring(1, 3) keeps a leading
                    // zero, e.g. byte 0x0A gives 10a, then 0a.
                    hexString.append(Integer.toHexString(0x100 | intVal).substring(1, 3));
                }
                return hexString.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "error!";
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static Signature[] getPackageSignatures(String packageName) {
        try {
            PackageInfo packageInfo = MyApp.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("StaticFieldLeak")
    public static String getPackageSignatureDigest(String packageName, String algorithm) {
        Signature[] signatures = getPackageSignatures(packageName);
        String signature = null;
        if (signatures != null) {
            // Returns the digest of the first signature when algorithm is SHA1; any other
            // algorithm, or no signatures, yields null.
            for (Signature sig : signatures) {
                if (SHA1_ALGORITHM.equals(algorithm)) {
                    return getSignatureDigest(sig, SHA1_ALGORITHM);
                }
            }
        }
        return signature;
    }

    /**
     * 判断该应用是否在前台
     */
    public static boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) MyApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        String currentApp = MyApp.getContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (null != appProcesses) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only a process named exactly like the package with IMPORTANCE_FOREGROUND counts,
                // so a process named with an added :suffix does not match.
                if (appProcess.processName.equals(currentApp) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断网络是否有效
     *
     * <p>需要权限 ACCESS_NETWORK_STATE
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo ni = getActiveNetworkInfo2();
        // No active network gives null and therefore false.
        return ni != null && ni.isAvailable();
    }


}
