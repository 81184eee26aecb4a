// Stand-in for the Facebook SDK's FacebookCallback (com.facebook.android:facebook-login, never rebuilt).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
