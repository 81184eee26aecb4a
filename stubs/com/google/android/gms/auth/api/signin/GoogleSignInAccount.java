// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth, never rebuilt): the signed-in account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String mId;
    private final String mDisplayName;
    private final String mEmail;
    private final String mIdToken;

    GoogleSignInAccount(String id, String displayName, String email, String idToken) {
        mId = id;
        mDisplayName = displayName;
        mEmail = email;
        mIdToken = idToken;
    }

    public String getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getIdToken() {
        return mIdToken;
    }

    /** A local account has no photo. */
    public Uri getPhotoUrl() {
        return null;
    }
}
