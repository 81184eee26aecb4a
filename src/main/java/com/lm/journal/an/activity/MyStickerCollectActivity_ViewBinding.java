/*
 * Binds MyStickerCollectActivity's title, select-all label, refresh layout, RecyclerView and
 * delete bar into its fields, and routes taps on the select-all label and the delete bar to
 * onClickView. Those two views serve as both a field and a click target, so each is looked up
 * once, cast to its widget type and kept for listener removal. Every lookup is required, and
 * unbind may be called only once.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyStickerCollectActivity_ViewBinding implements Unbinder {
  public MyStickerCollectActivity activity;

  public View selectAllView;

  public View deleteView;

  @UiThread
  public MyStickerCollectActivity_ViewBinding(MyStickerCollectActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyStickerCollectActivity_ViewBinding(final MyStickerCollectActivity activity,
      View source) {
    this.activity = activity;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'mSelectAllTV' and method 'onClickView'");
    // castView checks the found view against TextView and fails with the field name if the layout
    // uses another type.
    activity.mSelectAllTV = Utils.castView(view, R.id.tv_select_all, "field 'mSelectAllTV'", TextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickView(p0);
      }
    });
    // Plain typed lookups suffice for views that only need a field, with no click handling.
    activity.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'mDeleteLL' and method 'onClickView'");
    activity.mDeleteLL = Utils.castView(view, R.id.ll_delete, "field 'mDeleteLL'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickView(p0);
      }
    });
    activity.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStickerCollectActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mSelectAllTV = null;
    activity.mRefreshLayout = null;
    activity.mRecyclerView = null;
    activity.mDeleteLL = null;
    activity.mTitle = null;

    // Listeners are removed before the references are dropped; the fields on the activity were
    // already cleared above.
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
