/*
 * Fills and clears the four view fields of a TagRenameSheetFragment. The constructor looks up each
 * view by id, with a type check that throws on a missing or mistyped view. unbind nulls all four
 * fields and works only once.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalEditText;
import com.lm.journal.an.weiget.JournalTextView;

public class TagRenameSheetFragment_ViewBinding implements Unbinder {
    public TagRenameSheetFragment target;


    @UiThread
    public TagRenameSheetFragment_ViewBinding(TagRenameSheetFragment target, View source) {
        this.target = target;

        target.edtTag = Utils.findRequiredViewAsType(source, R.id.edtTag, "field 'edtTag'", JournalEditText.class);
        target.tvCurrCount = Utils.findRequiredViewAsType(source, R.id.tvCurrCount, "field 'tvCurrCount'", JournalTextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", JournalTextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvConfirm, "field 'tvConfirm'", JournalTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TagRenameSheetFragment target = this.target;
        // A repeated unbind throws, because target is cleared after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtTag = null;
        target.tvCurrCount = null;
        target.tvCancel = null;
        target.tvConfirm = null;
    }
}
