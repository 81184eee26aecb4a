/*
 * Binds a calendar mood-diary row. The constructor looks up six views in the item view by id and
 * stores them in the holder's fields, and unbind clears those fields and the holder reference.
 * findRequiredViewAsType throws when an id is missing or its view is of another type.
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
import com.lm.journal.an.activity.mood_diary.weight.EmojisView;

public class CalendarAdapter$MoodDiaryViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null means the bindings are already cleared.
   */
  public CalendarAdapter.MoodDiaryViewHolder closeableLegacy;

  @UiThread
  public CalendarAdapter$MoodDiaryViewHolder_ViewBinding(CalendarAdapter.MoodDiaryViewHolder moodDiaryViewHolder,
      View view) {
    this.closeableLegacy = moodDiaryViewHolder;
    moodDiaryViewHolder.llItem = Utils.findRequiredViewAsType(view, R.id.ll_item,"field 'llItem'", LinearLayout.class);
    moodDiaryViewHolder.emojisView = Utils.findRequiredViewAsType(view, R.id.emojisView, "field 'emojisView'", EmojisView.class);
    moodDiaryViewHolder.tvHour = Utils.findRequiredViewAsType(view, R.id.tv_hour, "field 'tvHour'", TextView.class);
    moodDiaryViewHolder.tvDesc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    moodDiaryViewHolder.tvImageCount = Utils.findRequiredViewAsType(view, R.id.tv_image_count, "field 'tvImageCount'", TextView.class);
    moodDiaryViewHolder.iv_save_type = Utils.findRequiredViewAsType(view, R.id.iv_save_type, "field 'iv_save_type'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarAdapter.MoodDiaryViewHolder moodDiaryViewHolder = this.closeableLegacy;
    // A second unbind throws instead of silently doing nothing.
    if (moodDiaryViewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
    // Clearing the reference makes any later unbind call hit the check above.
    this.closeableLegacy = null;
    moodDiaryViewHolder.llItem = null;
    moodDiaryViewHolder.emojisView = null;
    moodDiaryViewHolder.tvHour = null;
    moodDiaryViewHolder.tvDesc = null;
    moodDiaryViewHolder.tvImageCount = null;
    moodDiaryViewHolder.iv_save_type = null;
  }
  }
}
