/*
 * Fills the two view fields of a CutoutShapeAdapter row holder from its item view and clears them
 * on unbind. ButterKnife.bind in the holder constructor runs this constructor.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class CutoutShapeAdapter$ViewHolder_ViewBinding implements Unbinder {
   public CutoutShapeAdapter.ViewHolder target;

   @UiThread
   public CutoutShapeAdapter$ViewHolder_ViewBinding(CutoutShapeAdapter.ViewHolder target, View source) {
      this.target = target;
      // The quoted string names the field in the error raised when the ID is not found in the row
      // layout.
      target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
      target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      CutoutShapeAdapter.ViewHolder target = this.target;
      // target is set to null on the first call, so a second unbind throws instead of running
      // again.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.llItem = null;
         target.ivImg = null;
      }
   }
}
