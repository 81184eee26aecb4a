/*
 * Shows the app-lock settings screen: a password switch, a fingerprint-unlock switch and a
 * reset-password row, all driven by two preference keys, "app_password" and
 * "is_open_fingerprint_unlock". onResume reads the stored password and redraws both switches and
 * the reset row through setSwitchUI, so changes made in PasswordSettingActivity appear when the
 * user returns. Turning the password on only opens PasswordSettingActivity, which writes the
 * password; turning it off clears the password and the fingerprint flag here. Each switch is drawn
 * by swapping its background and dot images and moving the dot with its left margin.
 */
package com.lm.journal.an.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;

import util.TextUtil;
import app.util.DensityUtils;
import app.util.Prefs;

import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;

public class PasswordActivity extends BaseActivity {

    /**
     * These fields must not be private because PasswordActivity_ViewBinding assigns them directly.
     */
    @BindView(R.id.rl_title_bar)
    View mTitleBarView;
    @BindView(R.id.tv_title_name)
    TextView mTitleBarName;

    /**
     * mSwitchDotRL's left margin (0 or 16dp) places the dot; the two images show the on or off
     * artwork.
     */
    @BindView(R.id.rl_switch_dot)
    RelativeLayout mSwitchDotRL;
    @BindView(R.id.iv_switch_bg)
    ImageView mSwitchBgIV;
    @BindView(R.id.iv_switch_dot)
    ImageView mSwitchDotIV;

    /**
     * The fingerprint row is visible only while a password is stored and checkFingerprintHardware
     * reports hardware.
     */
    @BindView(R.id.ll_fingerprint_unlock)
    LinearLayout mFingerprintUnlockLL;
    @BindView(R.id.iv_fingerprint_switch_bg)
    ImageView mFingerprintSwitchBgIV;
    @BindView(R.id.rl_fingerprint_switch_dot)
    RelativeLayout mFingerprintSwitchDotRL;
    @BindView(R.id.iv_fingerprint_switch_dot)
    ImageView mFingerprintSwitchDotIV;

    @BindView(R.id.rl_reset_password)
    RelativeLayout mResetPasswordRL;

    @Override
    public void init() {
        mTitleBarName.setText(R.string.password_settings);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password;
    }

    /**
     * All four rows route here and each case delegates to one handler; any other id falls to
     * default and does nothing.
     */
    @OnClick({R.id.rl_back, R.id.rl_password_switch, R.id.rl_fingerprint_switch, R.id.rl_reset_password})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onClickBack();
                break;
            case R.id.rl_reset_password:
                onClickResetPassword();
                break;
            case R.id.rl_password_switch:
                onClickPasswordSwitch();
                break;
            case R.id.rl_fingerprint_switch:
                onClickFingerprintSwitch();
                break;
            default:
                break;
        }
    }

    /**
     * The hardware back key takes the same path as the on-screen back row, so both can open
     * HomeActivity; returning true skips the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The switches are redrawn on every resume, not only in init, because
        // PasswordSettingActivity may have saved a password while this screen was paused.
        setSwitch();
    }

    private void setSwitch() {
        String password = Prefs.getString("app_password", "");
        // An empty string, which is also the default when the key is missing, means no password;
        // any other value counts as on.
        boolean isOpenPwd = !TextUtils.isEmpty(password);
        setSwitchUI(isOpenPwd);
    }

    private void onClickBack() {
        // finish() only schedules the close, so the HomeActivity launch below still runs when
        // MyApp.mIsFirstOpenApp is true.
        finish();
        if (MyApp.mIsFirstOpenApp) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
    }

    private void onClickPasswordSwitch() {
        if (TextUtil.isIntervalElapsed()) {
            String password = Prefs.getString("app_password", "");
            if (TextUtils.isEmpty(password)) {
                // Going from off to on stores nothing here: the switch stays drawn off until a
                // password is saved in PasswordSettingActivity and onResume redraws it.
                startActivity(new Intent(this, PasswordSettingActivity.class));
            } else {
                // Clearing the password also clears the fingerprint flag, so turning the password
                // on again later starts with fingerprint unlock off.
                Prefs.put("app_password", "");
                Prefs.put("is_open_fingerprint_unlock", Boolean.FALSE);
                setSwitchUI(false);
            }
        }
    }

    private void setSwitchUI(boolean isOpened) {
        // The cast requires the dot's parent to give it margin layout params; the new margin only
        // takes effect when setLayoutParams runs at the end.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mSwitchDotRL.getLayoutParams();
        if (isOpened) {
            mSwitchBgIV.setImageResource(R.mipmap.ic_switch_bg_enable);
            mSwitchDotIV.setImageResource(R.mipmap.ic_switch_dot_enable);
            // The row's visibility comes from the hardware check, and its switch is then drawn
            // from the stored flag; in the off branch the whole row is hidden whatever the flag
            // holds.
            checkFingerprintHardware();
            mResetPasswordRL.setVisibility(View.VISIBLE);

            boolean isOpenFingerprint = Prefs.getBoolean("is_open_fingerprint_unlock", false);
            setFingerprintUnlockUI(isOpenFingerprint);

            // 16dp, converted to pixels, moves the dot to the on position; a margin of 0 leaves it
            // at the left.
            layoutParams.leftMargin = DensityUtils.dpToPx(16.0F);
        } else {
            mSwitchBgIV.setImageResource(R.mipmap.ic_switch_bg_unable);
            mSwitchDotIV.setImageResource(R.mipmap.ic_switch_dot_unable);
            mFingerprintUnlockLL.setVisibility(View.GONE);
            mResetPasswordRL.setVisibility(View.GONE);
            layoutParams.leftMargin = 0;
        }
        mSwitchDotRL.setLayoutParams(layoutParams);
    }

    private void onClickResetPassword() {
        if (TextUtil.isIntervalElapsed()) {
            Intent intent = new Intent(this, PasswordSettingActivity.class);
            // PASSWORD_TYPE_RESET makes PasswordSettingActivity check the old password first; the
            // launch in onClickPasswordSwitch has no extra, so it defaults to
            // PASSWORD_TYPE_SETTING.
            intent.putExtra("intent_type_key", PasswordSettingActivity.PASSWORD_TYPE_RESET);
            startActivity(intent);
        }
    }

    private void onClickFingerprintSwitch() {
        if (TextUtil.isIntervalElapsed()) {
            // Flips the stored flag, saves it, and redraws from the new value; for example, a
            // stored false becomes true and the dot moves to 16dp.
            boolean isOpenFingerprint = Prefs.getBoolean("is_open_fingerprint_unlock", false);
            isOpenFingerprint = !isOpenFingerprint;
            Prefs.put("is_open_fingerprint_unlock", isOpenFingerprint);
            setFingerprintUnlockUI(isOpenFingerprint);
        }
    }

    private void checkFingerprintHardware() {
        // A new FingerprintIdentify is built on each call, which happens on every redraw while the
        // password is on; only isHardwareEnable() decides the row's visibility.
        FingerprintIdentify fingerprintHelper = new FingerprintIdentify(this);
        fingerprintHelper.setSupportAndroidL(true);
        fingerprintHelper.init();
        boolean isAvailable = fingerprintHelper.isHardwareEnable();
        if (isAvailable) {
            mFingerprintUnlockLL.setVisibility(View.VISIBLE);
        } else {
            mFingerprintUnlockLL.setVisibility(View.GONE);
        }
    }

    private void setFingerprintUnlockUI(boolean isOpenFingerprint) {
        // Uses the same drawing scheme as setSwitchUI: enable artwork and a 16dp margin for on,
        // disable artwork and 0 for off. The row's visibility is left to the caller.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFingerprintSwitchDotRL.getLayoutParams();
        if (isOpenFingerprint) {
            mFingerprintSwitchBgIV.setImageResource(R.mipmap.ic_switch_bg_enable);
            mFingerprintSwitchDotIV.setImageResource(R.mipmap.ic_switch_dot_enable);
            layoutParams.leftMargin = DensityUtils.dpToPx(16.0F);
        } else {
            mFingerprintSwitchBgIV.setImageResource(R.mipmap.ic_switch_bg_unable);
            mFingerprintSwitchDotIV.setImageResource(R.mipmap.ic_switch_dot_unable);
            layoutParams.leftMargin = 0;
        }
        mFingerprintSwitchDotRL.setLayoutParams(layoutParams);
    }
}
