/*
 * Looks up every view that the diary-attribute row holder needs in an inflated row and stores each
 * one in the holder's fields. The constructor resolves fourteen views by resource id. Each lookup
 * fails if the id is missing or the view has a different class, and the failure message names the
 * quoted field. unbind clears those fields again, and it may be called only once per binding.
 */
package com.lm.journal.an.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryAttrPopup$DiaryAttrAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null by unbind, so a null value also marks that the binding
   * has been cleared.
   */
  public DiaryAttrPopup.DiaryAttrAdapter.ViewHolder target;

  @UiThread
  public DiaryAttrPopup$DiaryAttrAdapter$ViewHolder_ViewBinding(
      DiaryAttrPopup.DiaryAttrAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.rlBook = Utils.findRequiredViewAsType(source, R.id.rl_book, "field 'rlBook'", RelativeLayout.class);
    target.common_image = Utils.findRequiredViewAsType(source, R.id.common_image, "field 'common_image'", ImageView.class);
    target.book_name = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'book_name'", TextView.class);
    target.custom_bg = Utils.findRequiredViewAsType(source, R.id.custom_bg, "field 'custom_bg'", ImageView.class);
    target.custom_image = Utils.findRequiredViewAsType(source, R.id.custom_image, "field 'custom_image'", ImageView.class);
    target.book_name_bg = Utils.findRequiredViewAsType(source, R.id.book_name_bg, "field 'book_name_bg'", ImageView.class);
    target.cloud = Utils.findRequiredViewAsType(source, R.id.cloud, "field 'cloud'", ImageView.class);
    target.local = Utils.findRequiredViewAsType(source, R.id.local, "field 'local'", ImageView.class);
    target.diary_public = Utils.findRequiredViewAsType(source, R.id.diary_public, "field 'diary_public'", ImageView.class);
    target.diary_private = Utils.findRequiredViewAsType(source, R.id.diary_private, "field 'diary_private'", ImageView.class);
    // ll_scope is declared as a plain View in the holder, so it uses the untyped lookup with no
    // class check.
    target.ll_scope = Utils.findRequiredView(source, R.id.ll_scope, "field 'll_scope'");
    target.isPublic = Utils.findRequiredViewAsType(source, R.id.isPublic, "field 'isPublic'", TextView.class);
    // The resource id (iv_attr) differs from the field name. Error messages quote the field name,
    // not the id.
    target.diary_info = Utils.findRequiredViewAsType(source, R.id.iv_attr, "field 'diary_info'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryAttrPopup.DiaryAttrAdapter.ViewHolder target = this.target;
    // Reading target and clearing it before nulling the fields makes a second unbind fail at this
    // check instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.rlBook = null;
    target.common_image = null;
    target.book_name = null;
    target.custom_bg = null;
    target.custom_image = null;
    target.book_name_bg = null;
    target.cloud = null;
    target.local = null;
    target.diary_public = null;
    target.diary_private = null;
    target.ll_scope = null;
    target.isPublic = null;
    target.diary_info = null;
  }
}
