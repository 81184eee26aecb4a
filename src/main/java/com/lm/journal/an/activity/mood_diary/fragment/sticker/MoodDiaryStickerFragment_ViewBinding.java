/*
 * Binds a MoodDiaryStickerFragment's views from a root view and routes their clicks to the
 * fragment, then releases everything in unbind. The constructor looks up each required view by id,
 * casts it where a typed field needs it, and writes it into the fragment's fields. Seven clickable
 * views get a ButterKnife DebouncingOnClickListener and are also kept in this object's own fields
 * so unbind can detach them later. Call unbind once, after the constructor; a second call throws.
 */
package com.lm.journal.an.activity.mood_diary.fragment.sticker;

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

public class MoodDiaryStickerFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so it doubles as the flag that tells whether the
   * bindings are still live.
   */
  public MoodDiaryStickerFragment target;

  /**
   * The seven clickable views are kept here because shop, dismiss and search have no fragment
   * field, so these are the only handles unbind has to remove their listeners.
   */
  public View stickerLayout;

  public View cutoutLayout;

  public View collectLayout;

  public View setupLayout;

  public View shopLayout;

  public View dismissLayout;

  public View searchLayout;

  /**
   * findRequiredView throws if an id is absent from source, so the layout must contain every id
   * bound below.
   */
  @UiThread
  public MoodDiaryStickerFragment_ViewBinding(final MoodDiaryStickerFragment target, View source) {
    this.target = target;

    View view;
    // The description text only goes into the exception message, naming both the field and the
    // click method that needed the view.
    view = Utils.findRequiredView(source, R.id.llSticker, "field 'mStickerLL' and method 'onViewClicked'");
    target.mStickerLL = Utils.castView(view, R.id.llSticker, "field 'mStickerLL'", LinearLayout.class);
    stickerLayout = view;
    // The debouncing listener filters rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners call the same onViewClicked, so the fragment must branch on v's id
        // to tell them apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCutout, "field 'mLlCutoutView' and method 'onViewClicked'");
    target.mLlCutoutView = Utils.castView(view, R.id.llCutout, "field 'mLlCutoutView'", LinearLayout.class);
    cutoutLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCollect, "field 'mCollectLL' and method 'onViewClicked'");
    target.mCollectLL = Utils.castView(view, R.id.llCollect, "field 'mCollectLL'", LinearLayout.class);
    collectLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSetup, "field 'mSetup' and method 'onViewClicked'");
    // No cast here, so mSetup is typed as a plain View.
    target.mSetup = view;
    setupLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views: each is found and cast in one call, throwing if the view is missing or
    // of another class, and none gets a click listener.
    target.mRvTagList = Utils.findRequiredViewAsType(source, R.id.rvTagList, "field 'mRvTagList'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mRlStickerCollect = Utils.findRequiredViewAsType(source, R.id.rlStickerCollect, "field 'mRlStickerCollect'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvCutoutList = Utils.findRequiredViewAsType(source, R.id.rvCutoutList, "field 'mRvCutoutList'", RecyclerView.class);
    target.mRvCollectStickerList = Utils.findRequiredViewAsType(source, R.id.rvCollectStickerList, "field 'mRvCollectStickerList'", RecyclerView.class);
    target.mTvCollectTips = Utils.findRequiredViewAsType(source, R.id.tvCollectTips, "field 'mTvCollectTips'", TextView.class);
    // Bound for its click alone; the fragment holds no field for this view.
    view = Utils.findRequiredView(source, R.id.llShop, "method 'onViewClicked'");
    shopLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDismiss, "method 'onViewClicked'");
    dismissLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSearch, "method 'onViewClicked'");
    searchLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the fragment reachable for the clearing below after this.target is
    // nulled.
    MoodDiaryStickerFragment target = this.target;
    // Guards against a second unbind, when target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the bound views.
    target.mStickerLL = null;
    target.mLlCutoutView = null;
    target.mCollectLL = null;
    target.mSetup = null;
    target.mRvTagList = null;
    target.mViewPager = null;
    target.mRlStickerCollect = null;
    target.mRefreshLayout = null;
    target.mRvCutoutList = null;
    target.mRvCollectStickerList = null;
    target.mTvCollectTips = null;

    // Clearing each listener cuts the anonymous listeners' captured reference to the fragment, so
    // a view that outlives the binding cannot call back into it.
    stickerLayout.setOnClickListener(null);
    stickerLayout = null;
    cutoutLayout.setOnClickListener(null);
    cutoutLayout = null;
    collectLayout.setOnClickListener(null);
    collectLayout = null;
    setupLayout.setOnClickListener(null);
    setupLayout = null;
    shopLayout.setOnClickListener(null);
    shopLayout = null;
    dismissLayout.setOnClickListener(null);
    dismissLayout = null;
    searchLayout.setOnClickListener(null);
    searchLayout = null;
  }
}
