/*
 * Checks how the calendar merges local hand-account diaries, local notes, local mood diaries and
 * mood diaries the server holds for the signed-in member. One test taps every row of a day's list
 * and gathers the texts of each opened screen. Another reads CalendarRepository's month map
 * directly and compares the scheme colours per day, and a third checks endOfMonth for all twelve
 * months. The helpers write rows straight through DiaryDao, JournalDao and the server's stored
 * lists, in the shape the editors leave them.
 */
package com.lm.journal.an;

import static com.lm.journal.an.MoodDiaryTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.lm.journal.an.activity.CalendarActivity;
import com.lm.journal.an.activity.DiaryDetailActivity;
import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.JournalDetailActivity;
import com.lm.journal.an.activity.mood_diary.activity.MoodDiaryPreviewActivity;
import com.lm.journal.an.activity.mood_diary.db.table.MoodDiaryTable;
import com.lm.journal.an.activity.mood_diary.model.MoodDiary;
import com.lm.journal.an.activity.mood_diary.model.TextBlock;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.db.table.JournalTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.moodDiary.dao.MoodDiaryDao;
import app.dao.DiaryDao;
import app.dao.JournalDao;
import app.mood.diary.CalendarRepository;
import app.util.UserSession;

/** The calendar: marks for the days with a diary, a mood diary or a note, and each day's list. */
public class CalendarTest extends AppTest {

    @Test
    public void theDayListOpensTheDaysDiaryMoodDiariesAndNote() throws Exception {
        HomeActivity home = Screens.firstStart();
        Screens.settle(1000);
        Screens.signInWithGoogle();
        long now = System.currentTimeMillis();
        saveDiary("Hand diary", now);
        saveNote("Park note", "Ducks on the pond", now);
        // This mood diary exists only on the server, so it reaches the day list through the
        // request the calendar makes.
        storeCloudMood(UserSession.getUserId(), "Rain on the window", now);

        home.findViewById(R.id.ll_calendar).performClick();
        CalendarActivity calendar = Screens.open(CalendarActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView day = calendar.findViewById(R.id.group_calendar);
        // Three items are saved, yet the day shows four rows; the extra row's screen carries the
        // welcome text checked at the end.
        Screens.waitFor(() -> day.getAdapter().getItemCount() == 4);
        assertEquals(4, day.getAdapter().getItemCount());
        // The most recent work-list request must ask for today in yyyyMMdd form.
        Map<String, Object> asked = server.received("api/calendar/work-list").get(server.received("api/calendar/work-list").size() - 1);
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(now), asked.get("date"));

        List<String> shown = new ArrayList<>();
        // Each opened screen is finished and cleared before the next tap, so the next started
        // intent belongs to the next row.
        for (int i = 0; i < 4; i++) {
            Activity opened = open(calendar, day, i);
            shown.add(opened.getClass().getSimpleName() + ": " + texts(opened.getWindow().getDecorView()));
            opened.finish();
            Screens.closeFinished();
        }
        String all = String.join("\n", shown);
        // Matching with contains lets the rows come in any order.
        assertTrue(all, all.contains(MoodDiaryPreviewActivity.class.getSimpleName() + ": ") && all.contains("Rain on the window"));
        assertTrue(all, all.contains(DiaryDetailActivity.class.getSimpleName() + ": Hand diary "));
        assertTrue(all, all.contains(JournalDetailActivity.class.getSimpleName() + ": ") && all.contains("Park note Ducks on the pond"));
        assertTrue(all, all.contains("Welcome to your mood diary!"));
    }

    @Test
    public void aDaysMarksJoinItsDiaryMoodDiaryAndNoteWithTheMembersCloudDays() throws Exception {
        Screens.signInWithGoogle();
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        first.set(java.util.Calendar.HOUR_OF_DAY, 10);
        long day1 = first.getTimeInMillis();
        // day2 falls one day later, at 10:00 on the 2nd, so both days lie in the month being
        // queried.
        long day2 = day1 + 24 * 3600 * 1000L;
        saveDiary("Hand diary", day1);
        // A local mood diary on day1 with an empty MoodDiary body; its id m1 differs from the
        // cloud row's id.
        MoodDiaryDao.saveOrUpdate(new MoodDiaryTable("m1", "", "", 0, "[]", new MoodDiary().getCompressData(), "Calm", 1, day1));
        saveNote("Park note", "Ducks", day1);
        storeCloudMood(UserSession.getUserId(), "Rain", day2);

        // toBlocking().first() waits for the Observable's first emission, a map keyed by the
        // yyyyMMdd day.
        Map<String, Calendar> marks = new CalendarRepository()
                .getMonthDays(RuntimeEnvironment.getApplication(), first.get(java.util.Calendar.YEAR), first.get(java.util.Calendar.MONTH) + 1)
                .toBlocking().first();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // day1 holds three schemes in the order diary, mood diary, note, and day2 holds only the
        // cloud mood diary's; the size check rules out marks on any other day.
        assertEquals(List.of(app.getColor(R.color.diary_theme), app.getColor(R.color.mood_diary_theme), app.getColor(R.color.note_theme)),
                colors(marks.get(key(day1))));
        assertEquals(List.of(app.getColor(R.color.mood_diary_theme)), colors(marks.get(key(day2))));
        assertEquals(2, marks.size());
    }

    /** Each month's range ends on its own last day, not on the last day that the current month has. */
    @Test
    public void eachMonthEndsOnItsOwnLastDay() {
        // Every month is taken from 2026, so February must end on the 28th. The checks on month
        // and actual maximum catch a range cut short to the current month's length.
        CalendarRepository repository = new CalendarRepository();
        for (int m = 1; m <= 12; m++) {
            java.util.Calendar end = java.util.Calendar.getInstance();
            end.setTimeInMillis(repository.endOfMonth(2026, m));
            assertEquals(m - 1, end.get(java.util.Calendar.MONTH));
            assertEquals(end.getActualMaximum(java.util.Calendar.DAY_OF_MONTH), end.get(java.util.Calendar.DAY_OF_MONTH));
        }
    }

    /** Taps the day list's row at this position; returns the screen the app opens for it. */
    private static Activity open(CalendarActivity calendar, RecyclerView day, int position) throws Exception {
        // The row is scrolled into view first, since findViewHolderForAdapterPosition returns null
        // for a position with no bound view.
        day.scrollToPosition(position);
        Screens.settle(100);
        Screens.nextTap();
        day.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf(calendar).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity opened = Screens.open(cls, next);
        Screens.settle(1000);
        return opened;
    }

    /** A hand-account diary, as the diary editor leaves one. */
    private static void saveDiary(String title, long time) {
        DiaryTable diary = new DiaryTable();
        diary.singleId = "diary" + time;
        diary.diaryType = 1;
        diary.diaryName = title;
        diary.createTime = time;
        diary.diaryBookId = "book1";
        DiaryDao.saveOrUpdate(diary);
    }

    /** A local note with one paragraph, as the note editor publishes one. */
    private static void saveNote(String title, String text, long time) throws Exception {
        // The body is JSON with a single paragraph item, gzip-compressed before saving. The text
        // is inserted unescaped, so callers pass text without quotes.
        String content = "{\"titleJson\":{},\"itemJson\":[{\"content\":\"" + text + "\"}]}";
        JournalDao.saveJournal(new JournalTable(-1, "note" + time, "", "", 0, app.util.GzipUtil.gzipCompress(content), 0, time,
                "", title, text, 0, 1));
    }

    /** A mood diary the member saved to the cloud from another device. */
    private void storeCloudMood(String uid, String text, long time) throws Exception {
        // Mirrors a cloud mood row: brief repeats the text, and content holds the compressed
        // MoodDiary with one text block.
        MoodDiary mood = new MoodDiary();
        mood.appendBlock(new TextBlock(text));
        Map<String, Object> stored = new HashMap<>();
        stored.put("moodId", "mood" + time);
        stored.put("userId", uid);
        stored.put("showTime", time);
        stored.put("title", "");
        stored.put("brief", text);
        stored.put("content", mood.getCompressData());
        // Added to the member's mood list on the server, which answers the calendar's requests
        // from it.
        server.stored(uid, "mood").add(stored);
    }

    private static String key(long time) {
        // Formats in the default time zone, giving the same day keys the month map uses.
        return new java.text.SimpleDateFormat("yyyyMMdd").format(time);
    }

    /**
     * Keeps each scheme's colour in the day's scheme order, so the assertions check order as well
     * as content.
     */
    private static List<Integer> colors(Calendar day) {
        List<Integer> colors = new ArrayList<>();
        for (Calendar.Scheme scheme : day.getSchemes()) colors.add(scheme.getShemeColor());
        return colors;
    }
}
