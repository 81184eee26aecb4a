/*
 * Fills JournalBookActivity's view fields by resource id and sends taps on the add button to
 * OnClickView through a debouncing listener; unbind undoes all of it.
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
import com.lm.journal.an.weiget.EmptyLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class JournalBookActivity_ViewBinding implements Unbinder {
  public JournalBookActivity target;

  public View ivPlusView;

  @UiThread
  public JournalBookActivity_ViewBinding(JournalBookActivity target) {
    // The one-argument form looks the views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JournalBookActivity_ViewBinding(final JournalBookActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mNeedOpenVip = Utils.findRequiredView(source, R.id.need_open_vip, "field 'mNeedOpenVip'");
    // The description names both the field and the click method, so a missing view reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.iv_plus, "field 'mIvPlus' and method 'OnClickView'");
    target.mIvPlus = view;
    // A separate reference is kept so unbind can detach the listener after the activity's field is
    // nulled.
    ivPlusView = view;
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
    JournalBookActivity target = this.target;
    // A second unbind throws instead of doing nothing, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleNameTV = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mNeedOpenVip = null;
    target.mIvPlus = null;

    // Detaching the click listener stops later taps from reaching the activity after unbinding.
    ivPlusView.setOnClickListener(null);
    ivPlusView = null;
  }
}
