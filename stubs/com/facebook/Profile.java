// Stand-in for the Facebook SDK's Profile (com.facebook.android:facebook-login, never rebuilt): the signed-in user's profile.
package com.facebook;

import android.net.Uri;

public final class Profile {
    private static Profile sCurrentProfile;

    private final String mId;
    private final String mName;

    public Profile(String id, String name) {
        mId = id;
        mName = name;
    }

    public static Profile getCurrentProfile() {
        return sCurrentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        sCurrentProfile = profile;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /** A local account has no picture: an empty uri. */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.EMPTY;
    }
}
