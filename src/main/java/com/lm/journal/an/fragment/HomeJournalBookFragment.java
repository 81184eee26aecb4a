/*
 * Shows a horizontal row of note books through NoteBookAdapter, which is sized from the list's
 * measured height once layout has run. This fragment never gives the adapter data or reloads any.
 * Journal deletion, close, journal change and login events on the bus only ask the adapter to
 * redraw whatever it already holds, so the adapter's contents come from elsewhere.
 */
package com.lm.journal.an.fragment;

import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.NoteBookAdapter;
import com.lm.journal.an.base.BaseFragment;

import event.LoginEvent;
import event.RxBus;
import event.CloseEvent;
import event.JournalChangedEvent;
import event.JournalDeletedEvent;

import rx.android.schedulers.AndroidSchedulers;

import com.littlejerk.rvdivider.builder.DividerBuilder;

public class HomeJournalBookFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private NoteBookAdapter mNoteBookAdapter;

    public static HomeJournalBookFragment newInstances() {
        HomeJournalBookFragment fragment = new HomeJournalBookFragment();
        Bundle bundle = new Bundle();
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
        //横向
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Posted so that getMeasuredHeight reflects the laid-out height the adapter sizes items
        // from; events arriving before this runs find a null adapter and are skipped.
        mRecyclerView.post(() -> {
            mNoteBookAdapter = new NoteBookAdapter(mActivity, mRecyclerView.getMeasuredHeight());
            mRecyclerView.setAdapter(mNoteBookAdapter);
            RecyclerView.ItemDecoration itemDecoration = new com.littlejerk.rvdivider.builder.XLinearBuilder(mActivity).setSpacing(25f).setShowFirstTopLine(true).setShowLastLine(true).setColor(Color.TRANSPARENT).setOnItemNoDivider(() -> null).setOnItemDividerDecorate(position -> new DividerBuilder(mActivity).setSideLines(true, null, true, null).setColor(Color.TRANSPARENT)).build();
            mRecyclerView.addItemDecoration(itemDecoration);
        });
    }

    private void initRxBus() {
        // Subscriptions are kept in the inherited mSubList, and all four event types lead to the
        // same redraw.
        mSubList.add(RxBus.getInstance().toObservable(JournalDeletedEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> refreshDiaryBook()));
        mSubList.add(RxBus.getInstance().toObservable(CloseEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> refreshDiaryBook()));
        mSubList.add(RxBus.getInstance().toObservable(JournalChangedEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> refreshDiaryBook()));
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> refreshDiaryBook()));
    }

    /**
     * Skips the redraw while the adapter has not yet been created by the posted setup.
     */
    private void refreshDiaryBook() {
        if (mNoteBookAdapter != null) {
            mNoteBookAdapter.notifyDataSetChanged();
        }
    }
}
