/*
 * Shows the user's mood diary books in a horizontal list and reloads them whenever a NameHolder,
 * TextHolder or LoginEvent arrives on RxBus. init sets up the RecyclerView and the bus
 * subscriptions. The adapter, its divider decoration and the first load are deferred with post
 * until the view has a measured height. Every load swaps the contents of one shared list that was
 * handed to the adapter, then notifies the adapter. All subscriptions are kept in the inherited
 * mSubList.
 */
package com.lm.journal.an.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.littlejerk.rvdivider.builder.XLinearBuilder;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.adapter.MoodDiaryBookAdapter;
import com.lm.journal.an.activity.mood_diary.model.MoodDiaryBook;
import com.lm.journal.an.base.BaseFragment;

import app.mood.diary.MoodDiaryRepository;

import event.LoginEvent;
import event.RxBus;

import rx.android.schedulers.AndroidSchedulers;

import com.littlejerk.rvdivider.builder.DividerBuilder;

import java.util.ArrayList;
import java.util.List;

import model.NameHolder;
import model.TextHolder;

import rx.schedulers.Schedulers;

public class HomeMoodDiaryBookFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Stays null until the posted setup runs, and getMoodDiaryList dereferences it in its success
     * callback.
     */
    private MoodDiaryBookAdapter moodDiaryBookAdapter;
    private final MoodDiaryRepository moodDiaryRepository = new MoodDiaryRepository();
    /**
     * Final and passed to the adapter when the adapter is created, so every load refills this same
     * list instead of assigning a new one.
     */
    private final List<MoodDiaryBook> moodDiaryBookList = new ArrayList<>();

    public static HomeMoodDiaryBookFragment newInstances() {
        HomeMoodDiaryBookFragment fragment = new HomeMoodDiaryBookFragment();
        Bundle bundle = new Bundle();
        // The bundle is empty, and the shown code reads no arguments from it.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_journal_book;
    }

    @Override
    public void init() {
        initRecyclerView();
        initRxBus();
    }

    private void initRecyclerView() {
        // Horizontal and not reversed, so books run from left to right.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        RecyclerView recyclerView = this.mRecyclerView;
        // The adapter needs the measured height, so it is created once the view has been laid out
        recyclerView.post(() -> {
                moodDiaryBookAdapter = new MoodDiaryBookAdapter(mActivity, moodDiaryBookList, recyclerView.getMeasuredHeight());
                recyclerView.setAdapter(moodDiaryBookAdapter);
                // Colour 0 is fully transparent ARGB, both for the decoration and for each item's
                // side lines.
                recyclerView.addItemDecoration(new XLinearBuilder(mActivity)
                        .setSpacing(25.0F)
                        .setShowFirstTopLine(true)
                        .setShowLastLine(true)
                        .setColor(0)
                        .setOnItemNoDivider(() -> null)
                        .setOnItemDividerDecorate(position -> new DividerBuilder(mActivity)
                                .setSideLines(true, null, true, null)
                                .setColor(0)
                        ).build());
                // The first load runs here, after the adapter is assigned, so its callback finds
                // moodDiaryBookAdapter set.
                getMoodDiaryList();
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void getMoodDiaryList() {
        // loadBookList is subscribed on the IO scheduler and its result is delivered on the main
        // thread, where the adapter may be touched.
        mSubList.add(moodDiaryRepository.loadBookList().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(moodDiaryBooks -> {
                    // Clearing before adding replaces the whole list, so a reload never duplicates
                    // books. On error only the stack trace is printed, and the old list stays
                    // shown.
                    moodDiaryBookList.clear();
                    moodDiaryBookList.addAll(moodDiaryBooks);
                    moodDiaryBookAdapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));

    }

    /**
     * Each of the three event types triggers a full reload, and the event object itself is
     * ignored.
     */
    private void initRxBus() {
        mSubList.add(RxBus.getInstance()
                .toObservable(NameHolder.class)
                .subscribe(nameHolder -> {
                    getMoodDiaryList();
                }));

        mSubList.add(RxBus.getInstance()
                .toObservable(TextHolder.class)
                .subscribe(textHolder -> {
                    getMoodDiaryList();
                }));

        mSubList.add(RxBus.getInstance()
                .toObservable(LoginEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> getMoodDiaryList()));


    }

}
