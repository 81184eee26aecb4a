/*
 * Connects DiaryBookActivity's view fields to a layout with two RecyclerViews, a
 * SmartRefreshLayout, several icons and text views, and eight clickable views. Clicks on all eight
 * go to the activity's onClick(View). The constructor resolves every id under the given root and
 * fails with IllegalStateException if an id is missing or has the wrong type. The clickable views
 * are also kept here so that unbind() can detach their listeners after clearing the activity's
 * fields; unbind() may run only once.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DiaryBookActivity_ViewBinding implements Unbinder {
  public DiaryBookActivity activity;

  /**
   * These eight views carry click bindings. backView, sortView, showListView, showGridView and
   * addDiaryView have no field on the activity and exist here only for unbind().
   */
  public View bookNameView;

  public View emptyView;

  public View uploadView;

  public View backView;

  public View sortView;

  public View showListView;

  public View showGridView;

  public View addDiaryView;

  @UiThread
  public DiaryBookActivity_ViewBinding(DiaryBookActivity activity) {
    // Looks up views under the window's decor view, so the content view must already be set, or
    // the first required lookup throws.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public DiaryBookActivity_ViewBinding(final DiaryBookActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    // ll_book_name is fetched once as a View, cast to LinearLayout for the field and kept uncast
    // for unbind(); castView throws if the layout uses another type.
    view = Utils.findRequiredView(source, R.id.ll_book_name, "field 'mBookNameLL' and method 'onClick'");
    activity.mBookNameLL = Utils.castView(view, R.id.ll_book_name, "field 'mBookNameLL'", LinearLayout.class);
    bookNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.mBookNameTV = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mBookNameTV'", TextView.class);
    activity.mDiaryNumTV = Utils.findRequiredViewAsType(source, R.id.tv_diary_num, "field 'mDiaryNumTV'", TextView.class);
    // These fields bind the iv_ icon ids; the clicks below are bound to the separate ll_ container
    // ids, not to these icons.
    activity.mSortIV = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'mSortIV'", ImageView.class);
    activity.mShowListIV = Utils.findRequiredViewAsType(source, R.id.iv_show_list, "field 'mShowListIV'", ImageView.class);
    activity.mShowGridIV = Utils.findRequiredViewAsType(source, R.id.iv_show_grid, "field 'mShowGridIV'", ImageView.class);
    // The type check requires a SmartRefreshLayout from the refresh library; any other view class
    // under this id fails at bind time.
    activity.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView' and method 'onClick'");
    // mEmptyView is a plain View, so the found view is assigned without a cast.
    activity.mEmptyView = view;
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.mBookListLL = Utils.findRequiredViewAsType(source, R.id.ll_book_list, "field 'mBookListLL'", LinearLayout.class);
    activity.mRecyclerViewBookList = Utils.findRequiredViewAsType(source, R.id.recyclerViewBookList, "field 'mRecyclerViewBookList'", RecyclerView.class);
    activity.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_emptyView, "field 'mLlEmptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.upload, "field 'mUpload' and method 'onClick'");
    activity.mUpload = Utils.castView(view, R.id.upload, "field 'mUpload'", ImageView.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    // Bound as a field only, with no click handler.
    activity.mNeedOpenVip = Utils.findRequiredView(source, R.id.need_open_vip, "field 'mNeedOpenVip'");
    // Only the listener is bound here; the view reference is kept so that unbind() can clear it.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort, "method 'onClick'");
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_show_list, "method 'onClick'");
    showListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_show_grid, "method 'onClick'");
    showGridView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_diary, "method 'onClick'");
    addDiaryView = view;
    // All eight listeners debounce through the library's shared flag and call the same onClick,
    // which has to dispatch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryBookActivity activity = this.activity;
    // Clearing the activity reference right after this check makes any second unbind() throw.
    if (activity == null) {throw new IllegalStateException("Bindings already cleared.");}
    this.activity = null;

    activity.mTitleBarView = null;
    activity.mBookNameLL = null;
    activity.mBookNameTV = null;
    activity.mDiaryNumTV = null;
    activity.mSortIV = null;
    activity.mShowListIV = null;
    activity.mShowGridIV = null;
    activity.mRefreshLayout = null;
    activity.mRecyclerView = null;
    activity.mEmptyView = null;
    activity.mBookListLL = null;
    activity.mRecyclerViewBookList = null;
    activity.mLlEmptyView = null;
    activity.mUpload = null;
    activity.mNeedOpenVip = null;

    // Every listener was set in the constructor, so these fields are non-null here; a repeat call
    // is rejected by the check above before it reaches them.
    bookNameView.setOnClickListener(null);
    bookNameView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    backView.setOnClickListener(null);
    backView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    showListView.setOnClickListener(null);
    showListView = null;
    showGridView.setOnClickListener(null);
    showGridView = null;
    addDiaryView.setOnClickListener(null);
    addDiaryView = null;
  }
}
