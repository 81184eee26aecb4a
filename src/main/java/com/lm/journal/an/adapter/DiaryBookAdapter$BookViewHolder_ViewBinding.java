/*
 * Connects the thirteen views of one diary-book row to the fields of
 * DiaryBookAdapter.BookViewHolder, which the adapter then fills with cover, name, count, cloud and
 * privacy state. The constructor looks up each view by id under the row's root view. Each lookup
 * checks both that the view exists and that it has the expected class, so a layout change that
 * drops or retypes a view fails here rather than at bind time. unbind reverses this once and
 * leaves the holder with null views.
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

public class DiaryBookAdapter$BookViewHolder_ViewBinding implements Unbinder {
  public DiaryBookAdapter.BookViewHolder target;

  @UiThread
  public DiaryBookAdapter$BookViewHolder_ViewBinding(DiaryBookAdapter.BookViewHolder target,
      View source) {
    // The target is kept so that unbind can reach the same holder later.
    this.target = target;

    // Each lookup's description string names the holder field, so a failed lookup reports which
    // field could not be filled.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvDiaryNum = Utils.findRequiredViewAsType(source, R.id.tv_diary_num, "field 'tvDiaryNum'", TextView.class);
    target.llSetup = Utils.findRequiredViewAsType(source, R.id.ll_setup, "field 'llSetup'", LinearLayout.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.custom_bg = Utils.findRequiredViewAsType(source, R.id.custom_bg, "field 'custom_bg'", ImageView.class);
    target.cover_bg = Utils.findRequiredViewAsType(source, R.id.cover_bg, "field 'cover_bg'", ImageView.class);
    target.llCloud = Utils.findRequiredViewAsType(source, R.id.ll_cloud, "field 'llCloud'", LinearLayout.class);
    target.ivCloud = Utils.findRequiredViewAsType(source, R.id.iv_cloud, "field 'ivCloud'", ImageView.class);
    target.tvCloud = Utils.findRequiredViewAsType(source, R.id.tv_cloud, "field 'tvCloud'", TextView.class);
    target.ivPrivacy = Utils.findRequiredViewAsType(source, R.id.iv_privacy, "field 'ivPrivacy'", ImageView.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryBookAdapter.BookViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw instead of running a
    // second time.
    this.target = null;

    target.rlItem = null;
    target.ivCover = null;
    target.tvBookName = null;
    target.tvDiaryNum = null;
    target.llSetup = null;
    target.iv_bg = null;
    target.custom_bg = null;
    target.cover_bg = null;
    target.llCloud = null;
    target.ivCloud = null;
    target.tvCloud = null;
    target.ivPrivacy = null;
    target.tvPrivacy = null;
  }
}
