/*
 * Registration screen; the code shown handles only sending the email verification code. A tap on
 * the send view validates the email, disables the view and sends the request marked as "register".
 * On success, a 60-second countdown relabels the view every second and re-enables it at the end;
 * on a failure code or an error, the view is re-enabled at once. onDestroy cancels any running
 * countdown.
 */
package com.lm.journal.an.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.safedk.android.utils.Logger;

import app.network.ApiServices;
import app.util.CountDownHelper;
import app.util.EmailValidator;
import app.util.RequestUtils;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

//注册
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.et_valid_code)
    EditText mEtValidCode;
    @BindView(R.id.et_password)
    EditText mEtPwd;
    @BindView(R.id.tv_send_valid_code)
    TextView mTvSendValidCode;
    @BindView(R.id.tv_pwd_tip)
    TextView mTvPwdTip;
    @BindView(R.id.tv_pwd_again_tip)
    TextView mTvPwdTipAgain;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.et_again_pwd)
    EditText mTvAgainPwd;
    @BindView(R.id.iv_password_visible)
    ImageView mIvPwdVisible;
    @BindView(R.id.iv_again_pwd_visible)
    ImageView mIvPwdVisibleAgain;

    /**
     * Created only after a code is sent successfully, so it is null until then; onDestroy checks
     * for that.
     */
    private CountDownHelper mTimeCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void init() {

    }

    @OnClick({R.id.tv_send_valid_code})
    @SuppressLint("NonConstantResourceId")
    public void OnClickView(View view) {
        if (view.getId() == R.id.tv_send_valid_code) {
            String email = mEtEmail.getText().toString();
            if (checkEmail(email)) {
                // Disabled before the request so that repeated taps cannot send duplicate codes
                // while one is pending.
                mTvSendValidCode.setClickable(false);
                sendValidCode(email);
            }
        }
    }


    /**
     * An invalid email shows a toast and returns false, so no request is sent.
     */
    private boolean checkEmail(String email) {
        boolean validate = EmailValidator.isValid(email);
        if (!validate) {
            ToastUtils.showStringRes(R.string.invalid_email);
        }
        return validate;
    }

    private void initTimer() {
        mTvSendValidCode.setClickable(false);
        // 60000 ms in total with 1000 ms ticks, which gives about 60 label updates before
        // onFinish2.
        mTimeCount = new CountDownHelper(60000L, 1000L);
        mTimeCount.setListener(new CountDownHelper.TickListener() {
            @Override
            public void onTick2(long millisUntilFinished) {
                // Integer division truncates the seconds: 58999 ms left shows 58 in the resend
                // format string.
                mTvSendValidCode.setText(String.format(getString(R.string.resend), (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish2() {
                mTvSendValidCode.setText(getString(R.string.send_valid_code));
                // The view becomes tappable again only when the countdown ends.
                mTvSendValidCode.setClickable(true);
            }
        });
        mTimeCount.start();
    }


    /**
     * "register" marks the purpose of the code. The countdown starts only when responseOK accepts
     * busCode, so on failure the button is made clickable again for a retry.
     */
    private void sendValidCode(String email) {
        Map<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("emailType", "register");
        RequestBody requestBody = RequestUtils.buildUserBody(map);
        //发起请求
        ApiServices.getUserApi().sendEmail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (responseOK(entity.busCode)) {
                        initTimer();
                    } else {
                        mTvSendValidCode.setClickable(true);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mTvSendValidCode.setClickable(true);
                });

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from changing views after the activity is destroyed; it
        // is null if no code was ever sent successfully.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }

    public static void start(Context context) {
        safedkStartActivity(context, new Intent(context, RegisterActivity.class));
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
