/*
 * Connects AboutActivity's annotated fields and click handler to the views in its layout. Each
 * clickable view is found by id, stored in the activity field if one exists, and given a
 * debouncing listener that forwards to OnClickView. References to those views are kept here so
 * unbind can detach the listeners. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity target;

  public View titleNameView;

  public View privacyPolicyView;

  public View userAgreementView;

  public View backView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Searches the whole window's decor view, so the content view must already be set.
    // findRequiredView throws if an id is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_title_name, "field 'mTitleNameTV' and method 'OnClickView'");
    target.mTitleNameTV = Utils.castView(view, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    titleNameView = view;
    // ButterKnife's debouncing listener drops further clicks on debounced views until the main
    // thread has handled the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    // The version view has no click handler, so no reference to it is kept.
    target.mVersionTV = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersionTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'mPrivacyPolicyTV' and method 'OnClickView'");
    target.mPrivacyPolicyTV = Utils.castView(view, R.id.tv_privacy_policy, "field 'mPrivacyPolicyTV'", TextView.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "field 'mUserAgreementTV' and method 'OnClickView'");
    target.mUserAgreementTV = Utils.castView(view, R.id.tv_user_agreement, "field 'mUserAgreementTV'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    // rl_back has no field in the activity; only the listener is bound, and the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
    backView = view;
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
    // Reading the target and then nulling it makes a repeated unbind fail fast instead of clearing
    // twice.
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleNameTV = null;
    target.mVersionTV = null;
    target.mPrivacyPolicyTV = null;
    target.mUserAgreementTV = null;

    // Each anonymous listener captures the activity, so clearing them stops the views from holding
    // it.
    titleNameView.setOnClickListener(null);
    titleNameView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
