/*
 * Connects ChatAiActivity's views from the given root, or the window's decor view, into its
 * fields, and routes clicks on tv_submit, ll_reload_click and tv_cancel_reload to onClickView. The
 * three clickable views are kept in fields so unbind can detach their listeners. Unbind also nulls
 * every bound field and throws if called a second time. Lookups use the required-view helpers,
 * which throw when an id is absent from the layout.
 */
package com.lm.journal.an.activity.chatGPT;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ChatAiActivity_ViewBinding implements Unbinder {
  public ChatAiActivity target;

  public View submitView;

  public View cancelReloadView;

  public View reloadClickView;

  @UiThread
  public ChatAiActivity_ViewBinding(ChatAiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatAiActivity_ViewBinding(final ChatAiActivity target, View source) {
    this.target = target;

    View view;
    target.mRootRL = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRootRL'", RelativeLayout.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomRL = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mBottomRL'", RelativeLayout.class);
    target.mSubmitLL = Utils.findRequiredViewAsType(source, R.id.ll_submit, "field 'mSubmitLL'", LinearLayout.class);
    target.mContentET = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContentET'", EditText.class);
    target.mReloadLL = Utils.findRequiredViewAsType(source, R.id.ll_reload, "field 'mReloadLL'", LinearLayout.class);
    // tv_submit is both a bound field and a click target, so one lookup feeds both mSubmitTV and
    // the listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mSubmitTV' and method 'onClickView'");
    target.mSubmitTV = Utils.castView(view, R.id.tv_submit, "field 'mSubmitTV'", TextView.class);
    submitView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, on top of the
    // activity's own TextUtil interval check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // ll_reload_click is only a click target; no field in the activity holds it.
    view = Utils.findRequiredView(source, R.id.ll_reload_click, "method 'onClickView'");
    reloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_reload, "method 'onClickView'");
    cancelReloadView = view;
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
    ChatAiActivity target = this.target;
    // A null target means unbind already ran, so the second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootRL = null;
    target.mTitleTV = null;
    target.mRecyclerView = null;
    target.mBottomRL = null;
    target.mSubmitLL = null;
    target.mContentET = null;
    target.mReloadLL = null;
    target.mSubmitTV = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the activity.
    submitView.setOnClickListener(null);
    submitView = null;
    reloadClickView.setOnClickListener(null);
    reloadClickView = null;
    cancelReloadView.setOnClickListener(null);
    cancelReloadView = null;
  }
}
