/*
 * Connects DiaryEffectActivity's annotated view fields and its onClick handler to views found
 * under a root view, and undoes that wiring on unbind. The constructor looks up each required
 * view, keeps the two clickable ones in its own fields, and sends their clicks to target.onClick
 * through debouncing listeners. unbind may run only once; it nulls the activity's fields and
 * detaches both listeners.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryEffectActivity_ViewBinding implements Unbinder {
  public DiaryEffectActivity target;

  @UiThread
  public DiaryEffectActivity_ViewBinding(DiaryEffectActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryEffectActivity_ViewBinding(DiaryEffectActivity target, View source) {
    this.target = target;

    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleBarNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarNameTV'", TextView.class);
    View view;
    // A single lookup feeds both the typed field and the click listener. The description names
    // both bindings, so an error for a missing or wrong-typed view says which one failed.
    target.mTitleRightTV = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mTitleRightTV' and method 'onClick'"), R.id.tv_title_right, "field 'mTitleRightTV'", TextView.class);
    // The view is kept here so unbind can remove its listener later.
    this.viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    (this.viewBack = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  public View viewTitleRight;
  public View viewBack;

  @Override
  @CallSuper
  public void unbind() {
    DiaryEffectActivity target = this.target;
    // A second unbind throws here instead of repeating the cleanup, because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleBarNameTV = null;
    target.mTitleRightTV = null;

    // Removing the listeners drops the anonymous classes, which hold a reference to the activity.
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
