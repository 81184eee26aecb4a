/*
 * Binds EditDescActivity's root layout, text field and bottom spacer, and routes taps on the empty
 * area, cancel and confirm views to its onClick through debouncing listeners. The constructor has
 * to run before the activity uses those fields. unbind clears the fields, detaches the three
 * listeners, and throws if it is called a second time.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class EditDescActivity_ViewBinding implements Unbinder {
  public EditDescActivity activity;

  public View emptyView;

  public View cancelView;

  public View confirmView;

  @UiThread
  public EditDescActivity_ViewBinding(EditDescActivity activity) {
    // Searches from the window's decor view, so the activity's layout must already be set or the
    // required lookups throw.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public EditDescActivity_ViewBinding(final EditDescActivity activity, View source) {
    this.activity = activity;

    activity.mRootLL = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLL'", LinearLayout.class);
    activity.mContentET = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContentET'", EditText.class);
    activity.mBottomEmpty = Utils.findRequiredView(source, R.id.v_bottom_empty, "field 'mBottomEmpty'");
    View view;
    // These three views get listeners only and fill no activity field, so the binding's own fields
    // are what unbind uses to detach them.
    view = Utils.findRequiredView(source, R.id.emptyView, "method 'onClick'");
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the activity reference first makes a repeated unbind fail this check rather than
    // null out the fields again.
    EditDescActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mRootLL = null;
    activity.mContentET = null;
    activity.mBottomEmpty = null;

    emptyView.setOnClickListener(null);
    emptyView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
