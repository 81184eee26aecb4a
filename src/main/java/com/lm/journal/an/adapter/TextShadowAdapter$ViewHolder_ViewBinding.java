/*
 * Wires the root layout and image of a TextShadowAdapter row into its holder fields and clears
 * them again on unbind.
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

public class TextShadowAdapter$ViewHolder_ViewBinding implements Unbinder {
  public TextShadowAdapter.ViewHolder target;

  /**
   * Both lookups are required views, so a layout lacking either id, or holding another view type
   * there, throws during construction.
   */
  @UiThread
  public TextShadowAdapter$ViewHolder_ViewBinding(TextShadowAdapter.ViewHolder target, View source) {
    this.target = target;

    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", LinearLayout.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextShadowAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_layout = null;
    target.pic = null;
  }
}
