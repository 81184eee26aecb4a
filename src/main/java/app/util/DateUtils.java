package app.util;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates of diaries, notes and memberships as text, and their parts, in the device time zone. */
public class DateUtils {
    public static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /** "2024-01-05". */
    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** "09:30". */
    public static String formatTime(long time) {
        return format("HH:mm", time);
    }

    /** "2024.01", the month header of the lists. */
    public static String formatYearMonth(long time) {
        return format("yyyy.MM", time);
    }

    /** Short name of the weekday, as "Mon". */
    public static String getWeek(long time) {
        return format("EEE", time);
    }

    public static int getYear(long time) {
        return calendar(time).get(Calendar.YEAR);
    }

    /** 1 for January. */
    public static int getMonth(long time) {
        return calendar(time).get(Calendar.MONTH) + 1;
    }

    public static int getDay(long time) {
        return calendar(time).get(Calendar.DAY_OF_MONTH);
    }

    /** Whole days left of the given milliseconds, a started day counting as one; never below 0. */
    public static int getRemainDays(long millis) {
        if (millis <= 0) return 0;
        return (int) ((millis + DAY_MILLIS - 1) / DAY_MILLIS);
    }

    /** The days left as the "%1$s days" text. */
    public static String formatRemainingTime(long millis) {
        return String.format(MyApp.getContext().getString(R.string.num_day), getRemainDays(millis));
    }

    /**
     * Parses "20240105" (the calendar's query dates) or "2024-01-05" (formatDate); null if it is
     * neither.
     */
    public static Date parseDate(String date) {
        if (date == null) return null;
        String pattern = date.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd";
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
