/*
 * Binds BgDetailFragment's views from the inflated layout and sends clicks on the download area
 * and the service statement to the fragment's onClickView. unbind later nulls those fields and
 * detaches both listeners, and it may succeed only once.
 */
package com.lm.journal.an.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

/**
 * Injects the fragment's views and routes clicks on the download button and the service statement
 * to onClickView.
 */
public class BgDetailFragment_ViewBinding implements Unbinder {
  public BgDetailFragment target;

  public View downloadView;

  public View serviceStatementView;

  @UiThread
  public BgDetailFragment_ViewBinding(final BgDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view has another type, so a
    // layout change breaks binding at once rather than leaving a null field.
    target.mImgIV = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mImgIV'", ImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTV'", TextView.class);
    target.mBuyCountTV = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'mBuyCountTV'", TextView.class);
    target.mDownloadTV = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mDownloadTV'", TextView.class);
    target.mBgTipsTV = Utils.findRequiredViewAsType(source, R.id.tv_bg_tips, "field 'mBgTipsTV'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mAdLogo = Utils.findRequiredView(source, R.id.ad_logo, "field 'mAdLogo'");
    // The download area is both stored on the fragment and given a click listener; downloadView
    // keeps it so unbind can detach that listener.
    view = Utils.findRequiredView(source, R.id.ll_download, "field 'mLLDownload' and method 'onClickView'");
    target.mLLDownload = view;
    downloadView = view;
    // ButterKnife's debouncing listener drops clicks that come in quick succession, so a double
    // tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    // The service statement has no field on the fragment, only the click, and serviceStatementView
    // is the only reference unbind has to it.
    view = Utils.findRequiredView(source, R.id.tv_service_statement, "method 'onClickView'");
    serviceStatementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BgDetailFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgIV = null;
    target.mNameTV = null;
    target.mBuyCountTV = null;
    target.mDownloadTV = null;
    target.mBgTipsTV = null;
    target.mProgressBar = null;
    target.mAdLogo = null;
    target.mLLDownload = null;

    downloadView.setOnClickListener(null);
    downloadView = null;
    serviceStatementView.setOnClickListener(null);
    serviceStatementView = null;
  }
}
