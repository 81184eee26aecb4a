/*
 * Binds a FrameTagAdapter.ViewHolder to its two item views. The constructor finds them by id in
 * the source view and stores them in the holder, and unbind clears both fields.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class FrameTagAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FrameTagAdapter.ViewHolder target;

  @UiThread
  public FrameTagAdapter$ViewHolder_ViewBinding(FrameTagAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameTagAdapter.ViewHolder target = this.target;
    // Unbinding twice throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.ivImg = null;
  }
}
