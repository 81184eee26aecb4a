// Stand-in for SafeDK's Logger (ad-SDK instrumentation, never published): logs nothing.
package com.safedk.android.utils;

public class Logger {
    public static void d(String message) {
    }
}
