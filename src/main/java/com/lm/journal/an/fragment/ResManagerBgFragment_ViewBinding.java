/*
 * Butter Knife binding for ResManagerBgFragment. It binds the grid and the count label and routes
 * clicks on the delete area to the fragment's onClick. unbind clears the fields and detaches that
 * click listener.
 */
package com.lm.journal.an.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ResManagerBgFragment_ViewBinding implements Unbinder {
  public ResManagerBgFragment target;
  /**
   * Kept so unbind can remove the listener it set.
   */
  public View deleteView;

  @UiThread
  public ResManagerBgFragment_ViewBinding(ResManagerBgFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mDeleteCountTV = Utils.findRequiredViewAsType(source, R.id.tv_delete_count, "field 'mDeleteCountTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onClick'");
    deleteView = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks that follow too quickly,
    // then forwards the view to onClick, which checks the id.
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
    ResManagerBgFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mDeleteCountTV = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
