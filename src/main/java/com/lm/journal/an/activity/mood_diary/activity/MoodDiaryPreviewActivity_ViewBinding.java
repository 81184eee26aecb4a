/*
 * Binds the preview screen's five views to the activity's fields and clears them again on unbind.
 * Lookups run under the given root view, and unbind may run only once.
 */
package com.lm.journal.an.activity.mood_diary.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.weight.MoodDiaryView;
import com.lm.journal.an.weiget.JournalTextView;

public class MoodDiaryPreviewActivity_ViewBinding implements Unbinder {
    public MoodDiaryPreviewActivity activity;

    @UiThread
    public MoodDiaryPreviewActivity_ViewBinding(MoodDiaryPreviewActivity activity) {
        // Looks the views up under the window's decor view, which holds the layout once content is
        // set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public MoodDiaryPreviewActivity_ViewBinding(MoodDiaryPreviewActivity activity, View source) {
        this.activity = activity;
        // Throws at bind time if the id is missing or the view is not of the stated class; the
        // field name appears in the message.
        activity.rlFloatingToolbar = Utils.findRequiredViewAsType(source, R.id.rlFloatingToolbar, "field 'rlFloatingToolbar'", RelativeLayout.class);
        activity.moodDiaryView = Utils.findRequiredViewAsType(source, R.id.moodDiaryView, "field 'moodDiaryView'", MoodDiaryView.class);
        activity.flBack = Utils.findRequiredViewAsType(source, R.id.flBack, "field 'flBack'", FrameLayout.class);
        activity.flMore = Utils.findRequiredViewAsType(source, R.id.flMore, "field 'flMore'", FrameLayout.class);
        activity.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", JournalTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoodDiaryPreviewActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeated unbind hits the check above and throws.
        this.activity = null;
        activity.rlFloatingToolbar = null;
        activity.moodDiaryView = null;
        activity.flBack = null;
        activity.flMore = null;
        activity.tvTitleBar = null;
    }
}
