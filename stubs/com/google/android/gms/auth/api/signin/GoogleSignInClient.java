// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth, never rebuilt): the intent that signs in a local account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.util.UUID;

public class GoogleSignInClient {
    private final Context mContext;
    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        mContext = context;
        mOptions = options;
    }

    /**
     * Opens the sign-in screen for the account made on this device (a stable id kept in the app's
     * preferences, and a fresh token); its result goes back to onActivityResult.
     */
    public Intent getSignInIntent() {
        String id = GoogleSignIn.localAccountId(mContext);
        return new Intent(mContext, SignInHubActivity.class)
                .putExtra(GoogleSignIn.EXTRA_ID, id)
                .putExtra(GoogleSignIn.EXTRA_NAME, "Local user")
                .putExtra(GoogleSignIn.EXTRA_EMAIL, mOptions.requestEmail ? id + "@localhost" : null)
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, mOptions.serverClientId != null ? UUID.randomUUID().toString() : null);
    }
}
