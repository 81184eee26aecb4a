/*
 * Binds a JournalPreviewActivity's root layout and RecyclerView into its fields and sends taps on
 * the back area and the next button to its OnClick. Each lookup is required, so construction fails
 * if the layout lacks one of these ids. unbind clears the fields and listeners and may only run
 * once per binding.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class JournalPreviewActivity_ViewBinding implements Unbinder {
  public JournalPreviewActivity activity;

  public View backView;

  public View nextView;

  @UiThread
  public JournalPreviewActivity_ViewBinding(JournalPreviewActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public JournalPreviewActivity_ViewBinding(final JournalPreviewActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.mRootLayoutRL = Utils.findRequiredViewAsType(source, R.id.rl_root_layout, "field 'mRootLayoutRL'", RelativeLayout.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // backView and nextView are kept only so unbind can remove their listeners later.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClick'");
    backView = view;
    // DebouncingOnClickListener ignores a click that comes before the main thread has re-enabled
    // clicks after the previous one, so a double tap runs OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'OnClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JournalPreviewActivity activity = this.activity;
    // A second unbind fails here, before any field or listener is touched.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mRootLayoutRL = null;
    activity.mRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
