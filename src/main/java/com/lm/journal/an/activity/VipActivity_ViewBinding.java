/*
 * Connects a VipActivity to its layout. The constructor looks up each required view by id under
 * the source view, casts it where a specific widget type is expected, and stores it in the
 * activity's fields. Clicks on seven views (the three tabs, back, subscribe, restore and free
 * subscribe) are all routed to the activity's single onClick method. Those seven views are also
 * kept in this object's own fields so that unbind can detach their listeners. unbind may run only
 * once after construction; a second call throws IllegalStateException because target is already
 * null.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class VipActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; set to null by unbind, and a null value marks the
   * bindings as cleared.
   */
  public VipActivity target;

  /**
   * This and the other six View fields below keep each clickable view, so that unbind can remove
   * its listener after the activity's own fields are nulled.
   */
  public View tab1View;

  public View tab2View;

  public View tab3View;

  public View backView;

  public View subscribeView;

  public View restoreView;

  public View subscribeFreeView;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    // Uses the window's decor view as the search root, so the ids are resolved across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    // A reused temporary that holds each clickable view while it is cast, stored and given its
    // listener.
    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error; castView then fails if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.tab1, "field 'mTab1' and method 'onClick'");
    target.mTab1 = Utils.castView(view, R.id.tab1, "field 'mTab1'", LinearLayout.class);
    tab1View = view;
    // The debouncing listener drops repeat clicks until the main thread has handled the current
    // one. It forwards the clicked view, so onClick can tell the tabs and buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTab1Iv = Utils.findRequiredViewAsType(source, R.id.tab1_iv, "field 'mTab1Iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tab2, "field 'mTab2' and method 'onClick'");
    target.mTab2 = Utils.castView(view, R.id.tab2, "field 'mTab2'", LinearLayout.class);
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTab2Txt = Utils.findRequiredViewAsType(source, R.id.tab2_txt, "field 'mTab2Txt'", TextView.class);
    target.mTab2_1Txt = Utils.findRequiredViewAsType(source, R.id.tab2_1_txt, "field 'mTab2_1Txt'", TextView.class);
    target.mTab2Iv = Utils.findRequiredViewAsType(source, R.id.tab2_iv, "field 'mTab2Iv'", ImageView.class);
    // Stored as a plain View with no cast, so any widget type at ll_tab2 is accepted.
    target.mLLTab2 = Utils.findRequiredView(source, R.id.ll_tab2, "field 'mLLTab2'");
    view = Utils.findRequiredView(source, R.id.tab3, "field 'mTab3' and method 'onClick'");
    target.mTab3 = Utils.castView(view, R.id.tab3, "field 'mTab3'", LinearLayout.class);
    tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTab3Txt = Utils.findRequiredViewAsType(source, R.id.tab3_txt, "field 'mTab3Txt'", TextView.class);
    target.mTab3Iv = Utils.findRequiredViewAsType(source, R.id.tab3_iv, "field 'mTab3Iv'", ImageView.class);
    target.mTab1Txt = Utils.findRequiredViewAsType(source, R.id.tab1_txt, "field 'mTab1Txt'", TextView.class);
    target.mTabRootView = Utils.findRequiredViewAsType(source, R.id.rl_tab_root, "field 'mTabRootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    // The back view is stored uncast as well, unlike the tabs, which must be LinearLayouts.
    target.mBack = view;
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mHeader'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.subscribe, "field 'mSubscribe' and method 'onClick'");
    target.mSubscribe = Utils.castView(view, R.id.subscribe, "field 'mSubscribe'", TextView.class);
    subscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSubscribeView = Utils.findRequiredView(source, R.id.subscribeView, "field 'mSubscribeView'");
    view = Utils.findRequiredView(source, R.id.restore, "field 'mRestore' and method 'onClick'");
    target.mRestore = view;
    restoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVipStateDesc = Utils.findRequiredViewAsType(source, R.id.vip_state_desc, "field 'mVipStateDesc'", TextView.class);
    target.mVipPriceDesc = Utils.findRequiredViewAsType(source, R.id.price_desc, "field 'mVipPriceDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.subscribe_free, "field 'mVipSubscribeFree' and method 'onClick'");
    target.mVipSubscribeFree = Utils.castView(view, R.id.subscribe_free, "field 'mVipSubscribeFree'", TextView.class);
    subscribeFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSubscribeViewFree = Utils.findRequiredView(source, R.id.subscribeView_free, "field 'mSubscribeViewFree'");
    // Both fields are ConstraintLayout Groups, which let the activity show or hide a set of
    // referenced views with one call.
    target.mUserGroup = Utils.findRequiredViewAsType(source, R.id.userGroup, "field 'mUserGroup'", Group.class);
    target.mVipDetailGroup = Utils.findRequiredViewAsType(source, R.id.vipDetailGroup, "field 'mVipDetailGroup'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // Guards against a second unbind, which would otherwise throw a NullPointerException on the
    // already-cleared listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the activity's fields are nulled makes any repeated call fail at the
    // guard above.
    this.target = null;

    target.mTab1 = null;
    target.mTab1Iv = null;
    target.mTab2 = null;
    target.mTab2Txt = null;
    target.mTab2_1Txt = null;
    target.mTab2Iv = null;
    target.mLLTab2 = null;
    target.mTab3 = null;
    target.mTab3Txt = null;
    target.mTab3Iv = null;
    target.mTab1Txt = null;
    target.mTabRootView = null;
    target.mBack = null;
    target.mHeader = null;
    target.mUserName = null;
    target.mViewPager = null;
    target.mPrice = null;
    target.mSubscribe = null;
    target.mSubscribeView = null;
    target.mRestore = null;
    target.mVipStateDesc = null;
    target.mVipPriceDesc = null;
    target.mVipSubscribeFree = null;
    target.mSubscribeViewFree = null;
    target.mUserGroup = null;
    target.mVipDetailGroup = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds the
    // activity; the field is then nulled as well.
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
    tab3View.setOnClickListener(null);
    tab3View = null;
    backView.setOnClickListener(null);
    backView = null;
    subscribeView.setOnClickListener(null);
    subscribeView = null;
    restoreView.setOnClickListener(null);
    restoreView = null;
    subscribeFreeView.setOnClickListener(null);
    subscribeFreeView = null;
  }
}
