/*
 * Connects a ResManagerTemplateFragment to its views with ButterKnife, assigning the recycler view
 * and delete-count label by id and forwarding clicks on the delete row to onClick through a
 * debouncing listener; unbind clears all three bindings.
 */
package com.lm.journal.an.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ResManagerTemplateFragment_ViewBinding implements Unbinder {
    public ResManagerTemplateFragment target;
    /**
     * Reference to the delete row kept for unbind, which needs it to clear the click listener.
     */
    public View deleteView;

    @UiThread
    public ResManagerTemplateFragment_ViewBinding(final ResManagerTemplateFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mDeleteCountTV = Utils.findRequiredViewAsType(source, R.id.tv_delete_count, "field 'mDeleteCountTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onClick'");
        deleteView = view;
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
        // target is nulled before the fields are cleared, so a repeated unbind hits the null check
        // and throws instead of clearing twice.
        ResManagerTemplateFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mDeleteCountTV = null;

        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
