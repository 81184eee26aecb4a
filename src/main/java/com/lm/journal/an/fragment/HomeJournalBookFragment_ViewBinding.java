/*
 * Connects the fragment's mRecyclerView field to the recyclerView view at construction and nulls
 * it on unbind. A missing id makes findRequiredViewAsType fail, and because target is cleared on
 * the first unbind, calling unbind again throws IllegalStateException.
 */
package com.lm.journal.an.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class HomeJournalBookFragment_ViewBinding implements Unbinder {
    public HomeJournalBookFragment target;

    @UiThread
    public HomeJournalBookFragment_ViewBinding(HomeJournalBookFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeJournalBookFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
