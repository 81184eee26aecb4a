// Stand-in for FingerprintIdentify's BaseFingerprint (com.wei.android.lib:fingerprintidentify): the identify callbacks.
package com.wei.android.lib.fingerprintidentify.base;

public abstract class BaseFingerprint {

    public interface IdentifyListener {
        void onSucceed();

        /** A finger that isn't enrolled; availableTimes tries are left. */
        void onNotMatch(int availableTimes);

        /** Identification stopped: no tries left, the sensor failed, or the device locked the sensor. */
        void onFailed(boolean isDeviceLocked);

        /** The sensor was locked out before identification could start. */
        void onStartFailedByDeviceLocked();
    }
}
