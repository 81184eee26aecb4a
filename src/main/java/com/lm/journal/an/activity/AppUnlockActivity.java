/*
 * Lock screen that asks for the app's four-digit password before the app can be used. init loads
 * the stored password from Prefs, collects the four dot images, wires the input listeners and
 * shows the keyboard. It also starts fingerprint identification when that option is enabled.
 * Typing makes dots visible; at four characters the input is compared to the stored password, and
 * a match calls onIdentifySuccess while a mismatch shakes the tip and clears the input. "Forgot
 * password" either waits for the device screen to be unlocked, then erases the app password and
 * opens PasswordActivity, or asks the user to set a device password first.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.popup.CommonPopup;
import com.safedk.android.utils.Logger;

import util.TextUtil;
import app.util.DeviceInfo;
import app.util.KeyboardHeightObserver;
import app.util.LogUtils;
import app.util.Prefs;
import app.util.ToastUtils;

import listener.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import screen.ScreenListener;

public class AppUnlockActivity extends BaseActivity {

    @BindView(R.id.topView)
    View mTopView;
    @BindView(R.id.tv_pwd_tip)
    TextView mPwdTipsTV;
    @BindView(R.id.iv_pw1)
    ImageView mPw1IV;
    @BindView(R.id.iv_pw2)
    ImageView mPw2IV;
    @BindView(R.id.iv_pw3)
    ImageView mPw3IV;
    @BindView(R.id.iv_pw4)
    ImageView mPw4IV;
    @BindView(R.id.et_pwd)
    EditText mPwdET;
    private String mOriginPwd;
    /**
     * Index i holds the dot for the (i+1)th typed character. The watcher and the delete-key
     * listener both rely on this order.
     */
    private List<ImageView> mPwdTextList = new ArrayList<>();
    private ScreenListener mScreenListener;
    private CommonPopup mSettingPhonePwdDialog;
    private FingerprintIdentify mFingerprintIdentify;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_unlock;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back so the lock screen cannot be dismissed without unlocking.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void init() {
        // Defaults to "" when no password is stored. No four-character input can equal "", so only
        // the fingerprint or forgot-password paths get past the screen then.
        mOriginPwd = Prefs.getString("app_password", "");
        mPwdTextList.add(mPw1IV);
        mPwdTextList.add(mPw2IV);
        mPwdTextList.add(mPw3IV);
        mPwdTextList.add(mPw4IV);
        initListener();
        MyApp.postDelay(() -> KeyboardHeightObserver.showKeyboard(mPwdET), 200);
        initFingerprintIdentify();
    }

    private void initFingerprintIdentify() {
        // With the option off, mFingerprintIdentify stays null, which onDestroy checks before
        // cancelling.
        if (!Prefs.getBoolean("is_open_fingerprint_unlock", false)) {
            return;
        }
        try {
            mFingerprintIdentify = new FingerprintIdentify(this);
            mFingerprintIdentify.setSupportAndroidL(true);
            mFingerprintIdentify.init();
            boolean isHardwareEnable = mFingerprintIdentify.isHardwareEnable();
            if (isHardwareEnable) {
                // Integer.MAX_VALUE is the attempt limit, so a non-matching finger is only logged
                // here.
                mFingerprintIdentify.startIdentify(Integer.MAX_VALUE, new BaseFingerprint.IdentifyListener() {

                    @Override
                    public void onSucceed() {
                        ToastUtils.showStringRes(R.string.fingerprint_identify_success);
                        onIdentifySuccess();
                    }

                    @Override
                    public void onNotMatch(int availableTimes) {
                        LogUtils.log("onNotMatch availableTimes=" + availableTimes);
                    }

                    @Override
                    public void onFailed(boolean isDeviceLocked) {
                        LogUtils.log("onFailed isDeviceLocked=" + isDeviceLocked);
                    }

                    @Override
                    public void onStartFailedByDeviceLocked() {
                        LogUtils.log("onStartFailedByDeviceLocked");
                    }
                });
            }
        } catch (Exception e) {
            // A library failure is only logged; the password input keeps working.
            e.printStackTrace();
            LogUtils.log("initFingerprintIdentify error= " + e);
        }
    }

    private void initListener() {
        mPwdET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pwdStr = mPwdET.getText().toString();
                // Input longer than four characters is ignored entirely: no dots change and no
                // comparison runs.
                if (pwdStr.length() > mPwdTextList.size()) {
                    return;
                }
                // This only shows dots; hiding is done by the delete-key listener and by
                // clearPwdUI.
                for (int index = 0; index < pwdStr.length(); index++) {
                    mPwdTextList.get(index).setVisibility(View.VISIBLE);
                }
                // For example, with "1234" stored, typing 1-2-3-4 unlocks, while 1-2-3-5 triggers
                // pwdErrorUI.
                if (pwdStr.length() == mPwdTextList.size()) {
                    if (TextUtils.equals(mOriginPwd, pwdStr)) {
                        onIdentifySuccess();
                    } else {
                        pwdErrorUI();
                    }
                }
            }
        });
        mPwdET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    if (keyCode == KeyEvent.KEYCODE_DEL
                            && KeyEvent.ACTION_UP == event.getAction()) {
                        // On key-up the character is already removed, so the remaining length is
                        // the index of the dot to hide. For example, "123" becomes "12", length 2,
                        // and the third dot is hidden. Any exception, such as an out-of-range
                        // index, is printed and ignored.
                        int length = mPwdET.getText().length();
                        mPwdTextList.get(length).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false lets the EditText still handle the key.
                return false;
            }
        });
    }

    private void onIdentifySuccess() {
        // Only the first unlock in this process starts HomeActivity; later unlocks just finish
        // this screen.
        if (MyApp.mIsFirstOpenApp) {
            MyApp.mIsFirstOpenApp = false;
            startActivityChecked(this, new Intent(this, HomeActivity.class));
        }
        finish();
    }

    /**
     * 验证失败
     */
    private void pwdErrorUI() {
        mPwdTipsTV.setTextColor(Color.parseColor("#ff717e"));
        mPwdTipsTV.setText(R.string.password_error);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_left_right);
        mPwdTipsTV.startAnimation(animation);
        // Clearing the text lets the user enter all four digits again.
        clearPwdUI();
    }

    /**
     * 点击忘记密码
     */
    private void onClickForgetPwd() {
        // Ignores repeated taps within the interval set by TextUtil.
        if (!TextUtil.isIntervalElapsed()) {
            return;
        }
        // If the device has a secure lock, the user is asked to unlock the screen and the screen
        // listener waits for that. Otherwise a dialog asks them to set a device password.
        if (DeviceInfo.isDeviceSecure()) {
            showUnlockScreenDialog();
            registerScreenListener();
        } else {
            showSettingPhonePwdDialog();
        }
    }

    /**
     * 注册屏幕监听
     */
    private void registerScreenListener() {
        // Unregisters any earlier listener, so repeated taps do not leave several receivers
        // registered.
        if (mScreenListener != null) {
            mScreenListener.unregister();
        }
        mScreenListener = new ScreenListener(this);
        mScreenListener.register(new ScreenListener.ScreenListenerCallback() {
            @Override
            public void onUserPresent() {
                // On device unlock the stored app password is erased, PasswordActivity is opened
                // and this screen closes.
                Prefs.put("app_password", "");
                startActivityChecked(AppUnlockActivity.this, new Intent(AppUnlockActivity.this, PasswordActivity.class));
                finish();
            }

            @Override
            public void onScreenOff() {

            }

            @Override
            public void onScreenOn() {

            }
        });
    }

    /**
     * 销毁监听 解注册
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mScreenListener != null) {
            mScreenListener.unregister();
        }
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.cancelIdentify();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, a still-showing "set phone password" dialog is swapped for the "unlock
        // screen" dialog.
        if (mSettingPhonePwdDialog != null && mSettingPhonePwdDialog.isShowing()) {
            mSettingPhonePwdDialog.dismiss();
            showUnlockScreenDialog();
        }
    }

    /**
     * 清除密码框,恢复UI状态
     */
    private void clearPwdUI() {
        mPwdET.setText("");
        // setText("") makes the watcher run with length 0, which shows no dots. The dots already
        // shown are then hidden 100 ms later through the app handler.
        MyApp.postDelay(() -> {
            for (ImageView iv : mPwdTextList) {
                iv.setVisibility(View.GONE);
            }
        }, 100);
    }

    /**
     * 提示未设置手机密码 引导开启
     */
    private void showSettingPhonePwdDialog() {
        mSettingPhonePwdDialog = new CommonPopup(this);
        mSettingPhonePwdDialog.show();
        mSettingPhonePwdDialog.setContent(R.string.setting_phone_pwd_tips);
        mSettingPhonePwdDialog.setConfirmText(R.string.ok);
        mSettingPhonePwdDialog.setSingleButton();
    }

    /**
     * 提示解锁屏幕
     */
    private void showUnlockScreenDialog() {
        CommonPopup dialog = new CommonPopup(this);
        dialog.show();
        dialog.setContent(R.string.unlock_screen_tips);
        dialog.setConfirmText(R.string.ok);
        dialog.setSingleButton();
    }

    @OnClick(R.id.tv_forget_pwd)
    public void onClickView(View v) {
        if (v.getId() == R.id.tv_forget_pwd) {
            onClickForgetPwd();
        }
    }

    /**
     * 记录调用后启动页面,intent 为空时不启动
     */
    public static void startActivityChecked(Context context, Intent intent) {
        // The log line runs before the null check, so it is written even when nothing starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
