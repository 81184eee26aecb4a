/*
 * Connects PasswordActivity's annotated fields to views found under a root view, and hooks the
 * four clickable rows to onClickView. The constructor fills each field through
 * Utils.findRequiredView or findRequiredViewAsType, which throw if an id is absent or the view has
 * the wrong type. It also keeps each clickable view so that unbind can detach its listener. unbind
 * works once; after it runs, the activity's fields and this object's references are null.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class PasswordActivity_ViewBinding implements Unbinder {
    /**
     * The target is held until unbind runs; null marks the bindings as cleared.
     */
    public PasswordActivity target;

    /**
     * The four click views are kept only so that unbind can remove their listeners.
     */
    public View resetPasswordView;

    public View backView;

    public View passwordSwitchView;

    public View fingerprintSwitchView;

    @UiThread
    public PasswordActivity_ViewBinding(PasswordActivity target) {
        // The window's decor view is the search root, so the layout must already be set or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mTitleBarName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarName'", TextView.class);
        target.mSwitchDotRL = Utils.findRequiredViewAsType(source, R.id.rl_switch_dot, "field 'mSwitchDotRL'", RelativeLayout.class);
        target.mSwitchBgIV = Utils.findRequiredViewAsType(source, R.id.iv_switch_bg, "field 'mSwitchBgIV'", ImageView.class);
        target.mSwitchDotIV = Utils.findRequiredViewAsType(source, R.id.iv_switch_dot, "field 'mSwitchDotIV'", ImageView.class);
        target.mFingerprintUnlockLL = Utils.findRequiredViewAsType(source, R.id.ll_fingerprint_unlock, "field 'mFingerprintUnlockLL'", LinearLayout.class);
        target.mFingerprintSwitchBgIV = Utils.findRequiredViewAsType(source, R.id.iv_fingerprint_switch_bg, "field 'mFingerprintSwitchBgIV'", ImageView.class);
        target.mFingerprintSwitchDotRL = Utils.findRequiredViewAsType(source, R.id.rl_fingerprint_switch_dot, "field 'mFingerprintSwitchDotRL'", RelativeLayout.class);
        target.mFingerprintSwitchDotIV = Utils.findRequiredViewAsType(source, R.id.iv_fingerprint_switch_dot, "field 'mFingerprintSwitchDotIV'", ImageView.class);
        // rl_reset_password is both a field and a click target, so it is found once as a plain
        // View, cast into the field, and given the listener.
        view = Utils.findRequiredView(source, R.id.rl_reset_password, "field 'mResetPasswordRL' and method 'onClickView'");
        target.mResetPasswordRL = Utils.castView(view, R.id.rl_reset_password, "field 'mResetPasswordRL'", RelativeLayout.class);
        resetPasswordView = view;
        // DebouncingOnClickListener ignores a second click that arrives before the main thread has
        // handled the first, then forwards the click to the single onClickView switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // rl_back has no field, only a listener.
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_password_switch, "method 'onClickView'");
        passwordSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_fingerprint_switch, "method 'onClickView'");
        fingerprintSwitchView = view;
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
        PasswordActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any use of these fields in the activity gives a NullPointerException.
        target.mTitleBarView = null;
        target.mTitleBarName = null;
        target.mSwitchDotRL = null;
        target.mSwitchBgIV = null;
        target.mSwitchDotIV = null;
        target.mFingerprintUnlockLL = null;
        target.mFingerprintSwitchBgIV = null;
        target.mFingerprintSwitchDotRL = null;
        target.mFingerprintSwitchDotIV = null;
        target.mResetPasswordRL = null;

        // Each listener is removed before its reference is dropped, so these views no longer call
        // into the activity.
        resetPasswordView.setOnClickListener(null);
        resetPasswordView = null;
        backView.setOnClickListener(null);
        backView = null;
        passwordSwitchView.setOnClickListener(null);
        passwordSwitchView = null;
        fingerprintSwitchView.setOnClickListener(null);
        fingerprintSwitchView = null;
    }
}
