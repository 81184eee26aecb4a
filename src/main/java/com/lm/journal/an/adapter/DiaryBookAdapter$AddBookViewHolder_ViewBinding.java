/*
 * Binds the three views of the add-book row to the fields of DiaryBookAdapter.AddBookViewHolder
 * and later clears them. The constructor looks up each view by id under the given root, and the
 * lookup fails if a view is missing or has another type. unbind works only once; afterwards the
 * holder's view fields are null.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryBookAdapter$AddBookViewHolder_ViewBinding implements Unbinder {
  public DiaryBookAdapter.AddBookViewHolder target;

  @UiThread
  public DiaryBookAdapter$AddBookViewHolder_ViewBinding(DiaryBookAdapter.AddBookViewHolder target,
      View source) {
    this.target = target;

    target.rlAddDiaryBook = Utils.findRequiredViewAsType(source, R.id.rl_add_diary_book, "field 'rlAddDiaryBook'", RelativeLayout.class);
    target.rlDiaryBookSort = Utils.findRequiredViewAsType(source, R.id.rl_diary_book_sort, "field 'rlDiaryBookSort'", RelativeLayout.class);
    target.ll_add_book = Utils.findRequiredViewAsType(source, R.id.ll_add_book, "field 'll_add_book'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryBookAdapter.AddBookViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlAddDiaryBook = null;
    target.rlDiaryBookSort = null;
    target.ll_add_book = null;
  }
}
