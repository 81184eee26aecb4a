/*
 * Fills the six view fields of a SelectNoteTypeSheetFragment from an inflated layout and clears
 * them again on unbind. The constructor looks up each view by id and casts it to the field's type.
 * unbind nulls the same six fields and can run only once for a given binding.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class SelectNoteTypeSheetFragment_ViewBinding implements Unbinder {
    public SelectNoteTypeSheetFragment target;


    @UiThread
    public SelectNoteTypeSheetFragment_ViewBinding(SelectNoteTypeSheetFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has another type; the quoted
        // field name appears in that error. Note that llTypeMoodDiary is read from id llMoodDiary,
        // not from an id matching its field name.
        target.llTypeDiary = Utils.findRequiredViewAsType(source, R.id.llTypeDiary, "field 'llTypeDiary'", LinearLayout.class);
        target.llTypeMoodDiary = Utils.findRequiredViewAsType(source, R.id.llMoodDiary, "field 'llTypeMoodDiary'", LinearLayout.class);
        target.llTypeNote = Utils.findRequiredViewAsType(source, R.id.llTypeNote, "field 'llTypeNote'", LinearLayout.class);
        target.ivDiaryCover = Utils.findRequiredViewAsType(source, R.id.ivDiaryCover, "field 'ivDiaryCover'", ImageView.class);
        target.ivMoodDiaryCover = Utils.findRequiredViewAsType(source, R.id.ivMoodDiaryCover, "field 'ivMoodDiaryCover'", ImageView.class);
        target.ivNoteCover = Utils.findRequiredViewAsType(source, R.id.ivNoteCover, "field 'ivNoteCover'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectNoteTypeSheetFragment target = this.target;
        // A second call throws, because target is set to null right after the first call reads it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llTypeDiary = null;
        target.llTypeMoodDiary = null;
        target.llTypeNote = null;
        target.ivDiaryCover = null;
        target.ivMoodDiaryCover = null;
        target.ivNoteCover = null;
    }
}
