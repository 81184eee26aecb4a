/*
 * Manages the user's saved brushes. It works like the background manager, with rows from
 * DiaryLaceDao, a four-column grid, SelectAllEvent and TabChangedEvent for tab "brush", and a
 * confirmed delete that removes database rows, list entries and files. On load, checkAssets also
 * scans the rows in the background. Rows whose image path contains a bundled tape or lace name are
 * pointed at the app's asset copy. The host must be a ResManagerActivity, because setSelectAllText
 * casts to it.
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

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.ResManagerActivity;
import com.lm.journal.an.adapter.ResManagerLaceAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.db.table.DiaryLaceTable;
import com.lm.journal.an.popup.CommonPopup;

import app.util.ExecutorHolder;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.PaintResourceLoader;
import util.TextUtil;
import app.util.ToastUtils;

import event.SelectAllEvent;
import event.TabChangedEvent;
import event.RxBus;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import app.dao.DiaryLaceDao;

/**
 * Description: 画笔管理
 */
public class ResManagerBrushFragment extends BaseFragment {

  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;

  @BindView(R.id.tv_delete_count)
  TextView mDeleteCountTV;

  private ResManagerLaceAdapter mAdapter;

  /**
   * True when every row is selected. An item click recomputes it, a SelectAllEvent flips it and a
   * confirmed delete clears it.
   */
  private boolean mIsSelectAll;
  private List<DiaryLaceTable> mListData = new ArrayList<>();

  public static Fragment newInstance() {
    return new ResManagerBrushFragment();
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
    // Loaded before the adapter is made. checkAssets finishes later, so the grid may first show
    // the stored paths and then redraw.
    mListData = DiaryLaceDao.getAllForUser();
    checkAssets();
    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
    mAdapter = new ResManagerLaceAdapter(mListData);
    mRecyclerView.setAdapter(mAdapter);
    // After each item click, every row is rescanned. For example, 4 selected of 4 sets the flag
    // and shows "Delete(4)".
    mAdapter.setOnItemClickListener(position -> {
      boolean isAll = true;
      int count = 0;
      for (DiaryLaceTable t : mListData) {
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

    List<DiaryLaceTable> list = new ArrayList<>();
    for (DiaryLaceTable t : mListData) {
      if (t.isSelect) {
        list.add(t);
      }
    }
    if (list.size() == 0) {
      ToastUtils.showStringRes(R.string.res_manager_delete_tips);
      return;
    }

    CommonPopup commonPopup = new CommonPopup(getActivity());
    commonPopup.show();
    commonPopup.setContent(String.format(getString(R.string.brush_delete_content), list.size()));
    // Database rows go first, then the in-memory list and grid. Each deleted row's icon files,
    // both image files and the square image are removed last.
    commonPopup.setConfirmListener(() -> {
      DiaryLaceDao.deleteList(list);
      mListData.removeAll(list);
      mAdapter.notifyDataSetChanged();
      mIsSelectAll = false;
      setSelectAllText();
      for (DiaryLaceTable t : list) {
        // Each row can have several icon files, and all entries of iconSign are deleted.
        for (int i = 0; i < t.iconSign.length; i++) {
          FileUtils.deleteFile(t.iconSign[i]);
        }
        FileUtils.deleteFile(t.imageSign);
        FileUtils.deleteFile(t.imageSign2);
        FileUtils.deleteFile(t.squareImg);
      }
      mDeleteCountTV.setText(getString(R.string.delete) + "(0)");
    });
  }

  /**
   * Only events for "brush" are handled. The flag is toggled rather than read from the rows, so a
   * partly selected list becomes fully selected.
   */
  private void onSelectAll(SelectAllEvent event) {
    if (!TextUtils.equals(event.tab, "brush")) {
      return;
    }

    if (mListData == null || mListData.size() == 0) {
      return;
    }

    mIsSelectAll = !mIsSelectAll;
    for (DiaryLaceTable t : mListData) {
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
   * Restores this tab's state into the activity's shared select-all label when this tab becomes
   * current.
   */
  private void onTabSelect(TabChangedEvent event) {
    if (!TextUtils.equals(event.tab, "brush")) {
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
    // This runs on a background executor after the adapter already exists. It scans a copy of the
    // list and applies the rewritten paths on the main thread through MyApp.post.
    final List<DiaryLaceTable> snapshot = new ArrayList<>(mListData);
    ExecutorHolder.execute(() -> {
      try {
        // Without tape names the scan stops, even if lace names are loaded.
        if (PaintResourceLoader.tapeNames == null || PaintResourceLoader.tapeNames.isEmpty()) {
          return;
        }
        boolean needRefresh = false;
        // found and paths are parallel: paths.get(i) is the new image path for found.get(i).
        final List<DiaryLaceTable> found = new ArrayList<>();
        final List<String> paths = new ArrayList<>();
        for (DiaryLaceTable t : snapshot) {
          boolean isFind = false;
          // Tape names are checked first, and the first name contained in imageSign wins. A tape
          // match skips the lace check. For example, a path containing tape name N becomes
          // assetPathPrefix + "local/paint/tape/" + N.
          for (String tapeName : PaintResourceLoader.tapeNames) {
            if (t.imageSign.contains(tapeName)) {
              found.add(t);
              paths.add(ImageLoader.assetPathPrefix + "local/paint/tape/" + tapeName);
              isFind = true;
              needRefresh = true;
              break;
            }
          }
          if (!isFind) {
            if (PaintResourceLoader.laceNames != null) {
              for (String laceName : PaintResourceLoader.laceNames) {
                if (t.imageSign.contains(laceName)) {
                  found.add(t);
                  paths.add(ImageLoader.assetPathPrefix + "local/paint/lace/" + laceName);
                  needRefresh = true;
                  break;
                }
              }
            }
          }
        }

        if (needRefresh) {
          // The snapshot holds the same row objects as mListData, so rewriting them here changes
          // what the grid shows. The writes and the redraw run together on the main thread.
          MyApp.post(() -> {
            for (int i = 0; i < found.size(); i++) {
              found.get(i).isAssets = true;
              found.get(i).imageSign = paths.get(i);
            }
            mAdapter.notifyDataSetChanged();
          });
        }
      } catch (Exception e) {
        // Any exception stops the scan, and no records are rewritten.
        e.printStackTrace();
      }
    });
  }
}
