/*
 * Binds MyStickerCollectAdapter.ViewHolder's three views through ButterKnife. The constructor
 * finds rl_item, iv_img and iv_select in the item view and fails if one is absent or has the wrong
 * type. unbind nulls those fields and the target, and calling it a second time throws
 * IllegalStateException.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class MyStickerCollectAdapter$ViewHolder_ViewBinding implements Unbinder {
  public MyStickerCollectAdapter.ViewHolder target;

  @UiThread
  public MyStickerCollectAdapter$ViewHolder_ViewBinding(MyStickerCollectAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field description is used in the error message when a lookup fails.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStickerCollectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.ivImg = null;
    target.ivSelect = null;
  }
}
