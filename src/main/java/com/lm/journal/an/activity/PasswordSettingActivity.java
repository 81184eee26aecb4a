/*
 * Collects a four-digit password through an EditText, showing one dot ImageView per typed
 * character, and saves it to the "app_password" preference. The intent extra "intent_type_key"
 * picks the flow: PASSWORD_TYPE_SETTING asks for the new password twice, while PASSWORD_TYPE_RESET
 * first checks the stored password and then does the same. The text watcher submits each step when
 * the text reaches four characters, and each step clears the field so the next entry starts empty.
 * mOldPwd and mPwd1 carry progress from one step to the next.
 */
package com.lm.journal.an.activity;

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

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;

import app.util.KeyboardHeightObserver;
import app.util.Prefs;
import app.util.ToastUtils;

import listener.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class PasswordSettingActivity extends BaseActivity {

    public static final int PASSWORD_TYPE_SETTING = 0;
    public static final int PASSWORD_TYPE_RESET = 1;

    @BindView(R.id.rl_title_bar)
    View mTitleBarView;
    @BindView(R.id.tv_title_name)
    TextView mTitleNameTV;
    @BindView(R.id.tv_pwd_tip)
    TextView mPwdTipsTV;

    /**
     * Read from the intent in init; any value other than PASSWORD_TYPE_RESET follows the setting
     * flow.
     */
    private int mCurrPwdType = PASSWORD_TYPE_SETTING;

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

    /**
     * These are the four dots in order; the list size, 4, serves as the password length in every
     * check.
     */
    private List<ImageView> mPwdTextList = new ArrayList<>();
    /**
     * Holds the first entry of the new password; null or empty means the first entry is still
     * needed.
     */
    private String mPwd1;
    /**
     * Set only after the old password matches in the reset flow and never cleared, so a failed
     * confirmation repeats only the new-password steps.
     */
    private String mOldPwd;

    @Override
    public void init() {
        Intent intent = getIntent();
        mCurrPwdType = intent.getIntExtra("intent_type_key", PASSWORD_TYPE_SETTING);

        initUI();
        initEditTextListener();

        // The keyboard is opened on the field through MyApp.postDelay after 200 ms, not directly
        // in init.
        MyApp.postDelay(() -> {
            KeyboardHeightObserver.showKeyboard(mPwdET);
        }, 200L);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_setting;
    }

    @OnClick({R.id.rl_back})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initEditTextListener() {
        mPwdET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = mPwdET.getText().toString();
                // Text longer than four characters is ignored and no dots are redrawn.
                if (text.length() > mPwdTextList.size()) {
                    return;
                }

                // This loop only shows dots, for example dots 0 and 1 after typing "12"; the key
                // listener below hides dots for deleted characters.
                for (int index = 0; index < text.length(); index++) {
                    ImageView imageView = mPwdTextList.get(index);
                    imageView.setVisibility(View.VISIBLE);
                }

                // Exactly four characters submits the entry; for example, "1234" goes to changePwd
                // in reset mode and to setPwd otherwise.
                if (text.length() == mPwdTextList.size()) {
                    if (mCurrPwdType == PASSWORD_TYPE_RESET) {
                        changePwd(text);
                    } else {
                        setPwd(text);
                    }
                }
            }
        });

        mPwdET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    // After a delete the text is one character shorter, so its length is the index
                    // of the dot to hide: deleting the last character of "123" leaves length 2 and
                    // hides mPwdTextList.get(2).
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (KeyEvent.ACTION_UP == event.getAction()) {
                            CharSequence pwdText = mPwdET.getText();
                            int length = pwdText.length();
                            ImageView viewToHide = mPwdTextList.get(length);
                            viewToHide.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });
    }

    private void initUI() {
        if (mCurrPwdType == PASSWORD_TYPE_RESET) {
            mTitleNameTV.setText(R.string.reset_password);
            mPwdTipsTV.setText(R.string.please_input_origin_password);
        } else {
            mTitleNameTV.setText(R.string.password_settings);
            mPwdTipsTV.setText(R.string.please_input_password);
        }

        // The order matters: index i shows the (i+1)th character.
        mPwdTextList.add(mPw1IV);
        mPwdTextList.add(mPw2IV);
        mPwdTextList.add(mPw3IV);
        mPwdTextList.add(mPw4IV);
    }

    /**
     * 设置密码
     */
    private void setPwd(String text) {
        // Works in two stages: the first entry is stored in mPwd1 and the second must match it.
        // For example, "1234" then "1234" saves and closes, while "1234" then "5678" shows
        // pwd_not_same and restarts from the first entry.
        if (TextUtils.isEmpty(mPwd1)) {
            mPwd1 = text;
            clearPwdUI();
            mPwdTipsTV.setText(R.string.again_input_new_pwd);
            mPwdTipsTV.setTextColor(ContextCompat.getColor(this, R.color.item_desc));
        } else {
            if (TextUtils.equals(mPwd1, text)) {
                Prefs.put("app_password", text);
                ToastUtils.showStringRes(R.string.pwd_setting_success);
                finish();
            } else {
                pwdErrorUI(R.string.pwd_not_same);
                mPwd1 = "";
            }
        }
    }

    /**
     * Shows the message in red, shakes the tip text and clears the entry for another try.
     */
    private void pwdErrorUI(int resId) {
        mPwdTipsTV.setTextColor(Color.parseColor("#ff717e"));
        mPwdTipsTV.setText(resId);
        Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_left_right);
        mPwdTipsTV.startAnimation(shakeAnim);
        clearPwdUI();
    }

    private void changePwd(String text) {
        // The first stage of a reset compares the entry with the stored password; a mismatch shows
        // error_old_pwd and asks again. After a match, the rest is the same two entries as setPwd,
        // with pwd_reset_success shown on save.
        if (TextUtils.isEmpty(mOldPwd)) {
            String oldPwd = Prefs.getString("app_password", "");
            if (TextUtils.equals(oldPwd, text)) {
                mOldPwd = text;
                clearPwdUI();
                mPwdTipsTV.setText(R.string.please_input_password);
                mPwdTipsTV.setTextColor(ContextCompat.getColor(this, R.color.item_desc));
            } else {
                pwdErrorUI(R.string.error_old_pwd);
            }
        } else {
            if (TextUtils.isEmpty(mPwd1)) {
                mPwd1 = text;
                clearPwdUI();
                mPwdTipsTV.setText(R.string.again_input_new_pwd);
                mPwdTipsTV.setTextColor(ContextCompat.getColor(this, R.color.item_desc));
            } else {
                if (TextUtils.equals(mPwd1, text)) {
                    Prefs.put("app_password", text);
                    ToastUtils.showStringRes(R.string.pwd_reset_success);
                    finish();
                } else {
                    pwdErrorUI(R.string.pwd_not_same);
                    mPwd1 = "";
                }
            }
        }
    }

    private void clearPwdUI() {
        // Clearing the text fires the watcher with length 0, which shows no dots; all dots are
        // then hidden 100 ms later through MyApp.postDelay.
        mPwdET.setText("");
        MyApp.postDelay(() -> {
            for (ImageView imageView : mPwdTextList) {
                imageView.setVisibility(View.GONE);
            }
        }, 100L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the dot list when the screen is destroyed.
        mPwdTextList.clear();
    }
}
