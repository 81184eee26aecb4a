/*
 * Wires each view field of a notebook card holder to the matching child of its layout, and clears
 * those fields again on unbind. The constructor looks up every id under the given root view and
 * casts it to the field's type. unbind drops its own holder reference before touching the views,
 * so a second call fails instead of clearing twice.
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

public class NoteBookAdapter$BookViewHolder_ViewBinding implements Unbinder {
  public NoteBookAdapter.BookViewHolder target;

  @UiThread
  public NoteBookAdapter$BookViewHolder_ViewBinding(NoteBookAdapter.BookViewHolder target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id or a view of another type throws while the holder
    // is being built, and the message names the field.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvDiaryNum = Utils.findRequiredViewAsType(source, R.id.tv_diary_num, "field 'tvDiaryNum'", TextView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.custom_bg = Utils.findRequiredViewAsType(source, R.id.custom_bg, "field 'custom_bg'", ImageView.class);
    target.cover_bg = Utils.findRequiredViewAsType(source, R.id.cover_bg, "field 'cover_bg'", ImageView.class);
    target.isPublic = Utils.findRequiredViewAsType(source, R.id.isPublic, "field 'isPublic'", TextView.class);
    target.noteInfo = Utils.findRequiredViewAsType(source, R.id.note_info, "field 'noteInfo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied into a local so the field can be nulled before the views are, and any
    // later unbind then finds null and throws.
    NoteBookAdapter.BookViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.ivCover = null;
    target.tvBookName = null;
    target.tvDiaryNum = null;
    target.iv_bg = null;
    target.custom_bg = null;
    target.cover_bg = null;
    target.isPublic = null;
    target.noteInfo = null;
  }
}
