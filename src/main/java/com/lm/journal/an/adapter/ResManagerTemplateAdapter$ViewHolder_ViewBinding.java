/*
 * Binds the five required child views of a template row's ViewHolder by id into the holder's
 * fields, and unbind nulls the same five fields and drops the holder. The binder holds target only
 * from construction until unbind, which must not be called twice.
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

public class ResManagerTemplateAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ResManagerTemplateAdapter.ViewHolder target;

  @UiThread
  public ResManagerTemplateAdapter$ViewHolder_ViewBinding(
      ResManagerTemplateAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each view is looked up by id in source and checked against the given class; the quoted name
    // labels the field if the lookup fails.
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.rlImgParent = Utils.findRequiredViewAsType(source, R.id.rl_img_parent, "field 'rlImgParent'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResManagerTemplateAdapter.ViewHolder target = this.target;
    // target is null once unbind has run, so a second call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.rlImgParent = null;
    target.ivImg = null;
    target.ivSelect = null;
    target.tvName = null;
  }
}
