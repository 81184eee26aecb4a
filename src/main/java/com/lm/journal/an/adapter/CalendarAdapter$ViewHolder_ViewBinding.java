/*
 * Binds the seven view fields of a CalendarAdapter.ViewHolder to the children of an inflated row,
 * and later clears them. The constructor looks up each view by id and class with ButterKnife's
 * Utils. The row must therefore contain every listed id with a matching view type. unbind nulls
 * the same fields and this binding's own reference, so it may run only once after construction.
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

public class CalendarAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CalendarAdapter.ViewHolder viewHolder;

  @UiThread
  public CalendarAdapter$ViewHolder_ViewBinding(CalendarAdapter.ViewHolder viewHolder,
      View view) {
    this.viewHolder = viewHolder;
    // The string names the field in the exception raised when the id is absent or the view has
    // another class.
    viewHolder.llItem = Utils.findRequiredViewAsType(view, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    viewHolder.tvHour = Utils.findRequiredViewAsType(view, R.id.tv_hour, "field 'tvHour'", TextView.class);
    viewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    viewHolder.tvDesc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    viewHolder.tvSize = Utils.findRequiredViewAsType(view, R.id.tv_size, "field 'tvSize'", TextView.class);
    viewHolder.iv_save_type = Utils.findRequiredViewAsType(view, R.id.iv_save_type, "field 'iv_save_type'", ImageView.class);
    viewHolder.ivTimelineDot = Utils.findRequiredViewAsType(view, R.id.ivTimelineDot, "field 'ivTimelineDot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarAdapter.ViewHolder viewHolder = this.viewHolder;
    // A null reference means unbind already ran, so a second call throws instead of passing
    // silently.
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // The holder reference is dropped first, then each field, so the holder keeps no view from
      // the old row.
      this.viewHolder = null;
      viewHolder.llItem = null;
      viewHolder.tvHour = null;
      viewHolder.tvName = null;
      viewHolder.tvDesc = null;
      viewHolder.tvSize = null;
      viewHolder.iv_save_type = null;
      viewHolder.ivTimelineDot = null;
    }
  }
}
