/*
 * Wires ResManagerActivity's title bar, title texts, indicator and pager into its fields, and
 * routes clicks on the right title text and the back view to its onClick. It keeps the target and
 * both clickable views so unbind() can null the fields and detach the listeners, and it refuses a
 * second unbind.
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
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class ResManagerActivity_ViewBinding implements Unbinder {
  public ResManagerActivity target;

  public View titleRightView;

  public View backView;

  @UiThread
  public ResManagerActivity_ViewBinding(ResManagerActivity target) {
    // Searches from the window's decor view, so all bound ids must be in the activity's content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResManagerActivity_ViewBinding(final ResManagerActivity target, View source) {
    this.target = target;

    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    View view;
    // This id is both a field and a click target, so one lookup serves both. The same view is cast
    // to TextView for the field and also gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mTitleRightTV' and method 'onClick'");
    target.mTitleRightTV = Utils.castView(view, R.id.tv_title_right, "field 'mTitleRightTV'", TextView.class);
    titleRightView = view;
    // The debouncing listener ignores a rapid second tap, so one press posts only one
    // SelectAllEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'mIndicatorView'", ScrollIndicatorView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // The back view has no field in the activity and is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    backView = view;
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
    ResManagerActivity target = this.target;
    // Nulling target on the first call makes any later call fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleNameTV = null;
    target.mTitleRightTV = null;
    target.mIndicatorView = null;
    target.mViewPager = null;

    // Listeners are removed from the stored views because the activity itself keeps no reference
    // to the back view.
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
