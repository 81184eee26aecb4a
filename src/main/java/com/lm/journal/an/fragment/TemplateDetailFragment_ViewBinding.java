/*
 * Connects the fragment's annotated fields and its click handler to the inflated layout in
 * ButterKnife's generated-binding form. The constructor looks up each required view by id and
 * stores it in the fragment's fields. It routes clicks on the cover, download, service statement
 * and complaint views to onClickView through debouncing listeners. The clickable views are also
 * kept here so that unbind can remove their listeners and clear every field; a second unbind call
 * throws.
 */
package com.lm.journal.an.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class TemplateDetailFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; set to null by unbind, which is how a repeated unbind is detected.
     */
    public TemplateDetailFragment target;

    /**
     * Kept only so unbind can remove the click listener that was set on each of these views.
     */
    public View imgView;
    public View downloadView;
    public View serviceStatementView;
    public View tortComplaintView;

    @UiThread
    public TemplateDetailFragment_ViewBinding(final TemplateDetailFragment target, View source) {
        this.target = target;

        View view;
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTV'", TextView.class);
        target.mBuyCountTV = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'mBuyCountTV'", TextView.class);
        target.mDescTV = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_img, "field 'mImgIV' and method 'onClickView'");
        target.mImgIV = Utils.castView(view, R.id.iv_img, "field 'mImgIV'", ImageView.class);
        imgView = view;
        // DebouncingOnClickListener drops clicks that arrive right after another one, before
        // onClickView is reached.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.mFontLL = Utils.findRequiredViewAsType(source, R.id.ll_font, "field 'mFontLL'", LinearLayout.class);
        target.mFontRecyclerView = Utils.findRequiredViewAsType(source, R.id.fontRecyclerView, "field 'mFontRecyclerView'", RecyclerView.class);
        target.mTemplateTipsTV = Utils.findRequiredViewAsType(source, R.id.tv_template_tips, "field 'mTemplateTipsTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_download, "field 'mDownloadTV' and method 'onClickView'");
        target.mDownloadTV = Utils.castView(view, R.id.tv_download, "field 'mDownloadTV'", TextView.class);
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        // These two views are bound only for clicks; the fragment keeps no field for them.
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

    @Override
    @CallSuper
    public void unbind() {
        TemplateDetailFragment target = this.target;
        // Throws on a second call because target was already cleared by the first.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameTV = null;
        target.mBuyCountTV = null;
        target.mDescTV = null;
        target.mImgIV = null;
        target.mFontLL = null;
        target.mFontRecyclerView = null;
        target.mTemplateTipsTV = null;
        target.mDownloadTV = null;
        target.mProgressBar = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // fragment through the anonymous listeners.
        imgView.setOnClickListener(null);
        imgView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        serviceStatementView.setOnClickListener(null);
        serviceStatementView = null;
        tortComplaintView.setOnClickListener(null);
        tortComplaintView = null;
    }
}
