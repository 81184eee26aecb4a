/*
 * Binds `FontShopActivity`'s title bar and title text by id. Back-button taps go to `onClickView`
 * through a debouncing listener. `unbind` clears these fields, removes the listener, and throws if
 * called a second time.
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

public class FontShopActivity_ViewBinding implements Unbinder {
  public FontShopActivity target;

  /**
   * Held only so `unbind` can detach its click listener.
   */
  public View viewBack;

  @UiThread
  public FontShopActivity_ViewBinding(FontShopActivity target) {
    // The decor view is the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FontShopActivity_ViewBinding(final FontShopActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    // Throws if `rl_back` is missing; the quoted text names the method in that error.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
    viewBack = view;
    // Ignores extra taps until the current one has been handled, so `finish` is not requested
    // twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FontShopActivity target = this.target;
    // Throws on a second call, because the first set `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleNameTV = null;

    // Removing the listener stops the view from holding the activity after unbind.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
