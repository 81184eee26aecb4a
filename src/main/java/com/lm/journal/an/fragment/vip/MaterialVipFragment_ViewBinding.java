/*
 * Connects MaterialVipFragment's mResourceRecyclerView to the required resourceRecyclerView in the
 * inflated layout. unbind clears that field and may run only once; a second call throws
 * IllegalStateException.
 */
package com.lm.journal.an.fragment.vip;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class MaterialVipFragment_ViewBinding implements Unbinder {
  public MaterialVipFragment target;

  @UiThread
  public MaterialVipFragment_ViewBinding(MaterialVipFragment target, View source) {
    this.target = target;

    // Throws if the layout has no RecyclerView with this id.
    target.mResourceRecyclerView = Utils.findRequiredViewAsType(source, R.id.resourceRecyclerView, "field 'mResourceRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialVipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind fail the check above.
    this.target = null;

    target.mResourceRecyclerView = null;
  }
}
