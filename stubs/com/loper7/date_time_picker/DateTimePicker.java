// Stand-in for loper7 DateTimePicker (io.github.loper7:DateTimePicker): wheels for year..second that report the picked time.
package com.loper7.date_time_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DateTimePicker extends LinearLayout {
    public static final int YEAR = 0;
    public static final int MONTH = 1;
    public static final int DAY = 2;
    public static final int HOUR = 3;
    public static final int MIN = 4;
    public static final int SECOND = 5;

    public static final int CN = 0;
    public static final int GLOBAL = 1;

    /** Receives the picked time in milliseconds each time a wheel changes. */
    public interface OnDateTimeChangedListener {
        Object invoke(Long millisecond);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] CN_UNITS = {"\u5e74", "\u6708", "\u65e5", "\u65f6", "\u5206", "\u79d2"};

    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];
    private final Calendar mCalendar = Calendar.getInstance();
    private int[] mDisplayType = {YEAR, MONTH, DAY, HOUR, MIN, SECOND};
    private int mGlobal = CN;
    private OnDateTimeChangedListener mListener;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            final int index = i;
            picker.setOnValueChangedListener((p, oldVal, newVal) -> onWheelChanged(index, newVal));
            mPickers[i] = picker;
            addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        refresh();
    }

    /** Shows only the wheels named (YEAR, MONTH, DAY, HOUR, MIN, SECOND). */
    public void setDisplayType(int[] types) {
        mDisplayType = types == null ? new int[0] : types.clone();
        refresh();
    }

    /** CN shows Chinese units after the numbers; GLOBAL shows plain numbers. */
    public void setGlobal(int global) {
        mGlobal = global;
        refresh();
    }

    public void setDefaultMillisecond(long millisecond) {
        mCalendar.setTimeInMillis(millisecond);
        refresh();
    }

    public long getMillisecond() {
        return mCalendar.getTimeInMillis();
    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
        mListener = listener;
    }

    private void onWheelChanged(int index, int value) {
        int field = FIELDS[index];
        if (field == Calendar.MONTH) {
            value -= 1;
        }
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // Keeps the day inside the new month (31 Jan -> Feb gives the month's last day).
            int day = mCalendar.get(Calendar.DAY_OF_MONTH);
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar.set(field, value);
            mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            mCalendar.set(field, value);
        }
        refresh();
        if (mListener != null) {
            mListener.invoke(mCalendar.getTimeInMillis());
        }
    }

    private void refresh() {
        int[] min = {1900, 1, 1, 0, 0, 0};
        int[] max = {2100, 12, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = mPickers[i];
            int value = mCalendar.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            picker.setDisplayedValues(null);
            picker.setMinValue(min[i]);
            picker.setMaxValue(max[i]);
            String[] labels = new String[max[i] - min[i] + 1];
            for (int v = min[i]; v <= max[i]; v++) {
                String text = i == 0 ? String.valueOf(v) : String.format("%02d", v);
                labels[v - min[i]] = mGlobal == CN ? text + CN_UNITS[i] : text;
            }
            picker.setDisplayedValues(labels);
            picker.setValue(value);
            picker.setVisibility(isShown(i) ? VISIBLE : GONE);
        }
    }

    private boolean isShown(int type) {
        for (int t : mDisplayType) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }
}
