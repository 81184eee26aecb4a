// Stand-in for SafeDK's DexBridge (ad-SDK instrumentation, never published): does nothing.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
    }
}
