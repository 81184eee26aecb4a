/*
 * Binder that fills PhotoEdgeBlurActivity's @BindView fields from the layout by ID, and clears
 * them again in unbind. It sets no click listeners, because the activity wires close and done
 * itself in initView.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.TextAboveSeekBarLayout;

public class PhotoEdgeBlurActivity_ViewBinding implements Unbinder {
  public PhotoEdgeBlurActivity target;

  @UiThread
  public PhotoEdgeBlurActivity_ViewBinding(PhotoEdgeBlurActivity target) {
    // Looks up views under the window's decor view, so they must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoEdgeBlurActivity_ViewBinding(PhotoEdgeBlurActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has another type, so the layout must
    // contain all eight views.
    target.mImgLayout = Utils.findRequiredViewAsType(source, R.id.img_layout, "field 'mImgLayout'", RelativeLayout.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mEdge = Utils.findRequiredViewAsType(source, R.id.edge, "field 'mEdge'", ImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.llClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'llClose'", LinearLayout.class);
    target.llDone = Utils.findRequiredViewAsType(source, R.id.ll_done, "field 'llDone'", LinearLayout.class);
    target.mEdgeFogLL = Utils.findRequiredViewAsType(source, R.id.ll_edge_fog, "field 'mEdgeFogLL'", LinearLayout.class);
    target.textAboveSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.text_above_SeekBar_Layout, "field 'textAboveSeekBarLayout'", TextAboveSeekBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoEdgeBlurActivity target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgLayout = null;
    target.mImage = null;
    target.mEdge = null;
    target.mSeekBar = null;
    target.llClose = null;
    target.llDone = null;
    target.mEdgeFogLL = null;
    target.textAboveSeekBarLayout = null;
  }
}
