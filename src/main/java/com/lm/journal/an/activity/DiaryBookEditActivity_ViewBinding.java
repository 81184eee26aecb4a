/*
 * Binds the views of a diary-book edit screen to DiaryBookEditActivity's fields and sends their
 * clicks to its onClickView, following the ButterKnife binding pattern. The constructor looks up
 * each view by id and stores it on the target. It also attaches a DebouncingOnClickListener to
 * seven of those views and keeps all seven in this object's own fields so unbind can detach the
 * listeners later. unbind must follow a completed constructor and may run only once. It nulls the
 * target's fields and the listener views so the activity's views are no longer referenced from
 * here.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryBookEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views; unbind sets this to null and uses that null to detect
   * a second call.
   */
  public DiaryBookEditActivity target;

  /**
   * These views are kept only so unbind can clear their click listeners; backView, pubPriView and
   * cloudLocalView have no matching field on the target.
   */
  public View bookNameView;

  public View deleteView;

  public View saveView;

  public View publicView;

  public View backView;

  public View pubPriView;

  public View cloudLocalView;

  @UiThread
  public DiaryBookEditActivity_ViewBinding(DiaryBookEditActivity target) {
    // Uses the window's decor view as the lookup root, so every id must be somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryBookEditActivity_ViewBinding(final DiaryBookEditActivity target, View source) {
    this.target = target;

    // Utils.findRequiredView throws IllegalStateException naming the description string when the
    // id is absent, so a layout missing any of these ids fails at bind time rather than later with
    // a null field.
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    View view;
    // One lookup serves both the field and the click binding; castView then checks that the view
    // really is an EditText.
    view = Utils.findRequiredView(source, R.id.et_diary_book_name, "field 'mBookNameET' and method 'onClickView'");
    target.mBookNameET = Utils.castView(view, R.id.et_diary_book_name, "field 'mBookNameET'", EditText.class);
    bookNameView = view;
    // ButterKnife's debouncing listener drops a further click that arrives before it has
    // re-enabled after the previous one, so a fast double tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTV' and method 'onClickView'");
    target.mDeleteTV = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTV'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mSave' and method 'onClickView'");
    target.mSave = Utils.castView(view, R.id.tv_save, "field 'mSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // rl_pub_pri2 is stored on the target as mPublicView, unlike rl_pub_pri further down, which
    // only gets a click handler.
    view = Utils.findRequiredView(source, R.id.rl_pub_pri2, "field 'mPublicView' and method 'onClickView'");
    target.mPublicView = view;
    publicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mChooseView = Utils.findRequiredView(source, R.id.ll_choose, "field 'mChooseView'");
    target.mTvScope = Utils.findRequiredViewAsType(source, R.id.tv_scope, "field 'mTvScope'", TextView.class);
    target.mTvScope2 = Utils.findRequiredViewAsType(source, R.id.tv_scope2, "field 'mTvScope2'", TextView.class);
    target.mTvSaveType = Utils.findRequiredViewAsType(source, R.id.tv_save_type, "field 'mTvSaveType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pub_pri, "method 'onClickView'");
    pubPriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cloud_local, "method 'onClickView'");
    cloudLocalView = view;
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
    DiaryBookEditActivity target = this.target;
    // A second call throws instead of passing silently, because the listener fields below would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleNameTV = null;
    target.mBookNameET = null;
    target.mViewPager = null;
    target.mDeleteTV = null;
    target.mSave = null;
    target.mPublicView = null;
    target.mChooseView = null;
    target.mTvScope = null;
    target.mTvScope2 = null;
    target.mTvSaveType = null;

    // Removing each listener drops the anonymous class's reference to the target activity.
    bookNameView.setOnClickListener(null);
    bookNameView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    publicView.setOnClickListener(null);
    publicView = null;
    backView.setOnClickListener(null);
    backView = null;
    pubPriView.setOnClickListener(null);
    pubPriView = null;
    cloudLocalView.setOnClickListener(null);
    cloudLocalView = null;
  }
}
