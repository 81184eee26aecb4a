/*
 * Connects the views of DiaryTemplateActivity's layout to its annotated fields and sends clicks on
 * emptyView, iv_title_right and rl_back to onViewClicked, the same three ids that method handles.
 * The constructor finds each view under the source view and type-checks the typed fields. The
 * three View fields keep the clickable views so that unbind can detach their listeners once the
 * activity's fields are nulled. Build it once on the UI thread after the layout is set, and call
 * unbind once.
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

public class DiaryTemplateActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second call detects that and throws.
   */
  public DiaryTemplateActivity target;

  public View emptyView;

  /**
   * Holds iv_title_right, the clickable image, not the ll_title_right_image container that is
   * bound to mTopSearch.
   */
  public View rightImageView;

  public View backView;

  @UiThread
  public DiaryTemplateActivity_ViewBinding(DiaryTemplateActivity target) {
    // Resolves ids across the whole window by starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryTemplateActivity_ViewBinding(final DiaryTemplateActivity target, View source) {
    this.target = target;

    View view;
    target.mRootLL = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLL'", LinearLayout.class);
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleBarNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarNameTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView' and method 'onViewClicked'");
    target.mEmptyView = view;
    emptyView = view;
    // The debouncing listener ignores a repeat click that arrives before the last one is reset, so
    // a double tap cannot call finish twice through this path.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBottomTabRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottomTabRecyclerView, "field 'mBottomTabRecyclerView'", RecyclerView.class);
    target.mRadiusBg = Utils.findRequiredView(source, R.id.radius_bg, "field 'mRadiusBg'");
    // mTopSearch is only a field, with no listener; its visibility is what onClickUp changes.
    target.mTopSearch = Utils.findRequiredView(source, R.id.ll_title_right_image, "field 'mTopSearch'");
    view = Utils.findRequiredView(source, R.id.iv_title_right, "field 'mRightImage' and method 'onViewClicked'");
    target.mRightImage = Utils.castView(view, R.id.iv_title_right, "field 'mRightImage'", ImageView.class);
    rightImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_back gets only a click handler, because the activity declares no field for it.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    backView = view;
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
    DiaryTemplateActivity target = this.target;
    // Clearing target before the rest of the method makes any later call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLL = null;
    target.mTitleBarView = null;
    target.mTitleBarNameTV = null;
    target.mEmptyView = null;
    target.mBottomTabRecyclerView = null;
    target.mRadiusBg = null;
    target.mTopSearch = null;
    target.mRightImage = null;

    // Removing the listeners, which capture the activity, stops the views from keeping it
    // reachable.
    emptyView.setOnClickListener(null);
    emptyView = null;
    rightImageView.setOnClickListener(null);
    rightImageView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
