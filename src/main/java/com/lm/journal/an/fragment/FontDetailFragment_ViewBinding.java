/*
 * Connects FontDetailFragment's annotated view fields and its click handler to an inflated layout.
 * The constructor looks up each required id in source, stores the typed views in the fragment's
 * fields, and gives the image, download, service-statement and complaint views a debouncing
 * listener that calls onClickView. unbind undoes this by clearing the fragment's fields and
 * removing the listeners. It may run only once, because it nulls target on the first call.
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

public class FontDetailFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null and uses that to reject a second call.
   */
  public FontDetailFragment target;

  /**
   * These four clickable views are kept only so unbind can remove their listeners.
   */
  public View imgView;

  public View downloadView;

  public View serviceStatementView;

  public View tortComplaintView;

  @UiThread
  public FontDetailFragment_ViewBinding(final FontDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTV'", TextView.class);
    target.mBuyCountTV = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'mBuyCountTV'", TextView.class);
    // findRequiredView fails with the quoted description if the layout lacks this id, so every
    // listed view must exist in the layout.
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'mImgIV' and method 'onClickView'");
    target.mImgIV = Utils.castView(view, R.id.iv_img, "field 'mImgIV'", ImageView.class);
    imgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.mTipsTV = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTV'", TextView.class);
    target.mDownloadTV = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mDownloadTV'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // The download container is stored in the fragment as a plain View, with no cast.
    view = Utils.findRequiredView(source, R.id.ll_download, "field 'mLLDownload' and method 'onClickView'");
    target.mLLDownload = view;
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.mAdLogo = Utils.findRequiredView(source, R.id.ad_logo, "field 'mAdLogo'");
    view = Utils.findRequiredView(source, R.id.tv_service_statement, "method 'onClickView'");
    serviceStatementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tort_complaint, "method 'onClickView'");
    tortComplaintView = view;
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
    FontDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTV = null;
    target.mBuyCountTV = null;
    target.mImgIV = null;
    target.mTipsTV = null;
    target.mDownloadTV = null;
    target.mProgressBar = null;
    target.mLLDownload = null;
    target.mAdLogo = null;

    // Removing the listeners drops the views' references to the fragment, which each listener
    // holds through target.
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
