/*
 * Binds the views of a cutout-editing layout to fields of CutoutImageActivity and routes clicks on
 * nine views to its single onClick(View) method, using ButterKnife's helpers. The constructor
 * looks up every view under the given root, stores typed references in the activity and keeps the
 * nine clickable views in its own fields. unbind() later clears both sets of references and
 * detaches the listeners. The views must already be in the hierarchy when the constructor runs,
 * because every lookup is required, and unbind() may be called only once per instance.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.CutoutImageTouchCircle;
import com.lm.journal.an.weiget.CutoutImageView;
import com.lm.journal.an.weiget.CutoutPopupView;
import com.lm.journal.an.weiget.CutoutShapeView;

/**
 * Holds the activity and the clickable views only from construction until unbind(); a null
 * activity field marks a binding that has already been cleared.
 */
public class CutoutImageActivity_ViewBinding implements Unbinder {
  public CutoutImageActivity activity;

  /**
   * These nine fields exist so unbind() can detach the click listeners. Four of them (sticker,
   * album, bottom close and bottom done) have no matching field on the activity.
   */
  public View revokeView;

  public View restoreView;

  public View previewView;

  public View originView;

  public View closeView;

  public View saveToStickerView;

  public View saveToAlbumView;

  public View bottomCloseView;

  public View bottomDoneView;

  @UiThread
  public CutoutImageActivity_ViewBinding(CutoutImageActivity activity) {
    // Uses the window's decor view as the root, so it finds views only after the activity's
    // content view has been set; otherwise the first required lookup throws.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public CutoutImageActivity_ViewBinding(final CutoutImageActivity activity, View source) {
    // Stored before any lookup so unbind() can reach the activity later. The listeners below
    // capture the final parameter instead, which is why unbind() must remove them to drop that
    // reference.
    this.activity = activity;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // missing from the layout or the view is not of the expected class. A layout edit that renames
    // or retypes a view therefore fails here, at bind time.
    activity.mFreeCutImageView = Utils.findRequiredViewAsType(source, R.id.freeCutImageView, "field 'mFreeCutImageView'", CutoutImageView.class);
    activity.mCutoutImageTouchCircle = Utils.findRequiredViewAsType(source, R.id.cutoutTouchCircleView, "field 'mCutoutImageTouchCircle'", CutoutImageTouchCircle.class);
    activity.mCutoutPopupView = Utils.findRequiredViewAsType(source, R.id.cutoutPopupView, "field 'mCutoutPopupView'", CutoutPopupView.class);
    activity.mCutoutShapeView = Utils.findRequiredViewAsType(source, R.id.cutoutShapeView, "field 'mCutoutShapeView'", CutoutShapeView.class);
    activity.mRevokeLayoutLL = Utils.findRequiredViewAsType(source, R.id.ll_revoke_layout, "field 'mRevokeLayoutLL'", RelativeLayout.class);
    // A view that is both a field and a click target is fetched once as a plain View, then cast
    // separately for the field; the uncast reference is kept for unbind().
    view = Utils.findRequiredView(source, R.id.iv_revoke, "field 'mRevokeIV' and method 'onClick'");
    activity.mRevokeIV = Utils.castView(view, R.id.iv_revoke, "field 'mRevokeIV'", ImageView.class);
    revokeView = view;
    // DebouncingOnClickListener drops a click that arrives before its shared enabled flag is reset
    // on the main thread, so rapid taps across any of these buttons reach onClick only once. All
    // nine buttons share the one handler, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_restore, "field 'mRestoreIV' and method 'onClick'");
    activity.mRestoreIV = Utils.castView(view, R.id.iv_restore, "field 'mRestoreIV'", ImageView.class);
    restoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.mBottomLayoutLL = Utils.findRequiredViewAsType(source, R.id.ll_bottom_layout, "field 'mBottomLayoutLL'", CardView.class);
    activity.mSizeShapeRL = Utils.findRequiredViewAsType(source, R.id.rl_size_shape, "field 'mSizeShapeRL'", RelativeLayout.class);
    activity.mSizeLL = Utils.findRequiredViewAsType(source, R.id.ll_size, "field 'mSizeLL'", LinearLayout.class);
    activity.mSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.sizeSeekBar, "field 'mSizeSeekBar'", SeekBar.class);
    activity.mRecyclerViewShape = Utils.findRequiredViewAsType(source, R.id.recyclerViewShape, "field 'mRecyclerViewShape'", RecyclerView.class);
    activity.mFuncRecyclerView = Utils.findRequiredViewAsType(source, R.id.function_recyclerView, "field 'mFuncRecyclerView'", RecyclerView.class);
    activity.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", RelativeLayout.class);
    activity.mFuzzinessSeekBar = Utils.findRequiredViewAsType(source, R.id.fuzziness_seekBar, "field 'mFuzzinessSeekBar'", SeekBar.class);
    activity.mBlurImage = Utils.findRequiredViewAsType(source, R.id.blur_image, "field 'mBlurImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.preview_image, "field 'mOpenPreview' and method 'onClick'");
    activity.mOpenPreview = Utils.castView(view, R.id.preview_image, "field 'mOpenPreview'", TextView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.origin_image, "field 'mOpenOrigin' and method 'onClick'");
    activity.mOpenOrigin = Utils.castView(view, R.id.origin_image, "field 'mOpenOrigin'", TextView.class);
    originView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    // Bound as plain View, so these fields accept any view type that the layout uses for these
    // ids.
    activity.mRlPreview = Utils.findRequiredView(source, R.id.rl_preview, "field 'mRlPreview'");
    activity.mRlOriginView = Utils.findRequiredView(source, R.id.rl_cutout, "field 'mRlOriginView'");
    activity.mPreviewImage = Utils.findRequiredViewAsType(source, R.id.iv_previewImage, "field 'mPreviewImage'", ImageView.class);
    activity.mPreviewRoot = Utils.findRequiredView(source, R.id.rl_preview_root, "field 'mPreviewRoot'");
    activity.mBottomView = Utils.findRequiredView(source, R.id.rl_bottom_view, "field 'mBottomView'");
    view = Utils.findRequiredView(source, R.id.ll_close, "field 'mBackImage' and method 'onClick'");
    activity.mBackImage = Utils.castView(view, R.id.ll_close, "field 'mBackImage'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    // Bound only for its click; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.save_to_sticker, "method 'onClick'");
    saveToStickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_to_album, "method 'onClick'");
    saveToAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_close, "method 'onClick'");
    bottomCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_done, "method 'onClick'");
    bottomDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CutoutImageActivity activity = this.activity;
    // A second unbind() throws instead of passing silently, because the activity reference is the
    // only record of whether clearing has already happened.
    if (activity == null) {throw new IllegalStateException("Bindings already cleared.");}
    this.activity = null;

    // Nulling the activity's fields lets the view tree be released even if the activity object
    // outlives it.
    activity.mFreeCutImageView = null;
    activity.mCutoutImageTouchCircle = null;
    activity.mCutoutPopupView = null;
    activity.mCutoutShapeView = null;
    activity.mRevokeLayoutLL = null;
    activity.mRevokeIV = null;
    activity.mRestoreIV = null;
    activity.mBottomLayoutLL = null;
    activity.mSizeShapeRL = null;
    activity.mSizeLL = null;
    activity.mSizeSeekBar = null;
    activity.mRecyclerViewShape = null;
    activity.mFuncRecyclerView = null;
    activity.mTopLayout = null;
    activity.mFuzzinessSeekBar = null;
    activity.mBlurImage = null;
    activity.mOpenPreview = null;
    activity.mOpenOrigin = null;
    activity.mRlPreview = null;
    activity.mRlOriginView = null;
    activity.mPreviewImage = null;
    activity.mPreviewRoot = null;
    activity.mBottomView = null;
    activity.mBackImage = null;

    // Listeners are removed before the references are dropped. These fields are non-null here
    // because the constructor either assigns all nine or throws.
    revokeView.setOnClickListener(null);
    revokeView = null;
    restoreView.setOnClickListener(null);
    restoreView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    originView.setOnClickListener(null);
    originView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    saveToStickerView.setOnClickListener(null);
    saveToStickerView = null;
    saveToAlbumView.setOnClickListener(null);
    saveToAlbumView = null;
    bottomCloseView.setOnClickListener(null);
    bottomCloseView = null;
    bottomDoneView.setOnClickListener(null);
    bottomDoneView = null;
  }
}
