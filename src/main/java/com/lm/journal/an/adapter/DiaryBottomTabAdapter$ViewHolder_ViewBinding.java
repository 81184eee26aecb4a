/*
 * Links the four views of a bottom-tab cell to the fields of DiaryBottomTabAdapter.ViewHolder by
 * id, checking that each has the expected class, and clears them on a single call to unbind.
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

public class DiaryBottomTabAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DiaryBottomTabAdapter.ViewHolder target;

  @UiThread
  public DiaryBottomTabAdapter$ViewHolder_ViewBinding(DiaryBottomTabAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryBottomTabAdapter.ViewHolder target = this.target;
    // unbind is one-shot: a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.llItem = null;
    target.ivIcon = null;
    target.tvName = null;
  }
}
