/*
 * Assigns PasswordSettingActivity's title, tip text, four dot images and password field from the
 * layout, and sends clicks on rl_back through a DebouncingOnClickListener to onClickView. unbind
 * clears those fields and the listener, and throws if it is called a second time.
 */
package com.lm.journal.an.activity;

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

public class PasswordSettingActivity_ViewBinding implements Unbinder {
    public PasswordSettingActivity target;

    /**
     * Kept only so that unbind can remove its listener.
     */
    public View backView;

    @UiThread
    public PasswordSettingActivity_ViewBinding(PasswordSettingActivity target) {
        // The window's decor view is the search root, so the layout has to be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PasswordSettingActivity_ViewBinding(final PasswordSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
        target.mPwdTipsTV = Utils.findRequiredViewAsType(source, R.id.tv_pwd_tip, "field 'mPwdTipsTV'", TextView.class);
        target.mPw1IV = Utils.findRequiredViewAsType(source, R.id.iv_pw1, "field 'mPw1IV'", ImageView.class);
        target.mPw2IV = Utils.findRequiredViewAsType(source, R.id.iv_pw2, "field 'mPw2IV'", ImageView.class);
        target.mPw3IV = Utils.findRequiredViewAsType(source, R.id.iv_pw3, "field 'mPw3IV'", ImageView.class);
        target.mPw4IV = Utils.findRequiredViewAsType(source, R.id.iv_pw4, "field 'mPw4IV'", ImageView.class);
        // Every lookup is required: a missing id or a wrong view type throws here, during binding.
        target.mPwdET = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mPwdET'", EditText.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordSettingActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarView = null;
        target.mTitleNameTV = null;
        target.mPwdTipsTV = null;
        target.mPw1IV = null;
        target.mPw2IV = null;
        target.mPw3IV = null;
        target.mPw4IV = null;
        target.mPwdET = null;

        // The listener is removed before the reference is dropped, so the back row no longer calls
        // the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
