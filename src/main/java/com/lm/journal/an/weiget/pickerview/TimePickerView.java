/*
 * Wheel positions map straight to time fields: year index plus START_YEAR, month index as the
 * 0-based Calendar month, day index plus one, and hour and minute as their own values. The
 * constructor fills and positions every wheel from the initial Calendar. Later year or month
 * changes rebuild the day wheel through updateDays. getTime reads the five indices back into a
 * Date, either on confirm or when a caller asks.
 */
package com.lm.journal.an.weiget.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Bottom dialog with wheels for year, month, day, hour and minute. Confirm hands the chosen time
 * to the listener and closes; cancel only closes. The day wheel follows the chosen month's length.
 */
public class TimePickerView {
    public static final int START_YEAR = 1900;
    public static final int END_YEAR = 2100;

    private final Dialog dialog;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final WheelView hourWheel;
    private final WheelView minWheel;
    private final OnTimeSelectListener listener;

    public TimePickerView(Activity activity, Calendar initial, OnTimeSelectListener listener) {
        this.listener = listener;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = activity.getLayoutInflater().inflate(R.layout.pickerview_time, null);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.pickerview_dialogAnim);
        }

        yearWheel = content.findViewById(R.id.year);
        monthWheel = content.findViewById(R.id.month);
        dayWheel = content.findViewById(R.id.day);
        hourWheel = content.findViewById(R.id.hour);
        minWheel = content.findViewById(R.id.min);
        // Only the year wheel is set non-cyclic, so it stops at 1900 and 2100. Month, day, hour
        // and minute keep the wheel's default looping.
        yearWheel.setItems(numbers(START_YEAR, END_YEAR));
        yearWheel.setCyclic(false);
        monthWheel.setItems(numbers(1, 12));
        hourWheel.setItems(numbers(0, 23));
        minWheel.setItems(numbers(0, 59));

        // A year of 2024 becomes index 124. setCurrentItem clamps any year outside 1900 to 2100 to
        // the nearest end of the list.
        yearWheel.setCurrentItem(initial.get(Calendar.YEAR) - START_YEAR);
        monthWheel.setCurrentItem(initial.get(Calendar.MONTH));
        // Year and month must already be set here, because updateDays reads them to size the day
        // list. The day is passed as a 0-based index.
        updateDays(initial.get(Calendar.DAY_OF_MONTH) - 1);
        hourWheel.setCurrentItem(initial.get(Calendar.HOUR_OF_DAY));
        minWheel.setCurrentItem(initial.get(Calendar.MINUTE));
        // Fired when the year or month wheel settles, so the day count follows leap years and
        // month lengths. The current day index is passed on, so that day is kept where it still
        // exists.
        WheelView.OnItemSelectedListener daysFollow = index -> updateDays(dayWheel.getCurrentItem());
        yearWheel.setOnItemSelectedListener(daysFollow);
        monthWheel.setOnItemSelectedListener(daysFollow);

        TextView title = content.findViewById(R.id.tvTitle);
        if (title != null) {
            title.setText(R.string.date);
        }
        content.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        // Confirm reports the time and then closes the dialog. The listener is optional and is
        // skipped when null.
        content.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onTimeSelect(getTime());
            }
            dialog.dismiss();
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public Date getTime() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds, milliseconds and any fields from the current time. For
        // example, indices 124, 1, 28, 9, 5 give 2024-02-29 09:05:00.
        calendar.clear();
        calendar.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(),
                dayWheel.getCurrentItem() + 1, hourWheel.getCurrentItem(), minWheel.getCurrentItem(), 0);
        return calendar.getTime();
    }

    /** Refills the day wheel for the chosen year and month, keeping the day where it still exists. */
    private void updateDays(int dayIndex) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        // For 2024 and month index 1 this is 29. A kept day index of 30 (the 31st) is then cut to
        // 28, which is the 29th.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setItems(numbers(1, days));
        dayWheel.setCurrentItem(Math.min(dayIndex, days - 1));
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Two-digit padding gives "01" to "12" for months, while four-digit years pass through
            // unchanged.
            list.add(String.format(Locale.getDefault(), "%02d", i));
        }
        return list;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
