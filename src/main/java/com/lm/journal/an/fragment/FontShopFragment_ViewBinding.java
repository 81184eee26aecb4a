/*
 * Looks up the fragment's label view, refresh layout and recycler view by ID in the inflated
 * layout, failing at once if any is missing or of the wrong type. On unbind it clears them again.
 */
package com.lm.journal.an.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.lm.journal.an.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FontShopFragment_ViewBinding implements Unbinder {
  public FontShopFragment target;

  @UiThread
  public FontShopFragment_ViewBinding(FontShopFragment target, View source) {
    this.target = target;

    target.mLabelsView = Utils.findRequiredViewAsType(source, R.id.labelsView, "field 'mLabelsView'", LabelsView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontShopFragment target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so the fragment's view fields can be nulled while the binding
    // no longer holds the fragment.
    this.target = null;

    target.mLabelsView = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
