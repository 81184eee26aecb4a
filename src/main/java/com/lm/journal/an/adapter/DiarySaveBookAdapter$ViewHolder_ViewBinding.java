/*
 * Connects each view field of DiarySaveBookAdapter.ViewHolder to the view with the matching id in
 * an item view, and releases them. The constructor fills all ten fields, including rlBook, the box
 * the adapter resizes for the selected book; unbind nulls those ten and drops the target, so it
 * can succeed only once.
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

public class DiarySaveBookAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DiarySaveBookAdapter.ViewHolder target;

  @UiThread
  public DiarySaveBookAdapter$ViewHolder_ViewBinding(DiarySaveBookAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw with the field named in the
    // message, so the item layout must define all ten ids.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.rlBook = Utils.findRequiredViewAsType(source, R.id.rl_book, "field 'rlBook'", RelativeLayout.class);
    target.common_image = Utils.findRequiredViewAsType(source, R.id.common_image, "field 'common_image'", ImageView.class);
    target.book_name = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'book_name'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.custom_bg = Utils.findRequiredViewAsType(source, R.id.custom_bg, "field 'custom_bg'", ImageView.class);
    target.custom_image = Utils.findRequiredViewAsType(source, R.id.custom_image, "field 'custom_image'", ImageView.class);
    target.book_name_bg = Utils.findRequiredViewAsType(source, R.id.book_name_bg, "field 'book_name_bg'", ImageView.class);
    target.isPublic = Utils.findRequiredViewAsType(source, R.id.isPublic, "field 'isPublic'", TextView.class);
    // diary_info takes the view with id iv_attr, where the adapter puts the save-type icon.
    target.diary_info = Utils.findRequiredViewAsType(source, R.id.iv_attr, "field 'diary_info'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiarySaveBookAdapter.ViewHolder target = this.target;
    // The target reference is cleared before the fields, and a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.rlBook = null;
    target.common_image = null;
    target.book_name = null;
    target.ivSelect = null;
    target.custom_bg = null;
    target.custom_image = null;
    target.book_name_bg = null;
    target.isPublic = null;
    target.diary_info = null;
  }
}
