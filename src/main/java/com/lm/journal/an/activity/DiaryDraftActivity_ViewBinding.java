/*
 * Binds the title bar, title text, grid and empty view of DiaryDraftActivity and sends back-button
 * clicks to its onClickView. unbind clears those fields and the listener, and throws
 * IllegalStateException if it is called a second time.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryDraftActivity_ViewBinding implements Unbinder {
  public DiaryDraftActivity target;

  /**
   * The back view has no activity field; this reference lets unbind remove its listener.
   */
  public View viewBack;

  @UiThread
  public DiaryDraftActivity_ViewBinding(DiaryDraftActivity target) {
    // Looks views up under the window's decor view, so each required id must be present in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryDraftActivity_ViewBinding(final DiaryDraftActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_emptyView, "field 'mEmptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
    viewBack = view;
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
    DiaryDraftActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleNameTV = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;

    // Removing the listener drops the anonymous listener's captured reference to target.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
