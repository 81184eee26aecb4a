/*
 * Binds a font cell's root layout, preview image, name text and VIP marker by id into the
 * ShopFontAdapter holder, and unbind clears those four fields once.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ShopFontAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ShopFontAdapter.ViewHolder target;

  @UiThread
  public ShopFontAdapter$ViewHolder_ViewBinding(ShopFontAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivFont = Utils.findRequiredViewAsType(source, R.id.iv_font, "field 'ivFont'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The VIP marker is taken as a plain View with no class check, since the holder only changes
    // its visibility.
    target.vip_material = Utils.findRequiredView(source, R.id.vip_material, "field 'vip_material'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFontAdapter.ViewHolder target = this.target;
    // Calling unbind after target has been cleared throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.ivFont = null;
    target.tvName = null;
    target.vip_material = null;
  }
}
