/*
 * Collects a calendar day's work items and a month's day markers from local DAO queries and, when
 * logged in, from the cloud calendar API, returned as RxJava 1 Observables. getDayItems zips the
 * first list from each source into mergeWorkLists, which concatenates them and sorts by showTime.
 * getMonthDays zips the local marker map from getMonthEvents with the cloud one from
 * getMonthMarks; both map a date string to three flags (diary, mood diary, journal), and
 * mergeMonthMarks ORs them and turns set flags into colored schemes. Cloud failures and non-"0"
 * business codes become empty results, so local data still shows.
 */
package app.mood.diary;

import android.content.Context;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.db.table.MoodDiaryTable;
import com.lm.journal.an.activity.mood_diary.model.DayEvent;
import com.lm.journal.an.activity.mood_diary.model.MoodDiary;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.db.table.JournalTable;
import com.lm.journal.an.network.entity.CalendarMonthEntity;
import com.lm.journal.an.network.entity.WorkListEntity;

import app.util.RequestUtils;
import app.util.UserSession;
import app.util.DateUtils;

import rx.Emitter;
import rx.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import app.dao.DiaryDao;
import app.dao.JournalDao;
import app.moodDiary.dao.MoodDiaryDao;

import app.network.ApiServices;
import app.network.api.CalendarApi;

public class CalendarRepository {

    /**
     * Cloud client used by getMonthMarks; getWorkList fetches its own client from ApiServices on
     * each call.
     */
    public final CalendarApi api;

    public CalendarRepository() {
        api = ApiServices.getCalendarApi();
    }

    /**
     * 获取某一天的数据
     *
     * @return 当天的工作列表
     */
    public Observable<List<WorkListEntity.ListDTO>> getDayItems(Context context, String date) {

        // 1. 获取所有数据
        Date localDate = DateUtils.parseDate(date);
        // Bounds span the whole parsed day in the default time zone, 00:00:00.000 to 23:59:59.999,
        // and are shared by all three local queries.
        long startTime = startOfDay(localDate.getTime());
        long endTime = endOfDay(localDate.getTime());
        List<Observable<List<WorkListEntity.ListDTO>>> requests = new ArrayList<>();

        // The cloud request is added first and only when logged in, so zip gets three or four
        // sources, and mergeWorkLists accepts any count.
        if (UserSession.isLogin()) {
            // 2.1 请求云端数据
            requests.add(getWorkList(date).subscribeOn(Schedulers.io()));
        }

        // Each source subscribes on io, so their emitting work can overlap; the mood diary query
        // itself has already run by the time getMoodDiaryWorks returns.
        requests.add(getDiaries(startTime, endTime).subscribeOn(Schedulers.io()));
        requests.add(getMoodDiaryWorks(context, startTime, endTime).subscribeOn(Schedulers.io()));
        requests.add(getJournals(startTime, endTime).subscribeOn(Schedulers.io()));

        // 2. 合并为ListDTO
        Observable<List<WorkListEntity.ListDTO>> observable = Observable
                .zip(requests, results -> mergeWorkLists(results));

        // zip takes the first list from every source and hands them to mergeWorkLists as Object[]
        // in the order added; a source that errors fails the whole result, and getWorkList's
        // onErrorReturn keeps a network failure from doing so.
        return observable;
    }

    /**
     * 获取月历标记
     *
     * @return 日期到日历对象的映射
     */
    public Observable<Map<String, com.haibin.calendarview.Calendar>> getMonthDays(final Context ctx, int yearInt, int monthInt) {

            // Local markers are always requested; cloud markers are added after them only when
            // logged in, so mergeMonthMarks receives one or two maps.
            List<Observable<Map<String, List<Boolean>>>> maps = new ArrayList<>();
            if (UserSession.isLogin()) {
                maps.add(getMonthEvents(yearInt, monthInt));
                maps.add(getMonthMarks(yearInt, monthInt));
            } else {
                maps.add(getMonthEvents(yearInt, monthInt));
            }

            // Both maps share the three-flag layout, so merging ORs flags per date before building
            // library Calendar objects.
            Observable<Map<String, com.haibin.calendarview.Calendar>> calendars = Observable
                    .zip(maps, results -> mergeMonthMarks(ctx, results));

            return calendars;
    }

    /**
     * 将时间戳转换为年、月、日
     *
     * @param timestamp long
     * @return int[] {年, 月, 日}
     */
    public final int[] toDateParts(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added: a March timestamp gives 2 + 1 = 3,
        // matching the 1-based m taken by startOfMonth and endOfMonth.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return new int[]{year, month, day};
    }

    /**
     * 返回某一天最初的时间
     *
     * @param timestamp long
     * @return long
     */
    public final long startOfDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Keeps the date and zeroes the time in the default zone, e.g. 15:42:10.500 becomes
        // 00:00:00.000 of the same day.
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 返回某一天最终的时间
     *
     * @param timestamp long
     * @return long
     */
    public final long endOfDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Ends at 23:59:59.999, so a range starting at startOfDay covers every millisecond of the
        // day inclusively.
        calendar.set(year, month, day, 23, 59, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * 返回某月最初的时间
     *
     * @param y int
     * @param m int
     * @return long
     */
    public final long startOfMonth(int y, int m) {
        Calendar calendar = Calendar.getInstance();
        // m is 1-based, hence m - 1; the actual minimum day is 1 for the Gregorian calendar, so
        // this gives midnight on the first of the month.
        calendar.set(y, m - 1, calendar.getActualMinimum(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 返回某月最终的时间
     *
     * @param y int
     * @param m int
     * @return long
     */
    public final long endOfMonth(int y, int m) {
        Calendar calendar = Calendar.getInstance();
        // Day is set to 1 before asking for the maximum so today's day number cannot roll the
        // month over; with day 31 a February target would normalize into March. For 2024 and m = 2
        // this yields Feb 29, 23:59:59.999.
        calendar.set(y, m - 1, 1, 23, 59, 59);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取日记月历标记列表
     *
     * @return 日记的日期事件列表
     */
    public final Observable<List<DayEvent>> getDiaryEvents(long startTime, long endTime) {

        // The DAO query runs when this method is called, not on subscription; Observable.just only
        // replays the finished list.
        List<DayEvent> events = DiaryDao.getDayEvents(startTime, endTime);

        return Observable.just(events);
    }

    /**
     * 获取情绪日记月历标记列表
     *
     * @param startTime long
     * @param endTime long
     * @return 情绪日记的日期事件列表
     */
    public final Observable<List<DayEvent>> getMoodDiaries(long startTime, long endTime) {

        List<DayEvent> events = MoodDiaryDao.queryDayEvents(startTime, endTime);

        return Observable.just(events);
    }

    /**
     * 获取云端某一天的工作列表
     * @param date
     * @return 云端工作列表
     */
    public final Observable<List<WorkListEntity.ListDTO>> getWorkList(String date) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("uid", UserSession.getUserId());
        map.put("date", date);

        RequestBody body = RequestUtils.buildUserBody(map);
        Observable<WorkListEntity> workListApi = ApiServices.getCalendarApi().workList(body);
        // Business-code failures and network failures both end as an empty list: unwrapWorkList
        // maps a non-"0" busCode to one, and onErrorReturn maps any error to one.
        return workListApi.flatMap(workListEntity -> unwrapWorkList(workListEntity))
                .onErrorReturn(throwable -> emptyListOnError(throwable));
    }

    /**
     * 获取日记列表
     * @param startTime
     * @param endTime
     * @return 日记工作列表
     */
    public final Observable<List<WorkListEntity.ListDTO>> getDiaries(long startTime, long endTime) {

        Observable<List<WorkListEntity.ListDTO>> observable = Observable.create(
                emitter -> {
                    // The query runs inside the lambda given to Observable.create, unlike getMoodDiaryWorks,
                    // which queries before building it.
                    List<DiaryTable> diaries = DiaryDao.getBetween(startTime, endTime);
                    List<WorkListEntity.ListDTO> workItems = new ArrayList<>();

                    for (DiaryTable o : diaries) {
                        workItems.add(new WorkListEntity.ListDTO(o));
                    }

                    // Emits the converted list once; zip in getDayItems needs just this one value.
                    emitter.onNext(workItems);
                },
                Emitter.BackpressureMode.BUFFER
        );

        return observable;
    }

    /**
     * 获取情绪日记列表
     * @param context
     * @param startTime
     * @param endTime
     * @return 情绪日记工作列表
     */
    public final Observable<List<WorkListEntity.ListDTO>> getMoodDiaryWorks(Context context, long startTime, long endTime) {

        // This query runs on the caller's thread at call time, so the subscribeOn(io) in
        // getDayItems does not move it; only the conversion below runs on subscription.
        List<MoodDiaryTable> queryData = MoodDiaryDao.queryLocalDiaries(startTime, endTime);

        Observable<List<WorkListEntity.ListDTO>> observable = Observable.create(
                emitter -> {

                    // Any failure converting a row gives an empty list instead of an error, so one
                    // bad mood diary drops all mood entries for the day but keeps the zip alive.
                    try {
                        List<WorkListEntity.ListDTO> workListDTOS = new ArrayList<>();

                        for (MoodDiaryTable moodDiaryTable : queryData) {
                            MoodDiary data = moodDiaryTable.toMoodDiary();

                            workListDTOS.add(new WorkListEntity.ListDTO(context, data));
                        }

                        emitter.onNext(workListDTOS);
                    } catch (Exception e) {
                        e.printStackTrace();
                        emitter.onNext(new ArrayList<>());
                    }

                },
                Emitter.BackpressureMode.BUFFER
        );

        return observable;
    }

    /**
     * 获取笔记月历标记列表
     * @return 笔记的日期事件列表
     */
    public final Observable<List<DayEvent>> getJournalEvents(long startTime, long endTime) {

        List<DayEvent> events = JournalDao.queryDayEventCounts(startTime, endTime);

        return Observable.just(events);
    }


    /**
     * 一次性获取本地所有月历标记
     *
     * @return 日期到标记列表的映射
     */
    public final Observable<Map<String, List<Boolean>>> getMonthEvents(int y, int m) {
        long startTime = startOfMonth(y, m);
        long endTime = endOfMonth(y, m);
        // Month bounds feed three local queries that have already run by the time zip combines
        // their just-values into the per-date flag map.
        return Observable.zip(
                getDiaryEvents(startTime, endTime),
                getMoodDiaries(startTime, endTime),
                getJournalEvents(startTime, endTime),
                (diaryEvents, moodDiaryEvents, journalEvents) -> {
                    return buildDayMarks(diaryEvents, moodDiaryEvents, journalEvents);
                }
        );
    }

    /**
     * 获取云端工作列表月历标记
     * @param y
     * @param m
     * @return 日期到标记列表的映射
     */
    public final Observable<Map<String, List<Boolean>>> getMonthMarks(int y, int m) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("uid", UserSession.getUserId());
        map.put("month", "" + y + m);
        RequestBody body = RequestUtils.buildUserBody(map);

        Observable<CalendarMonthEntity> calendarMonth = api.monthDays(body);

        // Errors fall back to an empty map so the zip in getMonthDays still emits local markers; a
        // non-"0" busCode does the same inside mapCalendarMonth.
        return calendarMonth.flatMap(calendarMonthEntity -> {
            return mapCalendarMonth(y, m, calendarMonthEntity);
        }).onErrorReturn(throwable -> new HashMap<>());
    }

    /**
     * 合并日历标记
     * @param ctx
     * @param events
     * @return Map<String,com.haibin.calendarview.Calendar>
     */
    private Map<String, com.haibin.calendarview.Calendar> mergeMonthMarks(Context ctx, Object[] events) {
        // Color index follows flag index: 0 diary, 1 mood diary, 2 note, the layout that both
        // buildDayMarks and mapCalendarMonth produce.
        int[] colors = new int[]{
                ctx.getColor(R.color.diary_theme), ctx.getColor(R.color.mood_diary_theme), ctx.getColor(R.color.note_theme)
        };

        Map<String, com.haibin.calendarview.Calendar> result = new HashMap<>();

        List<Map<String , List<Boolean>>> dataList= new ArrayList<>();

        for (Object o : events) {
            // Unchecked cast: zip passes each source's map as a plain Object.
            dataList.add((Map<String, List<Boolean>>) o);
        }

        Map<String, List<Boolean>> merged = new HashMap<>();

        for (Map<String, List<Boolean>> event : dataList) {

            for (Map.Entry<String, List<Boolean>> entry : event.entrySet()) {
                String date = entry.getKey();
                List<Boolean> flags = entry.getValue();

                // The first list seen for a date is stored as is, not copied, so later ORs write
                // into that source's own list.
                if (!merged.containsKey(date)) {
                    merged.put(date, flags);
                    continue;
                }

                List<Boolean> mergedFlags = merged.get(date);
                if (mergedFlags != null) {
                    // Flags are ORed index by index over the stored list's length, which is three
                    // for every list built here, e.g. [true,false,false] and [false,false,true]
                    // merge to [true,false,true].
                    for (int i = 0; i < mergedFlags.size(); i++) {
                        Boolean a = mergedFlags.get(i);
                        Boolean b = flags.get(i);
                        mergedFlags.set(i, a || b);
                    }
                }
            }
        }

        for (Map.Entry<String, List<Boolean>> entry : merged.entrySet()) {
            String dateStr = entry.getKey();
            // The date key is parsed back to a timestamp and split into 1-based year, month and
            // day for the library Calendar.
            Date date = DateUtils.parseDate(dateStr);
            int[] localDate = toDateParts(date.getTime());

            com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
            calendar.setYear(localDate[0]);
            calendar.setMonth(localDate[1]);
            calendar.setDay(localDate[2]);

            List<com.haibin.calendarview.Calendar.Scheme> schemes = new ArrayList<>();
            List<Boolean> booleans = entry.getValue();

            for (int i = 0; i < booleans.size(); i++) {
                // Only set flags get a scheme, added in flag order, so a day with diary and note
                // gets two schemes and a day with all flags false gets none.
                if (booleans.get(i)) {
                    com.haibin.calendarview.Calendar.Scheme scheme = new com.haibin.calendarview.Calendar.Scheme();
                    scheme.setShemeColor(colors[i]);
                    schemes.add(scheme);
                }
            }

            calendar.setSchemes(schemes);
            // Result is keyed by the library Calendar's toString, not by the date string used
            // while merging.
            result.put(calendar.toString(), calendar);
        }

        return result;
    }

    /**
     * 合并云端和本地数据并按时间排序
     * @param works
     * @return List<ListDTO>
     */
    public static List<WorkListEntity.ListDTO> mergeWorkLists(Object[] works) {
        List<WorkListEntity.ListDTO> merged = new ArrayList<>();

        for (Object work : works) {
            // Raw cast; every source emits a list of ListDTO.
            merged.addAll((List) work);
        }

        // Collections.sort is stable, so items with equal showTime keep source order: cloud,
        // diaries, mood diaries, journals.
        Collections.sort(
                merged,
                (a, b) -> compareByShowTime(a, b)
        );

        return merged;
    }

    /**
     * 登录状态解析整个云端列表
     * @param workList
     */
    public static Observable<List<WorkListEntity.ListDTO>> unwrapWorkList(WorkListEntity workList) {
        // Non-"0" business codes produce an empty list rather than an error, keeping the day
        // view's zip alive.
        if (!"0".equals(workList.busCode)) {
            return Observable.just(new ArrayList<>());
        }

        List<WorkListEntity.ListDTO> result = workList.list;

        // Flags are set on the server's DTOs in place: "diary" and "note" map to their own flags,
        // and any other type, including null, counts as a cloud mood diary.
        for (WorkListEntity.ListDTO dto : result) {
            if ("diary".equals(dto.type)) {
                dto.isCloudDiary = true;
            } else if ("note".equals(dto.type)) {
                dto.isCloudNote = true;
            } else {
                dto.isCloudMoodDiary = true;
            }
        }

        return Observable.just(result);
    }

    /**
     * 解析云端月历标记
     * @param y
     * @param m
     * @param calendarMonthEntity
     * @return 日期到标记列表的映射
     */
    public static Observable<Map<String, List<Boolean>>> mapCalendarMonth(int y, int m, CalendarMonthEntity calendarMonthEntity) {
        if (!"0".equals(calendarMonthEntity.busCode)) {
            return Observable.just(new HashMap<>());
        }

        List<CalendarMonthEntity.ListDTO> result = calendarMonthEntity.list;
        Map<String, List<Boolean>> events = new HashMap<>();

        // Each listed day becomes a date key with three flags; days the server omits get no entry.
        for (CalendarMonthEntity.ListDTO dto : result) {
            com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
            calendar.setYear(y);
            calendar.setMonth(m);
            calendar.setDay(dto.day);

            // The key is built from the given y and m with dto.day, through the same
            // Calendar-then-formatDate route that buildDayMarks uses for mood diaries and
            // journals.
            String date = DateUtils.formatDate(calendar.getTimeInMillis());
            List<Boolean> marks = new ArrayList<>();
            marks.add(false);
            marks.add(false);
            marks.add(false);

            // Counts above zero set a flag, e.g. isWriteDiary = 2 gives true; zero or negative
            // leaves it false.
            if (dto.isWriteDiary > 0) {
                marks.set(0, true);
            } else {
                marks.set(0, false);
            }

            if (dto.isWriteMood > 0) {
                marks.set(1, true);
            } else {
                marks.set(1, false);
            }

            if (dto.isWriteNote > 0) {
                marks.set(2, true);
            } else {
                marks.set(2, false);
            }

            events.put(date, marks);
        }

        return Observable.just(events);
    }

    /**
     * 获取笔记列表
     * @param startTime
     * @param endTime
     */
    public final Observable<List<WorkListEntity.ListDTO>> getJournals(long startTime, long endTime) {

        Observable<List<WorkListEntity.ListDTO>> observable = Observable.create(
                emitter -> {
                    // Query and conversion both run on subscription, each JournalTable becoming
                    // one ListDTO.
                    List<JournalTable> journals = JournalDao.queryByTimeRange(startTime, endTime);
                    List<WorkListEntity.ListDTO> workItems = new ArrayList<>();

                    for (JournalTable o : journals) {
                        workItems.add(new WorkListEntity.ListDTO(o));
                    }

                    emitter.onNext(workItems);
                },
                Emitter.BackpressureMode.BUFFER
        );

        return observable;
    }

    /**
     * 合并日历数据
     * @param diaryEvents
     * @param moodDiaryEvents
     * @param journalEvents
     */
    private Map<String, List<Boolean>> buildDayMarks(List<DayEvent> diaryEvents, List<DayEvent> moodDiaryEvents, List<DayEvent> journalEvents) {

        // Builds one three-flag list per date: index 0 diary, 1 mood diary, 2 journal, with each
        // pass setting only its own index.
        Map<String, List<Boolean>> map = new HashMap<>();

        for (DayEvent event : diaryEvents) {
            long createDateTime = event.getCreateDateTime();
            // Diary dates are formatted straight from the timestamp, while the mood and journal
            // passes go through toDateParts and a library Calendar first.
            String date = DateUtils.formatDate(createDateTime);

            // An existing date only gets its own index set, so flags from earlier passes survive;
            // new dates start with just this pass's flag true.
            if (map.containsKey(date)) {
                List<Boolean> booleans = map.get(date);
                if (booleans != null) {
                    booleans.set(0, true);
                }
            } else {
                List<Boolean> booleans = new ArrayList<>(3);
                booleans.add(true);
                booleans.add(false);
                booleans.add(false);

                map.put(date, booleans);
            }
        }

        for (DayEvent event : moodDiaryEvents) {
            long createDateTime = event.getCreateDateTime();

            int[] localDate = toDateParts(createDateTime);

            com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
            calendar.setYear(localDate[0]);
            calendar.setMonth(localDate[1]);
            calendar.setDay(localDate[2]);

            String date = DateUtils.formatDate(calendar.getTimeInMillis());

            if (map.containsKey(date)) {
                List<Boolean> booleans = map.get(date);
                if (booleans != null) {
                    booleans.set(1, true);
                }
            } else {
                List<Boolean> booleans = new ArrayList<>(3);
                booleans.add(false);
                booleans.add(true);
                booleans.add(false);

                map.put(date, booleans);
            }
        }

        for (DayEvent event : journalEvents) {
            long createDateTime = event.getCreateDateTime();

            int[] localDate = toDateParts(createDateTime);

            com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
            calendar.setYear(localDate[0]);
            calendar.setMonth(localDate[1]);
            calendar.setDay(localDate[2]);

            String date = DateUtils.formatDate(calendar.getTimeInMillis());

            if (map.containsKey(date)) {
                List<Boolean> booleans = map.get(date);
                if (booleans != null) {
                    booleans.set(2, true);
                }
            } else {
                List<Boolean> booleans = new ArrayList<>(3);
                booleans.add(false);
                booleans.add(false);
                booleans.add(true);

                map.put(date, booleans);
            }
        }

        return map;
    }

    /**
     * 请求异常时默认返回空数据集
     * @param throwable
     */
    public static List emptyListOnError(Throwable throwable) {
        // Ignores the throwable and returns a fresh empty list, the fallback for failed cloud day
        // requests.
        return new ArrayList<>();
    }

    /**
     * 按显示时间比较
     * @param a ListDTO
     * @param b ListDTO
     * @return int
     */
    public static int compareByShowTime(WorkListEntity.ListDTO a, WorkListEntity.ListDTO b) {
        // Ascending by showTime; Long.compare avoids the overflow a subtraction cast to int could
        // cause.
        return Long.compare(a.showTime, b.showTime);
    }
}
