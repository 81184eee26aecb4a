/*
 * Wraps a broadcast receiver for screen-on, screen-off and user-present broadcasts: register
 * stores the callback and registers the receiver on the given context, and unregister removes it
 * again. The inner receiver maps each action to one callback method, so register and unregister
 * must be paired on the same instance.
 */
package screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its callback when the screen turns on or off and when the user unlocks the device.
 */
public class ScreenListener {

    private final Context mContext;
    private final ScreenBroadcastReceiver mScreenReceiver;
    /**
     * Set by register and replaced on each later register call; the receiver calls it without a
     * null check.
     */
    private ScreenListenerCallback mScreenListenerCallback;

    public ScreenListener(Context context) {
        mContext = context;
        mScreenReceiver = new ScreenBroadcastReceiver();
    }

    public void register(ScreenListenerCallback callback) {
        mScreenListenerCallback = callback;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on and off broadcasts reach only receivers registered in code like this, not ones
        // declared in the manifest.
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    public void unregister() {
        // Calling this when the receiver is not registered makes the platform throw
        // IllegalArgumentException.
        mContext.unregisterReceiver(mScreenReceiver);
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mScreenListenerCallback.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mScreenListenerCallback.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mScreenListenerCallback.onUserPresent();
            }
        }
    }

    public interface ScreenListenerCallback {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
