/*
 * Binds PraiseDialog's views: it assigns the five star ImageView fields and sends clicks on the
 * stars, the close view and the commit view to onClickView. Each star view serves as both a bound
 * field and a click source, so it is looked up once, cast, and given a listener. The binding keeps
 * its own reference to every clickable view. That way unbind can clear the dialog's fields and
 * still detach all seven listeners, and it works only once.
 */
package com.lm.journal.app.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class PraiseDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target is how a second unbind is detected.
   */
  public PraiseDialog target;

  /**
   * Held apart from the dialog's fields so the listener can still be removed after those fields
   * are set to null.
   */
  public View star1View;

  public View star2View;

  public View star3View;

  public View star4View;

  public View star5View;

  public View closeView;

  public View commitView;

  @UiThread
  public PraiseDialog_ViewBinding(PraiseDialog target) {
    // Searches the dialog window's decor view, so the content view must be set first or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PraiseDialog_ViewBinding(final PraiseDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the tree; the description names the
    // field and the method, so the error shows which binding failed.
    view = Utils.findRequiredView(source, R.id.iv_star1, "field 'mStarIV1' and method 'onClickView'");
    // castView checks the found view really is an ImageView before assigning the field, and throws
    // otherwise.
    target.mStarIV1 = Utils.castView(view, R.id.iv_star1, "field 'mStarIV1'", ImageView.class);
    star1View = view;
    // Debounced, so rapid repeat taps on a star do not call onClickView several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star2, "field 'mStarIV2' and method 'onClickView'");
    target.mStarIV2 = Utils.castView(view, R.id.iv_star2, "field 'mStarIV2'", ImageView.class);
    star2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star3, "field 'mStarIV3' and method 'onClickView'");
    target.mStarIV3 = Utils.castView(view, R.id.iv_star3, "field 'mStarIV3'", ImageView.class);
    star3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star4, "field 'mStarIV4' and method 'onClickView'");
    target.mStarIV4 = Utils.castView(view, R.id.iv_star4, "field 'mStarIV4'", ImageView.class);
    star4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star5, "field 'mStarIV5' and method 'onClickView'");
    target.mStarIV5 = Utils.castView(view, R.id.iv_star5, "field 'mStarIV5'", ImageView.class);
    star5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Close and commit are only click sources with no dialog field, so they just get a listener
    // and a stored reference.
    view = Utils.findRequiredView(source, R.id.ll_close, "method 'onClickView'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClickView'");
    commitView = view;
    // The commit listener is debounced too, so a quick double tap does not run submitScore twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PraiseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The dialog's fields are cleared first; the binding's own view references are still valid for
    // detaching listeners below.
    target.mStarIV1 = null;
    target.mStarIV2 = null;
    target.mStarIV3 = null;
    target.mStarIV4 = null;
    target.mStarIV5 = null;

    // Each listener captures the dialog, so removing it stops the view from holding onto the
    // dialog after unbinding.
    star1View.setOnClickListener(null);
    star1View = null;
    star2View.setOnClickListener(null);
    star2View = null;
    star3View.setOnClickListener(null);
    star3View = null;
    star4View.setOnClickListener(null);
    star4View = null;
    star5View.setOnClickListener(null);
    star5View = null;
    closeView.setOnClickListener(null);
    closeView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
