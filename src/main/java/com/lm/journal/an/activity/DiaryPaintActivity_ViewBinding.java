/*
 * Connects DiaryPaintActivity's annotated view fields and its onViewClicked handler to the views
 * under a root view, and reverses all of it on unbind. Views that are both fields and click
 * targets are found once, cast where a type is needed, and given a debouncing listener that calls
 * target.onViewClicked. Back, edit and confirm are click-only and are kept only in this object's
 * fields. unbind may run only once; it nulls every activity field and every stored view after
 * detaching its listener.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryPaintActivity_ViewBinding implements Unbinder {
  public DiaryPaintActivity target;

  @UiThread
  public DiaryPaintActivity_ViewBinding(DiaryPaintActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryPaintActivity_ViewBinding(DiaryPaintActivity target, View source) {
    this.target = target;

    target.mRootLL = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLL'", LinearLayout.class);
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleBarNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarNameTV'", TextView.class);
    View view;
    // emptyView is needed both as a field, so onClickUp can hide it, and as a click target that
    // closes the screen.
    target.mEmptyView = view = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView' and method 'onViewClicked'");
    this.viewEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBottomTabRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottomTabRecyclerView, "field 'mBottomTabRecyclerView'", RecyclerView.class);
    target.mBottomPaintTab = Utils.findRequiredViewAsType(source, R.id.bottomPaintTab, "field 'mBottomPaintTab'", LinearLayout.class);
    target.mRadiusBg = Utils.findRequiredView(source, R.id.radius_bg, "field 'mRadiusBg'");
    // castView checks that the found view is a LinearLayout. The description names both the field
    // and the method, so a failure says which binding broke.
    target.mLlPaintSize = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_paint_size, "field 'mLlPaintSize' and method 'onViewClicked'"), R.id.ll_paint_size, "field 'mLlPaintSize'", LinearLayout.class);
    this.viewPaintSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvPaintSize = Utils.findRequiredViewAsType(source, R.id.iv_print_size, "field 'mIvPaintSize'", ImageView.class);
    target.mLlPaintLine = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_paint_line, "field 'mLlPaintLine' and method 'onViewClicked'"), R.id.ll_paint_line, "field 'mLlPaintLine'", LinearLayout.class);
    this.viewPaintLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvPaintLine = Utils.findRequiredViewAsType(source, R.id.iv_paint_line, "field 'mIvPaintLine'", ImageView.class);
    target.mLlPaintSelect = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_paint_select, "field 'mLlPaintSelect' and method 'onViewClicked'"), R.id.ll_paint_select, "field 'mLlPaintSelect'", LinearLayout.class);
    this.viewPaintSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPaintEmptyColor = Utils.findRequiredView(source, R.id.v_paint_empty_color, "field 'mPaintEmptyColor'");
    (this.viewBack = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    (this.viewPrintEdit = Utils.findRequiredView(source, R.id.tv_print_edit, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    (this.viewPaintConfirm = Utils.findRequiredView(source, R.id.tv_paint_confirm, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Each field holds a view that got a listener, so unbind can remove it. All seven are set by the
   * two-argument constructor.
   */
  public View viewEmpty;
  public View viewPaintSize;
  public View viewPaintLine;
  public View viewPaintSelect;
  public View viewBack;
  public View viewPrintEdit;
  public View viewPaintConfirm;

  @Override
  @CallSuper
  public void unbind() {
    DiaryPaintActivity target = this.target;
    // A second unbind throws here, because target was already cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases its references to the view tree.
    target.mRootLL = null;
    target.mTitleBarView = null;
    target.mTitleBarNameTV = null;
    target.mEmptyView = null;
    target.mBottomTabRecyclerView = null;
    target.mBottomPaintTab = null;
    target.mRadiusBg = null;
    target.mLlPaintSize = null;
    target.mIvPaintSize = null;
    target.mLlPaintLine = null;
    target.mIvPaintLine = null;
    target.mLlPaintSelect = null;
    target.mPaintEmptyColor = null;

    // Each view's listener is removed before the reference is dropped, since the anonymous
    // listeners capture the activity.
    viewEmpty.setOnClickListener(null);
    viewEmpty = null;
    viewPaintSize.setOnClickListener(null);
    viewPaintSize = null;
    viewPaintLine.setOnClickListener(null);
    viewPaintLine = null;
    viewPaintSelect.setOnClickListener(null);
    viewPaintSelect = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPrintEdit.setOnClickListener(null);
    viewPrintEdit = null;
    viewPaintConfirm.setOnClickListener(null);
    viewPaintConfirm = null;
  }
}
