/*
 * Binds PhotoFrameActivity's six view fields from its layout and routes taps on the close and done
 * views to the activity's onClick; unbind nulls those fields, detaches both listeners and throws
 * if called a second time.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.FrameImageView;

public class PhotoFrameActivity_ViewBinding implements Unbinder {
  public PhotoFrameActivity target;

  /**
   * Kept only so unbind can detach its listener; the same applies to doneView.
   */
  public View closeView;

  public View doneView;

  @UiThread
  public PhotoFrameActivity_ViewBinding(PhotoFrameActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoFrameActivity_ViewBinding(final PhotoFrameActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is missing or its view
    // has another type, for example if iv_pic is not a FrameImageView.
    target.mPicParentRL = Utils.findRequiredViewAsType(source, R.id.rl_img_parent, "field 'mPicParentRL'", RelativeLayout.class);
    target.mOriginIV = Utils.findRequiredViewAsType(source, R.id.iv_origin, "field 'mOriginIV'", ImageView.class);
    target.mPicIV = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mPicIV'", FrameImageView.class);
    target.mPicFrameIV = Utils.findRequiredViewAsType(source, R.id.iv_pic_frame, "field 'mPicFrameIV'", ImageView.class);
    target.mTagRecyclerView = Utils.findRequiredViewAsType(source, R.id.tagRecyclerView, "field 'mTagRecyclerView'", RecyclerView.class);
    target.mFrameRecyclerView = Utils.findRequiredViewAsType(source, R.id.frameRecyclerView, "field 'mFrameRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_close, "method 'onClick'");
    closeView = view;
    // Both taps go to the same onClick, which switches on the view id; the debouncing listener
    // drops further taps on debounced views until its posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_done, "method 'onClick'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoFrameActivity target = this.target;
    // A second unbind fails here rather than on the listener views the first call nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicParentRL = null;
    target.mOriginIV = null;
    target.mPicIV = null;
    target.mPicFrameIV = null;
    target.mTagRecyclerView = null;
    target.mFrameRecyclerView = null;

    closeView.setOnClickListener(null);
    closeView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
