/*
 * Looks up the four views of a CollectStickerAdapter.ViewHolder by id and class on construction,
 * and clears them in unbind. The holder's constructor calls ButterKnife.bind before it sizes
 * rlItem, so rlItem is already assigned at that point. unbind may run only once, because it nulls
 * its own reference.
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

public class CollectStickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CollectStickerAdapter.ViewHolder viewHolder;

  @UiThread
  public CollectStickerAdapter$ViewHolder_ViewBinding(CollectStickerAdapter.ViewHolder viewHolder,
      View view) {
    this.viewHolder = viewHolder;
    // Each lookup fails at once if the row lacks that id or the view has another class.
    viewHolder.rlItem = Utils.findRequiredViewAsType(view, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    viewHolder.ivImg = Utils.findRequiredViewAsType(view, R.id.iv_img, "field 'ivImg'", ImageView.class);
    viewHolder.ivDelete = Utils.findRequiredViewAsType(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewHolder.ivCollect = Utils.findRequiredViewAsType(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectStickerAdapter.ViewHolder viewHolder = this.viewHolder;
    // A null reference means unbind already ran; a repeat call throws.
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else{
      // Clearing every field leaves the holder with no reference to the row's views.
      this.viewHolder = null;
      viewHolder.rlItem = null;
      viewHolder.ivImg = null;
      viewHolder.ivDelete = null;
    viewHolder.ivCollect = null;
  }
}
}
