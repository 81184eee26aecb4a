// Stand-in for AppLovin MAX's MaxAd (com.applovin:applovin-sdk, never rebuilt): the ad an event is about.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getCreativeId();

    double getRevenue();
}
