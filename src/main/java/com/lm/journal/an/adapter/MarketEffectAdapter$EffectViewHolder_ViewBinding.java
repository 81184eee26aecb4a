/*
 * Looks up each view of one effect row by its id in the given root view and stores it into the
 * matching field of the holder. The constructor fills every field, and unbind clears them again
 * and can run only once per binding.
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

public class MarketEffectAdapter$EffectViewHolder_ViewBinding implements Unbinder {
  public MarketEffectAdapter.EffectViewHolder target;

  @UiThread
  public MarketEffectAdapter$EffectViewHolder_ViewBinding(MarketEffectAdapter.EffectViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception when the id is absent or has another view type, so the
    // row layout must contain every id bound here.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_sales, "field 'tvSale'", TextView.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    // These three are kept as plain View with no cast, since only their visibility and clicks are
    // used.
    target.vip_material = Utils.findRequiredView(source, R.id.vip_material, "field 'vip_material'");
    target.ll_use = Utils.findRequiredView(source, R.id.ll_use, "field 'll_use'");
    target.ad_logo = Utils.findRequiredView(source, R.id.ad_logo, "field 'ad_logo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketEffectAdapter.EffectViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.llRoot = null;
    target.ivImg = null;
    target.tvName = null;
    target.tvSale = null;
    target.tvBottom = null;
    target.vip_material = null;
    target.ll_use = null;
    target.ad_logo = null;
  }
}
