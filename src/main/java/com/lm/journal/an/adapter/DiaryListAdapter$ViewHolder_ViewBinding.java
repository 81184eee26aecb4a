/*
 * Binds the eleven views of a DiaryListAdapter.ViewHolder, from the swipe container down to the
 * size label, and clears them on unbind, under ButterKnife's Unbinder contract. The constructor
 * fills the holder's fields in place, so the holder is usable as soon as this object exists.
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
import com.lm.journal.an.weiget.SwipeMenuLayout;

public class DiaryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DiaryListAdapter.ViewHolder holder;

  @UiThread
  public DiaryListAdapter$ViewHolder_ViewBinding(DiaryListAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // findRequiredViewAsType throws, quoting the field name, when an id is missing or its view has
    // another class. The item layout must therefore hold all eleven ids, and swipeMenuLayout must
    // be a SwipeMenuLayout.
    holder.swipeMenuLayout = Utils.findRequiredViewAsType(source, R.id.swipeMenuLayout, "field 'swipeMenuLayout'", SwipeMenuLayout.class);
    holder.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    holder.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    holder.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    holder.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    holder.tvYearMonth = Utils.findRequiredViewAsType(source, R.id.tv_year_month, "field 'tvYearMonth'", TextView.class);
    holder.tvEditInfo = Utils.findRequiredViewAsType(source, R.id.tv_edit_info, "field 'tvEditInfo'", TextView.class);
    holder.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", ImageView.class);
    holder.diary_size = Utils.findRequiredViewAsType(source, R.id.diary_size, "field 'diary_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryListAdapter.ViewHolder holder = this.holder;
    // The null check makes unbind single-use: after the first call the reference is gone, and
    // another call throws IllegalStateException.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // Each field is nulled so the holder stops referencing its views.
    holder.swipeMenuLayout = null;
    holder.llItem = null;
    holder.tvDay = null;
    holder.tvWeek = null;
    holder.tvHour = null;
    holder.tvTitle = null;
    holder.ivImg = null;
    holder.tvYearMonth = null;
    holder.tvEditInfo = null;
    holder.state = null;
    holder.diary_size = null;
  }
}
