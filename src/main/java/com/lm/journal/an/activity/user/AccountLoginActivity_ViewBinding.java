/*
 * Connects AccountLoginActivity's views to its fields and its click handler. It keeps the
 * clickable views so unbind can detach their listeners. The one-argument constructor searches the
 * activity's decor view. unbind can run only once after construction, because a second call
 * throws.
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

public class AccountLoginActivity_ViewBinding implements Unbinder {
  public AccountLoginActivity target;

  public View passwordVisibleView;

  public View registerView;

  @UiThread
  public AccountLoginActivity_ViewBinding(AccountLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountLoginActivity_ViewBinding(final AccountLoginActivity target, View source) {
    this.target = target;

    View view;
    target.mBack = Utils.findRequiredView(source, R.id.rl_back, "field 'mBack'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // The eye icon is both a field and a click source, so it is looked up once and cast to
    // ImageView for the field. The same view gets a debouncing listener that drops rapid repeat
    // taps and forwards the rest to OnClickView.
    view = Utils.findRequiredView(source, R.id.iv_password_visible, "field 'mPasswordVisible' and method 'OnClickView'");
    target.mPasswordVisible = Utils.castView(view, R.id.iv_password_visible, "field 'mPasswordVisible'", ImageView.class);
    passwordVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPassword'", EditText.class);
    // The register text has no field, so only registerView keeps it, which lets unbind clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'OnClickView'");
    registerView = view;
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
    AccountLoginActivity target = this.target;
    // Clearing target first makes any later unbind fail here instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mPasswordVisible = null;
    target.mPassword = null;

    passwordVisibleView.setOnClickListener(null);
    passwordVisibleView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
