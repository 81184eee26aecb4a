/*
 * Binds the three required child views of a sticker row's ViewHolder by id when the binder is
 * built, and unbind clears them again; the binder keeps the holder in target only between those
 * two calls.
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

public class ResManagerStickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ResManagerStickerAdapter.ViewHolder target;

  @UiThread
  public ResManagerStickerAdapter$ViewHolder_ViewBinding(
      ResManagerStickerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each view is found by id inside source and checked against the given class; the quoted name
    // labels the field if the lookup fails.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResManagerStickerAdapter.ViewHolder target = this.target;
    // After the first unbind, target is null, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.ivImg = null;
    target.ivSelect = null;
  }
}
