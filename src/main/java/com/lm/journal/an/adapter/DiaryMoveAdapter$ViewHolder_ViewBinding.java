/*
 * Connects each view field of DiaryMoveAdapter.ViewHolder to the view with the matching id inside
 * an item view, and releases them again. The constructor fills all nine fields at once; unbind
 * nulls the same nine and drops the target, so it can succeed only once per binding.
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

public class DiaryMoveAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DiaryMoveAdapter.ViewHolder target;

  @UiThread
  public DiaryMoveAdapter$ViewHolder_ViewBinding(DiaryMoveAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // is not of the given class, so the item layout must contain all nine ids.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.common_image = Utils.findRequiredViewAsType(source, R.id.common_image, "field 'common_image'", ImageView.class);
    target.book_name = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'book_name'", TextView.class);
    target.isPublic = Utils.findRequiredViewAsType(source, R.id.isPublic, "field 'isPublic'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.custom_bg = Utils.findRequiredViewAsType(source, R.id.custom_bg, "field 'custom_bg'", ImageView.class);
    target.custom_image = Utils.findRequiredViewAsType(source, R.id.custom_image, "field 'custom_image'", ImageView.class);
    target.book_name_bg = Utils.findRequiredViewAsType(source, R.id.book_name_bg, "field 'book_name_bg'", ImageView.class);
    // The field name and the id differ here; the adapter puts the save-type icon in this view.
    target.diary_info = Utils.findRequiredViewAsType(source, R.id.iv_attr, "field 'diary_info'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryMoveAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.common_image = null;
    target.book_name = null;
    target.isPublic = null;
    target.ivSelect = null;
    target.custom_bg = null;
    target.custom_image = null;
    target.book_name_bg = null;
    target.diary_info = null;
  }
}
