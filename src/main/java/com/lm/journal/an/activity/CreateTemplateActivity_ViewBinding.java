/*
 * Binds CreateTemplateActivity's seven view fields with ButterKnife and nulls them in unbind. It
 * attaches no click listeners; the activity sets its tag and empty-view handlers in code.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class CreateTemplateActivity_ViewBinding implements Unbinder {
    public CreateTemplateActivity target;

    @UiThread
    public CreateTemplateActivity_ViewBinding(CreateTemplateActivity target) {
        // Searches from the decor view of the activity's window, so the layout must already be
        // inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateTemplateActivity_ViewBinding(CreateTemplateActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or, for the AsType form, if the view has another
        // class.
        target.mTitleBarNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarNameTV'", TextView.class);
        target.mRootView = Utils.findRequiredView(source, R.id.root_layout, "field 'mRootView'");
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
        target.mTagRecyclerView = Utils.findRequiredViewAsType(source, R.id.tagRecyclerView, "field 'mTagRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.ll_empty_view, "field 'mEmptyView'");
        target.mEmptyName = Utils.findRequiredViewAsType(source, R.id.empty_name, "field 'mEmptyName'", TextView.class);
        target.mEmptyImage = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'mEmptyImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateTemplateActivity target = this.target;
        // target is nulled first, so a second unbind throws here instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarNameTV = null;
        target.mRootView = null;
        target.mViewPager = null;
        target.mTagRecyclerView = null;
        target.mEmptyView = null;
        target.mEmptyName = null;
        target.mEmptyImage = null;
    }
}
