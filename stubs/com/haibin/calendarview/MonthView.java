// Stand-in for haibin CalendarView (com.haibin.calendarview, not served): only what this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.util.Map;

/**
 * One month as a grid of 6 weeks x 7 days, drawn cell by cell through the subclass hooks. x and y
 * are the top-left corner of a cell of mItemWidth x mItemHeight.
 */
public abstract class MonthView extends BaseView {
    private static final int ROWS = 6;
    int mYear;
    int mMonth;

    public MonthView(Context context) {
        super(context);
    }

    /** Shows this month (1..12), weeks starting on weekStart (1 = Sunday). */
    void setup(int year, int month, int weekStart, Map<String, Calendar> schemes) {
        mYear = year;
        mMonth = month;
        int offset = offsetInWeek(year, month, 1, weekStart);
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        first.add(java.util.Calendar.DAY_OF_MONTH, -offset);
        mItems = buildDays(first.get(java.util.Calendar.YEAR), first.get(java.util.Calendar.MONTH) + 1,
                first.get(java.util.Calendar.DAY_OF_MONTH), ROWS * 7, month, schemes);
        invalidate();
    }

    /** Called before each cell is drawn. */
    protected void onLoopStart(int x, int y) {
    }

    /** Draws the marks of a day that has some. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /**
     * Draws the selection of the selected day.
     *
     * @return true to draw the day's marks as well
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the day number. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ROWS * cellHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItemWidth <= 0 || mItems.isEmpty()) {
            return;
        }
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = (i % 7) * mItemWidth + getPaddingLeft();
            int y = (i / 7) * mItemHeight;
            onLoopStart(x, y);
            boolean isSelected = isSelected(calendar);
            boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                boolean drawScheme = true;
                if (isSelected) {
                    drawScheme = onDrawSelected(canvas, calendar, x, y, true);
                }
                if (drawScheme) {
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    Calendar calendarAt(float x, float y) {
        if (mItemWidth <= 0 || mItemHeight <= 0) {
            return null;
        }
        int column = (int) ((x - getPaddingLeft()) / mItemWidth);
        int row = (int) (y / mItemHeight);
        int index = row * 7 + column;
        if (column < 0 || column >= 7 || index < 0 || index >= mItems.size()) {
            return null;
        }
        return mItems.get(index);
    }
}
