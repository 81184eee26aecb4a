/*
 * Wires a RecyclerActivity to its layout. The two-argument constructor finds each view by id and
 * stores it in the activity's fields. The title's right-hand text and the delete and restore areas
 * get debouncing listeners that forward to the activity's onClick. The three view* fields keep
 * those views so unbind can detach the listeners; unbind nulls each field it set and may run only
 * once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RecyclerActivity_ViewBinding implements Unbinder {

  public RecyclerActivity target;

  public View viewTitleRight;

  public View viewDelete;

  public View viewRestore;

  /**
   * The decor view is the search root, so ids are looked up across the activity's whole window.
   */
  @UiThread
  public RecyclerActivity_ViewBinding(RecyclerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecyclerActivity_ViewBinding(final RecyclerActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleName'", TextView.class);
    // tv_title_right serves as both the mOption field and a click source, so one lookup feeds
    // both; the call throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mOption' and method 'onClick'");
    target.mOption = Utils.castView(view, R.id.tv_title_right, "field 'mOption'", TextView.class);
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.ll_emptyView, "field 'mEmptyView'");
    target.mBottomView = Utils.findRequiredView(source, R.id.ll_bottom, "field 'mBottomView'");
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    // ll_delete and ll_restore have no fields in the activity; they are held here only so unbind
    // can clear their listeners.
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_restore, "method 'onClick'");
    viewRestore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerActivity target = this.target;
    // target doubles as the released flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleName = null;
    target.mOption = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mBottomView = null;
    target.mDesc = null;
    target.mEmptyText = null;

    // Clearing the listeners drops the anonymous classes' captured reference to the activity.
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewRestore.setOnClickListener(null);
    viewRestore = null;
  }
}
