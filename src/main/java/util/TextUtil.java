/*
 * Static helpers used across the app: URL and path strings, package, process and network queries,
 * activity launches, view geometry, and small input checks. Many methods use the application
 * context from MyApp instead of taking one as a parameter. Three pieces of static state are
 * shared: the throttle timestamp and interval used by isIntervalElapsed, the lazily filled
 * time-zone string, and the advertising id. fetchGaid stores that id and getSavedGaid reads it, so
 * getSavedGaid returns "" until fetchGaid has succeeded. Every activity launch here goes through
 * startActivitySafely, which ignores a null intent.
 */
package util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import app.util.DeviceInfo;
import app.util.LogUtils;
import app.util.MetaDataUtil;
import app.util.Prefs;
import app.util.RandomUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.activity.AppUnlockActivity;
import com.lm.journal.an.manager.OnlineConfigManager;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TextUtil {
    /**
     * Time of the last accepted action in epoch milliseconds; 0 means the first call to
     * isIntervalElapsed always passes. It is public and static, so every caller shares one
     * throttle.
     */
    public static long lastActionTime = 0;
    /**
     * Minimum gap in milliseconds between accepted actions. It is public and mutable, so changing
     * it affects all callers.
     */
    public static long throttleIntervalMs = 700;
    /**
     * Filled on the first getTimeZoneInfo call and never refreshed, so a later device time-zone
     * change is not seen.
     */
    public static String timeZoneCache;
    /**
     * Stays null until fetchGaid gets an id; getSavedGaid turns null into "".
     */
    public static String gaid;

    /**
     * Opens the unlock screen only when a non-empty password is stored under "app_password".
     * FLAG_ACTIVITY_NEW_TASK is needed because the application context, not an activity, starts
     * it. Exceptions from the launch are not caught here.
     */
    public static void showUnlockScreenIfSet() {
        String unlockPwd = Prefs.getString("app_password", "");
        if (!TextUtils.isEmpty(unlockPwd)) {
            Intent intent = new Intent(MyApp.getContext(), AppUnlockActivity.class);
            intent.putExtra("intent_type_key", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(MyApp.getContext(), intent);
        }
    }

    /**
     * Form-encodes with UTF-8, so "a b/c" becomes "a+b%2Fc". If encoding fails, the input is
     * returned unchanged.
     */
    public static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Any url containing "http" anywhere is returned as is; otherwise MyApp.mReferer and a "/" are
     * put in front, so "img/a.png" becomes mReferer + "/img/a.png".
     */
    public static String toAbsoluteUrl(String url) {
        if (url.contains("http")) {
            return url;
        }
        return MyApp.mReferer + "/" + url;
    }

    /**
     * Scans the running processes for this pid and returns its name, or "" if no entry matches.
     */
    public static String getCurrentProcessName() {
        int currentPid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) MyApp.getContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == currentPid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * Query stripping happens only when the string contains "/", so "a?b" comes back unchanged.
     * Example: "x/y/z.png?v=2" is cut to "x/y/z.png" and gives "z.png". split drops trailing empty
     * strings, so "x/y/" gives "y".
     */
    public static String getLastPathSegment(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("/")) {
            // strip the query part before taking the last segment
            if (url.contains("?")) {
                url = url.substring(0, url.lastIndexOf("?"));
            }
            String[] segments = url.split("/");
            url = segments[segments.length - 1];
        }
        return url;
    }

    public static String getTimeZoneInfo() {
        if (TextUtils.isEmpty(timeZoneCache)) {
            TimeZone tz = TimeZone.getDefault();
            // The short display name is joined to the zone ID with no separator, for example "PST"
            // and "America/Los_Angeles" give "PSTAmerica/Los_Angeles".
            timeZoneCache = tz.getDisplayName(false, TimeZone.SHORT) + tz.getID();
        }
        return timeZoneCache;
    }

    /**
     * Reads versionCode of this app's own package from PackageManager on every call, with no
     * caching.
     */
    public static int getVersionCode() {
        PackageManager pm = MyApp.getContext().getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(MyApp.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionCode;
    }

    /**
     * Same lookup as getVersionCode, returning versionName instead.
     */
    public static String getVersionName() {
        PackageManager pm = MyApp.getContext().getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(MyApp.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionName;
    }

    /**
     * getAdvertisingIdInfo blocks and is meant to run on a background thread. Any failure is only
     * logged and leaves the earlier gaid value in place.
     */
    public static void fetchGaid() {
        AdvertisingIdClient.Info idInfo = null;
        try {
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(
                    MyApp.getContext());
        } catch (IOException e) {
            Log.e("getGAID", "IOException");
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e("getGAID", "GooglePlayServicesNotAvailableException");
        } catch (Exception e) {
            Log.e("getGAID", "Exception:" + e);
        }
        if (idInfo != null) {
            gaid = idInfo.getId();
            Log.w("getGAID", "gaid:" + gaid);
        }
    }

    /**
     * Returns 0 when the launch call returns and -1 when it throws, for example when no app
     * handles the market: details URI.
     */
    public static int openAppStore(Context context) {
        int ret = 0;
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
            gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(context, gotoMarket);
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;

            LogUtils.log("intentAppStore error:" + e);
        }

        return ret;
    }

    /**
     * Example with a 700 ms interval: last accepted at 1000, a call at 1500 sees 500 and returns
     * false without moving the timestamp. A call at 1800 sees 800, returns true and records the
     * new time.
     */
    public static boolean isIntervalElapsed() {
        long nowTime = System.currentTimeMillis();
        long intervalTime = nowTime - lastActionTime;
        if (intervalTime < throttleIntervalMs) {
            return false;
        }
        lastActionTime = System.currentTimeMillis();
        return true;
    }

    /**
     * Returns true when the view is off screen, or when its on-screen rect is narrower or shorter
     * than its measured size. A view measured 200x100 showing a 200x60 rect counts as not fully
     * visible. The false result is reached only when the view is fully shown.
     */
    public static boolean isViewNotFullyVisible(View myView) {
        Rect r = new Rect();
        boolean isVisibleNow = myView.getGlobalVisibleRect(r);
        if (isVisibleNow) {
            if (r.width() < myView.getMeasuredWidth() || r.height() < myView.getMeasuredHeight())
                return true;
            else
                return !isVisibleNow;
        } else {
            return true;
        }

    }

    /**
     * Keeps the views whose integer-rounded center falls inside the parent's
     * left/top/right/bottom. It then moves and resizes the parent to the union of their bounds
     * through its FrameLayout margins, width and height. The diary view types report their bounds
     * through getReal*; other views use their plain layout edges.
     */
    public static List<View> collectViewsInside(FrameLayout parent, List<View> views, int marginTop) {

        List<View> resultViews = new ArrayList<View>();
        int left = DeviceInfo.getScreenWidth();
        int right = 0;
        // The box starts inverted, with left at screen width and right at 0, so the first matching
        // view sets it. A positive marginTop is the starting top, so the box top is never below
        // marginTop. With marginTop 200 and view tops 300 and 250, top stays 200.
        int top = marginTop > 0 ? marginTop : DeviceInfo.getScreenHeight();
        int bottom = 0;
        for (View view : views) {
            PointF center = new PointF((view.getLeft() + view.getRight()) / 2, (view.getTop() + view
                    .getBottom()) / 2);
            if (view instanceof DiaryBaseView) {
                if (center.x >= parent.getLeft() && center.x <= parent.getRight() && center.y >= parent
                        .getTop() && center.y <= parent.getBottom()) {
                    resultViews.add(view);

                    DiaryBaseView v = (DiaryBaseView) view;
                    // The getReal* bounds are read only after refreshSize has run.
                    v.refreshSize();
                    if (v.getRealLeft() < left) {
                        left = v.getRealLeft();
                    }
                    if (v.getRealRight() > right) {
                        right = v.getRealRight();
                    }
                    if (v.getRealTop() < top) {
                        top = v.getRealTop();
                    }
                    if (v.getRealBottom() > bottom) {
                        bottom = v.getRealBottom();
                    }
                }
            } else if (view instanceof DiaryBaseTextView) {
                if (center.x >= parent.getLeft() && center.x <= parent.getRight() && center.y >= parent
                        .getTop() && center.y <= parent.getBottom()) {
                    resultViews.add(view);

                    DiaryBaseTextView v = (DiaryBaseTextView) view;
                    // Called before reading getReal* bounds, in the same way as refreshSize for
                    // DiaryBaseView.
                    v.refreshLayout();
                    if (v.getRealLeft() < left) {
                        left = v.getRealLeft();
                    }
                    if (v.getRealRight() > right) {
                        right = v.getRealRight();
                    }
                    if (v.getRealTop() < top) {
                        top = v.getRealTop();
                    }
                    if (v.getRealBottom() > bottom) {
                        bottom = v.getRealBottom();
                    }
                }
            } else if (view instanceof LaceLayout) {
                if (center.x >= parent.getLeft() && center.x <= parent.getRight() && center.y >= parent
                        .getTop() && center.y <= parent.getBottom()) {
                    resultViews.add(view);

                    LaceLayout v = (LaceLayout) view;
                    // LaceLayout bounds are read directly, with no refresh call first.
                    if (v.getRealLeft() < left) {
                        left = v.getRealLeft();
                    }
                    if (v.getRealRight() > right) {
                        right = v.getRealRight();
                    }
                    if (v.getRealTop() < top) {
                        top = v.getRealTop();
                    }
                    if (v.getRealBottom() > bottom) {
                        bottom = v.getRealBottom();
                    }
                }
            } else {
                if (center.x >= parent.getLeft() && center.x <= parent.getRight() && center.y >= parent
                        .getTop() && center.y <= parent.getBottom()) {
                    resultViews.add(view);
                    if (view.getLeft() < left) {
                        left = view.getLeft();
                    }
                    if (view.getRight() > right) {
                        right = view.getRight();
                    }
                    if (view.getTop() < top) {
                        top = view.getTop();
                    }
                    if (view.getBottom() > bottom) {
                        bottom = view.getBottom();
                    }
                }
            }

        }
        // With no matching views the parent's layout params are left untouched.
        if (resultViews.isEmpty()) {
            return resultViews;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) parent.getLayoutParams();
        // Example: bounds (100,50,300,200) and (250,120,400,500) with marginTop 0 give margins
        // (100,50), width 300 and height 450.
        params.setMargins(left, top, 0, 0);
        params.width = right - left;
        params.height = bottom - top;
        parent.setLayoutParams(params);

        return resultViews;
    }

    /**
     * Returns false when there is no connectivity service or no active network; otherwise it
     * reports the active network's availability.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Reads the whole asset in one call sized by available() and decodes it with the platform
     * default charset, which is UTF-8 on Android. Any exception gives "".
     */
    public static String readAssetText(String fileName) {
        String text = "";
        try {
            InputStream is = MyApp.getContext().getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            text = new String(buffer);
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits the chooser to mail apps. Subject and body start
     * empty and the address comes from OnlineConfigManager.contactEmail; launch failures are only
     * logged.
     */
    public static void sendFeedbackEmail(Context context) {
        try {
            Intent requestIntent = new Intent(Intent.ACTION_SENDTO);
            requestIntent.setData(Uri.parse("mailto:" + OnlineConfigManager.contactEmail));
            requestIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            requestIntent.putExtra(Intent.EXTRA_TEXT, "");
            requestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(context, requestIntent);
        } catch (Exception e) {
            e.printStackTrace();

            LogUtils.log("sendEmail error : " + e);
        }
    }

    /**
     * Matches by suffix only, after lowercasing, so "CLIP.MOV" counts. A null or empty path gives
     * false.
     */
    public static boolean isVideoFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        path = path.toLowerCase();
        return path.endsWith(".mp4") || path.endsWith(".avi") ||
                path.endsWith(".wmv") || path.endsWith(".mpg") ||
                path.endsWith(".mpeg") || path.endsWith(".mov") ||
                path.endsWith(".rm") || path.endsWith(".ram") ||
                path.endsWith(".swf") || path.endsWith(".flv");
    }

    /**
     * downTime is a timestamp in ms, not a duration. The result is true only when both axes
     * moved under 10 px and under 120 ms have passed since it. A move of 9 px after 100 ms counts;
     * 10 px does not, because the comparison is strict.
     */
    public static boolean isSameTap(float oldX, float oldY, float newX, float newY, long downTime) {

        if (Math.abs(oldX - newX) < 10 && Math.abs(oldY - newY) < 10) {
            if (System.currentTimeMillis() - downTime < 120) {
                return true;
            }
        }

        return false;
    }

    public static String getUmengChannel() {
        return MetaDataUtil.getMetaString(MyApp.getContext(), "UMENG_CHANNEL");
    }

    /**
     * Returns "" until fetchGaid has stored an id.
     */
    public static String getSavedGaid() {
        return gaid == null ? "" : gaid;
    }

    public static String getRandomString() {
        return RandomUtils.randomString(11);
    }

    /**
     * Logs a marker line before each launch and silently ignores a null intent. Exceptions from
     * startActivity reach the caller: openAppStore and sendFeedbackEmail catch them, and
     * showUnlockScreenIfSet does not.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * A null array is ignored. Null MIME types let the scanner infer the type from each file
     * extension, and no completion callback is set.
     */
    public static void scanMediaFiles(String[] paths){
        if(paths==null){
            return;
        }
        MediaScannerConnection.scanFile(MyApp.getContext(), paths, null, null);
    }
}
