/*
 * Fills the home activity's title and list fields from a root view, by default the window's decor
 * view. unbind clears both fields. It nulls the activity reference first, so a second call throws
 * IllegalStateException.
 */
package com.lm.journal.an.activity.chatGPT;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ChatGPTHomeActivity_ViewBinding implements Unbinder {
  public ChatGPTHomeActivity activity;

  @UiThread
  public ChatGPTHomeActivity_ViewBinding(ChatGPTHomeActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ChatGPTHomeActivity_ViewBinding(ChatGPTHomeActivity activity, View source) {
    this.activity = activity;

    // The required lookup throws if the id is missing or the view is not a TextView; the quoted
    // field name goes into that error.
    activity.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGPTHomeActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mTitle = null;
    activity.mRecyclerView = null;
  }
}
