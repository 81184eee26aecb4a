// Stand-in for Google Sign-In's GoogleSignInOptions (play-services-auth, never rebuilt): what the sign-in asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * Here every request flag is false, unlike the library's DEFAULT_SIGN_IN, which asks for the
     * user id and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    String serverClientId;
    boolean requestEmail;
    boolean requestProfile;
    boolean requestId;

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        private final GoogleSignInOptions mOptions = new GoogleSignInOptions();

        public Builder(GoogleSignInOptions options) {
            mOptions.serverClientId = options.serverClientId;
            mOptions.requestEmail = options.requestEmail;
            mOptions.requestProfile = options.requestProfile;
            mOptions.requestId = options.requestId;
        }

        public Builder requestIdToken(String serverClientId) {
            mOptions.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            mOptions.requestEmail = true;
            return this;
        }

        public Builder requestProfile() {
            mOptions.requestProfile = true;
            return this;
        }

        public Builder requestId() {
            mOptions.requestId = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return mOptions;
        }
    }
}
