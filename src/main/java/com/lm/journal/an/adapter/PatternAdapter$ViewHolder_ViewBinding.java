/*
 * Binds the four view fields of a pattern grid cell to its layout children by id, and clears them
 * again on unbind.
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

public class PatternAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PatternAdapter.ViewHolder target;

  @UiThread
  public PatternAdapter$ViewHolder_ViewBinding(PatternAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws when the holder is created, with the field's
    // name in the message.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'ivNew'", ImageView.class);
    target.vip_material = Utils.findRequiredViewAsType(source, R.id.vip_material, "field 'vip_material'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatternAdapter.ViewHolder target = this.target;
    // The holder reference is cleared before the views, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.ivImg = null;
    target.ivNew = null;
    target.vip_material = null;
  }
}
