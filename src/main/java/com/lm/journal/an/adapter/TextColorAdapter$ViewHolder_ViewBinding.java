/*
 * Wires the two views of a TextColorAdapter row into its holder fields and clears them again on
 * unbind.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.diary.ColorView;

public class TextColorAdapter$ViewHolder_ViewBinding implements Unbinder {
  public TextColorAdapter.ViewHolder target;

  /**
   * Each lookup is required: a missing view, or one of another type, makes construction throw
   * rather than leaving a null field.
   */
  @UiThread
  public TextColorAdapter$ViewHolder_ViewBinding(TextColorAdapter.ViewHolder target, View source) {
    this.target = target;

    target.color = Utils.findRequiredViewAsType(source, R.id.color, "field 'color'", ColorView.class);
    target.selected = Utils.findRequiredViewAsType(source, R.id.selected, "field 'selected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextColorAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.color = null;
    target.selected = null;
  }
}
