/*
 * Binds the six views of a DiaryGridAdapter.ViewHolder, including the state icon, from its item
 * view and releases them on unbind, under ButterKnife's Unbinder contract.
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

public class DiaryGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DiaryGridAdapter.ViewHolder holder;

  @UiThread
  public DiaryGridAdapter$ViewHolder_ViewBinding(DiaryGridAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws when its id is missing or the view has another class, so the inflated
    // item layout must provide all six.
    holder.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    holder.llImgParent = Utils.findRequiredViewAsType(source, R.id.ll_img_parent, "field 'llImgParent'", LinearLayout.class);
    holder.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    holder.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    holder.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryGridAdapter.ViewHolder holder = this.holder;
    // A second unbind throws because the holder reference is already cleared. Nulling the fields
    // drops the holder's references to the views.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.llItem = null;
    holder.llImgParent = null;
    holder.ivImg = null;
    holder.tvName = null;
    holder.tvDate = null;
    holder.state = null;
  }
}
