/*
 * Supplies the weekday header above the calendar. The inflated layout adds the label views, and on
 * each change of the first weekday every child gets its localised short name and the app font.
 */
package com.lm.journal.an.weiget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.WeekBar;
import com.lm.journal.an.R;

import app.util.AppFontUtil;

public class CalendarWeekBar extends WeekBar {

    public Context context;

    public CalendarWeekBar(Context context) {
        super(context);
        this.context=context;
        // attachToRoot is true, so the inflated views go straight into this bar; onWeekStartChange() walks this
        // bar's direct children.
        LayoutInflater.from(context).inflate(R.layout.calendar_week_bar,this,true);
        setBackgroundColor(Color.WHITE);
        setPadding(0,0,0,0);
    }

    /**
     * Maps a column to a weekday: weekStart 1 starts on Sunday, 2 on Monday, and any other value
     * on Saturday. With weekStart 2, position 6 wraps to labels[0]; with a Saturday start,
     * position 0 gives labels[6]. position must be 0 to 6.
     */
    private String getDayLabel(int position, int weekStart) {
        String[] labels = new String[]{
                context.getString(R.string.sun),
                context.getString(R.string.mon),
                context.getString(R.string.tue),
                context.getString(R.string.wed),
                context.getString(R.string.thu),
                context.getString(R.string.fri),
                context.getString(R.string.sat)
        };

        if (weekStart == 1) {
            return labels[position];
        } else if (weekStart == 2) {
            return labels[position == 6 ? 0 : position + 1];
        } else {
            return labels[position == 0 ? 6 : position - 1];
        }
    }

    @Override
    public void onWeekStartChange(int weekStart) {
        // Every direct child must be a TextView for these casts to hold.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(getDayLabel(i, weekStart));
            AppFontUtil.setAppFont((TextView) getChildAt(i));
        }
    }
}
