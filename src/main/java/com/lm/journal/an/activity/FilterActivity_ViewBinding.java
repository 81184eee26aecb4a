/*
 * Binds FilterActivity's two image views and list to layout views and routes clicks on the close
 * and done views to its onClick. unbind nulls the fields and detaches both listeners.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class FilterActivity_ViewBinding implements Unbinder {
    public FilterActivity target;

    /**
     * Kept as fields so unbind can remove the listeners set on these views.
     */
    public View closeView;
    public View doneView;

    @UiThread
    public FilterActivity_ViewBinding(FilterActivity target)
    {
        // With no root view given, lookups run against the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FilterActivity_ViewBinding(final FilterActivity target, View source)
    {
        this.target = target;

        target.mPicBgIV = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mPicBgIV'", ImageView.class);
        target.mPicIV = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mPicIV'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        closeView = Utils.findRequiredView(source, R.id.ll_close, "method 'onClick'");
        // The debouncing listener drops further clicks until a runnable it posts to the view has
        // run. It then passes the view to onClick, which tells close from done by its id.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        doneView = Utils.findRequiredView(source, R.id.ll_done, "method 'onClick'");
        doneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        FilterActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPicBgIV = null;
        target.mPicIV = null;
        target.mRecyclerView = null;

        // Detaching the listeners drops their reference to the activity.
        closeView.setOnClickListener(null);
        closeView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
