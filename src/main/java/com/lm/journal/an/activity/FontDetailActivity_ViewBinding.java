/*
 * Binds `FontDetailActivity`'s annotated view fields to views found by id under a root view. It
 * also sends back-button taps to the activity's `onClick` through a debouncing listener. `unbind`
 * nulls those fields, detaches the listener and works only once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class FontDetailActivity_ViewBinding implements Unbinder {
  public FontDetailActivity target;

  /**
   * Kept so `unbind` can remove the listener set on it.
   */
  public View viewBack;

  @UiThread
  public FontDetailActivity_ViewBinding(FontDetailActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FontDetailActivity_ViewBinding(final FontDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the quoted text names the field in that error.
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mArrowLeft = Utils.findRequiredView(source, R.id.ll_arrow_left, "field 'mArrowLeft'");
    target.mArrowRight = Utils.findRequiredView(source, R.id.ll_arrow_right, "field 'mArrowRight'");
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    viewBack = view;
    // The debouncing listener ignores further taps until the main thread has handled the current
    // one, so a quick double tap calls `onClick` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FontDetailActivity target = this.target;
    // A second call throws here, because the first one set `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleNameTV = null;
    target.mViewPager = null;
    target.mArrowLeft = null;
    target.mArrowRight = null;

    // Removes the listener so the view stops pointing at the activity through it.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
