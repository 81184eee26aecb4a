/*
 * Binds six views of one diary-book item into a MoodDiaryBookAdapter.BookViewHolder and nulls them
 * again on unbind(); a second unbind() throws.
 */
package com.lm.journal.an.activity.mood_diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class MoodDiaryBookAdapter$BookViewHolder_ViewBinding implements Unbinder {
  public MoodDiaryBookAdapter.BookViewHolder target;

  @UiThread
  public MoodDiaryBookAdapter$BookViewHolder_ViewBinding(MoodDiaryBookAdapter.BookViewHolder target,
      View source) {
    this.target = target;

    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvDiaryNum = Utils.findRequiredViewAsType(source, R.id.tv_diary_num, "field 'tvDiaryNum'", TextView.class);
    // Lookups go by layout id, and several ids do not match the field names: iv_bg fills ivCover,
    // cover_bg fills ivGirdle and note_info fills ivLocation. Any id missing from source, or a
    // view of another class, makes construction throw.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivCover'", ImageView.class);
    target.ivGirdle = Utils.findRequiredViewAsType(source, R.id.cover_bg, "field 'ivGirdle'", ImageView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.note_info, "field 'ivLocation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoodDiaryBookAdapter.BookViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so the null check above catches repeated calls.
    this.target = null;

    target.rlItem = null;
    target.tvBookName = null;
    target.tvDiaryNum = null;
    target.ivCover = null;
    target.ivGirdle = null;
    target.ivLocation = null;
  }
}
