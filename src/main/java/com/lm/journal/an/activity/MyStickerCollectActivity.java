/*
 * Lists the user's stickers in a four-column grid in one of two modes chosen by the isLocalSticker
 * extra: local mode reads image files from the cutout directory, remote mode pages collected
 * stickers from the sticker API. Taps on grid items fill mSelectList, which select-all, delete and
 * setSelectAllUI all read, so it must stay a subset of mListData. Delete either removes the files
 * or asks the server to drop the collection, then prunes both lists and posts an RxBus event
 * describing the change.
 */
package com.lm.journal.an.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.MyStickerCollectAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.network.entity.CollectStickerEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.network.ApiServices;
import app.util.FileUtils;
import app.util.RequestUtils;
import app.util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import event.RxBus;
import event.StickerCutoutChangeEvent;
import event.StickerListUpdateEvent;

import rx.android.schedulers.AndroidSchedulers;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

public class MyStickerCollectActivity extends BaseActivity {

  @BindView(R.id.title)
  TextView mTitle;
  @BindView(R.id.tv_select_all)
  TextView mSelectAllTV;
  @BindView(R.id.smartRefreshLayout)
  SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.ll_delete)
  LinearLayout mDeleteLL;

  /**
   * 1-based page index for the remote list; page 1 means a fresh load that replaces everything.
   */
  private int mPageNum = 1;
  private int mPageSize = 20;
  private MyStickerCollectAdapter mAdapter;
  /**
   * mSelectList is filled only with entries taken from mListData, so removeAll can strip exactly
   * the selected items from the grid's list.
   */
  private List<CollectStickerEntity.DataBean> mListData = new ArrayList<>();
  private List<CollectStickerEntity.DataBean> mSelectList = new ArrayList<>();

  private boolean mIsLocalSticker;

  private void getLocalStickerCutoutList() {
    String stickerCutoutDir = FileUtils.getCutoutDir();
    File file = new File(stickerCutoutDir);
    if (file.exists()) {
      File[] files = file.listFiles();
      // A missing directory, a null array from listFiles or an empty one leaves the grid empty.
      if (files != null && files.length > 0) {
        // Walks the array from its end, so the grid shows files in the reverse of the order
        // listFiles returned them; each file becomes an entry holding only its absolute path.
        for (int i = files.length - 1; i >= 0; i--) {
          CollectStickerEntity.DataBean dataBean =
              new CollectStickerEntity.DataBean();
          dataBean.img = files[i].getAbsolutePath();
          mListData.add(dataBean);
        }
        mAdapter.setListData(mListData);
      }
    }
  }

  private void initRecyclerView() {
    mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
    // The callback receives the tapped position and mirrors that entry's isSelect flag into
    // mSelectList, then refreshes the select-all label and delete bar colour.
    mAdapter = new MyStickerCollectAdapter(this, index -> {
      CollectStickerEntity.DataBean dataBean = mListData.get(index);
      if (dataBean.isSelect) {
        mSelectList.add(dataBean);
      } else {
        mSelectList.remove(dataBean);
      }
      setSelectAllUI();
    });

    mRecyclerView.setAdapter(mAdapter);
  }

  private void initSmartRefreshLayout() {
    // Local mode has no paging, so pull-to-refresh and load-more are both switched off.
    if (!mIsLocalSticker) {
      mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
          // Load-more asks for the next page; if it fails, the request handlers step mPageNum
          // back.
          mPageNum++;
          requestCollectSticker();
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
          mPageNum = 1;
          requestCollectSticker();
        }
      });
    } else {
      mRefreshLayout.setEnableLoadMore(false);
      mRefreshLayout.setEnableRefresh(false);
    }
  }

  private void onClickDelete() {
    if (mSelectList.isEmpty()) {
      return;
    }
    // Local delete works on disk right away, with no server call or progress dialog.
    if (mIsLocalSticker) {
      for (CollectStickerEntity.DataBean dataBean : mSelectList) {
        FileUtils.deleteFile(dataBean.img);
      }
      mListData.removeAll(mSelectList);
      mAdapter.notifyDataSetChanged();
      mSelectList.clear();
      setSelectAllUI();
      RxBus.getInstance().post(new StickerCutoutChangeEvent());
      ToastUtils.showStringRes(R.string.delete_success);
    } else {
      List<String> pasterCodeList = new ArrayList<>();
      for (CollectStickerEntity.DataBean dataBean : mSelectList) {
        pasterCodeList.add(dataBean.pasterCode);
      }
      // The dialog cannot be dismissed by the user, so both result paths below must dismiss it.
      AlertDialog alertDialog = LoadingDialogs.showNonCancelable(this);
      Map<String, Object> params = new HashMap<>();
      // The codes go as an array alongside a fixed status value; on success the same code list is
      // posted in StickerListUpdateEvent.
      params.put("pasterCodeList", pasterCodeList.toArray());
      params.put("status", "4");
      RequestBody requestBody = RequestUtils.buildUserBody(params);
      mSubList.add(ApiServices.getStickerApi()
          .collectPaster(requestBody)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(entity -> {
            alertDialog.dismiss();
            if (TextUtils.equals("0", entity.busCode)) {
              mListData.removeAll(mSelectList);
              mAdapter.notifyDataSetChanged();
              mSelectList.clear();
              setSelectAllUI();
              RxBus.getInstance().post(new StickerListUpdateEvent(pasterCodeList));
              ToastUtils.showStringRes(R.string.delete_success);
            } else {
              ToastUtils.showToastText(entity.busMsg);
            }
          }, e -> {
            e.printStackTrace();
            alertDialog.dismiss();
            ToastUtils.showNetworkUnavailableTip();
          }));
    }
  }

  private void onClickSelectAll() {
    // Toggles by comparing sizes: with 3 of 5 selected everything becomes selected, with 5 of 5
    // everything is cleared. An empty list counts as fully selected, so the tap just leaves the
    // selection empty.
    boolean isSelectAll = mSelectList.size() != mListData.size();
    mSelectList.clear();
    if (isSelectAll) {
      mSelectList.addAll(mListData);
    }
    for (CollectStickerEntity.DataBean dataBean : mListData) {
      dataBean.isSelect = isSelectAll;
    }
    mAdapter.notifyDataSetChanged();
    setSelectAllUI();
  }

  private void requestCollectSticker() {
    Map<String, Object> params = new HashMap<>();
    params.put("page", mPageNum);
    params.put("pageSize", mPageSize);
    RequestBody transformBody = RequestUtils.buildUserBody(params);
    mSubList.add(ApiServices.getStickerApi()
        .collectPasterList(transformBody)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(entity -> {
          // Both finish calls run on every result so the refresh header and load-more footer stop
          // spinning whichever gesture started the request.
          mRefreshLayout.finishRefresh();
          mRefreshLayout.finishLoadMore();
          if (TextUtils.equals("0", entity.busCode)) {
            // A first-page result replaces the list and drops any selection, since the old entries
            // are gone.
            if (mPageNum == 1) {
              mListData.clear();
              mAdapter.setListData(mListData);
              mSelectList.clear();
              setSelectAllUI();
            }
            if (entity.list != null) {
              mListData.addAll(entity.list);
              mAdapter.setListData(mListData);
              /*是否是最后一页*/
              if (entity.list.size() == 0) {
                mRefreshLayout.setNoMoreData(true);
              } else {
                mRefreshLayout.setNoMoreData(false);
              }
            } else {
              mRefreshLayout.setNoMoreData(true);
            }
          } else {
            // Steps back so the next load-more asks for the same page again: a failed page 3
            // leaves mPageNum at 2, and the next load-more requests 3.
            if (mPageNum > 1) {
              mPageNum--;
            }
            ToastUtils.showToastText(entity.busMsg);
          }
        }, e -> {
          mRefreshLayout.finishRefresh();
          mRefreshLayout.finishLoadMore();
          if (mPageNum > 1) {
            mPageNum--;
          }
          e.printStackTrace();
          ToastUtils.showNetworkUnavailableTip();
        }));
  }

  private void setSelectAllUI() {
    // The delete bar takes the theme colour whenever anything is selected, and the label reads
    // deselect-all only when every entry is selected.
    if (mSelectList.isEmpty()) {
      mSelectAllTV.setText(R.string.select_all);
      mDeleteLL.setBackgroundColor(ContextCompat.getColor(this, R.color.view_line_color));
    } else {
      mDeleteLL.setBackgroundColor(ContextCompat.getColor(this, R.color.app_theme_color));
      if (mSelectList.size() == mListData.size()) {
        mSelectAllTV.setText(R.string.deselect_all);
      } else {
        mSelectAllTV.setText(R.string.select_all);
      }
    }
  }

  public static void start(Context context, boolean isLocalSticker) {
    Intent intent = new Intent(context, MyStickerCollectActivity.class);
    intent.putExtra("isLocalSticker", isLocalSticker);
    context.startActivity(intent);
  }

  @Override
  public void init() {
    mIsLocalSticker = getIntent().getBooleanExtra("isLocalSticker", false);
    initSmartRefreshLayout();
    // The recycler must be set up before loading, because both loaders write into mAdapter.
    initRecyclerView();
    if (mIsLocalSticker) {
      mTitle.setText(getString(R.string.my_sticker));
      getLocalStickerCutoutList();
    } else {
      mTitle.setText(getString(R.string.my_collect));
      requestCollectSticker();
    }
  }

  @OnClick({R.id.tv_select_all, R.id.ll_delete})
  public void onClickView(View view) {
    switch (view.getId()) {
      case R.id.ll_delete:
        onClickDelete();
        break;
      case R.id.tv_select_all:
        onClickSelectAll();
        break;
      default:
        break;
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_my_sticker_collect;
  }
}
