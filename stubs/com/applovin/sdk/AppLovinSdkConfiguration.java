// Stand-in for AppLovin's AppLovinSdkConfiguration (com.applovin:applovin-sdk, never rebuilt): what initialisation reports.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
