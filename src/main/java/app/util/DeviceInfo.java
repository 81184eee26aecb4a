/*
 * Collects device and app facts (screen size, identifiers, brand and model, web user agent,
 * signing digest, tablet check, lock security), mostly from Android system services reached
 * through MyApp's context. Several results are kept in public static fields, so the first
 * successful lookup is reused for the rest of the process. An empty string or zero in those fields
 * means not yet looked up. The device identifier prefers a mark stored through Prefs under
 * "user_imei", otherwise builds one from ANDROID_ID and the serial, telephony or a random UUID,
 * and returns the hex MD5 of that mark from Md5Util.
 */
package app.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.lm.journal.an.MyApp;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * 实际分辨率
     */
    public static int screenWidthCache;
    /**
     * Zero means not yet measured; both getScreenHeight overloads fill it from the real display
     * size and then return it unchanged.
     */
    public static int screenHeightCache;
    /**
     * Empty means not yet read, so getAndroidId queries again on every call while it stays empty.
     */
    public static String androidIdCache = "";
    /**
     * Holds the hashed identifier, not the raw mark, once getDeviceId2 has computed it.
     */
    public static String deviceIdCache = "";
    public static String userAgentCache;
    public static String appSignature;

    /**
     * Hashes the string's bytes in the platform default charset and writes each digest byte as two
     * lowercase hex digits; any exception is printed and yields an empty string.
     */
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes());

            StringBuilder hexString = new StringBuilder();
            for (byte aByte : bytes) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" instead
                // of the sign-extended "ffffffff".
                String temp = Integer.toHexString(0xFF & aByte);
                // Pads single-digit values: byte 10 gives "a" and is emitted as "0a", keeping
                // every byte at two characters.
                if (temp.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(temp);
            }

            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A null lookup is stored as an empty string, so callers never receive null, and the next call
     * queries again.
     */
    public static String getAndroidId() {
        if (TextUtils.isEmpty(androidIdCache)) {
            androidIdCache = Settings.System.getString(MyApp.getContext().getContentResolver(), (Settings.Secure.ANDROID_ID));
            if (TextUtils.isEmpty(androidIdCache)) {
                androidIdCache = "";
            }
        }
        return androidIdCache;
    }

    /**
     * Order of sources: the cached hash, then the stored mark, then ANDROID_ID plus serial, then
     * telephony, then a random UUID; only the final hash is cached in memory.
     */
    public static String getDeviceId2() {
//        获取设备id
        if (!TextUtils.isEmpty(deviceIdCache)) {
            return deviceIdCache;
        }
        // A stored mark skips every system lookup, which keeps the identifier the same across
        // launches.
        String onlyMark = Prefs.getString("user_imei", "");
        String deviceId = "";
        if ("".equals(onlyMark)) {

//        android系统获取
            onlyMark = Settings.Secure.getString(MyApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
//        设备序列号
            String serial = Build.SERIAL;
            // The serial is appended only when it is a real value; for example ANDROID_ID "abc"
            // with serial "XYZ" gives the mark "abcXYZ".
            if (!TextUtils.isEmpty(serial) && !"null".equals(serial.toLowerCase()) && !"unknown".equals(serial.toLowerCase())) {
                onlyMark += serial;
            }
            // A non-empty mark is persisted so later launches take the stored branch above.
            if (!"".equals(onlyMark)) {
                Prefs.put("user_imei", onlyMark);
            } else {
                if (!"".equals(Prefs.getString("user_imei", ""))) {
                    onlyMark = Prefs.getString("user_imei", "");
                } else {
                    // The telephony lookup can throw when access is denied. The exception is only
                    // printed, and an empty mark is replaced by a random one that is stored.
                    try {
                        TelephonyManager tm = (TelephonyManager) MyApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                        deviceId = tm.getDeviceId();
                        onlyMark = deviceId;
                        Prefs.put("user_imei", deviceId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(onlyMark)) {
                        onlyMark = UUID.randomUUID().toString();
                        Prefs.put("user_imei", onlyMark);
                    }
                }
            }
        }

        // Callers get the hex hash rather than the raw mark, and the cache lets later calls skip
        // all lookups.
        deviceIdCache = Md5Util.md5Hex(onlyMark);
        return deviceIdCache;
    }

    public static String getEmptyValue() {
        return "";
    }

    public static String getBrand() {
        // Locale.ROOT keeps the lowercasing independent of the user's language settings.
        return Build.BRAND.toLowerCase(Locale.ROOT);
    }

    public static String getDeviceModel() {
        String result = Build.BRAND + " " + Build.MODEL;
        if (TextUtils.isEmpty(result)) {
            result = "Unknown";
        }
        return result;
    }

    /**
     * getRealSize reports the full display without subtracting system decorations. This overload
     * shares screenHeightCache with the Context overload, so whichever runs first fixes the value,
     * and a later rotation does not change it.
     */
    public static int getScreenHeight() {
        if (screenHeightCache != 0) {
            return screenHeightCache;
        }

        WindowManager wm = (WindowManager) MyApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return screenHeightCache = point.y;
    }

    /**
     * Same as the no-argument version, but reads the window service from the given context.
     */
    public static int getScreenHeight(Context context) {
        if (screenHeightCache != 0) {
            return screenHeightCache;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return screenHeightCache = point.y;
    }

    /**
     * Shares screenWidthCache with the Context overload; the first measured width is kept for the
     * process.
     */
    public static int getScreenWidth() {
        if (screenWidthCache != 0) {
            return screenWidthCache;
        }

        WindowManager wm = (WindowManager) MyApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return screenWidthCache = point.x;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidthCache != 0) {
            return screenWidthCache;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return screenWidthCache = point.x;
    }

    /**
     * Hashes the package's SHA1 signature digest from SystemUtils a second time with md5; an empty
     * result is retried on the next call.
     */
    public static String getAppSignature() {

        if (TextUtils.isEmpty(appSignature)) {
            appSignature = md5(SystemUtils.getPackageSignatureDigest(MyApp.getContext().getPackageName(), "SHA1"));
        }
        return appSignature;
    }

    /**
     * The default WebView user agent is fetched once and cached after the first non-empty value.
     */
    public static String getUserAgent() {
        if (TextUtils.isEmpty(userAgentCache)) {
            userAgentCache = WebSettings.getDefaultUserAgent(MyApp.getContext());
        }
        return userAgentCache;

    }

    /**
     * 判断是否平板设备
     *
     * @return true:平板,false:手机
     */
    public static boolean isTablet() {
        // Computes the diagonal in inches from pixels over dpi on each axis. For example,
        // 1600x2560 px at 320 dpi gives 5 and 8 inches, and sqrt(25 + 64) ≈ 9.43, which counts as
        // a tablet.
        WindowManager wm = (WindowManager) MyApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        //屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        // The 8-inch threshold is inclusive.
        return screenInches >= 8.0;
    }

    public static boolean isDeviceSecure() {
        KeyguardManager keyguardManager = (KeyguardManager) (MyApp.getContext().getSystemService(Context.KEYGUARD_SERVICE));
        // Reports whether the lock screen is secured.
        return keyguardManager.isKeyguardSecure();
    }

    /**
     * 操作系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
