/*
 * Butter Knife binding for MarketPasterFragment. The constructor looks up the list, tag strip and
 * refresh layout by id and stores them in the fragment's fields. unbind clears them again.
 */
package com.lm.journal.an.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MarketPasterFragment_ViewBinding implements Unbinder {
  public MarketPasterFragment target;

  @UiThread
  public MarketPasterFragment_ViewBinding(MarketPasterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or of another type, and the quoted field
    // name appears in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mTagRecyclerView = Utils.findRequiredViewAsType(source, R.id.tagRecyclerView, "field 'mTagRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketPasterFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTagRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
