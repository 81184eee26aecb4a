/*
 * Binds five views of one background-list item into a MoodDiaryBgAdapter.ViewHolder and clears
 * them on unbind(), following the ButterKnife Unbinder contract.
 */
package com.lm.journal.an.activity.mood_diary.adapter;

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

public class MoodDiaryBgAdapter$ViewHolder_ViewBinding implements Unbinder {
  public MoodDiaryBgAdapter.ViewHolder target;

  @UiThread
  public MoodDiaryBgAdapter$ViewHolder_ViewBinding(MoodDiaryBgAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The field names differ from the layout ids (ll_root fills llRoot, iv_img fills ivImg); any
    // missing id or wrong view class makes the lookup throw during construction.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.vip_material = Utils.findRequiredViewAsType(source, R.id.vip_material, "field 'vip_material'", ImageView.class);
    target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoodDiaryBgAdapter.ViewHolder target = this.target;
    // A second unbind() finds target already null and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.ivImg = null;
    target.text = null;
    target.vip_material = null;
    target.rl_item = null;
  }
}
