/*
 * Connects AppUnlockActivity's seven view fields to the views in its layout, searching the
 * window's decor view when built from the activity alone. Only tv_forget_pwd gets a debouncing
 * click listener, forwarding to onClickView. unbind clears the fields and that listener, and
 * throws IllegalStateException if called a second time.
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

public class AppUnlockActivity_ViewBinding implements Unbinder {
  public AppUnlockActivity target;

  public View forgetPwdView;

  @UiThread
  public AppUnlockActivity_ViewBinding(AppUnlockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppUnlockActivity_ViewBinding(final AppUnlockActivity target, View source) {
    this.target = target;

    View view;
    // mTopView is typed as a plain View, so no cast is needed.
    target.mTopView = Utils.findRequiredView(source, R.id.topView, "field 'mTopView'");
    target.mPwdTipsTV = Utils.findRequiredViewAsType(source, R.id.tv_pwd_tip, "field 'mPwdTipsTV'", TextView.class);
    target.mPw1IV = Utils.findRequiredViewAsType(source, R.id.iv_pw1, "field 'mPw1IV'", ImageView.class);
    target.mPw2IV = Utils.findRequiredViewAsType(source, R.id.iv_pw2, "field 'mPw2IV'", ImageView.class);
    target.mPw3IV = Utils.findRequiredViewAsType(source, R.id.iv_pw3, "field 'mPw3IV'", ImageView.class);
    target.mPw4IV = Utils.findRequiredViewAsType(source, R.id.iv_pw4, "field 'mPw4IV'", ImageView.class);
    target.mPwdET = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mPwdET'", EditText.class);
    // The forget-password view has no field in the activity; it is kept here only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClickView'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppUnlockActivity target = this.target;
    // Nulling the target right after the check makes any later unbind call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mPwdTipsTV = null;
    target.mPw1IV = null;
    target.mPw2IV = null;
    target.mPw3IV = null;
    target.mPw4IV = null;
    target.mPwdET = null;

    // Removes the listener, which captures the activity.
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
  }
}
