/*
 * Binds the background detail screen's title bar, title text, pager and arrow views into the
 * activity, and routes clicks on both arrows and the back button to its onClickView. The clickable
 * views are also kept in this object so unbind() can remove their listeners after the activity's
 * fields are nulled.
 */
package com.lm.journal.an.activity.mood_diary.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class MoodDiaryBgDetailActivity_ViewBinding implements Unbinder {
  public MoodDiaryBgDetailActivity target;

  /**
   * Held here, in addition to the activity field, so unbind() can clear its click listener.
   */
  public View arrowLeftView;

  public View arrowRightView;

  /**
   * The back button has no activity field; this is the only reference, used to remove its
   * listener.
   */
  public View backView;

  @UiThread
  public MoodDiaryBgDetailActivity_ViewBinding(MoodDiaryBgDetailActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoodDiaryBgDetailActivity_ViewBinding(final MoodDiaryBgDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Bound as a plain View with no type check, since the activity field is declared as View.
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // The message names both the field and the click method, since this one view serves both.
    view = Utils.findRequiredView(source, R.id.ll_arrow_left, "field 'mArrowLeft' and method 'onClickView'");
    target.mArrowLeft = view;
    arrowLeftView = view;
    // ButterKnife's DebouncingOnClickListener drops extra clicks that arrive before it re-enables
    // itself, then passes the view to onClickView, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_arrow_right, "field 'mArrowRight' and method 'onClickView'");
    target.mArrowRight = view;
    arrowRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The back button is bound only for its click; onClickView closes the screen for this id.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
    backView = view;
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
    MoodDiaryBgDetailActivity target = this.target;
    // A second unbind() throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleNameTV = null;
    target.mViewPager = null;
    target.mArrowLeft = null;
    target.mArrowRight = null;

    // Listeners are removed before the references drop so the views no longer hold callbacks into
    // the activity.
    arrowLeftView.setOnClickListener(null);
    arrowLeftView = null;
    arrowRightView.setOnClickListener(null);
    arrowRightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
