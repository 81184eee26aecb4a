/*
 * Shows one brand's stickers in a four-column grid with pull-to-refresh and load-more, and sends a
 * tapped sticker to the diary editor over the RxBus. newInstance stores the brand in the
 * arguments, and init reads it back before the views are set up. The brand's bundled stickers are
 * read on a worker thread, and the sticker list is fetched from the server in pages of 20. Both
 * end up in the same mListData list on the main thread, which the adapter shows. Bus events clear
 * favourite flags and restart paging after login.
 */
package com.lm.journal.an.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryStickerAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.an.bean.search.BrandDetailBean;
import com.lm.journal.an.bean.search.StickerDataBean;
import com.lm.journal.an.popup.StickerDetailPopup;
import com.lm.journal.an.popup.VipConfirmPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.util.DiaryHelper;
import app.util.ExecutorHolder;
import util.TextUtil;
import app.util.FileUtils;
import app.util.LocalResourceLoader;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import app.network.ApiServices;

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

public class DiaryStickerFragment extends BaseFragment {


    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private DiaryStickerAdapter mAdapter;
    /**
     * One-based page index; load-more raises it before requesting, and a failed request lowers it
     * back so the same page is retried.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    /**
     * The brand this list belongs to; its brandCode scopes every request, and getDetail may
     * replace it.
     */
    private BrandDetailBean mBrandDetailBean;
    /**
     * Backs the adapter and is indexed by adapter position in the click handler, so it must stay
     * in step with what the adapter shows.
     */
    private List<StickerDataBean> mListData = new ArrayList<>();
    /** The bundled stickers, kept ahead of the server's in the list when page 1 replaces it. */
    private List<StickerDataBean> mLocalList = new ArrayList<>();

    public DiaryStickerFragment() {
    }


    /**
     * Use this factory rather than the bare constructor, because init reads the brand from the
     * arguments it sets and would fail without them.
     */
    public static Fragment newInstance(BrandDetailBean brandDetailBean) {
        Fragment fragment = new DiaryStickerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_entity_key", brandDetailBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sticker;
    }

    @Override
    public void init() {

        // The key must match the one written in newInstance.
        mBrandDetailBean = (BrandDetailBean) getArguments().getSerializable("intent_entity_key");

        initRecyclerView();
        initRefreshLayout();
        initRxBus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            // Lets the adapter release what it holds once the view is gone.
            mAdapter.onDestroy();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on resume while nothing is loaded: local stickers are appended, then page mPageNum
        // is requested.
        if (mListData.isEmpty()) {
            initLocalList();
            requestList();
        }
    }


    /**
     * Reads the bundled list off the main thread, then switches back to the main thread before
     * touching the list or the adapter. Does nothing when no brand was passed or the brand has no
     * bundled stickers.
     */
    private void initLocalList() {
        if (mBrandDetailBean != null) {
            ExecutorHolder.execute(() -> {
                final List<StickerDataBean> list = LocalResourceLoader.readLocalStickerList(mBrandDetailBean.brandCode);

                MyApp.post(() -> {
                    if (list != null && !list.isEmpty()) {
                        // Sets the download flags before the entries are shown, so the adapter
                        // sees them on first bind.
                        checkIsDownload(list);
                        // Kept apart from mListData so that a later page-1 response can put these
                        // entries back in front of the server's.
                        mLocalList = list;
                        mListData.addAll(list);
                        mAdapter.setListData(mListData, mBrandDetailBean.brandCode);
                    }
                });
            });
        }
    }

    private void initRxBus() {
        // Another screen reports un-favourited sticker codes, and the matching entries here are
        // updated in place.
        mSubList.add(RxBus.getInstance().toObservable(StickerListUpdateEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onCancelCollectSticker(event);
                }));
        // After a login, paging restarts from page 1, so the list is rebuilt with that user's
        // flags.
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    mPageNum = 1;
                    requestList();
                }));

    }

    /**
     * Compares every loaded sticker against every reported code and clears the favourite flag on
     * each match; a code with no match changes nothing. Any exception, such as a null code list,
     * is printed and the redraw is skipped.
     */
    private void onCancelCollectSticker(StickerListUpdateEvent event) {
        try {
            for (StickerDataBean bean : mListData) {
                for (String pasterCode : event.pasterCodes) {
                    if (TextUtils.equals(bean.pasterCode, pasterCode)) {
                        bean.isCollect = 0;
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
     * Sets up a four-column grid and the click handling. The handler's choice depends on the
     * brand's buyStatus. With 0, a detail popup opens and its callback refreshes the brand through
     * getDetail. With 1 or 2, the sticker is added, except for a VIP brand when the user lacks
     * material VIP, in which case a VIP prompt is shown. Any other status does nothing.
     */
    private void initRecyclerView() {

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));


        mAdapter = new DiaryStickerAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(pos -> {

            if (mActivity == null) {
                return;
            }
            // The position maps straight into mListData, which is the list handed to the adapter.
            StickerDataBean bean = mListData.get(pos);
            int buyStatus = mBrandDetailBean.buyStatus;
            if (buyStatus == 0) {
                new StickerDetailPopup(mActivity, mBrandDetailBean.brandCode, true, () -> getDetail()).show();

            } else if (buyStatus == 1 || buyStatus == 2) {
                if (mBrandDetailBean.isVip()) {
                    if (UserSession.isMaterialVip()) {
                        addSticker(bean);
                    } else {
                        new VipConfirmPopup(mActivity).show().setContentText(getString(R.string.open_vip_can_use));
                    }
                } else {
                    addSticker(bean);
                }
            }
        });


    }

    /**
     * Builds the editor item from the sticker and its brand, passing the image URL in both image
     * slots, zero for the two numeric fields, and the favourite flag as a boolean (isCollect ==
     * 1). The item is posted as a StickerAddEvent, and the brand code is recorded in
     * DiaryHelper.cachedPath.
     */
    private void addSticker(StickerDataBean bean) {
        DiaryStickerItem itemBean = new DiaryStickerItem(bean.pasterCode, mBrandDetailBean.brandCode,
                mBrandDetailBean.unlockType, bean.pasterName, mBrandDetailBean.title, bean.img, bean.img,
                bean.discolor, 0, 0, bean.isDownload, bean.isCollect == 1);
        RxBus.getInstance().post(new StickerAddEvent(itemBean));

        DiaryHelper.cachedPath = mBrandDetailBean.brandCode;
    }

    /**
     * Fetches the brand's current details. On success it replaces mBrandDetailBean, so the next
     * tap is judged by the new buyStatus.
     */
    private void getDetail() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("brandCode", mBrandDetailBean.brandCode);
        RequestBody body = RequestUtils.buildUserBody(paramsMap);
        ApiServices.getStickerApi().brandDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            if (TextUtils.equals("0", entity.busCode)) {
                                mBrandDetailBean = entity.data;
                            } else {
                                ToastUtils.showToastText(entity.busCode);
                            }
                        }
                        , Throwable::printStackTrace);
    }

    /**
     * Marks a sticker downloaded when a file named after the last path segment of its image URL
     * exists in the download directory. isAssets is computed from the brand code alone, so every
     * item in one brand gets the same value.
     */
    private void checkIsDownload(List<StickerDataBean> list) {
        for (StickerDataBean item : list) {
            String localPath = FileUtils.getDownloadDir() + TextUtil.getLastPathSegment(item.img);
            item.isDownload = FileUtils.isFileExists(localPath);
            item.isAssets = LocalResourceLoader.isLocalResource(mBrandDetailBean.brandCode, 1);

        }
    }

    /**
     * Requests page mPageNum for this brand. Both the success and the error path end the refresh
     * and load-more spinners, so neither gesture stays stuck.
     */
    private void requestList() {

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", mPageNum);
        paramsMap.put("pageSize", mPageSize);
        paramsMap.put("brandCode", mBrandDetailBean.brandCode);

        RequestBody body = RequestUtils.buildUserBody(paramsMap);
        mSubList.add(ApiServices.getStickerApi().pasterList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (TextUtils.equals("0", entity.busCode)) {
                        if (entity.list != null) {
                            // Page 1 replaces the list, keeping the bundled stickers first; later
                            // pages append to it.
                            if (mPageNum == 1) {
                                mListData.clear();
                                mListData.addAll(mLocalList);
                            }
                            checkIsDownload(entity.list);
                            mListData.addAll(entity.list);
                            mAdapter.setListData(mListData, mBrandDetailBean.brandCode);

                            mRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("wk", "recyclerView Height:\u3000" + mRecyclerView.getHeight());
                                }
                            });

                            // A short page ends paging. For example, 13 items against a page size
                            // of 20 turns load-more off, while a full 20 keeps it on.
                            if (entity.list.size() < mPageSize) {
                                mRefreshLayout.setNoMoreData(true);
                            } else {
                                mRefreshLayout.setNoMoreData(false);
                            }
                        }
                    } else {
                        // Steps the page back only after a load-more; page 1 stays 1.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        ToastUtils.showToastText(entity.busCode);
                    }
                }, e -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // Same rollback as the business-error branch. For example, a failed request
                    // for page 3 leaves mPageNum at 2, so the next load-more asks for 3 again.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    e.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                }));
    }

}
