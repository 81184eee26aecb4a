/*
 * Connects the template card's five views to a DiaryTemplateAdapter.ViewHolder by resource id.
 * unbind clears those fields and the stored target, and it can run only once.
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

public class DiaryTemplateAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DiaryTemplateAdapter.ViewHolder target;

  @UiThread
  public DiaryTemplateAdapter$ViewHolder_ViewBinding(DiaryTemplateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", ImageView.class);
    // vipMaterial is looked up without a class, so any View type in the layout fits; the other
    // four must match their declared widgets.
    target.vipMaterial = Utils.findRequiredView(source, R.id.vip_material, "field 'vipMaterial'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryTemplateAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.ivImg = null;
    target.tvName = null;
    target.collect = null;
    target.vipMaterial = null;
  }
}
