// Stand-in for the Facebook SDK's LoginManager (com.facebook.android:facebook-login, never rebuilt): logs in an account made on this device.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LoginManager {
    /** The SDK's request code for login (0xface + 0). */
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final String EXTRA_USER_ID = "facebookUserId";
    private static final String EXTRA_NAME = "facebookName";
    private static final String EXTRA_TOKEN = "facebookToken";
    private static final String EXTRA_PERMISSIONS = "facebookPermissions";

    private static LoginManager sInstance;

    /**
     * Stored but never read here; in the SDK it chooses between the native app, a web dialog and
     * other ways of logging in.
     */
    private LoginBehavior mLoginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        mLoginBehavior = loginBehavior;
        return this;
    }

    /**
     * Opens the login screen for the account made on this device (a stable id kept in the app's
     * preferences, and a fresh token); its result goes back to onActivityResult.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putExtra(EXTRA_USER_ID, localUserId(activity))
                .putExtra(EXTRA_NAME, "Local user")
                .putExtra(EXTRA_TOKEN, UUID.randomUUID().toString())
                .putExtra(EXTRA_PERMISSIONS, permissions == null ? new String[0] : permissions.toArray(new String[0]));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /** Reports the login screen's result, fed in through callbackManager.onActivityResult. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
                return true;
            }
            if (data == null || data.getStringExtra(EXTRA_TOKEN) == null) {
                callback.onError(new FacebookException("Login result without an access token"));
                return true;
            }
            String userId = data.getStringExtra(EXTRA_USER_ID);
            // Expiry is fixed at 60 days from now here, where the SDK takes it from the server's
            // reply.
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), userId,
                    new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60)));
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(userId, data.getStringExtra(EXTRA_NAME)));
            String[] permissions = data.getStringArrayExtra(EXTRA_PERMISSIONS);
            HashSet<String> granted = new HashSet<>();
            if (permissions != null) {
                Collections.addAll(granted, permissions);
            }
            // Every requested permission counts as granted and none as denied; the SDK reports
            // what the user actually allowed.
            callback.onSuccess(new LoginResult(token, granted, new HashSet<>()));
            return true;
        });
    }

    private static String localUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("local_facebook_login", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
