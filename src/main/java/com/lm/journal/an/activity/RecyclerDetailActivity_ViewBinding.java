/*
 * Wires RecyclerDetailActivity's title, pager and arrow views into its fields, and routes clicks
 * on the delete and restore views to its onClick. It keeps the target and those two clickable
 * views so unbind() can clear the fields and remove the listeners exactly once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class RecyclerDetailActivity_ViewBinding implements Unbinder {
  public RecyclerDetailActivity target;

  public View deleteView;

  public View restoreView;

  @UiThread
  public RecyclerDetailActivity_ViewBinding(RecyclerDetailActivity target) {
    // Uses the window's decor view as the root to search, so every id must exist in the activity's
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecyclerDetailActivity_ViewBinding(final RecyclerDetailActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing or has the wrong type. The
    // description string names the field in that error.
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleName'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
    target.mLeftArrow = Utils.findRequiredView(source, R.id.ll_arrow_left, "field 'mLeftArrow'");
    target.mRightArrow = Utils.findRequiredView(source, R.id.ll_arrow_right, "field 'mRightArrow'");
    View view;
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onClick'");
    deleteView = view;
    // The debouncing listener drops a second click that arrives in quick succession, so delete or
    // restore is not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_restore, "method 'onClick'");
    restoreView = view;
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
    RecyclerDetailActivity target = this.target;
    // A second unbind throws instead of failing silently, because target was nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleName = null;
    target.mViewPager = null;
    target.mLeftArrow = null;
    target.mRightArrow = null;

    // The listeners are detached before the references are dropped, so the views no longer call
    // back into the activity.
    deleteView.setOnClickListener(null);
    deleteView = null;
    restoreView.setOnClickListener(null);
    restoreView = null;
  }
}
