/*
 * Binds a ListBlockStyleFragment to views under a source view: the constructor fills its two
 * FrameLayout fields and sends clicks on the close, number-list and bullet-list views to its
 * onClickView. It keeps those three views so that unbind can detach their listeners and clear
 * every reference, and unbind may run only once.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ListBlockStyleFragment_ViewBinding implements Unbinder {
  /**
   * A null target means the bindings are already cleared.
   */
  public ListBlockStyleFragment target;

  public View closeView;

  public View numberListView;

  public View bulletListView;

  @UiThread
  public ListBlockStyleFragment_ViewBinding(final ListBlockStyleFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a FrameLayout; the quoted text names the field
    // in that error.
    target.flBulletList = Utils.findRequiredViewAsType(source, R.id.flBulletList, "field 'flBulletList'", FrameLayout.class);
    target.flNumberList = Utils.findRequiredViewAsType(source, R.id.flNumberList, "field 'flNumberList'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.flClose, "method 'onClickView'");
    closeView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNumberList, "method 'onClickView'");
    numberListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBulletList, "method 'onClickView'");
    bulletListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListBlockStyleFragment target = this.target;
    // A second call fails here rather than on the already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBulletList = null;
    target.flNumberList = null;

    // These listeners hold the fragment, so removing them stops the views from keeping it
    // reachable.
    closeView.setOnClickListener(null);
    closeView = null;
    numberListView.setOnClickListener(null);
    numberListView = null;
    bulletListView.setOnClickListener(null);
    bulletListView = null;
  }
}
