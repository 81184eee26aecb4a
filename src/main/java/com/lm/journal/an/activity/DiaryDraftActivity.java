/*
 * Lists locally stored diary drafts (DiaryDao type 2) in a two-column grid and lets the user open
 * or delete each one. init sets the title, builds the grid and adapter, loads the first page and
 * then subscribes to RxBus events. mListData is the list handed to the adapter, and adapter
 * positions index into it directly. mClickPos is shared state: it is written when a draft is
 * opened or a deletion is confirmed, and read later when a DiaryChangedEvent removes that row. The
 * chosen draft reaches the detail screen through the static DiaryHelper.diaryTable, not through
 * the intent.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryDraftAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.popup.CommonPopup;
import com.safedk.android.utils.Logger;

import app.util.DiaryHelper;
import app.util.FileUtils;
import util.TextUtil;

import event.DiaryChangedEvent;
import event.RxBus;
import event.DiaryCreatedEvent;
import event.DiaryChangeEvent;

import app.dao.DiaryDao;

import java.util.ArrayList;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

public class DiaryDraftActivity extends BaseActivity {

  @BindView(R.id.rl_title_bar)
  View mTitleBarView;
  @BindView(R.id.tv_title_name)
  TextView mTitleNameTV;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.ll_emptyView)
  LinearLayout mEmptyView;

  /**
   * Rows shown by the adapter; it is passed again through setListData after every change so the
   * grid matches it.
   */
  private List<DiaryTable> mListData = new ArrayList<>();

  private DiaryDraftAdapter mAdapter;

  /**
   * Nothing in this class advances mPageNum, so each load asks DiaryDao for page 1 with up to 200
   * drafts.
   */
  private int mPageNum = 1;
  private int mPageSize = 200;

  /**
   * Index of the draft last opened or confirmed for deletion; onDeleteDiaryEvent removes this
   * index when the event arrives.
   */
  private int mClickPos;

  @Override
  public int getLayoutId() {
    return R.layout.activity_diary_draft;
  }

  @Override
  public void init() {
    mTitleNameTV.setText(R.string.draft_book);
    initRecyclerView();
    loadData();
    initRxBus();
  }

  @OnClick({R.id.rl_back})
  public void onClickView(View view) {
    if (view.getId() == R.id.rl_back) {
      finish();
    }
  }

  /**
   * A DiaryChangedEvent removes the item at mClickPos, a DiaryChangeEvent reloads from page 1, and
   * an DiaryCreatedEvent closes the screen.
   */
  private void initRxBus() {
    // The subscriptions are collected in mSubList, which is declared in BaseActivity.
    mSubList.add(RxBus.getInstance()
        .toObservable(DiaryChangedEvent.class)
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(diaryChangedEvent -> onDeleteDiaryEvent()));
    mSubList.add(RxBus.getInstance()
        .toObservable(DiaryChangeEvent.class)
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(diaryChangeEvent -> onSaveDraft()));
    mSubList.add(RxBus.getInstance()
        .toObservable(DiaryCreatedEvent.class)
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(closeEvent -> finish()));
  }

  private void initRecyclerView() {
    // Two columns; the decoration below adds a spacing of 15 between cells and around the edges,
    // drawn in color 0.
    mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    mAdapter = new DiaryDraftAdapter();
    RecyclerView.ItemDecoration decoration = new com.littlejerk.rvdivider.builder.XGridBuilder(this).setSpacing(15.0F)
        .setColor(0)
        .setIncludeEdge(true)
        .setVerticalIncludeEdge(true)
        .build();
    mRecyclerView.addItemDecoration(decoration);
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setAdapterListener(new DiaryDraftAdapter.DraftItemListener() {
      @Override
      public void onItemClick(int position) {
        onClickDiary(position);
      }

      @Override
      public void onDeleteClick(int position) {
        onDeleteDiary(position);
      }
    });
  }

  private void loadData() {
    List<DiaryTable> listData = DiaryDao.getPageByType(2, mPageNum, mPageSize);
    // On a null or empty first page the list is cleared; a later empty page keeps it. Either way
    // the empty view is shown.
    if (listData != null && listData.size() > 0) {
      if (mPageNum == 1) {
        mListData.clear();
      }
      mListData.addAll(listData);
      mAdapter.setListData(mListData);
      mEmptyView.setVisibility(View.GONE);
      mRecyclerView.setVisibility(View.VISIBLE);
    } else {
      if (mPageNum == 1) {
        mListData.clear();
        mAdapter.setListData(mListData);
      }
      mEmptyView.setVisibility(View.VISIBLE);
      mRecyclerView.setVisibility(View.GONE);
    }
  }

  private void onClickDiary(int position) {
    if (TextUtil.isIntervalElapsed()) {
      mClickPos = position;
      // The adapter position is used as an index into mListData, which relies on the adapter
      // showing this same list in the same order.
      DiaryTable diaryTable = mListData.get(position);
      // The detail screen reads the draft from this static slot, so it must be set before the
      // activity starts.
      DiaryHelper.diaryTable = diaryTable;
      safeStartActivity(this, new Intent(this, DiaryDetailActivity.class));
    }
  }

  private void onDeleteDiary(int position) {
    if (TextUtil.isIntervalElapsed()) {
      CommonPopup commonPopup = new CommonPopup(this);
      commonPopup.show();
      commonPopup.setContent(R.string.diary_delete_tips);
      // Nothing is deleted until the popup is confirmed; mClickPos is set only then, so a
      // cancelled popup leaves the earlier value.
      commonPopup.setConfirmListener(() -> {
        mClickPos = position;
        DiaryTable table = mListData.get(mClickPos);
        // The draft's folder, named by singleId under the diary directory, is removed before its
        // database row.
        FileUtils.deleteFile(FileUtils.getDiaryDir() + "/" + table.singleId);
        DiaryDao.delete(table);
        // The list is not changed here; removing the row is left to the DiaryChangedEvent
        // subscriber, which also updates any other screen listening for the event.
        RxBus.getInstance().post(new DiaryChangedEvent());
      });
    }
  }

  private void onDeleteDiaryEvent() {
    // remove(int) drops the row at that index. For example, with three drafts and mClickPos 1, two
    // remain; after the last one goes, the empty view is shown.
    mListData.remove(mClickPos);
    mAdapter.setListData(mListData);
    if (mListData.size() > 0) {
      mEmptyView.setVisibility(View.GONE);
      mRecyclerView.setVisibility(View.VISIBLE);
    } else {
      mEmptyView.setVisibility(View.VISIBLE);
      mRecyclerView.setVisibility(View.GONE);
    }
  }

  private void onSaveDraft() {
    // Resets to the first page so that loadData clears and refills the list instead of appending
    // to it.
    mPageNum = 1;
    loadData();
  }

  // Logs the call before starting the activity; a null intent is ignored.
  public static void safeStartActivity(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    context.startActivity(intent);
  }
}
