/*
 * Connects DiaryPatternFragment's two annotated view fields to views found by id in the given
 * root, and clears them again on unbind.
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

public class DiaryPatternFragment_ViewBinding implements Unbinder {

    public DiaryPatternFragment target;

    /**
     * Each required lookup fails with an error naming the field when its id is missing or the view
     * has another type.
     */
    @UiThread
    public DiaryPatternFragment_ViewBinding(DiaryPatternFragment target, View source) {
        this.target = target;
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source,
                R.id.smartRefreshLayout,
                "field 'mSmartRefreshLayout'",
                SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.recyclerView,
                "field 'mRecyclerView'",
                RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DiaryPatternFragment target = this.target;
        if (target == null) {
            // A second unbind throws here; target is set to null before the view fields are
            // cleared, so repeat calls are caught.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
