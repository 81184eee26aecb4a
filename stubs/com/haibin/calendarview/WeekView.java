// Stand-in for haibin CalendarView (com.haibin.calendarview, not served): only what this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One week as a row of 7 days, drawn cell by cell through the subclass hooks; x is the left edge
 * of a cell of mItemWidth x mItemHeight. It shows the week of its CalendarView's selected day, or
 * the current week (starting on Sunday) on its own.
 */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /** Draws the marks of a day that has some. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    /**
     * Draws the selection of the selected day.
     *
     * @return true to draw the day's marks as well
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    /** Draws the day number. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    private void setupWeek() {
        Calendar day = mOwner != null ? mOwner.mSelected : null;
        java.util.Calendar c = java.util.Calendar.getInstance();
        if (day != null) {
            c.clear();
            c.set(day.getYear(), day.getMonth() - 1, day.getDay());
        }
        int weekStart = mOwner != null ? mOwner.mWeekStart : java.util.Calendar.SUNDAY;
        c.add(java.util.Calendar.DAY_OF_MONTH, -offsetInWeek(c.get(java.util.Calendar.YEAR),
                c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH), weekStart));
        mItems = buildDays(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH), 7, 0, mOwner != null ? mOwner.mSchemes : null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(cellHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setupWeek();
        if (mItemWidth <= 0) {
            return;
        }
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = i * mItemWidth + getPaddingLeft();
            boolean isSelected = isSelected(calendar);
            boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                boolean drawScheme = true;
                if (isSelected) {
                    drawScheme = onDrawSelected(canvas, calendar, x, true);
                }
                if (drawScheme) {
                    onDrawScheme(canvas, calendar, x);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, false);
            }
            onDrawText(canvas, calendar, x, hasScheme, isSelected);
        }
    }

    @Override
    Calendar calendarAt(float x, float y) {
        if (mItemWidth <= 0) {
            return null;
        }
        int column = (int) ((x - getPaddingLeft()) / mItemWidth);
        return column >= 0 && column < mItems.size() ? mItems.get(column) : null;
    }
}
