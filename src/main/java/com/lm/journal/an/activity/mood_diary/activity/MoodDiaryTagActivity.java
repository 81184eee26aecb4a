/*
 * Lists the mood diaries that carry one tag, page by page, and lets the user rename the tag, open
 * a diary or start a new one with that tag. The tag and save type arrive as extras read in
 * getLayoutId. Init then sets up the title, refresh layout and list, and loads the first page.
 * Pull-to-refresh restarts at page 1 and load-more fetches the next page; results go into
 * moodDiaryList, which backs the adapter. A year label follows the last visible row, and a
 * NameHolder event on the bus reloads every page loaded so far.
 */
package com.lm.journal.an.activity.mood_diary.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.lm.journal.an.activity.mood_diary.fragment.TagMenuSheetFragment;
import com.lm.journal.an.activity.mood_diary.fragment.TagRenameSheetFragment;
import com.lm.journal.an.activity.mood_diary.model.MoodDiary;
import com.lm.journal.an.activity.mood_diary.model.Tag;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.weiget.EmptyLayout;
import com.lm.journal.an.weiget.JournalTextView;
import com.safedk.android.utils.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.mood.diary.MoodDiaryRepository;
import app.mood.diary.TagRepository;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import event.RxBus;

import model.NameHolder;
import model.TextHolder;

import rx.schedulers.Schedulers;

import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

public class MoodDiaryTagActivity extends BaseActivity implements TagMenuSheetFragment.TagMenuCallback, TagRenameSheetFragment.TagRenameCallback {
    /**
     * Key for the Serializable Tag extra; ARG_TYPE carries the save type that is passed on to new
     * diaries.
     */
    public static String ARG_TAG = "arg_tag";
    public static String ARG_TYPE = "arg_type";
    private Tag tag;
    @BindView(R.id.tvTitleBar)
    JournalTextView tvTitleBar;
    @BindView(R.id.flBack)
    FrameLayout flBack;
    @BindView(R.id.flMore)
    FrameLayout flMore;
    @BindView(R.id.srLayout)
    SmartRefreshLayout srLayout;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    private final List<MoodDiary> moodDiaryList = new ArrayList<>();
    /**
     * The adapter wraps this same list, so the list is changed in place and the adapter notified;
     * the list itself is never replaced.
     */
    private final MoodDiaryListAdapter adapter = new MoodDiaryListAdapter(moodDiaryList);
    private final MoodDiaryRepository moodDiaryRepository = new MoodDiaryRepository();
    private final TagRepository tagRepository = new TagRepository();
    @BindView(R.id.rlBottomBar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.tvYear)
    JournalTextView tvYear;
    @BindView(R.id.btnCreateDiary)
    ImageButton btnCreateDiary;
    /**
     * -1 when the extra is absent; passed unchanged to MoodDiaryEditActivity.startCreate.
     */
    private int saveType;

    @Override
    public int getLayoutId() {
        tag = (Tag) getIntent().getSerializableExtra(ARG_TAG);
        saveType = getIntent().getIntExtra(ARG_TYPE, -1);
        // A missing tag or a save type of -1 counts as bad input: a toast is shown and the
        // activity is asked to finish.
        if (tag == null || saveType == -1) {
            ToastUtils.showToastText(getString(R.string.parameter_exception));
            finish();
        }
        return R.layout.activity_mood_diary_tag;
    }

    @Override
    public void init() {
        initView();
        initEvent();
        initData();
    }

    @Override
    public void rename() {
        TagRenameSheetFragment.showBottomSheet(getSupportFragmentManager(), tag.getName());
    }

    @Override
    public void onTagRename(String name) {
        // Builds a new Tag with the same id and the new name; the held tag is renamed only after
        // the update succeeds.
        Tag tag = new Tag(this.tag.getId(), name);
        mSubList.add(tagRepository.updateTag(tag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Posts a TextHolder carrying this class's simple name so other bus
                    // subscribers can react to the rename.
                    RxBus.getInstance().post(new TextHolder(MoodDiaryTagActivity.class.getSimpleName()));
                    this.tag.setName(name);
                    updateTitleBar(this.tag);
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showToastText(e.getMessage());
                }));
    }

    private void finishRefresh() {
        // Both are ended because getNoteList serves refresh and load-more alike and does not track
        // which one started it.
        srLayout.finishRefresh();
        srLayout.finishLoadMore();
    }

    private int getCreateAtYear(MoodDiary diary) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(diary.getCreateDateTime()));
        // The year is taken in the device's default time zone from the diary's creation time in
        // epoch millis.
        return calendar.get(Calendar.YEAR);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void getNoteList(int pageNum, int pageSize) {
        // Requests one page of this tag's diaries from the repository's merged load, on the io
        // scheduler.
        mSubList.add(moodDiaryRepository.loadDiariesByTagMerged(tag.getId(), pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryList -> {
                    // A short page means the end. With pageSize 20, a full page of 20 keeps
                    // load-more on, while 13 rows turn it off.
                    srLayout.setEnableLoadMore(diaryList.size() >= pageSize);
                    // Page 1 replaces the list; later pages append to it.
                    if (pageNum == 1) {
                        moodDiaryList.clear();
                    }
                    moodDiaryList.addAll(diaryList);
                    adapter.notifyDataSetChanged();
                    // Posted so the year is read after the RecyclerView has laid out the new rows.
                    rvList.post(() -> {
                        // 更新年份显示
                        updateYear(rvList);
                    });

                    // Decided on the whole list, so an empty later page after earlier data still
                    // shows content.
                    if (moodDiaryList.isEmpty()) {
                        emptyLayout.setType(1);
                    } else {
                        emptyLayout.setType(0);
                    }
                    finishRefresh();
                }, e -> {
                    e.printStackTrace();
                    // Rolls the counter back only if the failed page is the current one, so the
                    // next load-more retries it. A failure on page 3 sets mPageNum to 2, and the
                    // next swipe asks for 3 again.
                    if (pageNum > 1 && pageNum == mPageNum) {
                        mPageNum--;
                    }
                    finishRefresh();
                    ToastUtils.showToastText(e.getMessage());
                    emptyLayout.setType(3);
                }));
    }

    public static void start(Context context, Tag tag, int saveType) {
        Intent intent = new Intent(context, MoodDiaryTagActivity.class);
        intent.putExtra(ARG_TAG, tag);
        intent.putExtra(ARG_TYPE, saveType);
        startActivityLogged(context, intent);
    }

    // Logs the call before starting the activity; a null intent is ignored
    public static void startActivityLogged(Context context, Intent intent) {
        // Logs a fixed trace line before every launch through here.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    private void initEvent() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Same choice as the preview's delete: a table id other than -1 opens the local copy,
            // otherwise the remote id is used.
            MoodDiary moodDiary = moodDiaryList.get(position);
            if (moodDiary.getTableId() != -1L) {
                MoodDiaryPreviewActivity.startLocalMoodDiary(this, moodDiary.getTableId());
            } else {
                MoodDiaryPreviewActivity.startCloudMoodDiary(this, moodDiary.getMoodId());
            }
        });
        flBack.setOnClickListener(view -> onBackPressed());
        flMore.setOnClickListener(v -> {
            TagMenuSheetFragment.showBottomSheet(getSupportFragmentManager());
        });
        btnCreateDiary.setOnClickListener(view -> {
            // The new diary is created with this screen's save type and its tag.
            MoodDiaryEditActivity.startCreate(this, saveType, null, tag);
        });
        mSubList.add(RxBus.getInstance().toObservable(NameHolder.class)
                .subscribe(holder -> {
                    // Reloads everything shown so far in one request. On page 3 with page size 20
                    // it asks for page 1 with size 60, and mPageNum stays unchanged.
                    getNoteList(1, mPageNum * mPageSize);
                }));
    }

    private void initRv() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // 监听 RecyclerView 滚动状态
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The year label is refreshed each time the scroll state changes, not on every
                // scrolled pixel.
                updateYear(recyclerView);
            }
        });
        adapter.setShowTag(false);
        rvList.setAdapter(adapter);
    }

    private void updateYear(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // The last visible row decides the year, so the label follows the bottom of the
            // screen.
            int itemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (itemPosition != RecyclerView.NO_POSITION) {
                MoodDiary diary = moodDiaryList.get(itemPosition);
                int year = getCreateAtYear(diary);
                tvYear.setText(String.valueOf(year));
            }
        }
    }

    private void initView() {
        updateTitleBar(tag);

        setCornerRadius();
        initRefreshLayout();
        initRv();
    }

    private void initRefreshLayout() {
        srLayout.setOnMultiListener(new SimpleMultiListener() {
            // load the next page
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the counter before the request; getNoteList's error handler undoes this
                // if the page fails.
                getNoteList(++mPageNum, mPageSize);
            }

            // reload from the first page
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets the counter so later load-more calls continue from page 1.
                mPageNum = 1;
                getNoteList(mPageNum, mPageSize);
            }
        });
    }

    private void initData() {
        getNoteList(mPageNum, mPageSize);
    }

    private void setCornerRadius() {
        // Same rounded style as the preview toolbar: an opaque ARGB colour with 10dp corners.
        rlBottomBar.setBackground(DrawableUtils.createRoundedDrawable(Color.parseColor("#FFFCFFEF"), DensityUtils.dpToPx(10.0F)));
    }

    private void updateTitleBar(Tag tag) {
        tvTitleBar.setText("#" + tag.getName());
    }
}
