/*
 * Connects MarketDetailFragment's view fields and its click handler to views in the layout, and
 * undoes that wiring on unbind. The constructor looks up each required view, assigns the six view
 * fields, and gives the icon, download, service-statement and complaint views a debouncing
 * listener that forwards to onClickView. Those four views are kept in fields only so that unbind
 * can remove their listeners.
 */
package com.lm.journal.an.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class MarketDetailFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null target marks the binding as already cleared.
     */
    public MarketDetailFragment target;

    public View iconView;
    public View downloadView;
    public View serviceStatementView;
    public View tortComplaintView;

    @UiThread
    public MarketDetailFragment_ViewBinding(final MarketDetailFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type. The quoted text
        // names the field or method in that exception's message.
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.tv_market_name, "field 'mNameTV'", TextView.class);
        target.mSalesTV = Utils.findRequiredViewAsType(source, R.id.tv_market_sales, "field 'mSalesTV'", TextView.class);
        // The icon and download views are both a bound field and a click source, so each is found
        // once, cast for the field, and kept for listener removal.
        view = Utils.findRequiredView(source, R.id.iv_market_icon, "field 'mIconIV' and method 'onClickView'");
        target.mIconIV = Utils.castView(view, R.id.iv_market_icon, "field 'mIconIV'", ImageView.class);
        iconView = view;
        // All four listeners call the same onClickView, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_download, "field 'mDownloadTV' and method 'onClickView'");
        target.mDownloadTV = Utils.castView(view, R.id.tv_download, "field 'mDownloadTV'", TextView.class);
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.mTipsTV = Utils.findRequiredViewAsType(source, R.id.tv_paster_tips, "field 'mTipsTV'", TextView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDesc'", TextView.class);
        // The service statement and complaint views get only the click handler and no field.
        view = Utils.findRequiredView(source, R.id.tv_service_statement, "method 'onClickView'");
        serviceStatementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tort_complaint, "method 'onClickView'");
        tortComplaintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MarketDetailFragment target = this.target;
        // Nulls the fragment's view fields and removes each listener. A second call finds target
        // already null and throws.
        if (target != null) {
            this.target = null;

            target.mNameTV = null;
            target.mSalesTV = null;
            target.mIconIV = null;
            target.mDownloadTV = null;
            target.mTipsTV = null;
            target.mDesc = null;

            iconView.setOnClickListener(null);
            iconView = null;
            downloadView.setOnClickListener(null);
            downloadView = null;
            serviceStatementView.setOnClickListener(null);
            serviceStatementView = null;
            tortComplaintView.setOnClickListener(null);
            tortComplaintView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
