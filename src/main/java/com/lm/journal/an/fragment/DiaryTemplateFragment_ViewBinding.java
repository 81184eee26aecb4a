/*
 * Binds the four view fields of DiaryTemplateFragment from the inflated layout and routes clicks
 * on the up bar and search icon to onClickView; unbind reverses all of this and may be called only
 * once.
 */
package com.lm.journal.an.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class DiaryTemplateFragment_ViewBinding implements Unbinder {
  public DiaryTemplateFragment target;

  public View upView;

  public View searchView;

  @UiThread
  public DiaryTemplateFragment_ViewBinding(final DiaryTemplateFragment target, View source) {
    this.target = target;

    target.mScrollIndicatorView = Utils.findRequiredViewAsType(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'", ScrollIndicatorView.class);
    View view;
    // One required lookup serves both the field and the click listener; it fails if ll_up is
    // absent from source.
    view = Utils.findRequiredView(source, R.id.ll_up, "field 'mUpLL' and method 'onClickView'");
    target.mUpLL = Utils.castView(view, R.id.ll_up, "field 'mUpLL'", LinearLayout.class);
    // Kept so unbind can detach the listener after the fragment's field is nulled.
    upView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before forwarding to onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mSearch' and method 'onClickView'");
    target.mSearch = Utils.castView(view, R.id.iv_search, "field 'mSearch'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryTemplateFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollIndicatorView = null;
    target.mUpLL = null;
    target.mViewPager = null;
    target.mSearch = null;

    upView.setOnClickListener(null);
    upView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
