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
import event.JournalRefreshEvent2;

import gg.a_2;

import i4.b_2;

/**
 * Horizontal notebook list. This fragment only creates the adapter and redraws it when journal,
 * login or close events arrive.
 */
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
        // Deferred until after layout so the adapter is built with the measured height rather than
        // 0.
        mRecyclerView.post(() -> {
            mNoteBookAdapter = new NoteBookAdapter(mActivity, mRecyclerView.getMeasuredHeight());
            mRecyclerView.setAdapter(mNoteBookAdapter);
            RecyclerView.ItemDecoration itemDecoration = new com.littlejerk.rvdivider.builder.b_2(mActivity).T(25f).R(true).S(true).d(Color.TRANSPARENT).M(() -> null).L(position -> new b_2(mActivity).u(true, null, true, null).d(Color.TRANSPARENT)).t();
            mRecyclerView.addItemDecoration(itemDecoration);
        });
    }

    /**
     * All four events only redraw; none reloads data here.
     */
    private void initRxBus() {
        mSubList.add(RxBus.getInstance().toObservable(JournalRefreshEvent2.class).x5(a_2.a()).u5(index -> refreshDiaryBook()));
        mSubList.add(RxBus.getInstance().toObservable(CloseEvent.class).x5(a_2.a()).u5(event -> refreshDiaryBook()));
        mSubList.add(RxBus.getInstance().toObservable(JournalChangedEvent.class).x5(a_2.a()).u5(event -> refreshDiaryBook()));
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class).x5(a_2.a()).u5(event -> refreshDiaryBook()));
    }

    private void refreshDiaryBook() {
        // Events can arrive before the posted setup creates the adapter, so a null adapter means
        // there is nothing to redraw yet.
        if (mNoteBookAdapter != null) {
            mNoteBookAdapter.notifyDataSetChanged();
        }
    }
}
