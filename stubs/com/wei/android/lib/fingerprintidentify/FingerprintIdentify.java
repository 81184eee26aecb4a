// Stand-in for FingerprintIdentify (com.wei.android.lib:fingerprintidentify): identifies a finger with the platform's FingerprintManager.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

@SuppressWarnings("deprecation")
public class FingerprintIdentify {
    private final Context mContext;
    private boolean mSupportAndroidL;
    private FingerprintManager mManager;
    private CancellationSignal mCancellationSignal;

    public FingerprintIdentify(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Whether vendor fingerprint APIs below Android M may be used; the platform API needs M. */
    public void setSupportAndroidL(boolean supportAndroidL) {
        // The flag is stored but never read: only the platform FingerprintManager is used, from M
        // up, whereas the library with this flag set also tries vendor fingerprint SDKs on older
        // devices.
        mSupportAndroidL = supportAndroidL;
    }

    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mManager = (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE);
        }
    }

    public boolean isHardwareEnable() {
        return mManager != null && mManager.isHardwareDetected();
    }

    public boolean isRegisteredFingerprint() {
        return isHardwareEnable() && mManager.hasEnrolledFingerprints();
    }

    public boolean isFingerprintEnable() {
        return isRegisteredFingerprint();
    }

    /** Listens for fingers until one matches or maxAvailableTimes have not matched. */
    public void startIdentify(final int maxAvailableTimes, final BaseFingerprint.IdentifyListener listener) {
        if (!isFingerprintEnable()) {
            listener.onFailed(false);
            return;
        }
        cancelIdentify();
        final CancellationSignal signal = new CancellationSignal();
        mCancellationSignal = signal;
        mManager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            private int mNotMatchTimes;
            private boolean mStarted;

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                mStarted = true;
                listener.onSucceed();
            }

            @Override
            public void onAuthenticationFailed() {
                mStarted = true;
                mNotMatchTimes++;
                if (mNotMatchTimes >= maxAvailableTimes) {
                    signal.cancel();
                    listener.onFailed(false);
                } else {
                    listener.onNotMatch(maxAvailableTimes - mNotMatchTimes);
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED || signal.isCanceled()) {
                    return;
                }
                boolean locked = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
                if (locked && !mStarted) {
                    listener.onStartFailedByDeviceLocked();
                } else {
                    listener.onFailed(locked);
                }
            }
        }, null);
    }

    public void cancelIdentify() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }
}
