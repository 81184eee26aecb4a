/*
 * Binds the seven view fields of a row holder in the book picker to the children of its layout,
 * and clears them on unbind. The diary_info field is looked up under the iv_attr id, so its name
 * and id differ.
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

public class NoteSaveBookAdapter$ViewHolder_ViewBinding implements Unbinder {
  public NoteSaveBookAdapter.ViewHolder target;

  @UiThread
  public NoteSaveBookAdapter$ViewHolder_ViewBinding(NoteSaveBookAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong view type throws when the holder is built,
    // and the message names the field.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.rlBook = Utils.findRequiredViewAsType(source, R.id.rl_book, "field 'rlBook'", RelativeLayout.class);
    target.common_image = Utils.findRequiredViewAsType(source, R.id.common_image, "field 'common_image'", ImageView.class);
    target.book_name = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'book_name'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.book_name_bg = Utils.findRequiredViewAsType(source, R.id.book_name_bg, "field 'book_name_bg'", ImageView.class);
    target.diary_info = Utils.findRequiredViewAsType(source, R.id.iv_attr, "field 'diary_info'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteSaveBookAdapter.ViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw instead of silently clearing the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.rlBook = null;
    target.common_image = null;
    target.book_name = null;
    target.ivSelect = null;
    target.book_name_bg = null;
    target.diary_info = null;
  }
}
