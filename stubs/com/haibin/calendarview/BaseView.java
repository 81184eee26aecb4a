// Stand-in for haibin CalendarView (com.haibin.calendarview, not served): only what this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Common base of MonthView and WeekView: the day cells (mItems), their size, and the paints a
 * subclass draws them with. Subclasses set up their paints in onPreviewHook(), which runs once the
 * cell size is known.
 */
public abstract class BaseView extends View {
    /** Day numbers of the shown month. */
    protected Paint mCurMonthTextPaint = new Paint();
    /** Day numbers of the days of the neighbouring months. */
    protected Paint mOtherMonthTextPaint = new Paint();
    /** Day numbers of days that carry marks. */
    protected Paint mSchemeTextPaint = new Paint();
    /** The selected day's number. */
    protected Paint mSelectTextPaint = new Paint();
    /** Today's number. */
    protected Paint mCurDayTextPaint = new Paint();
    /** The selection background. */
    protected Paint mSelectedPaint = new Paint();
    protected int mItemHeight;
    protected int mItemWidth;
    /** Baseline of the day numbers, from the top of a cell. */
    protected float mTextBaseLine;
    protected List<Calendar> mItems = new ArrayList<>();

    CalendarView mOwner;
    private float mDownX;
    private float mDownY;

    public BaseView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        initTextPaint(mCurMonthTextPaint, 0xFF333333, textSize);
        initTextPaint(mOtherMonthTextPaint, 0xFFBBBBBB, textSize);
        initTextPaint(mSchemeTextPaint, 0xFF333333, textSize);
        initTextPaint(mSelectTextPaint, Color.WHITE, textSize);
        initTextPaint(mCurDayTextPaint, 0xFFE5534B, textSize);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x80CFCFCF);
    }

    private static void initTextPaint(Paint paint, int color, float textSize) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(textSize);
    }

    /** Called once the cell size is known, before drawing: set up paints and sizes here. */
    protected void onPreviewHook() {
    }

    int cellHeight() {
        return mOwner != null ? mOwner.mItemHeight
                : Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = (w - getPaddingLeft() - getPaddingRight()) / 7;
        mItemHeight = cellHeight();
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2f;
        onPreviewHook();
    }

    boolean isSelected(Calendar calendar) {
        return mOwner != null && calendar.isCurrentMonth() && calendar.isSameDay(mOwner.mSelected);
    }

    /** The cell under this point, or null. */
    abstract Calendar calendarAt(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop) {
                    Calendar calendar = calendarAt(event.getX(), event.getY());
                    if (calendar != null && mOwner != null) {
                        performClick();
                        mOwner.onDayClick(calendar);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** count days from (year, month, day) on, flagged against the shown month and today. */
    static List<Calendar> buildDays(int year, int month, int day, int count, int shownMonth, Map<String, Calendar> schemes) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        List<Calendar> days = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            Calendar calendar = new Calendar();
            calendar.setYear(c.get(java.util.Calendar.YEAR));
            calendar.setMonth(c.get(java.util.Calendar.MONTH) + 1);
            calendar.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
            calendar.setCurrentMonth(shownMonth == 0 || calendar.getMonth() == shownMonth);
            calendar.setCurrentDay(calendar.getYear() == now.get(java.util.Calendar.YEAR)
                    && calendar.getMonth() == now.get(java.util.Calendar.MONTH) + 1
                    && calendar.getDay() == now.get(java.util.Calendar.DAY_OF_MONTH));
            Calendar marked = schemes == null ? null : schemes.get(calendar.toString());
            if (marked != null && marked.hasScheme()) {
                calendar.setSchemes(new ArrayList<>(marked.getSchemes()));
            }
            days.add(calendar);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** How many days the week (starting on weekStart, 1 = Sunday .. 7 = Saturday) begins before this day. */
    static int offsetInWeek(int year, int month, int day, int weekStart) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return (c.get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
    }
}
