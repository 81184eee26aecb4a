// Stand-in for AppLovin MAX's MaxError (com.applovin:applovin-sdk, never rebuilt).
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
