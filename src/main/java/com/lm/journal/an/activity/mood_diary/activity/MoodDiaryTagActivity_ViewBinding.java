/*
 * Wires the views of the mood-diary tag screen into fields of MoodDiaryTagActivity and releases
 * them again, following the ButterKnife Unbinder contract. Construction looks up each view by
 * resource id and casts it to the field's type. unbind() nulls the same nine fields and drops the
 * activity reference, so it may run only once per binding.
 */
package com.lm.journal.an.activity.mood_diary.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.EmptyLayout;
import com.lm.journal.an.weiget.JournalTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MoodDiaryTagActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind() can reach the activity; unbind() sets it to null, which is how a
     * second unbind is detected.
     */
    public MoodDiaryTagActivity activity;

    @UiThread
    public MoodDiaryTagActivity_ViewBinding(MoodDiaryTagActivity activity) {
        // Searches the window's decor view, so the whole activity hierarchy is in scope; the
        // content view must already be set, or the required lookups fail.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public MoodDiaryTagActivity_ViewBinding(MoodDiaryTagActivity activity, View source) {
        this.activity = activity;
        // Each findRequiredViewAsType call throws if the id is absent from source or the view is
        // not of the given class; the quoted field name is used only in that error message.
        activity.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", JournalTextView.class);
        activity.flBack = Utils.findRequiredViewAsType(source, R.id.flBack, "field 'flBack'", FrameLayout.class);
        activity.flMore = Utils.findRequiredViewAsType(source, R.id.flMore, "field 'flMore'", FrameLayout.class);
        activity.srLayout = Utils.findRequiredViewAsType(source, R.id.srLayout, "field 'srLayout'", SmartRefreshLayout.class);
        activity.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        activity.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
        activity.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rlBottomBar, "field 'rlBottomBar'", RelativeLayout.class);
        activity.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", JournalTextView.class);
        activity.btnCreateDiary = Utils.findRequiredViewAsType(source, R.id.btnCreateDiary, "field 'btnCreateDiary'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoodDiaryTagActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the null check above rejects any later call.
        this.activity = null;
        activity.tvTitleBar = null;
        activity.flBack = null;
        activity.flMore = null;
        activity.srLayout = null;
        activity.rvList = null;
        activity.emptyLayout = null;
        activity.rlBottomBar = null;
        activity.tvYear = null;
        activity.btnCreateDiary = null;
    }
}
