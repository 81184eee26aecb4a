/*
 * Links TemplateDetailActivity to its layout: the constructor finds the title bar, title text,
 * view pager and both arrow views by id and stores them in the activity's fields. Taps on the two
 * arrows and the back view go to onClickView through DebouncingOnClickListener, which drops rapid
 * repeat clicks. unbind clears those five fields and the three listeners, and it can run only
 * once.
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

public class TemplateDetailActivity_ViewBinding implements Unbinder {
  public TemplateDetailActivity target;

  public View viewArrowLeft;

  public View viewArrowRight;

  public View viewBack;

  @UiThread
  public TemplateDetailActivity_ViewBinding(TemplateDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateDetailActivity_ViewBinding(final TemplateDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ll_arrow_left, "field 'mArrowLeft' and method 'onClickView'");
    target.mArrowLeft = view;
    viewArrowLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_arrow_right, "field 'mArrowRight' and method 'onClickView'");
    target.mArrowRight = view;
    viewArrowRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // rl_back is bound only for its click, so no activity field holds it and only viewBack keeps
    // the reference.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
    viewBack = view;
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
    TemplateDetailActivity target = this.target;
    // A cleared target means unbind already ran, so a second call throws rather than touching
    // views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleNameTV = null;
    target.mViewPager = null;
    target.mArrowLeft = null;
    target.mArrowRight = null;

    // Each kept view loses its listener, so taps stop reaching the activity after unbinding.
    viewArrowLeft.setOnClickListener(null);
    viewArrowLeft = null;
    viewArrowRight.setOnClickListener(null);
    viewArrowRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
