/*
 * Connects JournalDetailActivity's views to its fields and click handler, and undoes this on
 * unbind. The one-argument constructor searches the window's decor view; the two-argument one
 * finds the title-bar container and the RecyclerView, failing if either is missing, and routes
 * debounced clicks on the container to target.OnClick.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class JournalDetailActivity_ViewBinding implements Unbinder {
    public JournalDetailActivity target;

    /**
     * Kept so unbind can remove its click listener.
     */
    public View titleRightImageView;

    @UiThread
    public JournalDetailActivity_ViewBinding(JournalDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JournalDetailActivity_ViewBinding(final JournalDetailActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_title_right_image, "field 'mTitleBarRightLL' and method 'OnClick'");
        target.mTitleBarRightLL = Utils.castView(view, R.id.ll_title_right_image, "field 'mTitleBarRightLL'", LinearLayout.class);
        this.titleRightImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JournalDetailActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarRightLL = null;
        target.mRecyclerView = null;

        this.titleRightImageView.setOnClickListener(null);
        this.titleRightImageView = null;
    }
}
