/*
 * Looks up the edit, delete, export and cancel rows in the sheet's inflated view and stores them
 * on MoodDiaryPreviewSheetFragment, whose onCreateView calls ButterKnife.bind; unbind nulls them
 * again. No click listeners are set here because the fragment attaches its own in initEvent.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class MoodDiaryPreviewSheetFragment_ViewBinding
        implements Unbinder
{

    public MoodDiaryPreviewSheetFragment moodDiaryPreviewSheetFragment;

    @UiThread
    public MoodDiaryPreviewSheetFragment_ViewBinding(MoodDiaryPreviewSheetFragment moodDiaryPreviewSheetFragment, View view)
    {
        this.moodDiaryPreviewSheetFragment = moodDiaryPreviewSheetFragment;
        // findRequiredViewAsType throws when an id is missing or the view is not of the given
        // class, naming the field in the message.
        moodDiaryPreviewSheetFragment.llEdit = Utils.findRequiredViewAsType(view, R.id.llEdit, "field 'llEdit'", LinearLayout.class);
        moodDiaryPreviewSheetFragment.llDelete = Utils.findRequiredViewAsType(view, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
        moodDiaryPreviewSheetFragment.llExportImage = Utils.findRequiredViewAsType(view, R.id.llExportImage, "field 'llExportImage'", LinearLayout.class);
        moodDiaryPreviewSheetFragment.tvCancel = Utils.findRequiredViewAsType(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MoodDiaryPreviewSheetFragment moodDiaryPreviewSheetFragment = this.moodDiaryPreviewSheetFragment;
        // Unbinding twice throws, because the first call nulls the fragment reference.
        if (moodDiaryPreviewSheetFragment == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            this.moodDiaryPreviewSheetFragment = null;
            moodDiaryPreviewSheetFragment.llEdit = null;
            moodDiaryPreviewSheetFragment.llDelete = null;
            moodDiaryPreviewSheetFragment.llExportImage = null;
            moodDiaryPreviewSheetFragment.tvCancel = null;
            return;
        }
    }
}
