/*
 * Application class that sets process-wide defaults and shared statics for the rest of the app. A
 * static block registers the SmartRefreshLayout header, footer and initializer defaults when the
 * class loads. attachBaseContext installs multidex. onCreate creates the main-thread Handler and
 * stores the application context, which getContext, post, postDelay and remove depend on, so those
 * return null or throw NullPointerException if used before onCreate has run. onCreate then
 * registers a foreground tracker, runs TextUtil.fetchGaid on a new thread and calls
 * AppInitializer.initialize.
 */
package com.lm.journal.an;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import androidx.multidex.MultiDex;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.lm.journal.an.weiget.RefreshFooterView;
import com.lm.journal.an.weiget.RefreshHeaderView;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.util.AppForegroundTracker;
import app.util.AppInitializer;
import util.TextUtil;

import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MyApp extends MultiDexApplication {

    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    /**
     * Public and mutable, so any class can read or replace this value.
     */
    public static String mReferer = "http://img.example";
    public static Handler mHandler;
    /**
     * Read and cleared by AppUnlockActivity: while true, a successful unlock starts HomeActivity
     * before that screen finishes.
     */
    public static boolean mIsFirstOpenApp = true;

    /**
     * 配置上拉加载、下拉刷新样式
     */
    static {
        // Each RefreshLayout created afterwards gets this custom header, with its primary colours
        // taken from the black and white colour resources.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {

            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, android.R.color.white);
                return new RefreshHeaderView(context);
            }

        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {

            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new RefreshFooterView(context);
            }

        });
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Lets the footer follow the content once the layout is marked as having no more
                // data.
                layout.setEnableFooterFollowWhenNoMoreData(true);
            }
        });
    }

    public static Context getContext() {
        return mContext;
    }


    public static void post(Runnable runnable) {
        // Runs on the main thread because the Handler is created in onCreate, which runs there.
        mHandler.post(runnable);
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only callbacks still pending for this exact Runnable instance.
     */
    public static void remove(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //开启 multidex
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/lm/journal/an/MyApp;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // Both statics are set before AppInitializer.initialize, so code it calls can already use
        // getContext and post.
        mHandler = new Handler();
        mContext = this;
        registerActivityLifecycleCallbacks(new AppForegroundTracker());
        // Run on a separate thread so onCreate does not wait for it.
        new Thread(TextUtil::fetchGaid).start();
        AppInitializer.initialize();
    }
}
