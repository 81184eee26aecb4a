/*
 * Binds the refresh layout and the grid of MoodDiaryBgChildFragment from a root view and clears
 * them on unbind. The constructor fails through Utils.findRequiredViewAsType if either id is
 * missing or has the wrong type.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MoodDiaryBgChildFragment_ViewBinding implements Unbinder {
  public MoodDiaryBgChildFragment target;

  @UiThread
  public MoodDiaryBgChildFragment_ViewBinding(MoodDiaryBgChildFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoodDiaryBgChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
