/*
 * Connects a template card's five views to a DiaryTemplateAdapter2.ItemViewHolder by id. Only
 * ordinary cards use it, since banner holders find their image themselves.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryTemplateAdapter2$ItemViewHolder_ViewBinding implements Unbinder {
  public DiaryTemplateAdapter2.ItemViewHolder target;

  @UiThread
  public DiaryTemplateAdapter2$ItemViewHolder_ViewBinding(
      DiaryTemplateAdapter2.ItemViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the inflated layout or has the wrong
    // class, so the card layout must contain these four views as these types.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", ImageView.class);
    target.vip_material = Utils.findRequiredView(source, R.id.vip_material, "field 'vip_material'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryTemplateAdapter2.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.llRoot = null;
    target.ivImg = null;
    target.tvName = null;
    target.collect = null;
    target.vip_material = null;
  }
}
