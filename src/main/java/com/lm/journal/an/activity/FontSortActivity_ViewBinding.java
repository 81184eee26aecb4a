/*
 * Finds `FontSortActivity`'s title bar, title text and `RecyclerView` by id under a root view and
 * assigns them to its fields. `unbind` nulls them and throws if called twice. No click handlers
 * are wired here.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class FontSortActivity_ViewBinding implements Unbinder {
  public FontSortActivity target;

  @UiThread
  public FontSortActivity_ViewBinding(FontSortActivity target) {
    // The decor view root covers the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FontSortActivity_ViewBinding(FontSortActivity target, View source) {
    this.target = target;

    // Throws if an id is missing or, for typed lookups, the view has another type; the quoted text
    // names the field.
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleBarName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontSortActivity target = this.target;
    // A second call throws, because the first one cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleBarName = null;
    target.mRecyclerView = null;
  }
}
