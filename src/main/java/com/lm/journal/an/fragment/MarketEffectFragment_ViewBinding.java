/*
 * Binds MarketEffectFragment's RecyclerView and RefreshLayout fields to views in its layout and
 * nulls them again on unbind. Neither view gets a click handler.
 */
package com.lm.journal.an.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MarketEffectFragment_ViewBinding implements Unbinder {
    public MarketEffectFragment target;

    @UiThread
    public MarketEffectFragment_ViewBinding(MarketEffectFragment target, View source) {
        this.target = target;

        // Both lookups throw if the view is missing or has the wrong type, and the quoted text
        // names the field in that message.
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.fragment_effect_recycle, "field 'mRecycleView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MarketEffectFragment target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target != null) {
            this.target = null;

            target.mRecycleView = null;
            target.mRefreshLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
