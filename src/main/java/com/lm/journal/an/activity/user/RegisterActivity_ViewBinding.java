/*
 * Binds RegisterActivity's eleven view fields from the layout and routes clicks on the send-code
 * view to OnClickView. The send view is both a field and a click target, so it is found once, cast
 * to TextView and kept for unbind. unbind clears every field and that one listener, and throws if
 * called a second time.
 */
package com.lm.journal.an.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    public RegisterActivity target;

    public View viewSendValidCode;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // The default source is the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        View view;
        target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
        target.mEtValidCode = Utils.findRequiredViewAsType(source, R.id.et_valid_code, "field 'mEtValidCode'", EditText.class);
        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_send_valid_code, "field 'mTvSendValidCode' and method 'OnClickView'");
        // castView checks that the view found is a TextView and throws with this description if it
        // is not.
        target.mTvSendValidCode = Utils.castView(view, R.id.tv_send_valid_code, "field 'mTvSendValidCode'", TextView.class);
        viewSendValidCode = view;
        // The debouncing listener suppresses rapid repeat taps before they reach OnClickView.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
        target.mTvPwdTip = Utils.findRequiredViewAsType(source, R.id.tv_pwd_tip, "field 'mTvPwdTip'", TextView.class);
        target.mTvPwdTipAgain = Utils.findRequiredViewAsType(source, R.id.tv_pwd_again_tip, "field 'mTvPwdTipAgain'", TextView.class);
        target.mTvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'mTvRegister'", TextView.class);
        target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
        target.mTvAgainPwd = Utils.findRequiredViewAsType(source, R.id.et_again_pwd, "field 'mTvAgainPwd'", EditText.class);
        target.mIvPwdVisible = Utils.findRequiredViewAsType(source, R.id.iv_password_visible, "field 'mIvPwdVisible'", ImageView.class);
        target.mIvPwdVisibleAgain = Utils.findRequiredViewAsType(source, R.id.iv_again_pwd_visible, "field 'mIvPwdVisibleAgain'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // target is nulled on the first call, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtEmail = null;
        target.mEtValidCode = null;
        target.mEtPwd = null;
        target.mTvSendValidCode = null;
        target.mTvPwdTip = null;
        target.mTvPwdTipAgain = null;
        target.mTvRegister = null;
        target.mTvLogin = null;
        target.mTvAgainPwd = null;
        target.mIvPwdVisible = null;
        target.mIvPwdVisibleAgain = null;

        // Only the send view has a listener, so it is the only one detached.
        viewSendValidCode.setOnClickListener(null);
        viewSendValidCode = null;
    }
}
