/*
 * Connects StickerPackSortActivity to its layout: the constructor looks up the title name,
 * title-right and RecyclerView views by id, stores them in the activity's fields, and routes
 * title-right taps to onClickView through a DebouncingOnClickListener, which drops rapid repeat
 * clicks. unbind reverses this, and a second call throws IllegalStateException.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class StickerPackSortActivity_ViewBinding implements Unbinder {
  public StickerPackSortActivity target;

  public View viewTitleRight;

  @UiThread
  public StickerPackSortActivity_ViewBinding(StickerPackSortActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StickerPackSortActivity_ViewBinding(final StickerPackSortActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mTitleRightTV' and method 'onClickView'");
    target.mTitleRightTV = Utils.castView(view, R.id.tv_title_right, "field 'mTitleRightTV'", TextView.class);
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerPackSortActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleNameTV = null;
    target.mTitleRightTV = null;
    target.mRecyclerView = null;

    // The listener is removed along with the fields, so the view no longer calls into the
    // activity.
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
  }
}
