/*
 * Binds DiaryBgActivity's @BindView fields under a root view and sends clicks on the empty area,
 * the title-bar search icon and the back button to onViewClicked(View). The constructor requires
 * each id to exist with the expected type and throws otherwise. unbind() nulls the fields and
 * detaches the three listeners, and it may run only once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryBgActivity_ViewBinding implements Unbinder {
  public DiaryBgActivity activity;

  /**
   * Kept so unbind() can remove the listeners; backView has no matching field on the activity.
   */
  public View emptyView;

  public View rightImageView;

  public View backView;

  @UiThread
  public DiaryBgActivity_ViewBinding(DiaryBgActivity activity) {
    // Looks up views under the window's decor view, so the content view must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public DiaryBgActivity_ViewBinding(final DiaryBgActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.mRootLL = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLL'", LinearLayout.class);
    activity.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    activity.mTitleBarNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarNameTV'", TextView.class);
    // mEmptyView is declared as a plain View, so the found view is stored in both places without a
    // cast.
    view = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView' and method 'onViewClicked'");
    activity.mEmptyView = view;
    emptyView = view;
    // The debouncing listener ignores a click that arrives before its shared flag is re-enabled on
    // the main thread. onViewClicked then tells the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.mBottomTabRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottomTabRecyclerView, "field 'mBottomTabRecyclerView'", RecyclerView.class);
    activity.mRadiusBg = Utils.findRequiredView(source, R.id.radius_bg, "field 'mRadiusBg'");
    activity.mTopSearch = Utils.findRequiredView(source, R.id.ll_title_right_image, "field 'mTopSearch'");
    view = Utils.findRequiredView(source, R.id.iv_title_right, "field 'mRightImage' and method 'onViewClicked'");
    activity.mRightImage = Utils.castView(view, R.id.iv_title_right, "field 'mRightImage'", ImageView.class);
    rightImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryBgActivity activity = this.activity;
    // The activity reference is cleared right after this check, so a repeat call throws here.
    if (activity == null) {throw new IllegalStateException("Bindings already cleared.");}
    this.activity = null;

    activity.mRootLL = null;
    activity.mTitleBarView = null;
    activity.mTitleBarNameTV = null;
    activity.mEmptyView = null;
    activity.mBottomTabRecyclerView = null;
    activity.mRadiusBg = null;
    activity.mTopSearch = null;
    activity.mRightImage = null;

    // Removing the listeners drops the reference to the activity that the anonymous classes
    // captured.
    emptyView.setOnClickListener(null);
    emptyView = null;
    rightImageView.setOnClickListener(null);
    rightImageView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
