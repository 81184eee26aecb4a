/*
 * Binds SaveDiaryDoneDialog's views and click handling. The constructor finds each view by id
 * under a root view, stores it in the dialog's fields, and gives the clickable ones a debouncing
 * listener that forwards to dialog.onClick. The ten clickable views are also kept here so that
 * unbind can detach their listeners. unbind nulls the dialog's view fields and releases
 * everything, and a second call throws.
 */
package com.lm.journal.app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class SaveDiaryDoneDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  public SaveDiaryDoneDialog dialog;

  /**
   * This field and the other click-view fields below are kept only so unbind can remove their
   * listeners.
   */
  public View recommendClickView;

  public View star1ClickView;

  public View star2ClickView;

  public View star3ClickView;

  public View star4ClickView;

  public View star5ClickView;

  public View closeClickView;

  public View saveImageClickView;

  public View praiseCloseClickView;

  public View commitClickView;

  @UiThread
  public SaveDiaryDoneDialog_ViewBinding(SaveDiaryDoneDialog dialog) {
    // Uses the dialog window's decor view as the root, so it must run after setContentView, as
    // onCreate does.
    this(dialog, dialog.getWindow().getDecorView());
  }

  @UiThread
  public SaveDiaryDoneDialog_ViewBinding(final SaveDiaryDoneDialog dialog, View source) {
    this.dialog = dialog;

    // Throws if the id is missing or the view is not a TextView; the description string goes into
    // the error message.
    dialog.mContentTV = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTV'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_recommend, "field 'mRecommendView' and method 'onClick'");
    dialog.mRecommendView = view;
    recommendClickView = view;
    // The debouncing listener ignores a rapid repeat click before forwarding it to the dialog's
    // shared onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
    // These two views have no click handler, so only the dialog fields are set and nothing is kept
    // here.
    dialog.rl_save_root = Utils.findRequiredView(source, R.id.rl_save_root, "field 'rl_save_root'");
    dialog.ll_praise_root = Utils.findRequiredView(source, R.id.ll_praise_root, "field 'll_praise_root'");
    view = Utils.findRequiredView(source, R.id.iv_star1, "field 'mStarIV1' and method 'onClick'");
    // The view is cast to ImageView for the dialog field, while the uncast view is kept here for
    // removing its listener.
    dialog.mStarIV1 = Utils.castView(view, R.id.iv_star1, "field 'mStarIV1'", ImageView.class);
    star1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star2, "field 'mStarIV2' and method 'onClick'");
    dialog.mStarIV2 = Utils.castView(view, R.id.iv_star2, "field 'mStarIV2'", ImageView.class);
    star2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star3, "field 'mStarIV3' and method 'onClick'");
    dialog.mStarIV3 = Utils.castView(view, R.id.iv_star3, "field 'mStarIV3'", ImageView.class);
    star3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star4, "field 'mStarIV4' and method 'onClick'");
    dialog.mStarIV4 = Utils.castView(view, R.id.iv_star4, "field 'mStarIV4'", ImageView.class);
    star4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star5, "field 'mStarIV5' and method 'onClick'");
    dialog.mStarIV5 = Utils.castView(view, R.id.iv_star5, "field 'mStarIV5'", ImageView.class);
    star5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
    // This view and the remaining ones have no dialog field and only get a listener.
    view = Utils.findRequiredView(source, R.id.ll_close, "method 'onClick'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save_image, "method 'onClick'");
    saveImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_praise_close, "method 'onClick'");
    praiseCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
    commitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the field first makes a repeated unbind hit the IllegalStateException.
    SaveDiaryDoneDialog dialog = this.dialog;
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.dialog = null;

    dialog.mContentTV = null;
    dialog.mRecommendView = null;
    dialog.rl_save_root = null;
    dialog.ll_praise_root = null;
    dialog.mStarIV1 = null;
    dialog.mStarIV2 = null;
    dialog.mStarIV3 = null;
    dialog.mStarIV4 = null;
    dialog.mStarIV5 = null;

    // Removing each listener drops that listener's hold on the dialog before the view reference
    // itself is released.
    recommendClickView.setOnClickListener(null);
    recommendClickView = null;
    star1ClickView.setOnClickListener(null);
    star1ClickView = null;
    star2ClickView.setOnClickListener(null);
    star2ClickView = null;
    star3ClickView.setOnClickListener(null);
    star3ClickView = null;
    star4ClickView.setOnClickListener(null);
    star4ClickView = null;
    star5ClickView.setOnClickListener(null);
    star5ClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    saveImageClickView.setOnClickListener(null);
    saveImageClickView = null;
    praiseCloseClickView.setOnClickListener(null);
    praiseCloseClickView = null;
    commitClickView.setOnClickListener(null);
    commitClickView = null;
  }
}
