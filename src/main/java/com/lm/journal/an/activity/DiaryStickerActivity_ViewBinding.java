/*
 * Connects the views of DiaryStickerActivity's layout to the activity's fields and sends clicks on
 * nine views to its single onViewClicked method. The constructor finds each view by id under the
 * source view and checks its type where the field is not a plain View. Views that are both fields
 * and click targets are written to the activity and also kept in a field here. The
 * listener-carrying View fields exist so that unbind can detach the listeners after the activity's
 * fields are nulled. Bind once on the UI thread after the layout is set, then unbind exactly once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DiaryStickerActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as already cleared.
   */
  public DiaryStickerActivity target;

  /**
   * This field and the eight after it each hold one clickable view, so that unbind can remove its
   * listener.
   */
  public View emptyView;

  public View upView;

  public View stickerView;

  public View collectView;

  public View inShopView;

  public View setupView;

  public View cutoutView;

  public View backView;

  public View searchView;

  @UiThread
  public DiaryStickerActivity_ViewBinding(DiaryStickerActivity target) {
    // The decor view is the search root, so ids are resolved across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryStickerActivity_ViewBinding(final DiaryStickerActivity target, View source) {
    this.target = target;

    View view;
    target.mRootLL = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLL'", LinearLayout.class);
    // findRequiredView does no cast, which matches a field declared as plain View; it still
    // throws, naming the quoted field, if the id is absent.
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleBarNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarNameTV'", TextView.class);
    // This view is both a field and a click target, so the same reference goes to the activity and
    // to emptyView.
    view = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView' and method 'onViewClicked'");
    target.mEmptyView = view;
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view, so the one shared handler receives p0 and can
        // tell the nine sources apart.
        target.onViewClicked(p0);
      }
    });
    target.mTagRecyclerView = Utils.findRequiredViewAsType(source, R.id.tagRecyclerView, "field 'mTagRecyclerView'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mBottomTabRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottomTabRecyclerView, "field 'mBottomTabRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_up, "field 'mUpLL' and method 'onViewClicked'");
    // castView checks that the view already found is a LinearLayout, so the view does not have to
    // be looked up a second time for its typed field.
    target.mUpLL = Utils.castView(view, R.id.ll_up, "field 'mUpLL'", LinearLayout.class);
    upView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRadiusBg = Utils.findRequiredView(source, R.id.radius_bg, "field 'mRadiusBg'");
    view = Utils.findRequiredView(source, R.id.ll_sticker, "field 'mStickerLL' and method 'onViewClicked'");
    target.mStickerLL = Utils.castView(view, R.id.ll_sticker, "field 'mStickerLL'", LinearLayout.class);
    stickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect, "field 'mCollectLL' and method 'onViewClicked'");
    target.mCollectLL = Utils.castView(view, R.id.ll_collect, "field 'mCollectLL'", LinearLayout.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mStickerCollectRL = Utils.findRequiredViewAsType(source, R.id.rl_sticker_collect, "field 'mStickerCollectRL'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mCollectRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mCollectRecyclerView'", RecyclerView.class);
    target.mCollectTips = Utils.findRequiredViewAsType(source, R.id.tv_collect_tips, "field 'mCollectTips'", TextView.class);
    // The id ll_in_shop is stored in the activity as mHighLightView, while this class keeps it as
    // inShopView; both names refer to the same view.
    view = Utils.findRequiredView(source, R.id.ll_in_shop, "field 'mHighLightView' and method 'onViewClicked'");
    target.mHighLightView = view;
    inShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setup, "field 'mSetup' and method 'onViewClicked'");
    target.mSetup = view;
    setupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cutout, "field 'mCutoutView' and method 'onViewClicked'");
    target.mCutoutView = view;
    cutoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCutoutRecyclerView = Utils.findRequiredViewAsType(source, R.id.cutoutRecyclerView, "field 'mCutoutRecyclerView'", RecyclerView.class);
    // rl_back and ll_search only get click handlers; the activity has no field for either.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryStickerActivity target = this.target;
    // Clearing target first makes a second unbind fail here with a clear message instead of a
    // NullPointerException on the listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, including the ones that never had a listener, so the activity
    // no longer refers to the view tree.
    target.mRootLL = null;
    target.mTitleBarView = null;
    target.mTitleBarNameTV = null;
    target.mEmptyView = null;
    target.mTagRecyclerView = null;
    target.mViewPager = null;
    target.mBottomTabRecyclerView = null;
    target.mUpLL = null;
    target.mRadiusBg = null;
    target.mStickerLL = null;
    target.mCollectLL = null;
    target.mStickerCollectRL = null;
    target.mRefreshLayout = null;
    target.mCollectRecyclerView = null;
    target.mCollectTips = null;
    target.mHighLightView = null;
    target.mSetup = null;
    target.mCutoutView = null;
    target.mCutoutRecyclerView = null;

    // Listeners are detached through this class's own fields, because the matching activity fields
    // were already set to null above.
    emptyView.setOnClickListener(null);
    emptyView = null;
    upView.setOnClickListener(null);
    upView = null;
    stickerView.setOnClickListener(null);
    stickerView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    inShopView.setOnClickListener(null);
    inShopView = null;
    setupView.setOnClickListener(null);
    setupView = null;
    cutoutView.setOnClickListener(null);
    cutoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
