/*
 * Fills the five view fields of a DiaryBgAdapter row holder (root, picture, title, VIP badge and
 * picture container) and nulls them on unbind. It runs from ButterKnife.bind inside the holder
 * constructor, so the size changes that follow there can use ivImg and rl_item.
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

public class DiaryBgAdapter$ViewHolder_ViewBinding implements Unbinder {
   public DiaryBgAdapter.ViewHolder target;

   @UiThread
   public DiaryBgAdapter$ViewHolder_ViewBinding(DiaryBgAdapter.ViewHolder target, View source) {
      this.target = target;
      target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
      target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
      target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
      // The description strings repeat the snake-case field names exactly as the holder declares
      // them.
      target.vip_material = Utils.findRequiredViewAsType(source, R.id.vip_material, "field 'vip_material'", ImageView.class);
      target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      DiaryBgAdapter.ViewHolder target = this.target;
      // Clearing target before the fields makes any repeated unbind throw.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.llRoot = null;
         target.ivImg = null;
         target.text = null;
         target.vip_material = null;
         target.rl_item = null;
      }
   }
}
