// Stand-in for AppLovin's AppLovinSdkSettings (com.applovin:applovin-sdk, never rebuilt).
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean mMuted;

    AppLovinSdkSettings() {
    }

    public void setMuted(boolean muted) {
        mMuted = muted;
    }
}
