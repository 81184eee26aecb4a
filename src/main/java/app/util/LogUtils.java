package app.util;

import android.util.Log;

/** The app's one logger: debug, info and error lines under one tag. */
public class LogUtils {
    public static final String TAG = "journal";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
