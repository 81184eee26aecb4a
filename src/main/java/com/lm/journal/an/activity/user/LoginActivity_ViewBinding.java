/*
 * Connects LoginActivity's views to its fields and routes taps on the back, Facebook, Google and
 * account-login views to OnClickView. The listeners are debouncing ones that drop rapid repeat
 * taps. Those four views are kept in fields only so unbind can remove their listeners. The
 * checkbox is bound only as a field, because the activity sets its listener itself. Every lookup
 * is required, so a missing id fails the whole binding.
 */
package com.lm.journal.an.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  public View backView;

  public View facebookLoginView;

  public View googleLoginView;

  public View accountLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mCheck'", ImageView.class);
    target.mUnSelectedDialog = Utils.findRequiredView(source, R.id.unSelected_dialog, "field 'mUnSelectedDialog'");
    // Back and Facebook are each both a field and a click source, so one lookup feeds both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'mBackView' and method 'OnClickView'");
    target.mBackView = view;
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_facebook_login, "field 'mFacebookLogin' and method 'OnClickView'");
    target.mFacebookLogin = view;
    facebookLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    // The Google field points to the parent container, while taps go to the inner rl_gg_login view
    // bound below. The two are separate lookups.
    target.mGoogleLogin = Utils.findRequiredView(source, R.id.rl_gg_login_parent, "field 'mGoogleLogin'");
    target.mGoogleLastDialog = Utils.findRequiredView(source, R.id.gg_last_dialog, "field 'mGoogleLastDialog'");
    target.mFacebookLastDialog = Utils.findRequiredView(source, R.id.facebook_last_dialog, "field 'mFacebookLastDialog'");
    target.mPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'mPrivacy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_gg_login, "method 'OnClickView'");
    googleLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_login, "method 'OnClickView'");
    accountLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheck = null;
    target.mUnSelectedDialog = null;
    target.mBackView = null;
    target.mFacebookLogin = null;
    target.mGoogleLogin = null;
    target.mGoogleLastDialog = null;
    target.mFacebookLastDialog = null;
    target.mPrivacy = null;

    // Detaching the listeners means these views no longer call OnClickView on the activity after
    // unbinding.
    backView.setOnClickListener(null);
    backView = null;
    facebookLoginView.setOnClickListener(null);
    facebookLoginView = null;
    googleLoginView.setOnClickListener(null);
    googleLoginView = null;
    accountLoginView.setOnClickListener(null);
    accountLoginView = null;
  }
}
