/*
 * Binds WeixinActivity's title bar and title text to their fields, and routes clicks on rl_back to
 * onClickView. The back view is kept in this object so that unbind can remove its listener. A
 * second unbind call throws IllegalStateException.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class WeixinActivity_ViewBinding implements Unbinder {
  public WeixinActivity target;

  public View backView;

  @UiThread
  public WeixinActivity_ViewBinding(WeixinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeixinActivity_ViewBinding(final WeixinActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitle'", TextView.class);
    // rl_back is bound only for its click method, so it has no field on the activity and exists
    // only here as backView.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
    backView = view;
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
    WeixinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitle = null;

    // unbind removes the listener before dropping the view, so the view stops holding a reference
    // to the activity through it.
    backView.setOnClickListener(null);
    backView = null;
  }
}
