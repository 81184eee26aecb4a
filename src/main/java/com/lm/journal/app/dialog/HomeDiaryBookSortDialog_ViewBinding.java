/*
 * Binds HomeDiaryBookSortDialog's views: it fills mRecyclerView from the view tree and routes
 * clicks on rl_close and tv_confirm to onClickView. It keeps both clickable views in its own
 * fields so unbind can detach their listeners later.
 */
package com.lm.journal.app.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class HomeDiaryBookSortDialog_ViewBinding implements Unbinder {
  public HomeDiaryBookSortDialog target;

  public View closeView;

  public View confirmView;

  @UiThread
  public HomeDiaryBookSortDialog_ViewBinding(HomeDiaryBookSortDialog target) {
    // Looks views up in the dialog window's decor view, so the content view must already be set;
    // required lookups throw when a view is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeDiaryBookSortDialog_ViewBinding(HomeDiaryBookSortDialog target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_close, "method 'onClickView'");
    closeView = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so a quick double tap on
    // confirm does not start a second submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClickView'");
    confirmView = view;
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
    HomeDiaryBookSortDialog target = this.target;
    // Unbinding works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
