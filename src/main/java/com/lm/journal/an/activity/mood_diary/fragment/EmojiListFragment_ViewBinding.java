/*
 * Connects EmojiListFragment's rvEmojiList field to the RecyclerView in its layout, throwing if
 * that view is absent or of another type, and nulls the field again on unbind.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class EmojiListFragment_ViewBinding implements Unbinder {
  public EmojiListFragment target;

  @UiThread
  public EmojiListFragment_ViewBinding(EmojiListFragment target, View source) {
    this.target = target;

    target.rvEmojiList = Utils.findRequiredViewAsType(source, R.id.rvEmojiList, "field 'rvEmojiList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmojiListFragment target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEmojiList = null;
  }
}
