// Stand-in for haibin CalendarView (com.haibin.calendarview, not served): only what this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row of weekday names above the month. A subclass adds its own label views and names them in
 * onWeekStartChange.
 */
public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
    }

    /** Called with the first day of the week: 1 = Sunday, 2 = Monday, 7 = Saturday. */
    protected void onWeekStartChange(int weekStart) {
    }
}
