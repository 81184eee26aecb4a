// Stand-in for the Facebook SDK's AccessToken (com.facebook.android:facebook-login, never rebuilt).
package com.facebook;

import java.util.Date;

public final class AccessToken {
    /**
     * Held in memory only; the SDK also saves it and restores it after a restart.
     */
    private static AccessToken sCurrentAccessToken;

    private final String mToken;
    private final String mUserId;
    private final Date mExpires;

    public AccessToken(String token, String userId, Date expires) {
        mToken = token;
        mUserId = userId;
        mExpires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public Date getExpires() {
        return mExpires;
    }

    public boolean isExpired() {
        return new Date().after(mExpires);
    }
}
