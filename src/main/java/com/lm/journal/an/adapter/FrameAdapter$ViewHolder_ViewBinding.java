/*
 * Binds a FrameAdapter.ViewHolder to its item views. The constructor looks up three required views
 * in the source view by id and stores them in the holder's fields, and unbind clears them again.
 * Each binding can be unbound once, because unbind nulls target before clearing the fields.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class FrameAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FrameAdapter.ViewHolder target;

  @UiThread
  public FrameAdapter$ViewHolder_ViewBinding(FrameAdapter.ViewHolder target, View source) {
    this.target = target;

    // ButterKnife raises an error naming the quoted field if the id is absent from the layout, so
    // the layout must contain all three ids.
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.rlPicParent = Utils.findRequiredViewAsType(source, R.id.rl_pic_parent, "field 'rlPicParent'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of silently writing nulls into a holder that no
    // longer belongs to this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.rlPicParent = null;
    target.ivImg = null;
  }
}
