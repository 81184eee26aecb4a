/*
 * Butter Knife binding for H5WebViewActivity. The constructor looks up the rl_back view, which
 * must exist, and wires a debounced click on it to OnClickView. unbind detaches that listener and
 * clears both references.
 */
package com.lm.journal.an.h5ad;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class H5WebViewActivity_ViewBinding implements Unbinder {
  public H5WebViewActivity target;

  @UiThread
  public H5WebViewActivity_ViewBinding(H5WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public H5WebViewActivity_ViewBinding(final H5WebViewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call finds target already null and throws, so each binding can be unbound
    // only once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;


    backView.setOnClickListener(null);
    backView = null;
  }
  public View backView;
}
