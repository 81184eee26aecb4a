/*
 * Connects `HomeActivity`'s header, user info, counts, VIP badges, pager, AI duck and ad views to
 * its fields by id. It sends taps on eleven views to the one `onClickView` method. Each tappable
 * view is kept in its own field so `unbind` can later remove that listener. Views that are both a
 * field and a tap target are looked up once and then cast to their type. `unbind` nulls every
 * bound field, detaches all eleven listeners, and works only once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by `unbind`; null here means the bindings were already released.
   */
  public HomeActivity target;

  /**
   * This and the ten view fields below are kept only so `unbind` can detach the listeners set on
   * them.
   */
  public View viewAddDiary;

  public View viewAiDuck;

  public View viewH5Ad;

  public View viewH5Close;

  public View viewUserInfo;

  public View viewRecommend;

  public View viewShop;

  public View viewDuck;

  public View viewCalendar;

  public View viewUtil;

  public View viewAiClose;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the decor view as root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // Reused holder for each tappable view while its listener is set and its reference saved.
    View view;
    // Finds the view and casts it to the given type, throwing with the quoted field name if the id
    // is missing or the type differs.
    target.mHeaderIV = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mHeaderIV'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
    target.mUserState = Utils.findRequiredViewAsType(source, R.id.tv_user_state, "field 'mUserState'", TextView.class);
    target.mDuckText = Utils.findRequiredViewAsType(source, R.id.duck_text, "field 'mDuckText'", TextView.class);
    target.mHonor = Utils.findRequiredViewAsType(source, R.id.honor, "field 'mHonor'", ImageView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mBottomLayout'", RelativeLayout.class);
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mTopLayout'", RelativeLayout.class);
    // The quoted text names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.iv_add_diary, "field 'mAddDiary' and method 'onClickView'");
    // `castView` checks the already-found view against `ImageView` instead of looking it up again.
    target.mAddDiary = Utils.castView(view, R.id.iv_add_diary, "field 'mAddDiary'", ImageView.class);
    viewAddDiary = view;
    // Every listener in this class passes the tapped view to the same `onClickView`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    // The VIP views are bound as plain `View`, so no type is checked for them.
    target.mVipLogo = Utils.findRequiredView(source, R.id.vip_logo, "field 'mVipLogo'");
    target.mVipCloud = Utils.findRequiredView(source, R.id.vip_cloud, "field 'mVipCloud'");
    target.mVipMaterial = Utils.findRequiredView(source, R.id.vip_material, "field 'mVipMaterial'");
    target.mVipSuper = Utils.findRequiredView(source, R.id.vip_super_vip, "field 'mVipSuper'");
    target.mVipNotCloud = Utils.findRequiredView(source, R.id.vip_not_cloud, "field 'mVipNotCloud'");
    target.mDiaryNum = Utils.findRequiredViewAsType(source, R.id.tv_diary_num, "field 'mDiaryNum'", TextView.class);
    target.mNoteNum = Utils.findRequiredViewAsType(source, R.id.tv_note_num, "field 'mNoteNum'", TextView.class);
    target.mMoodDiaryNum = Utils.findRequiredViewAsType(source, R.id.tv_mood_diary_num, "field 'mMoodDiaryNum'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mAIDuckRL = Utils.findRequiredViewAsType(source, R.id.rl_ai_duck, "field 'mAIDuckRL'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_ai_duck, "field 'mAIDuckIV' and method 'onClickView'");
    target.mAIDuckIV = Utils.castView(view, R.id.iv_ai_duck, "field 'mAIDuckIV'", ImageView.class);
    viewAiDuck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    // Bound only as a field; `iv_h5_ad` and `h5_close` below are the tappable ad views.
    target.mH5AdView = Utils.findRequiredView(source, R.id.rl_h5_ad, "field 'mH5AdView'");
    view = Utils.findRequiredView(source, R.id.iv_h5_ad, "field 'mIvH5Ad' and method 'onClickView'");
    target.mIvH5Ad = Utils.castView(view, R.id.iv_h5_ad, "field 'mIvH5Ad'", ImageView.class);
    viewH5Ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.h5_close, "field 'mH5AdClose' and method 'onClickView'");
    target.mH5AdClose = Utils.castView(view, R.id.h5_close, "field 'mH5AdClose'", ImageView.class);
    viewH5Close = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    // From here on the views only carry listeners; none is assigned to a field on the activity.
    view = Utils.findRequiredView(source, R.id.ll_user_info, "method 'onClickView'");
    viewUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recommend, "method 'onClickView'");
    viewRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop, "method 'onClickView'");
    viewShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.duck, "method 'onClickView'");
    viewDuck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_calendar, "method 'onClickView'");
    viewCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_util, "method 'onClickView'");
    viewUtil = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ai_close, "method 'onClickView'");
    viewAiClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second call throws, because the first set `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity stop holding its views after unbind.
    target.mHeaderIV = null;
    target.mUserName = null;
    target.mUserState = null;
    target.mDuckText = null;
    target.mHonor = null;
    target.mBottomLayout = null;
    target.mTopLayout = null;
    target.mAddDiary = null;
    target.mVipLogo = null;
    target.mVipCloud = null;
    target.mVipMaterial = null;
    target.mVipSuper = null;
    target.mVipNotCloud = null;
    target.mDiaryNum = null;
    target.mNoteNum = null;
    target.mMoodDiaryNum = null;
    target.mViewPager = null;
    target.mAIDuckRL = null;
    target.mAIDuckIV = null;
    target.mH5AdView = null;
    target.mIvH5Ad = null;
    target.mH5AdClose = null;

    // Each listener is removed before its holder is cleared, so no view keeps the activity
    // reachable through its listener.
    viewAddDiary.setOnClickListener(null);
    viewAddDiary = null;
    viewAiDuck.setOnClickListener(null);
    viewAiDuck = null;
    viewH5Ad.setOnClickListener(null);
    viewH5Ad = null;
    viewH5Close.setOnClickListener(null);
    viewH5Close = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewRecommend.setOnClickListener(null);
    viewRecommend = null;
    viewShop.setOnClickListener(null);
    viewShop = null;
    viewDuck.setOnClickListener(null);
    viewDuck = null;
    viewCalendar.setOnClickListener(null);
    viewCalendar = null;
    viewUtil.setOnClickListener(null);
    viewUtil = null;
    viewAiClose.setOnClickListener(null);
    viewAiClose = null;
  }
}
