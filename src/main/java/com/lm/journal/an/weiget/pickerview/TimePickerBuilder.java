package com.lm.journal.an.weiget.pickerview;

import android.app.Activity;

import java.util.Calendar;

/**
 * Makes the date and time picker of the diary and journal screens. Screens that use the shared
 * instance call release() when they are destroyed.
 */
public class TimePickerBuilder {
    private static TimePickerBuilder instance;

    public static synchronized TimePickerBuilder getInstance() {
        if (instance == null) {
            instance = new TimePickerBuilder();
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    /** A picker that starts at the current time. */
    public TimePickerView createTimePicker(Activity activity, TimePickerView.OnTimeSelectListener listener) {
        return new TimePickerView(activity, Calendar.getInstance(), listener);
    }
}
