/*
 * Manages the user's saved diary backgrounds. It loads them from DiaryBgDao into a three-column
 * grid, where each row's isSelect flag holds the selection. It keeps a "Delete(n)" label and the
 * host activity's select-all label in step with those flags. Select-all arrives as a
 * SelectAllEvent for tab "bg", and deletion goes through a confirmation popup. A confirmed delete
 * removes the database rows, the list entries and the image files. The host must be a
 * ResManagerActivity, because setSelectAllText casts to it.
 */
package com.lm.journal.an.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.ResManagerActivity;
import com.lm.journal.an.adapter.ResManagerBgAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.db.table.DiaryBgTable;
import com.lm.journal.an.popup.CommonPopup;

import app.util.FileUtils;
import app.util.LocalResourceLoader;
import util.TextUtil;
import app.util.ToastUtils;

import event.SelectAllEvent;
import event.TabChangedEvent;
import event.RxBus;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import app.dao.DiaryBgDao;

/**
 * Description: 背景管理
 */
public class ResManagerBgFragment extends BaseFragment {

  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;

  @BindView(R.id.tv_delete_count)
  TextView mDeleteCountTV;

  private ResManagerBgAdapter mAdapter;
  /**
   * True when every row is selected. An item click recomputes it, a SelectAllEvent flips it and a
   * confirmed delete clears it.
   */
  private boolean mIsSelectAll;
  private List<DiaryBgTable> mListData = new ArrayList<>();

  public static Fragment newInstance() {
    return new ResManagerBgFragment();
  }

  @OnClick({R.id.ll_delete})
  public void onClick(View view) {
    if (view.getId() == R.id.ll_delete) {
      onClickDelete();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_res_manager_template;
  }

  @Override
  public void init() {
    initRecyclerView();
    initRxBus();
    mDeleteCountTV.setText(getString(R.string.delete) + "(0)");
  }

  private void initRecyclerView() {
    // Replaces the initial empty list before the adapter is made, so the adapter receives the
    // loaded rows with isAssets already set.
    mListData = DiaryBgDao.getAllForUser();
    checkAssets();
    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    mAdapter = new ResManagerBgAdapter(mListData);
    mRecyclerView.setAdapter(mAdapter);
    // After each item click, every row is rescanned instead of tracking the clicked position. For
    // example, 3 selected of 5 gives "Delete(3)" and not all selected, while 5 of 5 switches the
    // label to deselect.
    mAdapter.setOnItemClickListener(position -> {
      boolean isAll = true;
      int count = 0;
      for (DiaryBgTable t : mListData) {
        if (t.isSelect) {
          count++;
        } else {
          isAll = false;
        }
      }

      mDeleteCountTV.setText(getString(R.string.delete) + "(" + count + ")");
      mIsSelectAll = isAll;
      setSelectAllText();
    });
  }

  @SuppressLint("CheckResult")
  private void initRxBus() {
    mSubList.add(RxBus.getInstance().toObservable(SelectAllEvent.class).subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(event -> onSelectAll(event)));

    mSubList.add(RxBus.getInstance().toObservable(TabChangedEvent.class).subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(event -> onTabSelect(event)));
  }

  private void onClickDelete() {
    if (!TextUtil.isIntervalElapsed() || mListData == null) {
      return;
    }
    List<DiaryBgTable> list = new ArrayList<>();
    for (DiaryBgTable t : mListData) {
      if (t.isSelect) {
        list.add(t);
      }
    }
    // With nothing selected, only a hint toast is shown and no popup opens.
    if (list.size() == 0) {
      ToastUtils.showStringRes(R.string.res_manager_delete_tips);
      return;
    }
    CommonPopup commonPopup = new CommonPopup(getActivity());
    commonPopup.show();
    commonPopup.setContent(String.format(getString(R.string.background_delete_content), list.size()));
    // Nothing is deleted until the user confirms. The rows deleted are the ones collected before
    // the popup opened.
    commonPopup.setConfirmListener(() -> {
      // Database rows go first, then the same objects leave the in-memory list and the grid is
      // redrawn. Each row's four image files are deleted last.
      DiaryBgDao.deleteList(list);
      mListData.removeAll(list);
      mAdapter.notifyDataSetChanged();
      mIsSelectAll = false;
      setSelectAllText();

      for (DiaryBgTable t : list) {
        FileUtils.deleteFile(t.headImageSign);
        FileUtils.deleteFile(t.bodyImageSign);
        FileUtils.deleteFile(t.footImageSign);
        FileUtils.deleteFile(t.imageSign);
      }

      mDeleteCountTV.setText(getString(R.string.delete) + "(0)");
    });
  }

  /**
   * All tabs share the event bus, so only events for "bg" are handled. The flag is toggled rather
   * than read from the rows; with 2 of 3 selected the flag is false, so the event selects all 3
   * and shows "Delete(3)".
   */
  private void onSelectAll(SelectAllEvent event) {
    if (!TextUtils.equals(event.tab, "bg")) {
      return;
    }

    if (mListData == null || mListData.size() == 0) {
      return;
    }

    mIsSelectAll = !mIsSelectAll;
    for (DiaryBgTable t : mListData) {
      t.isSelect = mIsSelectAll;
    }
    mAdapter.notifyDataSetChanged();
    setSelectAllText();
    if (mIsSelectAll) {
      mDeleteCountTV.setText(getString(R.string.delete) + "(" + mListData.size() + ")");
    } else {
      mDeleteCountTV.setText(getString(R.string.delete) + "(0)");
    }
  }

  /**
   * The select-all label belongs to the activity and is shared by the tabs, so this tab restores
   * its own state when it becomes the current one.
   */
  private void onTabSelect(TabChangedEvent event) {
    if (!TextUtils.equals(event.tab, "bg")) {
      return;
    }

    setSelectAllText();
  }

  private void setSelectAllText() {
    if (mIsSelectAll) {
      ((ResManagerActivity) getActivity()).setSelectAllText(R.string.deselect_all);
    } else {
      ((ResManagerActivity) getActivity()).setSelectAllText(R.string.select_all);

    }
  }


  private void checkAssets() {
    for (DiaryBgTable table : mListData) {
      table.isAssets = LocalResourceLoader.isLocalResource(table.id, 2);
    }
  }
}
