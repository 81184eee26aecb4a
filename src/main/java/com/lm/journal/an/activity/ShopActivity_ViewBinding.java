/*
 * Connects ShopActivity's annotated fields to views in its layout and routes clicks on the VIP,
 * back, manager and search views to OnClickView. Construction looks up every view by id from the
 * source view. unbind then clears the activity's fields and detaches the four click listeners, and
 * it may be called only once per binding.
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

import com.google.android.material.appbar.AppBarLayout;
import com.lm.journal.an.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ShopActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value afterwards marks the binding as released.
   */
  public ShopActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners.
   */
  public View viewVip;

  public View viewBack;

  public View viewManager;

  public View viewSearch;

  @UiThread
  public ShopActivity_ViewBinding(ShopActivity target) {
    // Without an explicit source view, views are looked up from the activity's window decor view,
    // so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from the layout, naming the field or
    // method in its message.
    target.mTopView = Utils.findRequiredView(source, R.id.rl_top, "field 'mTopView'");
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.shop_indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.shop_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTopImage = Utils.findRequiredViewAsType(source, R.id.top_image_real, "field 'mTopImage'", ImageView.class);
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.top_image, "field 'mBackImage'", ImageView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    // The VIP row is both a bound field and a click target, so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.ll_vip, "field 'mVipView' and method 'OnClickView'");
    target.mVipView = view;
    viewVip = view;
    // Debouncing listeners drop a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    target.mVipLogo = Utils.findRequiredViewAsType(source, R.id.vip_logo, "field 'mVipLogo'", ImageView.class);
    target.mCanJump = Utils.findRequiredViewAsType(source, R.id.canJump, "field 'mCanJump'", ImageView.class);
    target.mVipDesc = Utils.findRequiredViewAsType(source, R.id.vip_desc, "field 'mVipDesc'", TextView.class);
    // The back, manager and search views are only click targets and are not stored in the
    // activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClickView'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_manager, "method 'OnClickView'");
    viewManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'OnClickView'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopActivity target = this.target;
    // A second call to unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mIndicator = null;
    target.mViewPager = null;
    target.mTopImage = null;
    target.mBackImage = null;
    target.mAppBarLayout = null;
    target.mVipView = null;
    target.mVipLogo = null;
    target.mCanJump = null;
    target.mVipDesc = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    viewVip.setOnClickListener(null);
    viewVip = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewManager.setOnClickListener(null);
    viewManager = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
