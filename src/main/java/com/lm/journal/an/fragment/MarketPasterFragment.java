/*
 * Shows the sticker market. On its first resume it asks the search API for tags of resource type
 * "paster" and lays them out as a horizontal tag strip. It then picks the first tag and loads that
 * tag's stickers page by page into a vertical list. Pull-to-refresh, load-more, a tag click and
 * any RefreshEvent on the RxBus all end in requestPrepare. That method sends whatever mPageNum and
 * mTagId hold at that moment, so each trigger sets those two fields first. A page-1 response
 * replaces the shown list and later pages append to it.
 */
package com.lm.journal.an.fragment;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.littlejerk.rvdivider.builder.XGridBuilder;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.MarketPasterAdapter;
import com.lm.journal.an.adapter.ShopStickerTagAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.search.KeyWordBean;
import com.lm.journal.an.network.entity.res.StickerEntity;
import com.lm.journal.an.network.entity.search.HotWordEntity;
import com.lm.journal.an.utils.decoration.LinearVertical1Decoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.util.RequestUtils;
import app.util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import event.RefreshEvent;
import event.RxBus;

import rx.android.schedulers.AndroidSchedulers;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import app.network.ApiServices;

public class MarketPasterFragment extends BaseFragment {

    /**
     * One-based page of the sticker list. Refresh, a tag click and a RefreshEvent set it back to
     * 1.
     */
    private int mPageNum = 1;
    /**
     * Sent as pageSize and also used to detect the last page. For example, a response of 30 rows
     * may have more after it, while 12 rows ends the list.
     */
    private final int mPageSize = 30;
    @BindView(R.id.fragment_recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tagRecyclerView)
    RecyclerView mTagRecyclerView;

    /**
     * Created in init before any request is sent, because every sticker response calls
     * notifyDataSetChanged on it.
     */
    private MarketPasterAdapter mMarketPasterAdapter;
    /**
     * Tag whose stickers are requested. It stays unset until the tag response arrives; after that
     * the first tag or the last clicked tag fills it.
     */
    private String mTagId;
    /**
     * The adapter receives this list instance. The fragment clears and appends to it in place
     * rather than replacing it, then notifies the adapter.
     */
    private List<StickerEntity.ListDTO> mDataBeanList = new ArrayList<>();
    /**
     * Tags from the last successful tag response. A tag click reads it by adapter position, which
     * works because the tag adapter was built from this same list.
     */
    private List<KeyWordBean> mKeyWordBeans;

    public static MarketPasterFragment newInstance() {
        return new MarketPasterFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sezrch;
    }

    @Override
    public void init() {
        initRecycle();
        initRefreshLayout();
        initRxBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mIsDataLoad makes the hot words load once per fragment instance. Later resumes do not
        // fetch them again unless the earlier attempt failed or returned no tags.
        if (!mIsDataLoad) {
            mIsDataLoad = true;
            getHotWord();
        }
    }

    /**
     * Requests the tag list for resource type "paster". A usable answer has busCode "0" and a
     * non-empty list; it builds the tag strip, selects the first tag and loads page 1 of its
     * stickers. Any other answer or an error clears mIsDataLoad, so the next onResume asks again.
     */
    private void getHotWord() {
        Map<String, Object> map = new HashMap<>();
        map.put("resType", "paster");

        RequestBody body = RequestUtils.buildUserBody(map);

        ApiServices
                .getSearchApi()
                .marketTags(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(keyWordEntity -> {
                    if ("0".equals(keyWordEntity.busCode) && keyWordEntity.list != null && keyWordEntity.list.size() > 0) {
                        mKeyWordBeans = keyWordEntity.list;
                        List<String> tags = new ArrayList<>();
                        for (int i = 0; i < keyWordEntity.list.size(); i++) {
                            tags.add(keyWordEntity.list.get(i).tagName);
                        }
                        initTagView(keyWordEntity.list);
                        // The first tag becomes the default before the sticker request is sent.
                        // For example, tags [A, B] make mTagId A's tagId.
                        mTagId = keyWordEntity.list.get(0).tagId;
                        requestPrepare();
                    } else {
                        mIsDataLoad = false;
                    }

                }, throwable -> {
                    mIsDataLoad = false;
                    ToastUtils.showNetworkUnavailableTip();
                    throwable.printStackTrace();
                });

    }

    private void initRecycle() {
        mMarketPasterAdapter = new MarketPasterAdapter(mActivity, mDataBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new LinearVertical1Decoration(10));
        mRecyclerView.setAdapter(mMarketPasterAdapter);
    }

    /**
     * Load-more continues from the current page. Refresh restarts at page 1 for the current tag.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request. If the request fails, the counter steps
                // back.
                mPageNum++;
                requestPrepare();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                requestPrepare();
            }
        });
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    /**
     * Any RefreshEvent posted anywhere reloads page 1 for the current tag. The subscription goes
     * into the inherited mSubList.
     */
    @SuppressLint("CheckResult")
    private void initRxBus() {
        mSubList.add(RxBus
                .getInstance()
                .toObservable(RefreshEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshEvent -> {
                    mPageNum = 1;
                    requestPrepare();
                }));
    }

    /**
     * Builds the tag strip. With a horizontal staggered grid the span count is the number of rows:
     * 5 tags or fewer give one row, and 6 or more give two rows that scroll sideways.
     */
    private void initTagView(List<KeyWordBean> keyWordBeans) {

        //标签流式布局高度自适应
        int spanCount = 1;
        if (keyWordBeans.size() > 5) {
            spanCount = 2;
        }
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, RecyclerView.HORIZONTAL);
        mTagRecyclerView.setLayoutManager(layoutManager);
        ShopStickerTagAdapter shopStickerTagAdapter = new ShopStickerTagAdapter(R.layout.item_shop_sticker_tag, keyWordBeans);
        mTagRecyclerView.setAdapter(shopStickerTagAdapter);
        RecyclerView.ItemDecoration itemDecoration = new XGridBuilder(mActivity)
                .setHLineSpacing(15)
                .setVLineSpacing(10)
                .setIncludeEdge(true)
                .build();
        mTagRecyclerView.addItemDecoration(itemDecoration);
        mTagRecyclerView.setNestedScrollingEnabled(false);
        // A tag click switches the list to that tag. It resets the page, clears the no-more-data
        // state so load-more works again, scrolls the list to the top and reloads.
        shopStickerTagAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            shopStickerTagAdapter.setSelect(position);
            mTagId = mKeyWordBeans.get(position).tagId;
            mPageNum = 1;
            mRefreshLayout.resetNoMoreData();
            mRefreshLayout.computeScroll();
            mRecyclerView.scrollToPosition(0);
            requestPrepare();
        });
    }

    /**
     * Posts page, pageSize and tagId to the sticker list API and merges the answer into
     * mDataBeanList on the main thread.
     */
    private void requestPrepare() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPageNum);
        map.put("pageSize", mPageSize);
        map.put("tagId", mTagId);

        RequestBody body = RequestUtils.buildUserBody(map);

        ApiServices
                .getStickerApi()
                .brandList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stickerListEntity -> {
                    // Both loading indicators are closed, whichever gesture started the request.
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    if ("0".equals(stickerListEntity.busCode)) {
                        if (stickerListEntity.list != null) {
                            // Page 1 replaces the list. For example, page 2 with 30 rows grows the
                            // list to 60, and page 3 with 12 rows grows it to 72 and marks the
                            // end.
                            if (mPageNum == 1) {
                                mDataBeanList.clear();
                            }
                            mDataBeanList.addAll(stickerListEntity.list);
                            mMarketPasterAdapter.notifyDataSetChanged();
                            // a page shorter than the page size is the last one
                            mRefreshLayout.setNoMoreData(stickerListEntity.list.size() < mPageSize);
                            if (mPageNum == 1) {
                                mRecyclerView.scrollToPosition(0);
                            }
                        } else {
                            // A successful answer with no list is treated as the end of the data.
                            mRefreshLayout.setNoMoreData(true);
                        }
                    } else {
                        // A non-"0" busCode is shown to the user as it is, and the shown list is
                        // left unchanged.
                        ToastUtils.showToastText(stickerListEntity.busCode);
                    }

                }, throwable -> {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    // Page 1 is never stepped back. For example, a failed load of page 3 leaves
                    // the counter at 2, so the next load-more asks for page 3 again.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    ToastUtils.showNetworkUnavailableTip();
                    throwable.printStackTrace();
                });

    }
}
