// Stand-in for the Facebook SDK's LoginBehavior (com.facebook.android:facebook-login, never rebuilt).
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK, NATIVE_ONLY, KATANA_ONLY, WEB_ONLY, DIALOG_ONLY, DEVICE_AUTH
}
