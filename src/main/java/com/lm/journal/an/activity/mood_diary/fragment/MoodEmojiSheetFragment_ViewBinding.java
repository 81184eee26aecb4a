/*
 * Wires the emoji sheet's views to its fields by id and clears them again on unbind. The
 * constructor looks up the list and both text buttons in the given root view, each typed to its
 * class, and unbind nulls those fields and can succeed only once.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalTextView;

public class MoodEmojiSheetFragment_ViewBinding
        implements Unbinder
{

    public MoodEmojiSheetFragment moodEmojiSheetFragment;

    @UiThread
    public MoodEmojiSheetFragment_ViewBinding(MoodEmojiSheetFragment moodEmojiSheetFragment, View view)
    {
        this.moodEmojiSheetFragment = moodEmojiSheetFragment;
        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type.
        moodEmojiSheetFragment.rvEmojiList = Utils.findRequiredViewAsType(view, R.id.rvEmojiList, "field 'rvEmojiList'", RecyclerView.class);
        moodEmojiSheetFragment.tvSkip = Utils.findRequiredViewAsType(view, R.id.tvSkip, "field 'tvSkip'", JournalTextView.class);
        moodEmojiSheetFragment.tvCancel = Utils.findRequiredViewAsType(view, R.id.tvCancel, "field 'tvCancel'", JournalTextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MoodEmojiSheetFragment moodEmojiSheetFragment = this.moodEmojiSheetFragment;
        // A null reference means unbind already ran, so a second call throws instead of clearing
        // again.
        if (moodEmojiSheetFragment == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            this.moodEmojiSheetFragment = null;
            moodEmojiSheetFragment.rvEmojiList = null;
            moodEmojiSheetFragment.tvSkip = null;
            moodEmojiSheetFragment.tvCancel = null;
            return;
        }
    }
}
