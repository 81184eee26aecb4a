/*
 * Wires CalendarActivity's views and click handlers through ButterKnife. The constructor looks up
 * each required view under the given root and stores it into the activity's fields. It also routes
 * clicks on the back button and the tv_this view to the activity's OnClickView. unbind must run
 * once, after binding, to clear those fields and listeners.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalTextView;

/**
 * Holds the target and the two clickable views, so unbind can detach exactly the listeners this
 * binding attached.
 */
public class CalendarActivity_ViewBinding implements Unbinder {
    public CalendarActivity target;

    public View viewRlBack;
    public View viewTvThis;

    @UiThread
    public CalendarActivity_ViewBinding(CalendarActivity target) {
        // Uses the activity window's decor view as the search root, so the activity's content must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CalendarActivity_ViewBinding(final CalendarActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent from the layout, or, for the AsType form, if the
        // view is not of the named class; the quoted text names the field in that error.
        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
        target.mCaLenDarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCaLenDarLayout'", CalendarLayout.class);
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", CalendarView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_calendar_year, "field 'mDate'", JournalTextView.class);
        target.mGroupView = Utils.findRequiredViewAsType(source, R.id.group_calendar, "field 'mGroupView'", RecyclerView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mEmptyLayout'", LinearLayout.class);
        // Both click targets share one handler, which tells them apart by the View passed in; the
        // debouncing listener drops extra clicks that arrive in quick succession.
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
        viewRlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_this, "method 'OnClickView'");
        viewTvThis = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarActivity target = this.target;
        // Clearing target first makes a second call throw here instead of touching views that are
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarView = null;
        target.mTitleNameTV = null;
        target.mCaLenDarLayout = null;
        target.mCalendarView = null;
        target.mDate = null;
        target.mGroupView = null;
        target.mEmptyLayout = null;

        // Removing the listeners drops the anonymous classes' hold on the activity, so these views
        // no longer keep it reachable.
        viewRlBack.setOnClickListener(null);
        viewRlBack = null;
        viewTvThis.setOnClickListener(null);
        viewTvThis = null;
    }
}
