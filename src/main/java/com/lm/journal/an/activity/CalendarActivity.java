/*
 * Shows a month calendar with marked days and, below it, the diaries, notes and mood diaries of
 * the selected day. A month change fetches that month's marks. Selecting a day builds a yyyyMMdd
 * key in mQueryDate and loads that day's items into workList, which the adapter shares. Change and
 * close events from the RxBus reload both the marks and the day list. Tapping an item opens a
 * screen chosen by the item's type and by whether it is a cloud or local copy.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.activity.MoodDiaryPreviewActivity;
import com.lm.journal.an.adapter.CalendarAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.db.table.JournalTable;
import com.lm.journal.an.network.entity.WorkListEntity;
import com.lm.journal.an.weiget.JournalTextView;
import com.safedk.android.utils.Logger;

import util.TextUtil;
import app.util.DateUtils;
import app.util.DiaryHelper;
import app.util.ToastUtils;

import event.DiaryEditedEvent;
import event.CloseEvent;
import event.DiaryChangedEvent;
import event.JournalChangedEvent;
import event.JournalDeletedEvent;
import event.MoodDiaryChangedEvent;
import event.RxBus;

import app.dao.DiaryDao;
import app.dao.JournalDao;

import app.mood.diary.CalendarRepository;

import model.NameHolder;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/** 日历  */
public class CalendarActivity extends BaseActivity implements CalendarView.OnMonthChangeListener, CalendarView.OnCalendarSelectListener {
    @BindView(R.id.calendarLayout)
    CalendarLayout mCaLenDarLayout;
    @BindView(R.id.calendar_view)
    CalendarView mCalendarView;
    private int mClickPos;
    @BindView(R.id.tv_calendar_year)
    JournalTextView mDate;
    @BindView(R.id.ll_empty_data)
    LinearLayout mEmptyLayout;
    @BindView(R.id.group_calendar)
    RecyclerView mGroupView;
    /**
     * The selected day as year plus two-digit month and day, built by showCalendarLayout. For
     * example, month 3 and day 12 give a key ending in "0312".
     */
    private String mQueryDate;
    @BindView(R.id.rl_title_bar)
    View mTitleBarView;
    @BindView(R.id.tv_title_name)
    TextView mTitleNameTV;
    /**
     * mCalendarAdapter is built on this same list, so it is always cleared and refilled in place.
     */
    private List<WorkListEntity.ListDTO> workList = new ArrayList<>();
    private CalendarAdapter mCalendarAdapter = new CalendarAdapter(this, workList);
    private final CalendarRepository calendarRepository = new CalendarRepository();

    @OnClick({R.id.rl_back, R.id.tv_this})
    public void OnClickView(View v) {
        int id = v.getId();
        if (id != R.id.rl_back) {
            if (id == R.id.tv_this) {
                onClickThis();
                return;
            }
            return;
        }
        finish();
    }

    private void onClickThis() {
        // Does nothing unless TextUtil.isIntervalElapsed() returns true.
        if (TextUtil.isIntervalElapsed()) {
            // Moves the calendar to the current year, month and day taken from the system clock.
            int currentYear = DateUtils.getYear(System.currentTimeMillis());
            int currentMonth = DateUtils.getMonth(System.currentTimeMillis());
            int currentDay = DateUtils.getDay(System.currentTimeMillis());
            mCalendarView.scrollToCalendar(currentYear, currentMonth, currentDay, true, true);
        }
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendarDay) {

    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar day, boolean isClick) {
        // Every selection, whether from a tap or not, reloads the list for that day.
        showCalendarLayout(day.getYear(), day.getMonth(), day.getDay());
    }

    @Override
    public void onMonthChange(int year, int month) {
        // The year and month are shown unpadded, so month 3 appears as ".3".
        mDate.setText(year + "." + month);
        getMonthData(year, month);
    }

    /**
     * Pads a single-digit month or day with a leading zero so the key always has eight digits for
     * a four-digit year. For example, 9 becomes "09" while 11 stays "11".
     */
    private void showCalendarLayout(int year, int month, int day) {
        String sMonth = month + "";
        if (sMonth.length() == 1) {
            sMonth = "0" + month;
        }
        String sDay = day + "";
        if (sDay.length() == 1) {
            sDay = "0" + day;
        }
        mQueryDate = year + sMonth + sDay;
        loadData();
    }

    private void getMonthData(int year, int month) {
        // The month's marks load on an io thread and are applied on the main thread. Errors are
        // only printed, and the old marks stay.
        mSubList.add(calendarRepository.getMonthDays(this, year, month).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> CalendarActivity.this.mCalendarView.setSchemeDate(map),
                        throwable -> throwable.printStackTrace()));
    }

    private void initCalendar() {
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
    }

    private void loadData() {
        getWorkList(mQueryDate);
    }

    private void getWorkList(String date) {
        // On success the list contents are replaced and the empty layout is shown only when no
        // items came back. On failure the old list stays and a toast appears.
        mSubList.add(calendarRepository.getDayItems(this, date).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            CalendarActivity.this.workList.clear();
            CalendarActivity.this.workList.addAll(list);
            CalendarActivity.this.mCalendarAdapter.notifyDataSetChanged();
            if (CalendarActivity.this.workList.isEmpty()) {
                CalendarActivity.this.mEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                CalendarActivity.this.mEmptyLayout.setVisibility(View.GONE);
            }
        }, throwable -> {
            throwable.printStackTrace();
            ToastUtils.showToastText(CalendarActivity.this.getString(R.string.load_content_failed));
        }));
    }

    /**
     * Change events for diaries, mood diaries and journals, deletions, close events and any
     * NameHolder all call refreshData. The subscriptions are added to mSubList.
     */
    private void initRxBus() {
        mSubList.add(RxBus.getInstance().toObservable(DiaryChangedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> refreshData()));
        mSubList.add(RxBus.getInstance().toObservable(MoodDiaryChangedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> refreshData()));
        mSubList.add(RxBus.getInstance().toObservable(DiaryEditedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> refreshData()));
        mSubList.add(RxBus.getInstance().toObservable(JournalChangedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> refreshData()));
        mSubList.add(RxBus.getInstance().toObservable(JournalDeletedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> refreshData()));
        mSubList.add(RxBus.getInstance().toObservable(CloseEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> refreshData()));
        mSubList.add(RxBus.getInstance().toObservable(NameHolder.class)
                .subscribe(nameHolder -> refreshData()));
    }

    private void initView() {
        mGroupView.setLayoutManager(new LinearLayoutManager(this));
        mGroupView.setAdapter(mCalendarAdapter);
        mCalendarAdapter.setOnItemClickListener(pos -> onClickItem(pos));
        // Loads the list for the calendar's current day directly, because initCalendar attaches
        // the select listener only after initView in init.
        showCalendarLayout(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
    }

    /**
     * Nothing happens unless the interval check passes. Diary items open DiaryDetailActivity and
     * note items open JournalDetailActivity. Every other type is treated as a mood diary and
     * opened as a cloud or local one.
     */
    private void onClickItem(int position) {
        if (TextUtil.isIntervalElapsed()) {
            mClickPos = position;
            WorkListEntity.ListDTO workListDTO = workList.get(position);
            if (TextUtils.equals(workListDTO.type, "diary")) {
                // The diary is handed to the next screen through the static
                // DiaryHelper.diaryTable, not through the intent. Cloud diaries are built from the
                // list item; local ones are looked up by workId, their singleId.
                DiaryHelper.diaryTable = workListDTO.isCloudDiary ? new DiaryTable(workListDTO) : DiaryDao.getBySingleId(workListDTO.workId);
                startActivitySafely(this, new Intent(this, DiaryDetailActivity.class));
            } else if (TextUtils.equals(workListDTO.type, "note")) {
                // A cloud note is built from the list item, and a local one is looked up by workId
                // as its journal id.
                JournalDetailActivity.start(this, workListDTO.isCloudNote ? new JournalTable(workListDTO) : JournalDao.queryByJournalId(workListDTO.workId));
            } else if (workListDTO.isCloudMoodDiary) {
                //云心情日记
                MoodDiaryPreviewActivity.startCloudMoodDiary(this, workListDTO.workId);
            } else {
                //本地心情日记
                MoodDiaryPreviewActivity.startLocalMoodDiary(this, Long.parseLong(workListDTO.workId));
            }
        }
    }

    @Override
    public void init() {
        mTitleNameTV.setText(R.string.calendar);
        // Shows the starting year and month before any month-change callback has run.
        mDate.setText(String.format("%s.%s", mCalendarView.getCurYear(), mCalendarView.getCurMonth()));
        initView();
        initCalendar();
        initRxBus();
        // Fetches the marks for the starting month.
        getMonthData(mCalendarView.getCurYear(), mCalendarView.getCurMonth());
    }


    /**
     * Reloads the marks for the month given by getCurYear and getCurMonth, and the list for the
     * last selected date in mQueryDate.
     */
    private void refreshData(){
        getMonthData(mCalendarView.getCurYear(), mCalendarView.getCurMonth());
        loadData();
    }

    /**
     * Logs a fixed message, then starts the activity. A null intent does nothing.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_calendar;
    }
}
