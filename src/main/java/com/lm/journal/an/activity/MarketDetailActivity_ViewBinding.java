/*
 * Connects MarketDetailActivity's title bar, title text, both arrow images and the ViewPager to
 * its fields, and sends taps on the back area and the two arrow containers to its OnClickView. All
 * three listeners call the same method, which picks the action by view id. unbind nulls the fields
 * and removes the three listeners, and throws if called a second time.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class MarketDetailActivity_ViewBinding implements Unbinder {
  public MarketDetailActivity activity;

  public View backView;

  public View leftArrowView;

  public View rightArrowView;

  @UiThread
  public MarketDetailActivity_ViewBinding(MarketDetailActivity activity) {
    // Searches from the decor view, so it must run after the activity has set its layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MarketDetailActivity_ViewBinding(final MarketDetailActivity activity, View source) {
    this.activity = activity;

    View view;
    // The title bar is bound as a plain View, so no type cast is checked for it.
    activity.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    activity.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    activity.mDetailNext = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'mDetailNext'", ImageView.class);
    activity.mDetailLast = Utils.findRequiredViewAsType(source, R.id.iv_left_arrow, "field 'mDetailLast'", ImageView.class);
    activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_market_detail, "field 'mViewPager'", ViewPager.class);
    // A missing id here throws at construction time, naming the method that needed the view.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_arrow_left, "method 'OnClickView'");
    leftArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_arrow_right, "method 'OnClickView'");
    rightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketDetailActivity activity = this.activity;
    // Clearing this.activity first makes any further unbind fail at the check above.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mTitleBarView = null;
    activity.mTitleNameTV = null;
    activity.mDetailNext = null;
    activity.mDetailLast = null;
    activity.mViewPager = null;

    backView.setOnClickListener(null);
    backView = null;
    leftArrowView.setOnClickListener(null);
    leftArrowView = null;
    rightArrowView.setOnClickListener(null);
    rightArrowView = null;
  }
}
