/*
 * Looks up the five views that VipRecordActivity uses by their ids and stores them in the
 * activity's fields; unbind nulls them again. No click listeners are attached here, so unbind only
 * clears fields, and a second call throws IllegalStateException.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VipRecordActivity_ViewBinding implements Unbinder {
  public VipRecordActivity target;

  @UiThread
  public VipRecordActivity_ViewBinding(VipRecordActivity target) {
    // The window's decor view is the search root, so the ids must be present somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipRecordActivity_ViewBinding(VipRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so a layout that
    // lacks one of these views fails at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mContentView = Utils.findRequiredView(source, R.id.contentView, "field 'mContentView'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRecordActivity target = this.target;
    // target is nulled straight after this check, so only the first unbind call gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mEmptyView = null;
    target.mContentView = null;
    target.mTitle = null;
  }
}
