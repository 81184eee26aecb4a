/*
 * Connects the views of DiarySaveActivity's layout to the activity's fields and sends clicks on
 * four views to its onClick method. The constructor finds each view by id under the source view,
 * casts it when the field needs a specific type, and attaches a debouncing listener to the
 * clickable ones. unbind undoes this by clearing the activity's fields and detaching those
 * listeners. The four View fields here hold the clickable views only so that unbind can still
 * reach them after the activity's own references are cleared. Build it once on the UI thread after
 * the layout is inflated, and call unbind only once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.EditText;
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

public class DiarySaveActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is how a second unbind call is detected.
   */
  public DiarySaveActivity target;

  public View doneView;

  public View poolSwitchView;

  public View emptyView;

  public View dateSelectView;

  @UiThread
  public DiarySaveActivity_ViewBinding(DiarySaveActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiarySaveActivity_ViewBinding(final DiarySaveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception carrying the quoted description when the id is
    // missing or the view has another type, so a layout mismatch fails at bind time instead of
    // showing up later as a null field.
    target.mRootLL = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLL'", LinearLayout.class);
    target.mDateTV = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTV'", TextView.class);
    target.mTitleET = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mTitleET'", EditText.class);
    target.mDescET = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mDescET'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mDoneTV' and method 'onClick'");
    target.mDoneTV = Utils.castView(view, R.id.tv_done, "field 'mDoneTV'", TextView.class);
    doneView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous handled click has
    // been reset on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBottomEmpty = Utils.findRequiredView(source, R.id.v_bottom_empty, "field 'mBottomEmpty'");
    target.mRecommendPoolLL = Utils.findRequiredViewAsType(source, R.id.ll_recommend_pool, "field 'mRecommendPoolLL'", LinearLayout.class);
    target.mRecommendPoolDescTV = Utils.findRequiredViewAsType(source, R.id.tv_recommend_pool_desc, "field 'mRecommendPoolDescTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pool_switch, "field 'mPoolSwitchIV' and method 'onClick'");
    target.mPoolSwitchIV = Utils.castView(view, R.id.iv_pool_switch, "field 'mPoolSwitchIV'", ImageView.class);
    poolSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a click handler is bound here; the activity has no field for this view, so only
    // emptyView refers to it afterwards.
    view = Utils.findRequiredView(source, R.id.emptyView, "method 'onClick'");
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_date_select, "method 'onClick'");
    dateSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiarySaveActivity target = this.target;
    // target is cleared before anything else, so a repeated call fails at this check rather than
    // on the already-null listener fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLL = null;
    target.mDateTV = null;
    target.mTitleET = null;
    target.mDescET = null;
    target.mRecyclerView = null;
    target.mDoneTV = null;
    target.mBottomEmpty = null;
    target.mRecommendPoolLL = null;
    target.mRecommendPoolDescTV = null;
    target.mPoolSwitchIV = null;

    // The anonymous listeners capture the activity, so detaching them stops the views from keeping
    // it reachable.
    doneView.setOnClickListener(null);
    doneView = null;
    poolSwitchView.setOnClickListener(null);
    poolSwitchView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
    dateSelectView.setOnClickListener(null);
    dateSelectView = null;
  }
}
