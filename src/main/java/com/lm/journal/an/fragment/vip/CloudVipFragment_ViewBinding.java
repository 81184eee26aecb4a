/*
 * Connects CloudVipFragment to its inflated layout. It puts the required recyclerView into
 * mRecyclerView and sets a debounced listener on vip_agreement that calls the fragment's onClick.
 * unbind drops those references and the listener and may run only once; a second call throws
 * IllegalStateException.
 */
package com.lm.journal.an.fragment.vip;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class CloudVipFragment_ViewBinding implements Unbinder {
  public CloudVipFragment target;

  public View agreementView;

  @UiThread
  public CloudVipFragment_ViewBinding(CloudVipFragment target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the view is missing or has another type, so the
    // layout must contain a RecyclerView with this id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.vip_agreement, "method 'onClick'");
    agreementView = view;
    // ButterKnife's debouncing listener ignores clicks that follow too quickly after a handled
    // one, so a double tap opens the agreement page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudVipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.mRecyclerView = null;

    // The listener is removed so the view no longer holds a reference back to the fragment.
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
