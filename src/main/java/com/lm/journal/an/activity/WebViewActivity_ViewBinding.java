/*
 * Binds WebViewActivity's title bar, title text and WebView to their fields, and routes clicks on
 * rl_back to OnClickView. The back view has no field in the activity, so it is kept here, which
 * lets unbind remove its listener. A second unbind call throws IllegalStateException.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  public WebViewActivity target;

  public View backView;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    // rl_back is bound only for its click method, so the view is not stored on the activity, and
    // the error text names just the method.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
    backView = view;
    // The debouncing listener drops repeat taps until the main thread has handled the current one,
    // which keeps the history from being popped twice by one quick double tap.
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
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleNameTV = null;
    target.mWebView = null;

    // The listener is removed before the reference is dropped, so the view no longer holds the
    // listener that refers to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
