/*
 * Connects DiaryEditInfoActivity's views to its fields and sends clicks on the save text, back
 * button, description row and date row to its onClick, which switches on the view id. unbind nulls
 * the fields and removes the four listeners, and throws IllegalStateException if it is called a
 * second time.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryEditInfoActivity_ViewBinding implements Unbinder {
  public DiaryEditInfoActivity target;

  /**
   * References to the clickable views, kept so that unbind can remove their listeners.
   */
  public View viewTitleRight;

  public View viewBack;

  public View viewDesc;

  public View viewDate;

  @UiThread
  public DiaryEditInfoActivity_ViewBinding(DiaryEditInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryEditInfoActivity_ViewBinding(final DiaryEditInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    // The save text is both a field and a click target, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mTitleRightTV' and method 'onClick'");
    target.mTitleRightTV = Utils.castView(view, R.id.tv_title_right, "field 'mTitleRightTV'", TextView.class);
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitleET = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mTitleET'", EditText.class);
    target.mDescTV = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTV'", TextView.class);
    target.mDateTV = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTV'", TextView.class);
    target.mMaskBg = Utils.findRequiredView(source, R.id.v_mask_bg, "field 'mMaskBg'");
    // Back, description and date are bound only for clicks; onClick tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_desc, "method 'onClick'");
    viewDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_date, "method 'onClick'");
    viewDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryEditInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleNameTV = null;
    target.mTitleRightTV = null;
    target.mTitleET = null;
    target.mDescTV = null;
    target.mDateTV = null;
    target.mMaskBg = null;

    // Each listener captures target, so it is removed before the reference is nulled.
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDesc.setOnClickListener(null);
    viewDesc = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
  }
}
