/*
 * Binds each view field of one journal list row holder by finding a required view by id in the
 * row's root view and casting it to the field's type, and clears those fields again in unbind. The
 * constructor fills all sixteen fields in one pass, so the holder can use any of them as soon as
 * construction returns. unbind works once: it nulls the stored target first, so a second call
 * finds null and throws.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.CustomImageView;
import com.lm.journal.an.weiget.SwipeMenuLayout;

public class JournalListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Stays set from construction until unbind; a null value here marks the bindings as already
   * cleared.
   */
  public JournalListAdapter.MyViewHolder target;

  @UiThread
  public JournalListAdapter$MyViewHolder_ViewBinding(JournalListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and the quoted field name goes into that error message.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tvYearMoth = Utils.findRequiredViewAsType(source, R.id.tv_year_moth, "field 'tvYearMoth'", TextView.class);
    target.swipeMenuLayout = Utils.findRequiredViewAsType(source, R.id.swipeMenuLayout, "field 'swipeMenuLayout'", SwipeMenuLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvImgCount = Utils.findRequiredViewAsType(source, R.id.tv_img_count, "field 'tvImgCount'", TextView.class);
    // The cover is cast to CustomImageView, which lets the holder constructor call setRadius on it
    // right after binding.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", CustomImageView.class);
    target.tvDraft = Utils.findRequiredViewAsType(source, R.id.tv_draft, "field 'tvDraft'", TextView.class);
    target.ivPrivacy = Utils.findRequiredViewAsType(source, R.id.iv_privacy, "field 'ivPrivacy'", ImageView.class);
    target.tvEditInfo = Utils.findRequiredViewAsType(source, R.id.tv_edit_info, "field 'tvEditInfo'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JournalListAdapter.MyViewHolder target = this.target;
    // Reading target into a local and then nulling the field lets the remaining lines clear the
    // holder while any later unbind call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views, so none of them can be
    // used after unbind.
    target.rlItem = null;
    target.tvDay = null;
    target.tvWeek = null;
    target.tvYearMoth = null;
    target.swipeMenuLayout = null;
    target.llContent = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvImgCount = null;
    target.ivCover = null;
    target.tvDraft = null;
    target.ivPrivacy = null;
    target.tvEditInfo = null;
    target.tvDelete = null;
    target.tvSize = null;
  }
}
