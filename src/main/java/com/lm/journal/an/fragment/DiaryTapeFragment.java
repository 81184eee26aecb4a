/*
 * Lists tape patterns in a two-column grid, combining locally bundled tapes with pages of 30
 * fetched from the server. Both sources feed one list that the adapter shows. After each change,
 * every entry's downloaded flag is worked out again from the lace DAO. A tap returns the chosen
 * tape to the calling activity, but only when the screen was opened from diary editing. The click
 * handler, the paging and the first load all read the shared mPageNum and mListData fields on the
 * main thread.
 */
package com.lm.journal.an.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.littlejerk.rvdivider.builder.XGridBuilder;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.PatternAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.network.entity.LaceDetailEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.util.DiaryHelper;
import app.util.ExecutorHolder;
import app.util.PaintResourceLoader;
import app.util.SyncManager;
import app.util.RequestUtils;
import app.util.ToastUtils;

import app.dao.DiaryLaceDao;

import app.network.ApiServices;

import event.ActivityStateEvent;
import event.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 胶带
 */
public class DiaryTapeFragment extends BaseFragment {



  @BindView(R.id.smartRefreshLayout)
  SmartRefreshLayout mSmartRefreshLayout;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;

  private PatternAdapter mAdapter;
  private List<LaceDetailEntity> mListData =  new ArrayList<>();
  private int mPageNum = 1;
  /**
   * Read from the arguments in init; it decides whether a tap returns a tape or only shows a hint
   * toast.
   */
  private boolean mIsFromEdit;
  private int mPageSize = 30;

  public DiaryTapeFragment() {
  }


  /**
   * The flag must be set here, because init reads it from the arguments under the same key.
   */
  public static Fragment newInstance(boolean isFromEditDiary) {
    Fragment fragment = new DiaryTapeFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("is_from_edit_diary", isFromEditDiary);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_pattern;
  }


  @Override
  public void init() {
    mIsFromEdit = getArguments().getBoolean("is_from_edit_diary", false);

    initView();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Local tapes and the first server request come once, guarded by mIsDataLoad; after that,
    // only refresh or load-more fetch again.
    if (!mIsDataLoad) {
      mIsDataLoad = true;
      loadLocalData();
      requestData();
    }
  }

  /**
   * Loads the bundled tapes on a worker thread, then appends them on the main thread. An empty or
   * null result leaves the list as it is.
   */
  private void loadLocalData() {
    ExecutorHolder.execute(() -> {
      final List<LaceDetailEntity> dataList = PaintResourceLoader.getTapeList();

      MyApp.post(() -> {
        if (dataList != null && !dataList.isEmpty()) {
          mListData.addAll(dataList);
          mAdapter.setListData(mListData);
          checkDownloadStatus();
        }
      });
    });
  }


  /**
   * Marks an entry downloaded when the lace DAO holds a record for its brushCode, then redraws the
   * whole grid.
   */
  private void checkDownloadStatus() {
    for (LaceDetailEntity laceDetailEntity : mListData) {
      laceDetailEntity.isDownloaded = DiaryLaceDao.getById(laceDetailEntity.brushCode) != null;
    }
    mAdapter.notifyDataSetChanged();

  }

  private void initView() {
    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    // Leaves 15 units of white spacing between cells and along every edge of the two-column grid.
    RecyclerView.ItemDecoration itemDecoration = new XGridBuilder(mActivity)
        .setSpacing(15.0F)
        .setColor(Color.WHITE)
        .setIncludeEdge(true)
        .setVerticalIncludeEdge(true)
        .build();
    mRecyclerView.addItemDecoration(itemDecoration);
    mAdapter = new PatternAdapter(getContext(), mIsFromEdit, SyncManager.ReportEvent.tape_down);
    // In edit mode, the tapped tape is converted to a diary lace item and returned with type 2.
    // The result is set and the host activity finishes, and an ActivityStateEvent(false) is posted
    // after that. Outside edit mode, only a toast is shown.
    mAdapter.setOnItemClickListener(pos -> {
      if (mIsFromEdit) {
        LaceDetailEntity data = mListData.get(pos);
        Intent intent = new Intent();
        intent.putExtra("intent_entity_key", DiaryHelper.toDiaryLaceItem(data));
        intent.putExtra("intent_type_key", 2);
        Activity activity = getActivity();
        // getActivity may be null when the fragment is detached, so the result and the finish call
        // are skipped then, while the bus event is still posted.
        if (activity != null) {
          activity.setResult(Activity.RESULT_CANCELED, intent);
          activity.finish();
        }

        RxBus.getInstance().post(new ActivityStateEvent(false));
      } else {
        ToastUtils.showStringRes(R.string.please_edit_use);
      }

    });
    mRecyclerView.setAdapter(mAdapter);

    mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPageNum++;
        requestData();
      }

      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPageNum = 1;
        requestData();
      }
    });

  }

  /**
   * Requests page mPageNum of the tape list. Page 1 empties the whole list, local entries
   * included, before the server items are appended.
   */
  private void requestData() {

    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("page",mPageNum);
    paramsMap.put("pageSize", mPageSize);
    paramsMap.put("type","tape");

    RequestBody body = RequestUtils.buildUserBody(paramsMap);
    mSubList.add(ApiServices.getSearchApi().brushList(body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(entity -> {
          mSmartRefreshLayout.finishRefresh();
          mSmartRefreshLayout.finishLoadMore();
          if (TextUtils.equals("0", entity.busCode)) {

            if (entity.list != null) {
              if (mPageNum == 1) {
                mListData.clear();
              }

              mListData.addAll(entity.list);
              mAdapter.setListData(mListData);

              // For example, 12 items against a page size of 30 turns load-more off, and a full 30
              // keeps it on.
              if (entity.list.size() < mPageSize) {
                mSmartRefreshLayout.setNoMoreData(true);
              } else {
                mSmartRefreshLayout.setNoMoreData(false);
              }

              // Runs after the new items are in place, so the download flags cover them too.
              checkDownloadStatus();
            }

          } else {
            // Only a load-more is rolled back, so the next attempt asks for the same page again.
            if (mPageNum > 1) {
              mPageNum--;
            }
            ToastUtils.showToastText(entity.busMsg);
          }

        }, e -> {
          e.printStackTrace();
          ToastUtils.showNetworkUnavailableTip();
          if (mPageNum > 1) {
            mPageNum--;
          }
          mSmartRefreshLayout.finishRefresh();
          mSmartRefreshLayout.finishLoadMore();
        }));
  }
}
