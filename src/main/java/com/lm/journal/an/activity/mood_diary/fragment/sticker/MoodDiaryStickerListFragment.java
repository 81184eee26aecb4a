/*
 * Shows one sticker brand's stickers as a paged four-column grid, and lets the user insert a
 * sticker into the diary or toggle whether it is collected. init reads the brand from the
 * arguments, builds the grid and the refresh listeners, requests page 1 and subscribes to bus
 * events. Tapping a sticker downloads its image if it is not on disk yet, then onClickSticker
 * checks buyStatus and VIP status before addSticker posts a StickerAddEvent. mPageNum is shared by
 * paging, refresh and login reloads, and every Rx subscription except getDetail's is added to
 * mSubList.
 */
package com.lm.journal.an.activity.mood_diary.fragment.sticker;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.adapter.sticker.MoodDiaryStickerAdapter;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.an.bean.search.BrandDetailBean;
import com.lm.journal.an.bean.search.StickerDataBean;
import com.lm.journal.an.db.table.DiaryStickerTable;
import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.DiaryBranchListEntity;
import com.lm.journal.an.network.entity.search.BrandDetailEntity;
import com.lm.journal.an.popup.StickerDetailPopup;
import com.lm.journal.an.popup.VipConfirmPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import util.TextUtil;
import app.util.DiaryHelper;
import app.util.ExecutorHolder;
import app.util.FileDownloadTask;
import app.util.FileUtils;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import app.dao.DiaryStickerDao;
import app.diary.ProgressListenerAdapter;
import app.network.ApiServices;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.Emitter;
import rx.Observable;

import event.CollectRefreshEvent;
import event.LoginEvent;
import event.RxBus;
import event.StickerAddEvent;
import event.StickerListUpdateEvent;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * The whole grid is redrawn with notifyDataSetChanged after each page load and each bus-driven
 * collect update.
 */
@SuppressLint("NotifyDataSetChanged")
public class MoodDiaryStickerListFragment extends BaseFragment {

  @BindView(R.id.smartRefreshLayout)
  SmartRefreshLayout mRefreshLayout;

  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;

  /**
   * Read from the arguments in init; getDetail can later replace it, which changes how
   * onClickSticker gates later taps.
   */
  private BrandDetailBean mBrandDetailBean;

  private MoodDiaryStickerAdapter mAdapter;

  /**
   * The list given to the adapter; both click handlers index into it with the adapter position.
   */
  private final List<StickerDataBean> mListData = new ArrayList<>();

  /**
   * A page with fewer items than this is treated as the last page.
   */
  private final int mPageSize = 20;
  /**
   * Starts at 1; load-more raises it before the request and a failed request lowers it again.
   */
  private int mPageNum = 1;

  /**
   * init reads the bean back under the same "intent_entity_key", so the fragment must be created
   * here or getArguments() is null.
   */
  public static Fragment newInstance(BrandDetailBean bean) {
    Fragment fragment = new MoodDiaryStickerListFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("intent_entity_key", bean);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_sticker;
  }

  @Override
  public void init() {
    mBrandDetailBean = (BrandDetailBean) getArguments().getSerializable("intent_entity_key");
    initRecyclerView();
    initRefreshLayout();
    // requestList needs mBrandDetailBean, mAdapter and mRefreshLayout, so it runs only after those
    // are set up.
    requestList();
    initRxBus();
  }

  private void initRecyclerView() {
    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
    mAdapter = new MoodDiaryStickerAdapter(mListData);
    mRecyclerView.setAdapter(mAdapter);
    // A sticker whose image is already on disk is used at once; otherwise it is downloaded first
    // and then used.
    mAdapter.setOnItemClickListener((adapter, view, position) -> {
      StickerDataBean bean = mListData.get(position);
      if (bean.isDownload) {
        onClickSticker(position);
      } else {
        downloadSticker(bean, position);
      }
    });
    // Collecting needs a login; without one the user is sent to LoginActivity and the press is
    // still consumed.
    mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
      StickerDataBean bean = mListData.get(position);
      if (!UserSession.isLogin()) {
        LoginActivity.start(getActivity());
        ToastUtils.showStringRes(R.string.need_login);
        return true;
      }
      if (TextUtil.isNetworkAvailable()) {
        // Toggle locally first; reverted if the server rejects the change.
        bean.isCollect = bean.isCollect == 1 ? 0 : 1;
        mAdapter.notifyItemChanged(position);
        collectSticker(bean, position);
      } else {
        ToastUtils.showNetworkUnavailableTip();
      }
      return true;
    });
  }

  private void initRefreshLayout() {
    mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPageNum++;
        requestList();
      }

      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPageNum = 1;
        requestList();
      }
    });
  }

  /**
   * Sends page, pageSize and brandCode and handles the reply on the main thread. Both the success
   * and error paths stop the refresh and load-more spinners.
   */
  private void requestList() {
    Map<String, Object> map = new HashMap<>();
    map.put("page", mPageNum);
    map.put("pageSize", mPageSize);
    map.put("brandCode", mBrandDetailBean.brandCode);
    RequestBody body = RequestUtils.buildUserBody(map);
    mSubList.add(ApiServices.getStickerApi().pasterList(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((DiaryBranchListEntity entity) -> {
      mRefreshLayout.finishRefresh();
      mRefreshLayout.finishLoadMore();
      if (TextUtils.equals("0", entity.busCode)) {
        if (entity.list != null) {
          // Page 1 replaces the list and later pages append to it; for example, 20 items on page 1
          // keep load-more on, and 7 items on page 2 turn it off.
          if (mPageNum == 1) {
            mListData.clear();
          }
          mListData.addAll(entity.list);
          mAdapter.notifyDataSetChanged();
          // The on-disk check runs afterwards on a background executor and only updates the beans'
          // isDownload flags.
          checkIsDownload(entity.list);
          if (entity.list.size() < mPageSize) {
            mRefreshLayout.setNoMoreData(true);
          } else {
            mRefreshLayout.setNoMoreData(false);
          }
        }
      } else {
        // Rolls the page back so the next load-more asks for the same page again; for example,
        // page 3 failing leaves mPageNum at 2, and the next attempt requests 3.
        if (mPageNum > 1) {
          mPageNum--;
        }
        ToastUtils.showToastText(entity.busCode);
      }
    }, (Throwable throwable) -> {
      mRefreshLayout.finishRefresh();
      mRefreshLayout.finishLoadMore();
      if (mPageNum > 1) {
        mPageNum--;
      }
      throwable.printStackTrace();
      ToastUtils.showNetworkUnavailableTip();
    }));
  }

  private void initRxBus() {
    // A list-update event clears collect flags here, and a login reloads from page 1.
    mSubList.add(RxBus.getInstance().toObservable(StickerListUpdateEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe((StickerListUpdateEvent event) -> {
      onCancelCollectSticker(event);
    }));
    mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe((LoginEvent event) -> {
      mPageNum = 1;
      requestList();
    }));
  }

  /**
   * Clears isCollect on every loaded sticker whose pasterCode appears in the event, comparing each
   * sticker against each code.
   */
  private void onCancelCollectSticker(StickerListUpdateEvent event) {
    try {
      for (StickerDataBean bean : mListData) {
        for (String s : event.pasterCodes) {
          if (TextUtils.equals(bean.pasterCode, s)) {
            bean.isCollect = 0;
          }
        }
      }
      mAdapter.notifyDataSetChanged();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * buyStatus 0 opens the detail popup, whose callback refreshes the brand through getDetail.
   * Values 1 and 2 add the sticker, but VIP brands need a VIP user. Any other value does nothing.
   */
  private void onClickSticker(int position) {
    StickerDataBean bean = mListData.get(position);
    if (mBrandDetailBean.buyStatus == 0) {
      new StickerDetailPopup(mActivity, mBrandDetailBean.brandCode, true, () -> getDetail()).show();
    } else if (mBrandDetailBean.buyStatus == 1 || mBrandDetailBean.buyStatus == 2) {
      if (mBrandDetailBean.isVip()) {
        if (UserSession.isVip()) {
          addSticker(bean);
        } else {
          new VipConfirmPopup(mActivity).show().setContentText(getString(R.string.open_vip_can_use));
        }
      } else {
        addSticker(bean);
      }
    }
  }

  /**
   * The position is captured at tap time and handed to onClickSticker after the download, which
   * reads the bean from mListData again. A failure shows the exception's message.
   */
  private void downloadSticker(StickerDataBean bean, int position) {
    mSubList.add(rxDownloadSticker(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((StickerDataBean stickerDataBean) -> {
      onClickSticker(position);
    }, (Throwable throwable) -> {
      ToastUtils.showToastText(throwable.getMessage());
    }));
  }

  /**
   * The image URL is passed twice and both numeric arguments are 0. The brand code is also stored
   * in DiaryHelper.cachedPath.
   */
  private void addSticker(StickerDataBean bean) {
    DiaryStickerItem item = new DiaryStickerItem(bean.pasterCode, mBrandDetailBean.brandCode,
      mBrandDetailBean.unlockType, bean.pasterName, mBrandDetailBean.title,
      bean.img, bean.img, bean.discolor, 0, 0,
      bean.isDownload, bean.isCollect == 1);
    RxBus.getInstance().post(new StickerAddEvent(item));
    DiaryHelper.cachedPath = mBrandDetailBean.brandCode;
  }

  /**
   * Runs after the long-press has already flipped isCollect, so status comes from the new value: 1
   * sends "0" and 0 sends "4". A business error or a network error flips the flag back and redraws
   * that cell.
   */
  private void collectSticker(StickerDataBean bean, int position) {
    List<String> list = new ArrayList<>();
    list.add(bean.pasterCode);
    Map<String, Object> map = new HashMap<>();
    map.put("pasterCodeList", list.toArray());
    map.put("status", bean.isCollect == 1 ? "0" : "4");
    RequestBody body = RequestUtils.buildUserBody(map);
    mSubList.add(ApiServices.getStickerApi().collectPaster(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Base2Entity entity) -> {
      if (TextUtils.equals("0", entity.busCode)) {
        RxBus.getInstance().post(new CollectRefreshEvent());
      } else {
        bean.isCollect = bean.isCollect == 1 ? 0 : 1;
        ToastUtils.showToastText(entity.busMsg);
        mAdapter.notifyItemChanged(position);
      }
    }, (Throwable throwable) -> {
      throwable.printStackTrace();
      bean.isCollect = bean.isCollect == 1 ? 0 : 1;
      mAdapter.notifyItemChanged(position);
      ToastUtils.showNetworkUnavailableTip();
    }));
  }

  /**
   * Builds the expected path as download dir plus the last path segment of img, the same file name
   * that rxDownloadSticker gives FileDownloadTask.
   */
  private void checkIsDownload(final List<StickerDataBean> list) {
    ExecutorHolder.execute(new Runnable() {
      @Override
      public void run() {
        for (StickerDataBean bean : list) {
          bean.isDownload = FileUtils.isFileExists(FileUtils.getDownloadDir() + TextUtil.getLastPathSegment(bean.img));
        }
      }
    });
  }

  /**
   * On busCode "0" the brand is replaced, so later taps see the new buyStatus.
   */
  private void getDetail() {
    Map<String, Object> map = new HashMap<>();
    map.put("brandCode", mBrandDetailBean.brandCode);
    RequestBody body = RequestUtils.buildUserBody(map);
    ApiServices.getStickerApi().brandDetail(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((BrandDetailEntity entity) -> {
      if (TextUtils.equals("0", entity.busCode)) {
        mBrandDetailBean = entity.data;
      } else {
        ToastUtils.showToastText(entity.busCode);
      }
    }, Throwable::printStackTrace);
  }

  /**
   * Turns the FileDownloadTask callbacks into an Observable. On completion it marks the bean
   * downloaded, saves it through DiaryStickerDao and emits it. On error it emits an exception
   * whose message is the download string resource.
   */
  private Observable<StickerDataBean> rxDownloadSticker(StickerDataBean bean) {
    return Observable.create(emitter -> {
      FileDownloadTask task = new FileDownloadTask(bean.img, getContext(), TextUtil.getLastPathSegment(bean.img));
      task.setListener(new ProgressListenerAdapter() {
        @Override
        public void onComplete() {
          bean.isDownload = true;
          DiaryStickerDao.saveOrUpdate(new DiaryStickerTable(bean));
          emitter.onNext(bean);
        }

        @Override
        public void onError() {
          emitter.onError(new Exception(MyApp.getContext().getString(R.string.download)));
        }
      });
      // The task runs on AsyncTask's thread pool, whatever scheduler the Observable is subscribed
      // on.
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }, Emitter.BackpressureMode.BUFFER);
  }

}
