/*
 * Shows AppLovin MAX rewarded video ads and records each earned reward per resource code. One
 * lazily created instance holds the ad object plus the resCode, resType and callback of the
 * current request; showAd sets them and the listener callbacks read them later, so showAd must run
 * before a reward arrives. onUserRewarded saves the ad count, reports the ad and sets rewarded;
 * onAdHidden then reloads and fires the callback once. Failed loads retry with growing delays.
 */
package com.lm.journal.an.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.AdEntity;
import com.lm.journal.an.db.table.AdRecordTable;

import app.dao.AdRecordDao;
import app.util.AppForegroundTracker;
import app.util.LogUtils;
import app.util.SyncManager;
import app.util.ToastUtils;

import java.util.concurrent.TimeUnit;

public class RewardedAdManager implements MaxRewardedAdListener {
    public static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    public static RewardedAdManager instance;
    public MaxRewardedAd rewardedAd;
    public RewardCallback callback;
    public ResourceType resType;
    public String resCode;
    public int retryCount;
    public boolean rewarded;

    public static RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }

        return instance;
    }

    public void initAd(Activity activity) {
        // The ad is bound to the given activity, and loadAd starts fetching at once so it can be
        // ready when showAd is called.
        rewardedAd = MaxRewardedAd.getInstance(AD_UNIT_ID, activity);
        rewardedAd.setListener(this);
        rewardedAd.loadAd();
    }

    public void initSdk(Context context) {
        AppLovinSdk.getInstance(context ).setMediationProvider("max");
        AppLovinSdk.getInstance(context ).getSettings().setMuted(true);
        AppLovinPrivacySettings.setHasUserConsent( true, context );
        AppLovinPrivacySettings.setDoNotSell( false, context );
        AppLovinSdk.initializeSdk(context, RewardedAdManager::onSdkInitialized );
    }

    public static void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        LogUtils.log("AppLovinSdk init success");
    }

    /**
     * Request state is overwritten on each call, so a second call before the reward replaces the
     * first callback. When the ad is missing or not ready, only a load and a toast happen; nothing
     * is queued, so the caller must call again.
     */
    public void showAd(String resCode, ResourceType resType, RewardCallback callback) {
        this.resType = resType;
        this.resCode = resCode;
        this.callback = callback;
        if (rewardedAd != null) {
            if (rewardedAd.isReady()) {
                rewardedAd.showAd();
            } else {
                ToastUtils.showStringRes( R.string.ad_is_loading );
            }
        }
        else {
            initAd(AppForegroundTracker.currentActivity.get());
            ToastUtils.showStringRes( R.string.ad_is_loading );
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        retryCount = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Reloading first means the next showAd can find a ready ad.
        rewardedAd.loadAd();
        if (rewarded) {
            // Cleared before the callback so one reward yields one success call.
            rewarded = false;
            callback.success();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        LogUtils.log("maxError = " + maxError.getMessage());
        retryCount++;
        // exponential backoff, capped at 2^6 seconds
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));

        // The no-argument Handler binds to the calling thread's Looper.
        new Handler().postDelayed(this::retryLoad, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
        rewardedAd.loadAd();
        // Clearing the flag here keeps a failed display from producing a success callback.
        rewarded = false;
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
        // The first reward for a resCode creates a row with adNum 1; each later one adds one, e.g.
        // 2 becomes 3.
        AdRecordTable table = AdRecordDao.getByResCode(resCode);
        if (table != null) {
            table.adNum++;
        } else {
            table = new AdRecordTable();
            table.adNum = 1;
        }
        table.resCode = resCode;

        AdRecordDao.saveOrUpdate(table);

        // Only the flag is set; callback.success waits for onAdHidden so the caller resumes after
        // the ad closes.
        rewarded = true;

        AdEntity adEntity = new AdEntity(ad.getCreativeId(), "", "", String.valueOf(ad.getRevenue()), AdEntity.Type.reward);
        SyncManager.reportAd(resType.loc, adEntity);
    }

    private void retryLoad() {
        rewardedAd.loadAd();
    }

    /**
     * Called only from onAdHidden, when rewarded was set.
     */
    public interface RewardCallback {
        void success();
    }

    /**
     * loc is the numeric location passed to SyncManager.reportAd: template 1 through effect 5.
     */
    public enum ResourceType {
        template(1), sticker(2), font(3), bg(4), effect(5);

        final int loc;

        ResourceType(int loc) {
            this.loc = loc;
        }

        /**
         * Returns a new array in declaration order on every call.
         */
        public static ResourceType[] all() {
            return new ResourceType[]{template, sticker, font, bg, effect};
        }
    }
}
