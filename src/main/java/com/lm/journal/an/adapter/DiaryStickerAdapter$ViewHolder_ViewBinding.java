/*
 * Connects the sticker cell's three views to a DiaryStickerAdapter.ViewHolder. The constructor
 * looks up each view by id in source and stores it on the holder, and unbind nulls those fields so
 * the holder stops referencing the views.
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

public class DiaryStickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DiaryStickerAdapter.ViewHolder target;

  @UiThread
  public DiaryStickerAdapter$ViewHolder_ViewBinding(DiaryStickerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another class, so the
    // layout must hold all three.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryStickerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.ivImg = null;
    target.ivCollect = null;
  }
}
