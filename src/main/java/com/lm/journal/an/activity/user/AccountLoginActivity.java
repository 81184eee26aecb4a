/*
 * Account sign-in screen whose visible logic is a show/hide toggle for the password field and a
 * link to registration. The binding class fills the @BindView fields and sends taps on the eye
 * icon and the register text to OnClickView. mIsShowPassword is the only state, and each eye tap
 * flips it. initTitle moves the header below the status bar, and start opens the screen through
 * safeStartActivity.
 */
package com.lm.journal.an.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.safedk.android.utils.Logger;

import app.util.StatusBarHelper;

public class AccountLoginActivity extends BaseActivity {

    public static void start(Context context) {
        safeStartActivity(context, new Intent(context, AccountLoginActivity.class));
    }

    @BindView(R.id.rl_back)
    View mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.iv_password_visible)
    ImageView mPasswordVisible;
    @BindView(R.id.et_password)
    EditText mPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_login;
    }

    @OnClick({R.id.iv_password_visible, R.id.tv_register})
    @SuppressLint("NonConstantResourceId")
    public void OnClickView(View view) {
        // An eye tap flips mIsShowPassword and changes the icon and input type together, so the
        // icon always matches the masking. Each branch puts the cursor after the last character so
        // typing continues at the end.
        switch (view.getId()) {
            case R.id.iv_password_visible:
                mIsShowPassword = !mIsShowPassword;
                mPasswordVisible.setImageResource(mIsShowPassword ? R.mipmap.login_show_password : R.mipmap.login_hide_password);
                if (mIsShowPassword) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    mPassword.setSelection(mPassword.getText().length());
                } else {
                    mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mPassword.setSelection(mPassword.getText().length());
                }
                break;
            case R.id.tv_register:
                RegisterActivity.start(this);
                break;
        }
    }

    /**
     * False at start, so the first eye tap switches the field to plain text.
     */
    private boolean mIsShowPassword;

    @Override
    public void init() {

    }

    @Override
    public void initTitle() {
        ((ViewGroup.MarginLayoutParams) mBack.getLayoutParams()).topMargin = StatusBarHelper.measureStatusBarHeight(this);
        ((ViewGroup.MarginLayoutParams) mTitle.getLayoutParams()).topMargin += StatusBarHelper.measureStatusBarHeight(this);
    }

    // Logs the call and skips a null intent before starting the activity.
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
