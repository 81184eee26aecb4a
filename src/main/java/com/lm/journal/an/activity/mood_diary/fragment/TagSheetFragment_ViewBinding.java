/*
 * Fills and clears the RecyclerView and EmptyLayout fields of a TagSheetFragment; the flow editor
 * is not bound here because the fragment looks it up itself. The constructor type-checks each
 * lookup and throws if a view is missing or has the wrong type. unbind nulls both fields.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.EmptyLayout;

public class TagSheetFragment_ViewBinding implements Unbinder {
    public TagSheetFragment target;


    @UiThread
    public TagSheetFragment_ViewBinding(TagSheetFragment target, View source) {
        this.target = target;

        target.rvTagList = Utils.findRequiredViewAsType(source, R.id.rvTagList, "field 'rvTagList'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TagSheetFragment target = this.target;
        // A repeated unbind throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTagList = null;
        target.emptyLayout = null;
    }
}
