/*
 * Connects a PhotoEditActivity to its layout: the constructor looks up each required view, stores
 * it in the activity's fields, and routes taps on six views to the activity's onClickView. Those
 * six clickable views are also kept in this object's fields so that unbind can detach their
 * listeners later. Construction must come after the activity's content view is set, and unbind may
 * run only once, since a second call throws.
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

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalTextView;

public class PhotoEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which also marks the bindings as
   * cleared.
   */
  public PhotoEditActivity target;

  /**
   * Held only so unbind can remove its click listener; the same view is also stored as the
   * activity's mTitleRightTV.
   */
  public View titleRightView;

  public View backView;

  public View cropView;

  public View frameView;

  public View filterView;

  public View cutoutView;

  @UiThread
  public PhotoEditActivity_ViewBinding(PhotoEditActivity target) {
    // Searches from the window's decor view, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoEditActivity_ViewBinding(final PhotoEditActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's lookup helpers throw IllegalStateException naming the field when an id is
    // missing or its view has another type, so a layout change that drops or retypes one of these
    // views fails here at bind time.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.mTitleBarNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarNameTV'", TextView.class);
    // tv_title_right is both a field and a click target, so it is looked up once as a plain View
    // and then cast.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mTitleRightTV' and method 'onClickView'");
    target.mTitleRightTV = Utils.castView(view, R.id.tv_title_right, "field 'mTitleRightTV'", TextView.class);
    titleRightView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until its posted
    // re-enable runs on the main thread, so a double tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every bound click goes to the same onClickView, which has to tell the views apart by the
        // clicked view's id.
        target.onClickView(clicked);
      }
    });
    target.mTopLL = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mTopLL'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SubsamplingScaleImageView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.ivCrop = Utils.findRequiredViewAsType(source, R.id.ivCrop, "field 'ivCrop'", ImageView.class);
    target.tvCropTitle = Utils.findRequiredViewAsType(source, R.id.tvCropTitle, "field 'tvCropTitle'", JournalTextView.class);
    target.ivFrame = Utils.findRequiredViewAsType(source, R.id.ivFrame, "field 'ivFrame'", ImageView.class);
    target.tvFrameTitle = Utils.findRequiredViewAsType(source, R.id.tvFrameTitle, "field 'tvFrameTitle'", JournalTextView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.ivFilter, "field 'ivFilter'", ImageView.class);
    target.tvFilterTitle = Utils.findRequiredViewAsType(source, R.id.tvFilterTitle, "field 'tvFilterTitle'", JournalTextView.class);
    target.ivCutout = Utils.findRequiredViewAsType(source, R.id.ivCutout, "field 'ivCutout'", ImageView.class);
    target.tvCutoutTitle = Utils.findRequiredViewAsType(source, R.id.tvCutoutTitle, "field 'tvCutoutTitle'", JournalTextView.class);
    // rl_back is bound only for clicks; ivBack above is a separate view with its own field.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_crop, "method 'onClickView'");
    cropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_frame, "method 'onClickView'");
    frameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter, "method 'onClickView'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cutout, "method 'onClickView'");
    cutoutView = view;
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
    PhotoEditActivity target = this.target;
    // Fails fast on a second call instead of dereferencing the listener views that the first call
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references into the view tree.
    target.llRoot = null;
    target.mTitleBarView = null;
    target.ivBack = null;
    target.mTitleBarNameTV = null;
    target.mTitleRightTV = null;
    target.mTopLL = null;
    target.mRecyclerView = null;
    target.mImage = null;
    target.llBottom = null;
    target.ivCrop = null;
    target.tvCropTitle = null;
    target.ivFrame = null;
    target.tvFrameTitle = null;
    target.ivFilter = null;
    target.tvFilterTitle = null;
    target.ivCutout = null;
    target.tvCutoutTitle = null;

    // Listeners are removed before the references are dropped so the views stop holding the
    // anonymous listeners, which capture the activity.
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    backView.setOnClickListener(null);
    backView = null;
    cropView.setOnClickListener(null);
    cropView = null;
    frameView.setOnClickListener(null);
    frameView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    cutoutView.setOnClickListener(null);
    cutoutView = null;
  }
}
