/*
 * Copies the fragment's three annotated views from the inflated layout into its fields, and nulls
 * those fields again on unbind. The constructor looks up each view by id and fails if one is
 * missing; unbind refuses a second call.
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

public class TemplateListFragment_ViewBinding implements Unbinder {
    public TemplateListFragment target;

    @UiThread
    public TemplateListFragment_ViewBinding(TemplateListFragment target, View source) {
        this.target = target;

        // The recycler view and the refresh layout are cast to their declared types, while the
        // empty view stays a plain View.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.ll_emptyView, "field 'mEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TemplateListFragment target = this.target;
        // A null target means unbind already ran, so a repeated call throws rather than passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mEmptyView = null;
    }
}
