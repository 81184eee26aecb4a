/*
 * Fills and clears the two text view fields of a TagMenuSheetFragment. The constructor finds each
 * view by id and throws if it is missing or has another type; unbind nulls both fields.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalTextView;

public class TagMenuSheetFragment_ViewBinding implements Unbinder {
    public TagMenuSheetFragment target;


    @UiThread
    public TagMenuSheetFragment_ViewBinding(TagMenuSheetFragment target, View source) {
        this.target = target;

        target.tvRename = Utils.findRequiredViewAsType(source, R.id.tvRename, "field 'tvRename'", JournalTextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", JournalTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TagMenuSheetFragment target = this.target;
        // Calling unbind again throws, because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRename = null;
        target.tvCancel = null;

    }
}
