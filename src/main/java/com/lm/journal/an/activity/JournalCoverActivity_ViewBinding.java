/*
 * Fills JournalCoverActivity's three view fields by resource id and sends taps on the complete
 * button and the add-cover row to its OnClick through debouncing listeners; unbind undoes all of
 * it.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.ZoomCutImageView;

public class JournalCoverActivity_ViewBinding implements Unbinder {
  public JournalCoverActivity target;

  /**
   * Held only so unbind can remove the click listeners; these two views are not stored on the
   * activity.
   */
  public View tvCompleteView;

  public View llAddCoverView;

  @UiThread
  public JournalCoverActivity_ViewBinding(JournalCoverActivity target) {
    // The one-argument form looks the views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JournalCoverActivity_ViewBinding(final JournalCoverActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mAddCoverTV = Utils.findRequiredViewAsType(source, R.id.tv_add_cover, "field 'mAddCoverTV'", TextView.class);
    target.mZoomCutImageView = Utils.findRequiredViewAsType(source, R.id.zoomCutImageView, "field 'mZoomCutImageView'", ZoomCutImageView.class);
    // Both clickable views share the one OnClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'OnClick'");
    tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_cover, "method 'OnClick'");
    llAddCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JournalCoverActivity target = this.target;
    // A second unbind throws instead of doing nothing, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mAddCoverTV = null;
    target.mZoomCutImageView = null;

    // Removing both listeners stops later taps from reaching an unbound activity.
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
    llAddCoverView.setOnClickListener(null);
    llAddCoverView = null;
  }
}
