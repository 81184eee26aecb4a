/*
 * Wires StickerTagAdapter.ViewHolder to its views for ButterKnife. The constructor finds each view
 * by id in the inflated item and stores it in the matching holder field, and unbind sets those
 * fields back to null. The holder triggers this class through ButterKnife.bind in its own
 * constructor.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class StickerTagAdapter$ViewHolder_ViewBinding implements Unbinder {
  public StickerTagAdapter.ViewHolder target;

  @UiThread
  public StickerTagAdapter$ViewHolder_ViewBinding(StickerTagAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the expected
    // class. The quoted field name is used in that error message.
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.rlImgParent = Utils.findRequiredViewAsType(source, R.id.rl_img_parent, "field 'rlImgParent'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.img_sticker_status = Utils.findRequiredViewAsType(source, R.id.img_sticker_status, "field 'img_sticker_status'", ImageView.class);
    target.vSelect = Utils.findRequiredView(source, R.id.v_select, "field 'vSelect'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerTagAdapter.ViewHolder target = this.target;
    // Unbinding is allowed once per binding. A second call finds target already cleared and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.rlImgParent = null;
    target.ivImg = null;
    target.img_sticker_status = null;
    target.vSelect = null;
    target.tvName = null;
  }
}
