/*
 * Connects ShopTemplateFragment's two bound fields to views in its layout and later detaches them.
 * The constructor looks up each id as a required view of the stated type, and fails if the view is
 * absent or of another type. unbind clears the target reference and both fields.
 */
package com.lm.journal.an.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class ShopTemplateFragment_ViewBinding implements Unbinder {
  public ShopTemplateFragment target;

  @UiThread
  public ShopTemplateFragment_ViewBinding(ShopTemplateFragment target, View source) {
    this.target = target;

    target.mScrollIndicatorView = Utils.findRequiredViewAsType(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'", ScrollIndicatorView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopTemplateFragment target = this.target;
    // A second unbind throws, because the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollIndicatorView = null;
    target.mViewPager = null;
  }
}
