/*
 * Fills the chat module activity's five view fields from a root view and attaches a debounced
 * click listener to the submit container, which forwards to onClickView. That container is also
 * kept in submitView so unbind can detach the listener. unbind nulls the activity's fields and
 * throws if it is called a second time.
 */
package com.lm.journal.an.activity.chatGPT;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ChatModuleActivity_ViewBinding implements Unbinder {
  public ChatModuleActivity activity;

  public View submitView;

  @UiThread
  public ChatModuleActivity_ViewBinding(ChatModuleActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ChatModuleActivity_ViewBinding(final ChatModuleActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the mSubmitLL field and the click target; the description names both
    // for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_submit, "field 'mSubmitLL' and method 'onClickView'");
    activity.mSubmitLL = Utils.castView(view, R.id.ll_submit, "field 'mSubmitLL'", LinearLayout.class);
    submitView = view;
    // Butterknife's debouncing listener ignores clicks that arrive before it re-enables after
    // handling one, which limits repeat taps on submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickView(p0);
      }
    });
    activity.mReloadIV = Utils.findRequiredViewAsType(source, R.id.iv_reload, "field 'mReloadIV'", ImageView.class);
    activity.mSubmitTV = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSubmitTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatModuleActivity activity = this.activity;
    // The reference is cleared before the fields, so any later unbind call fails on the check
    // above.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mTitleTV = null;
    activity.mRecyclerView = null;
    activity.mSubmitLL = null;
    activity.mReloadIV = null;
    activity.mSubmitTV = null;

    // Removing the listener drops the view's reference to the activity held by the anonymous
    // listener.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
