/*
 * Generated-style binder that fills PhotoCropActivity's @BindView fields from the layout and
 * routes the close and done clicks to its onClick. The constructor looks up every view by ID, and
 * unbind clears the same fields and listeners. A second unbind throws.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.ImageCropView;

public class PhotoCropActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses that state to refuse a second call.
   */
  public PhotoCropActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  public View closeView;

  public View doneView;

  @UiThread
  public PhotoCropActivity_ViewBinding(PhotoCropActivity target) {
    // Uses the window's decor view as the search root, so the views must be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoCropActivity_ViewBinding(final PhotoCropActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes only into the exception raised when the ID is not found in the
    // layout.
    target.mCenterPointV = Utils.findRequiredView(source, R.id.v_center_point, "field 'mCenterPointV'");
    target.mPicIV = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mPicIV'", ImageView.class);
    target.mCutImageView = Utils.findRequiredViewAsType(source, R.id.cutImageView, "field 'mCutImageView'", ImageCropView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomLayoutLL = Utils.findRequiredViewAsType(source, R.id.ll_bottom_layout, "field 'mBottomLayoutLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_close, "method 'onClick'");
    closeView = view;
    // The debouncing listener drops clicks that follow too closely, before the activity's own
    // interval check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_done, "method 'onClick'");
    doneView = view;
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
    PhotoCropActivity target = this.target;
    // Unbinding twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCenterPointV = null;
    target.mPicIV = null;
    target.mCutImageView = null;
    target.mRecyclerView = null;
    target.mBottomLayoutLL = null;

    closeView.setOnClickListener(null);
    closeView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
