/*
 * Wires TemplateDetailFontAdapter.MyViewHolder to its views for ButterKnife. The constructor finds
 * the root, the image container, the image and the name views by id and assigns them to the
 * holder, and unbind clears those fields. The holder invokes this class through ButterKnife.bind
 * before it resizes any views.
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

public class TemplateDetailFontAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public TemplateDetailFontAdapter.MyViewHolder target;

  @UiThread
  public TemplateDetailFontAdapter$MyViewHolder_ViewBinding(TemplateDetailFontAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, naming the quoted field.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.llImgParentLL = Utils.findRequiredViewAsType(source, R.id.ll_img_parent, "field 'llImgParentLL'", LinearLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateDetailFontAdapter.MyViewHolder target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.llImgParentLL = null;
    target.ivImg = null;
    target.tvName = null;
  }
}
