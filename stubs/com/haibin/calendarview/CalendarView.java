// Stand-in for haibin CalendarView (com.haibin.calendarview, not served): only what this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A month calendar: a week bar over a pager of months (swipe to change month, tap to pick a day).
 * It reports the picked day and month changes, and draws the marks given by setSchemeDate.
 * <p>
 * From the layout it reads, when the app declares these attributes: month_view and week_bar_view
 * (class names of the MonthView and WeekBar subclasses to use), calendar_height (height of a day
 * row, default 56dp) and week_start_with (1 = Sunday, 2 = Monday, 7 = Saturday; default Sunday).
 * On changing month the first day of that month (today in the current month) becomes selected.
 */
public class CalendarView extends LinearLayout {
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2100;

    int mItemHeight;
    int mWeekStart = java.util.Calendar.SUNDAY;
    Calendar mSelected;
    Map<String, Calendar> mSchemes = new HashMap<>();

    private String mMonthViewClass;
    private final ViewPager mMonthPager;
    private final Map<Integer, MonthView> mMonthViews = new HashMap<>();
    private OnCalendarSelectListener mCalendarSelectListener;
    private OnMonthChangeListener mMonthChangeListener;
    private boolean mKeepSelection;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mItemHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics()));
        String weekBarClass = null;
        if (attrs != null) {
            mMonthViewClass = readString(attrs, "month_view");
            weekBarClass = readString(attrs, "week_bar_view");
            TypedArray a = obtain(attrs, "calendar_height");
            if (a != null) {
                mItemHeight = a.getDimensionPixelSize(0, mItemHeight);
                a.recycle();
            }
            a = obtain(attrs, "week_start_with");
            if (a != null) {
                mWeekStart = a.getInt(0, mWeekStart);
                a.recycle();
            }
        }
        // With no week_bar_view this stub adds no bar at all, whereas the library falls back to
        // its own WeekBar of weekday names.
        if (weekBarClass != null) {
            WeekBar weekBar = (WeekBar) newView(weekBarClass, context);
            addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            weekBar.onWeekStartChange(mWeekStart);
        }
        mSelected = today();
        mMonthPager = new ViewPager(context);
        mMonthPager.setId(View.generateViewId());
        mMonthPager.setAdapter(new MonthAdapter());
        mMonthPager.setCurrentItem(pageOf(mSelected.getYear(), mSelected.getMonth()), false);
        mMonthPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onMonthPageSelected(position);
            }
        });
        addView(mMonthPager, new LayoutParams(LayoutParams.MATCH_PARENT, 6 * mItemHeight));
    }

    private TypedArray obtain(AttributeSet attrs, String name) {
        int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        if (id == 0) {
            return null;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        if (!a.hasValue(0)) {
            a.recycle();
            return null;
        }
        return a;
    }

    private String readString(AttributeSet attrs, String name) {
        TypedArray a = obtain(attrs, name);
        if (a == null) {
            return null;
        }
        String value = a.getString(0);
        a.recycle();
        return value;
    }

    private static View newView(String className, Context context) {
        try {
            return (View) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + className + "(Context)", e);
        }
    }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar calendar = new Calendar();
        calendar.setYear(now.get(java.util.Calendar.YEAR));
        calendar.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        calendar.setCurrentDay(true);
        calendar.setCurrentMonth(true);
        return calendar;
    }

    private static int pageOf(int year, int month) {
        return (year - MIN_YEAR) * 12 + month - 1;
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    /** Sets the marked days, keyed by Calendar.toString(); replaces the previous marks. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes == null ? new HashMap<>() : schemes;
        for (MonthView view : mMonthViews.values()) {
            view.setup(view.mYear, view.mMonth, mWeekStart, mSchemes);
        }
    }

    /**
     * Selects this day (month 1..12) and shows its month.
     *
     * @param invokeListener whether OnCalendarSelectListener hears of it (as not a click)
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll, boolean invokeListener) {
        Calendar calendar = make(year, month, day);
        if (year < MIN_YEAR || year > MAX_YEAR) {
            if (mCalendarSelectListener != null) {
                mCalendarSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        mSelected = calendar;
        showMonthOfSelected(smoothScroll);
        if (invokeListener && mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(mSelected, false);
        }
    }

    private Calendar make(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        Calendar today = today();
        calendar.setCurrentDay(calendar.isSameDay(today));
        calendar.setCurrentMonth(true);
        Calendar marked = mSchemes.get(calendar.toString());
        if (marked != null) {
            calendar.setSchemes(marked.getSchemes());
        }
        return calendar;
    }

    private void showMonthOfSelected(boolean smoothScroll) {
        int page = pageOf(mSelected.getYear(), mSelected.getMonth());
        if (mMonthPager.getCurrentItem() != page) {
            mKeepSelection = true;
            mMonthPager.setCurrentItem(page, smoothScroll);
            mKeepSelection = false;
        }
        for (MonthView view : mMonthViews.values()) {
            view.invalidate();
        }
    }

    /** A tap on a day of a month view. */
    void onDayClick(Calendar day) {
        if (day.getYear() < MIN_YEAR || day.getYear() > MAX_YEAR) {
            if (mCalendarSelectListener != null) {
                mCalendarSelectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        mSelected = make(day.getYear(), day.getMonth(), day.getDay());
        showMonthOfSelected(true);
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(mSelected, true);
        }
    }

    private void onMonthPageSelected(int position) {
        int year = MIN_YEAR + position / 12;
        int month = position % 12 + 1;
        if (!mKeepSelection && (mSelected.getYear() != year || mSelected.getMonth() != month)) {
            Calendar today = today();
            boolean thisMonth = today.getYear() == year && today.getMonth() == month;
            mSelected = make(year, month, thisMonth ? today.getDay() : 1);
            for (MonthView view : mMonthViews.values()) {
                view.invalidate();
            }
            if (mCalendarSelectListener != null) {
                mCalendarSelectListener.onCalendarSelect(mSelected, false);
            }
        }
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
    }

    private MonthView newMonthView() {
        MonthView view = mMonthViewClass != null ? (MonthView) newView(mMonthViewClass, getContext()) : new PlainMonthView(getContext());
        view.mOwner = this;
        return view;
    }

    private final class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageOf(MAX_YEAR, 12) + 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MonthView view = newMonthView();
            view.setup(MIN_YEAR + position / 12, position % 12 + 1, mWeekStart, mSchemes);
            container.addView(view);
            mMonthViews.put(position, view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            mMonthViews.remove(position);
        }
    }

    /** Used when the layout names no month_view: day numbers, a selection disc and mark dots. */
    private static final class PlainMonthView extends MonthView {
        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            float radius = mItemWidth / 20f;
            int count = calendar.getSchemes().size();
            float startX = x + mItemWidth / 2f - (count - 1) * radius * 1.5f;
            for (int i = 0; i < count; i++) {
                mSelectedPaint.setColor(calendar.getSchemes().get(i).getShemeColor());
                canvas.drawCircle(startX + i * radius * 3, y + mItemHeight - radius * 3, radius, mSelectedPaint);
            }
            mSelectedPaint.setColor(0x80CFCFCF);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                            : !calendar.isCurrentMonth() ? mOtherMonthTextPaint : hasScheme ? mSchemeTextPaint : mCurMonthTextPaint);
        }
    }

    public interface OnCalendarSelectListener {
        /** A day outside the supported years was picked. */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        /** month is 1..12 */
        void onMonthChange(int year, int month);
    }
}
