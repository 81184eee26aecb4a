/*
 * Lazily created singleton that sends events and user properties to Firebase Analytics, writing
 * each call to the local log first.
 */
package com.lm.journal.an.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.LogUtils;

/**
 * firebase 的log辅助类
 */
public class AnalyticsHelper {

    /**
     * 用户的网络状态
     */
    public static final String NETWORK_STATE_KEY = "network_state";
    /**
     * 用户的分辨率
     */
    public static final String DPI_KEY = "dpi";

    public static AnalyticsHelper INSTANCE;

    public static AnalyticsHelper getInstance() {
        // The instance holds no state; callers supply a Context on every call.
        if (INSTANCE == null) {
            INSTANCE = new AnalyticsHelper();
        }
        return INSTANCE;
    }


    /**
     * 日志事件
     */
    public void logEvent(Context context, String eventName, String value) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        LogUtils.info("eventName = " + eventName + "value = " + value);

        Bundle bundle = new Bundle();
        // The value is stored under the event name itself. So logEvent(ctx, "open", "1") sends
        // event "open" with parameter open = "1", and the log line reads "eventName = openvalue =
        // 1" because no separator is inserted.
        bundle.putString(eventName, value);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * 日志用户属性的上传
     */
    public void setUserProperty(Context context, String key, String value) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        LogUtils.info("name = " + key + "value = " + value);
        firebaseAnalytics.setUserProperty(key, value);
    }
}
