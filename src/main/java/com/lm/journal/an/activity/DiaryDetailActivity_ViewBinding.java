/*
 * Binds the diary detail screen's views to fields of DiaryDetailActivity and sends clicks on seven
 * views to its onClickView. The constructor looks each view up by id under the source view and
 * casts it when the field has a narrower type. It also keeps each clickable view in a field of its
 * own so that unbind can remove that view's listener later. unbind nulls the activity's fields and
 * removes the listeners. It may run only once after construction, because a second call throws
 * IllegalStateException.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind detects that the
   * bindings were already cleared.
   */
  public DiaryDetailActivity target;

  /**
   * Clickable views are kept here as well as on the activity because back, delete and edit have no
   * activity field, and unbind needs every one of them to remove its listener.
   */
  public View viewTitleRightImage;

  public View viewDownload;

  public View viewArrowLeft;

  public View viewArrowRight;

  public View viewBack;

  public View viewDelete;

  public View viewEdit;

  @UiThread
  public DiaryDetailActivity_ViewBinding(DiaryDetailActivity target) {
    // Uses the window's decor view as the lookup root, so each required id must exist somewhere in
    // the activity's content; findRequiredView throws if one is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryDetailActivity_ViewBinding(final DiaryDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mRootRL = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRootRL'", RelativeLayout.class);
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    // The description names both the field and the method, so a failed lookup reports which
    // binding needed the view.
    view = Utils.findRequiredView(source, R.id.ll_title_right_image, "field 'mTitleRightImageLL' and method 'onClickView'");
    target.mTitleRightImageLL = Utils.castView(view, R.id.ll_title_right_image, "field 'mTitleRightImageLL'", LinearLayout.class);
    viewTitleRightImage = view;
    // ButterKnife's debouncing listener passes only the first of a burst of rapid clicks on to
    // onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_download, "field 'mDownloadLL' and method 'onClickView'");
    target.mDownloadLL = Utils.castView(view, R.id.ll_download, "field 'mDownloadLL'", LinearLayout.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mInfoEmpty = Utils.findRequiredView(source, R.id.v_info_empty, "field 'mInfoEmpty'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.ll_arrow_left, "field 'mLeftArrow' and method 'onClickView'");
    // The arrow views are stored without castView, so their fields take a plain View.
    target.mLeftArrow = view;
    viewArrowLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_arrow_right, "field 'mRightArrow' and method 'onClickView'");
    target.mRightArrow = view;
    viewArrowRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Back, delete and edit are bound only to the click handler; the listener field is the only
    // reference kept to them.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onClickView'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit, "method 'onClickView'");
    viewEdit = view;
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
    DiaryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootRL = null;
    target.mTitleBarView = null;
    target.mTitleNameTV = null;
    target.mTitleRightImageLL = null;
    target.mDownloadLL = null;
    target.mInfoEmpty = null;
    target.mViewPager = null;
    target.mLeftArrow = null;
    target.mRightArrow = null;

    // The anonymous listeners capture target, so each listener is removed before its reference is
    // dropped; otherwise the views would still reach the activity.
    viewTitleRightImage.setOnClickListener(null);
    viewTitleRightImage = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewArrowLeft.setOnClickListener(null);
    viewArrowLeft = null;
    viewArrowRight.setOnClickListener(null);
    viewArrowRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
  }
}
