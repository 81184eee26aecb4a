// Stand-in for AppLovin MAX's MaxAppOpenAd (com.applovin:applovin-sdk, never rebuilt): an empty app-open ad, displayed then hidden.
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxAppOpenAd extends LocalAd {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
    }
}
