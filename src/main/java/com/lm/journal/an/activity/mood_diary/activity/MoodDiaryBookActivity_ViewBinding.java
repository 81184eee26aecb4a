/*
 * Binds the nine views of the diary book screen into the activity's fields and clears them again
 * later. Construction looks up each view by id under a root view and assigns it to the matching
 * field. Unbind nulls every field and may run only once per binding.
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

public class MoodDiaryBookActivity_ViewBinding implements Unbinder {
    public MoodDiaryBookActivity activity;

    @UiThread
    public MoodDiaryBookActivity_ViewBinding(MoodDiaryBookActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content must already
        // be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoodDiaryBookActivity_ViewBinding(MoodDiaryBookActivity target, View source) {
        this.activity = target;

        // Each lookup throws if the id is absent from the layout or the view has another type, and
        // the message names the field. A layout change therefore fails here, at bind time, rather
        // than later.
        target.flBack = Utils.findRequiredViewAsType(source, R.id.flBack, "field 'flBack'", FrameLayout.class);
        target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", JournalTextView.class);
        target.srLayout = Utils.findRequiredViewAsType(source, R.id.srLayout, "field 'srLayout'", SmartRefreshLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
        target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rlBottomBar, "field 'rlBottomBar'", RelativeLayout.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", JournalTextView.class);
        target.btnTag = Utils.findRequiredViewAsType(source, R.id.btnTag, "field 'btnTag'", ImageButton.class);
        target.btnCreateDiary = Utils.findRequiredViewAsType(source, R.id.btnCreateDiary, "field 'btnCreateDiary'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoodDiaryBookActivity target = this.activity;
        // A second unbind finds the reference already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.activity = null;

        target.flBack = null;
        target.tvTitleBar = null;
        target.srLayout = null;
        target.rvList = null;
        target.emptyLayout = null;
        target.rlBottomBar = null;
        target.tvYear = null;
        target.btnTag = null;
        target.btnCreateDiary = null;
    }
}
