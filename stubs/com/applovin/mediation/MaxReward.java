// Stand-in for AppLovin MAX's MaxReward (com.applovin:applovin-sdk, never rebuilt).
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
