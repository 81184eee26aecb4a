/*
 * Manages an AppLovin MAX app-open ad as a singleton that observes the process lifecycle. loadAd()
 * runs the cold-start flow: it builds a fresh ad, loads it if the show checks pass, and arms a
 * 4-second timeout that closes the splash if loading is slow. The listener callbacks record the
 * show time, report revenue, close the splash callback and preload the next ad. On each return to
 * the foreground, onStart shows a ready ad or reloads one, subject to the same checks.
 */
package com.lm.journal.an.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.lm.journal.an.bean.AdEntity;

import app.util.LogUtils;
import app.util.Prefs;
import app.util.SyncManager;
import app.util.UserSession;

public class SplashAdManager implements LifecycleObserver, MaxAdListener {

    private static final String SPLASH_ID = "YOUR_APPLOVIN_AD_UNIT_ID"; // applovin 开屏广告
    /**
     * 间隔时间
     */
    private static final int INTERVAL = 5 * 60 * 1000;

    /**
     * 最晚展示时间，如果超过这个时间，则广告不在显示
     */
    private static final int TIME_OUT = 4 * 1000;

    private static final String LAST_SHOW_TIME = "last_show_time";
    private MaxAppOpenAd mAppOpenAd;
    private boolean mAdIsLoad; // 广告是否加载完成。
    private boolean mAutoShow; // 如果广告加载完成就显示
    private SplashCallback mSplashCallback;
    private Context mContext;
    /**
     * Placement code passed to SyncManager; onPause resets it to 2, so ads after a return to the
     * foreground report 2.
     */
    private int mLoc = 2;

    @SuppressLint("StaticFieldLeak")
    private static SplashAdManager sInstance;

    /**
     * The handler is bound to the looper of the thread that creates the singleton, so the timeout
     * runs there.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // 如果广告加载完成，则什么都不做。
            if (!mAdIsLoad) {
                // Clearing mAutoShow means an ad that loads after the 4000 ms timeout is cached
                // but not shown. The callback is closed once and dropped so no later listener
                // closes it again.
                mAutoShow = false;
                if (mSplashCallback != null) {
                    mSplashCallback.close();
                }
                mSplashCallback = null;
            }
        }
    };

    public SplashAdManager() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * 判断当前时间是否间隔了5分钟，如果有则展示
     */
    private boolean canShow() {
        long lastShowTime = Prefs.getLong(LAST_SHOW_TIME);
        // With INTERVAL = 300,000 ms, an ad shown at t and checked at t + 240,000 is refused,
        // while at t + 300,000 it passes. It also needs a non-VIP user and the shield_splash flag
        // off.
        return System.currentTimeMillis() - lastShowTime >= INTERVAL && !UserSession.isMaterialVip() && onlineIsOpen();
    }

    public static SplashAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new SplashAdManager();
        }
        return sInstance;
    }

    private boolean onlineIsOpen() {
        return !Prefs.getBoolean("shield_splash", false);
    }


    private void showAdIfReady() {
        // Does nothing until loadAd has created the ad and the SDK reports that it is initialized.
        if (mAppOpenAd == null || !AppLovinSdk.getInstance(mContext).isInitialized()) {
            return;
        }
        boolean adIsReady = mAppOpenAd.isReady();
        if (adIsReady) {
            mAppOpenAd.showAd();
        } else {
            // A not-ready ad is reloaded. Since mAutoShow is false after the first load, the
            // reloaded ad is only cached for the next foreground start.
            mAppOpenAd.loadAd();
            mAdIsLoad = false;
        }
    }


    /**
     * 加载开屏广告
     */
    public void loadAd(Context context, boolean autoShow, int loc, SplashCallback splashCallback) {
        mContext = context;
        mAutoShow = autoShow;
        mSplashCallback = splashCallback;
        mLoc = loc;

        mAdIsLoad = false;
        mAppOpenAd = new MaxAppOpenAd(SPLASH_ID, context);
        mAppOpenAd.setListener(this);

        if (canShow()) {
            mAppOpenAd.loadAd();
            mHandler.postDelayed(mRunnable, TIME_OUT);
        } else {
            // When the checks fail, the callback is closed at once, so splashCallback must be
            // non-null here.
            mSplashCallback.close();
        }

    }


    @Override
    public void onAdLoaded(MaxAd ad) {
        LogUtils.log("MaxAd onAdLoaded");
        mAdIsLoad = true; // 广告已经加载，可以开始展示了。
        // Only an ad that loads while the cold-start flow still wants it is shown automatically.
        // The flag is then cleared so later loads are just cached.
        if (mAutoShow) {
            mAppOpenAd.showAd();
        }
        mAutoShow = false;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        LogUtils.log("MaxAd onAdDisplayed");
        // canShow measures its five-minute gap from this stored display time.
        Prefs.put(LAST_SHOW_TIME, System.currentTimeMillis());
        AdEntity adEntity = new AdEntity(ad.getCreativeId(), "", "", String.valueOf(ad.getRevenue()), AdEntity.Type.splash);
        SyncManager.reportAd(mLoc, adEntity);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        LogUtils.log("MaxAd onAdHidden");
        if (mSplashCallback != null) {
            mSplashCallback.close();
        }
        mSplashCallback = null;
        // The next ad is preloaded as soon as this one closes, so a later foreground start can
        // show it without waiting.
        mAppOpenAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        LogUtils.log("MaxAd onAdClicked");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        LogUtils.log("MaxAd onAdLoadFailed" + maxError.getMessage());
        // 加载失败关闭。
        if (mSplashCallback != null) {
            mSplashCallback.onFail();
        }
        mSplashCallback = null;
        mAutoShow = false;
        // A failed load reports onFail instead of close, and cancels the pending timeout so the
        // splash is not closed a second time later.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
        LogUtils.log("MaxAd onAdDisplayFailed" + maxError.getMessage());
        if (mSplashCallback != null) {
            mSplashCallback.close();
        }
        mSplashCallback = null;
        mAppOpenAd.loadAd();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (canShow()) {
            showAdIfReady();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        mLoc = 2;
    }


    public interface SplashCallback {
        void close();

        void onFail();
    }

}
