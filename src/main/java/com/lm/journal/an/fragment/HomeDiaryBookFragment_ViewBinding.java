/*
 * Connects the fragment's mRecyclerView field to the recyclerView view when constructed and nulls
 * it on unbind. findRequiredViewAsType fails when that id is missing, and clearing target makes a
 * second unbind throw IllegalStateException.
 */
package com.lm.journal.an.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class HomeDiaryBookFragment_ViewBinding implements Unbinder {
    public HomeDiaryBookFragment target;

    @UiThread
    public HomeDiaryBookFragment_ViewBinding(HomeDiaryBookFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeDiaryBookFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
