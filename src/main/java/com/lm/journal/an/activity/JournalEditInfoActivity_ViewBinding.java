/*
 * Looks up the title field, date text and date container in a JournalEditInfoActivity's view tree
 * and stores them in the activity's fields, then routes taps on the save button and the date row
 * to the activity's OnClick. Every lookup is required, so construction must come after the layout
 * is inflated. unbind reverses the work once and detaches both listeners.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class JournalEditInfoActivity_ViewBinding implements Unbinder {
  public JournalEditInfoActivity activity;

  public View saveView;

  public View dateView;

  @UiThread
  public JournalEditInfoActivity_ViewBinding(JournalEditInfoActivity activity) {
    // Uses the window's decor view as the search root, so it sees the whole content hierarchy set
    // on the activity.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public JournalEditInfoActivity_ViewBinding(final JournalEditInfoActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.mTitleET = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mTitleET'", EditText.class);
    activity.mDateTV = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTV'", TextView.class);
    activity.mDateParentRL = Utils.findRequiredViewAsType(source, R.id.ll_date_parent, "field 'mDateParentRL'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'OnClick'");
    saveView = view;
    // Both listeners forward to the same OnClick, which has to tell the taps apart by the view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_date, "method 'OnClick'");
    dateView = view;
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
    JournalEditInfoActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mTitleET = null;
    activity.mDateTV = null;
    activity.mDateParentRL = null;

    saveView.setOnClickListener(null);
    saveView = null;
    dateView.setOnClickListener(null);
    dateView = null;
  }
}
