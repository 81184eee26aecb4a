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

/**
 * Fills CyveNiaViewHolder's view fields from the item view, and nulls them again on unbind.
 */
public class CalendarAdapter$CyveNiaViewHolder_ViewBinding implements Unbinder {
  public CalendarAdapter.CyveNiaViewHolder closeableLegacy;

  @UiThread
  public CalendarAdapter$CyveNiaViewHolder_ViewBinding(CalendarAdapter.CyveNiaViewHolder cyveNiaViewHolder,
      View view) {
    this.closeableLegacy = cyveNiaViewHolder;
    // findRequiredViewAsType throws if the id is absent or holds another view class. The quoted
    // text names the field in that error.
    cyveNiaViewHolder.llItem = Utils.findRequiredViewAsType(view, R.id.ll_item,"field 'llItem'", LinearLayout.class);
    cyveNiaViewHolder.emojisView = Utils.findRequiredViewAsType(view, R.id.emojisView, "field 'emojisView'", EmojisView.class);
    cyveNiaViewHolder.tvHour = Utils.findRequiredViewAsType(view, R.id.tv_hour, "field 'tvHour'", TextView.class);
    cyveNiaViewHolder.tvDesc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    cyveNiaViewHolder.tvImageCount = Utils.findRequiredViewAsType(view, R.id.tv_image_count, "field 'tvImageCount'", TextView.class);
    cyveNiaViewHolder.iv_save_type = Utils.findRequiredViewAsType(view, R.id.iv_save_type, "field 'iv_save_type'", ImageView.class);
  }

  /**
   * Only one call is allowed: the second finds closeableLegacy null and throws
   * IllegalStateException. Nulling the fields drops the holder's references to the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    CalendarAdapter.CyveNiaViewHolder cyveNiaViewHolder = this.closeableLegacy;
    if (cyveNiaViewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
    this.closeableLegacy = null;
    cyveNiaViewHolder.llItem = null;
    cyveNiaViewHolder.emojisView = null;
    cyveNiaViewHolder.tvHour = null;
    cyveNiaViewHolder.tvDesc = null;
    cyveNiaViewHolder.tvImageCount = null;
    cyveNiaViewHolder.iv_save_type = null;
  }
  }
}
