// Stand-in for AppLovin MAX's ad loading (com.applovin:applovin-sdk, never rebuilt): an empty ad loaded and shown locally.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/** Shared by MaxAppOpenAd and MaxRewardedAd: loads at once, shows nothing, reports on the main thread. */
abstract class LocalAd implements MaxAd {
    /** MAX's code for showing an ad that isn't ready. */
    static final int AD_NOT_READY = -24;

    final String mAdUnitId;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    MaxAdListener mListener;
    boolean mReady;

    LocalAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }

    @Override
    public String getCreativeId() {
        return "";
    }

    @Override
    public double getRevenue() {
        return 0;
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mHandler.post(() -> {
            mReady = true;
            if (mListener != null) {
                mListener.onAdLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd() {
        if (!mReady) {
            mHandler.post(() -> {
                if (mListener != null) {
                    mListener.onAdDisplayFailed(this, new MaxError() {
                        @Override
                        public int getCode() {
                            return AD_NOT_READY;
                        }

                        @Override
                        public String getMessage() {
                            return "Ad is not ready";
                        }
                    });
                }
            });
            return;
        }
        mReady = false;
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onAdDisplayed(this);
                onShown();
                mListener.onAdHidden(this);
            }
        });
    }

    /** Events between displayed and hidden. */
    void onShown() {
    }
}
