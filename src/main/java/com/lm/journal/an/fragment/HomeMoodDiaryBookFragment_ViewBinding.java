/*
 * Butterknife view binding for HomeMoodDiaryBookFragment: the constructor looks up
 * R.id.recyclerView in the inflated view and assigns it to mRecyclerView, and unbind clears that
 * field.
 */
package com.lm.journal.an.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class HomeMoodDiaryBookFragment_ViewBinding implements Unbinder {
    public HomeMoodDiaryBookFragment fragment;

    @UiThread
    public HomeMoodDiaryBookFragment_ViewBinding(HomeMoodDiaryBookFragment target, View source) {
        this.fragment = target;
        // Butterknife throws if the view is missing or is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeMoodDiaryBookFragment target = this.fragment;
        if (target != null) {
            this.fragment = null;

            target.mRecyclerView = null;
            return;
        }
        // Reached on a second unbind, because the first one sets fragment to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
