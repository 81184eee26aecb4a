/*
 * Lists the mood diaries of one notebook with pull-to-refresh and page-by-page loading. bookType,
 * read from the Intent in getLayoutId, picks the data source (local type 1, local type 2, or the
 * full fetched list), the visibility of the create and tag buttons, and saveType, which is passed
 * on to the tag and edit screens. Each load replaces the list on page 1 and appends otherwise,
 * then refreshes the empty state and the bottom bar's year, which follows the last visible diary.
 * Other screens' RxBus messages trigger a reload of everything loaded so far.
 */
package com.lm.journal.an.activity.mood_diary.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.MoodDiaryEditActivity;
import com.lm.journal.an.activity.mood_diary.adapter.MoodDiaryListAdapter;
import com.lm.journal.an.activity.mood_diary.fragment.MoodEmojiSheetFragment;
import com.lm.journal.an.activity.mood_diary.model.Emoji;
import com.lm.journal.an.activity.mood_diary.model.MoodDiary;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.weiget.EmptyLayout;
import com.lm.journal.an.weiget.JournalTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.mood.diary.MoodDiaryRepository;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.Observable;

import event.RxBus;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.NameHolder;
import model.TextHolder;

import rx.schedulers.Schedulers;

import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

public class MoodDiaryBookActivity extends BaseActivity implements MoodEmojiSheetFragment.EmojiCallback {

    // 带入 日记本 的类型
    public static final String ARG_MOOD_DIARY_BOOK_TYPE = "arg_mood_diary_book_type";

    // 带入 Notebook名称
    public static final String ARG_MOOD_DIARY_BOOK_NAME = "arg_mood_diary_book_name";

    /**
     * -1 means the Intent carried no type; getLayoutId then finishes the activity.
     */
    private int bookType = -1;
    /**
     * 1 for book type 1, 2 for book type 2 and -1 for any other type, including 3.
     */
    private int saveType = -1;

    private String bookName = "";

    @BindView(R.id.flBack)
    FrameLayout flBack;
    @BindView(R.id.tvTitleBar)
    JournalTextView tvTitleBar;

    @BindView(R.id.srLayout)
    SmartRefreshLayout srLayout;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;

    @BindView(R.id.rlBottomBar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.tvYear)
    JournalTextView tvYear;
    @BindView(R.id.btnTag)
    ImageButton btnTag;

    @BindView(R.id.btnCreateDiary)
    ImageButton btnCreateDiary;

    private final List<MoodDiary> moodDiaryList = new ArrayList<>();
    private final MoodDiaryListAdapter adapter = new MoodDiaryListAdapter(moodDiaryList);

    private final MoodDiaryRepository moodDiaryRepository = new MoodDiaryRepository();

    @Override
    public int getLayoutId() {
        // Extras are read here, so bookType, saveType and bookName are set before this method
        // returns the layout.
        bookType = getIntent().getIntExtra(ARG_MOOD_DIARY_BOOK_TYPE, bookType);
        if (bookType == 1){
            saveType = 1;
        } else if (bookType == 2) {
            saveType = 2;
        }

        bookName = getIntent().getStringExtra(ARG_MOOD_DIARY_BOOK_NAME);
        // finish() only schedules closing; the layout id is still returned.
        if (bookType == -1) {
            finish();
        }

        return R.layout.activity_mood_diary_book;
    }

    @Override
    public void init() {
        initView();
        initEvent();
        initData();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MoodDiaryBookActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, int bookType, String bookName) {
        Intent intent = new Intent(context, MoodDiaryBookActivity.class);
        intent.putExtra(ARG_MOOD_DIARY_BOOK_TYPE, bookType);
        intent.putExtra(ARG_MOOD_DIARY_BOOK_NAME, bookName);
        context.startActivity(intent);
    }


    /**
     * Ends both indicators since the same callback serves refresh and load-more.
     */
    private void finishRefresh() {
        srLayout.finishRefresh();
        srLayout.finishLoadMore();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void getNoteList(int pageNumber, int pageSize) {
        Observable<List<MoodDiary>> observable;

        // 根据 bookType 确认加载的内容
        if (bookType == 1){

            // 获取本地
            observable = moodDiaryRepository.loadLocalDiaries(pageNumber, pageSize, 1);

        } else if (bookType == 3) {

            // 获取云端
            observable = moodDiaryRepository.loadLocalDiaries(pageNumber, pageSize, 2);

        } else {

            // 获取全部的内容
            observable = moodDiaryRepository.fetchDiaryList(pageNumber, pageSize);

        }

        mSubList.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {

                    // Load-more stays enabled only after a full page: with pageSize 20, a result
                    // of 12 disables it.
                    srLayout.setEnableLoadMore(list.size() >= pageSize);
                    if (pageNumber == 1) {
                        moodDiaryList.clear();
                    }

                    moodDiaryList.addAll(list);
                    adapter.notifyDataSetChanged();

                    // Posted so the RecyclerView lays out the new items before the last visible
                    // position is read.
                    rvList.post(() -> updateYear(rvList));

                    // The empty layout gets type 1 when nothing is loaded and type 0 otherwise.
                    if (moodDiaryList.isEmpty()) {
                        emptyLayout.setType(1);
                    } else {
                        emptyLayout.setType(0);
                    }

                    finishRefresh();
                }, throwable -> {
                    // Rolls the counter back only when the failed page is the latest requested
                    // one, so the next load-more asks for it again: a failed page 3 leaves
                    // mPageNum at 2.
                    if (pageNumber > 1 && pageNumber == mPageNum) {
                        mPageNum--;
                    }
                    finishRefresh();
                    ToastUtils.showToastText(throwable.getMessage());
                    // Type 3 is set only when no diaries are shown, so a failed later page keeps
                    // the loaded list visible.
                    if (moodDiaryList.isEmpty()) {
                        emptyLayout.setType(3);
                    }
                }));
    }

    private void initView() {
        initTitleBar();
        initBottomBar();
        initRefreshLayout();
        initRv();
    }

    private void initRv() {
        // Set layout manager.
        rvList.setLayoutManager(new LinearLayoutManager(this));

        // The year updates when the scroll state changes, not on every scrolled pixel.
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 实时更新
                updateYear(recyclerView);
            }
        });

        // Set adapter.
        rvList.setAdapter(adapter);
    }

    private void updateYear(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // The year shown is that of the last visible diary, not the first.
            int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // 处理 lastVisibleItemPosition
            if (lastVisibleItemPosition == -1) return;

            // Guards against a position beyond the list when items changed after layout.
            if (lastVisibleItemPosition < moodDiaryList.size()) {
                MoodDiary moodDiary = moodDiaryList.get(lastVisibleItemPosition);
                int year = getCreateAtYear(moodDiary);
                tvYear.setText(String.valueOf(year));
            }
        }
    }

    private void initRefreshLayout() {
        srLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getNoteList(++mPageNum, mPageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                getNoteList(mPageNum, mPageSize);
            }
        });
    }

    private int getCreateAtYear(MoodDiary moodDiary) {
        return getYear(moodDiary.getCreateDateTime());
    }

    /**
     * Uses the default time zone and locale calendar, so a diary created near New Year can show
     * either year.
     */
    private int getYear(long times) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(times));
        return calendar.get(Calendar.YEAR);
    }

    private void initBottomBar() {
        // Until diaries load, the bar shows the current year.
        int currentYear = getYear(System.currentTimeMillis());
        tvYear.setText(String.valueOf(currentYear));

        // Pale background with 10 dp corners, converted to pixels for the drawable.
        rlBottomBar.setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#FFFCFFEF"), DensityUtils.dpToPx(10f)));

        // Type 3 hides both create and tag buttons; every other type shows them.
        if (bookType == 1){

            // 显示 加号
            btnCreateDiary.setVisibility(View.VISIBLE);
            // 显示 标签
            btnTag.setVisibility(View.VISIBLE);

        } else if (bookType == 3) {

            // 隐藏 加号
            btnCreateDiary.setVisibility(View.GONE);
            // 隐藏 标签
            btnTag.setVisibility(View.GONE);

        } else {

            // 显示 加号
            btnCreateDiary.setVisibility(View.VISIBLE);
            // 显示 标签
            btnTag.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        tvTitleBar.setText(bookName);
    }

    private void initEvent() {
        flBack.setOnClickListener(v -> onBackPressed());
        btnCreateDiary.setOnClickListener(v -> MoodEmojiSheetFragment.showBottomSheet(getSupportFragmentManager()));
        btnTag.setOnClickListener(v -> TagManagerActivity.start(this, saveType));
        // Retrying from the empty layout always reloads page 1.
        emptyLayout.setOnClickListener(() -> getNoteList(1, mPageSize));

        // 点击进入详情页面
        adapter.setOnItemClickListener((adapter, view, position) -> {
            MoodDiary moodDiary = moodDiaryList.get(position);

            // A tableId of -1 opens the preview by moodId; any other value opens it by tableId.
            if (moodDiary.getTableId() != -1){
                MoodDiaryPreviewActivity.startLocalMoodDiary(this, moodDiary.getTableId());
            } else {
                MoodDiaryPreviewActivity.startCloudMoodDiary(this, moodDiary.getMoodId());
            }
        });

        // Messages whose text is this class's simple name are ignored; others reload page 1 with a
        // page size of mPageNum * mPageSize, so every loaded page returns in one request: at page
        // 3 of 20, 60 items.
        mSubList.add(RxBus.getInstance().toObservable(TextHolder.class).subscribe(textHolder -> {
            // Skip self
            if (textHolder.text.equals(MoodDiaryBookActivity.class.getSimpleName())) {
                return;
            }

            getNoteList(1, mPageNum * mPageSize);
        }));

        // 接收删除的消息
        mSubList.add(RxBus.getInstance().toObservable(NameHolder.class).subscribe(nameHolder -> {
            // Same rule as the text messages: this class's simple name is skipped, anything else
            // reloads all loaded pages.
            if (nameHolder.name.equals(MoodDiaryBookActivity.class.getSimpleName())) {
                return;
            }

            getNoteList(1, mPageNum * mPageSize);
        }));
    }

    private void initData() {
        // First load uses the current page counter and size.
        getNoteList(mPageNum, mPageSize);
    }

    @Override
    public void onEmojiResult(Emoji emoji) {
        // The chosen emoji and saveType go to the edit screen's create mode; the last argument is
        // passed as null.
        MoodDiaryEditActivity.startCreate(this, saveType, emoji,null);
    }
}
