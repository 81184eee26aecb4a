/*
 * Connects SVipFragment's mResourceRecyclerView to the required resourceRecyclerView in the
 * layout. unbind clears the field and may be called once; a second call throws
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

public class SVipFragment_ViewBinding implements Unbinder {
  public SVipFragment target;

  @UiThread
  public SVipFragment_ViewBinding(SVipFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks a RecyclerView with this id.
    target.mResourceRecyclerView = Utils.findRequiredViewAsType(source, R.id.resourceRecyclerView, "field 'mResourceRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SVipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.mResourceRecyclerView = null;
  }
}
