/*
 * Shows a two-column grid of pen brushes, made of a bundled brush list plus pages from the search
 * API's brushList call with type "brush". When opened from diary editing, a tap returns the chosen
 * brush's settings to the calling activity. init reads the edit flag and wires up the grid,
 * adapter and refresh listeners, and the first onResume starts both the bundled load and the first
 * request. Both loads write into mListData, which the adapter shows; mLocalList keeps the bundled
 * brushes so a page-1 response can rebuild the list. After each successful page, every entry is
 * marked downloaded.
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

import app.network.ApiServices;
import app.util.ExecutorHolder;
import app.util.PaintResourceLoader;
import app.util.SyncManager;
import app.util.RequestUtils;
import app.util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import event.ActivityStateEvent;
import event.RxBus;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

public class DiaryPenFragment extends BaseFragment {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private PatternAdapter mAdapter;

    /**
     * Read in init; it decides whether a tap returns a brush or only shows a hint.
     */
    private boolean mIsFromEdit;

    private List<LaceDetailEntity> mListData = new ArrayList<>();

    /**
     * The bundled load replaces this list rather than filling it; a page-1 response copies it back
     * to the head of mListData.
     */
    private List<LaceDetailEntity> mLocalList = new ArrayList<>();

    /**
     * 1-based page index; load-more raises it first, and failures past page 1 undo that.
     */
    private int mPageNum = 1;
    /**
     * A page shorter than this ends paging.
     */
    private int mPageSize = 30;

    private void initView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        RecyclerView.ItemDecoration itemDecoration = new XGridBuilder(mActivity)
                .setSpacing(15)
                .setColor(Color.WHITE)
                .setIncludeEdge(true)
                .setVerticalIncludeEdge(true)
                .build();
        mRecyclerView.addItemDecoration(itemDecoration);

        // Same adapter as the lace grid, but given tape_down instead of pic_down as its event
        // value.
        mAdapter = new PatternAdapter(getContext(), mIsFromEdit, SyncManager.ReportEvent.tape_down);
        mAdapter.setOnItemClickListener(position -> {
            // A negative position is dropped before it can reach mListData.get.
            if (position < 0) {
                return;
            }
            if (mIsFromEdit) {
                LaceDetailEntity entity = mListData.get(position);
                Intent intent = new Intent();
                // This puts the same color resource id for every brush; pen type and rainbowColors
                // come from the tapped entry.
                intent.putExtra("color", R.color.paint_brush1);
                intent.putExtra("pen_type", entity.cate);
                intent.putExtra("rainbowColors", entity.rainbowColors);

                // 1 here and 0 from DiaryPatternFragment under the same key; both send result code
                // 0.
                intent.putExtra("intent_type_key", 1);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setResult(0, intent);
                    activity.finish();
                }
                // Posted even when getActivity() returned null.
                RxBus.getInstance().post(new ActivityStateEvent(false));
            } else {
                ToastUtils.showStringRes(R.string.please_edit_use);
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; requestData steps it back if the request fails.
                mPageNum++;
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, which rebuilds the list from mLocalList plus the new
                // first page.
                mPageNum = 1;
                requestData();
            }
        });
    }

    public static Fragment newInstance(boolean isFromEdit) {
        Fragment fragment = new DiaryPenFragment();

        Bundle bundle = new Bundle();
        // init reads this back with default false and does not check getArguments() for null, so
        // create this fragment here.
        bundle.putBoolean("is_from_edit_diary", isFromEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init() {
        mIsFromEdit = getArguments().getBoolean("is_from_edit_diary", false);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsDataLoad) {
            mIsDataLoad = true;
            // The flag limits the bundled brushes and the first network request to once per fragment instance.
            loadLocalData();
            requestData();
        }
    }

    private void loadLocalData() {
        ExecutorHolder.execute(() -> {
            List<LaceDetailEntity> brushList = PaintResourceLoader.getBrushList();
            MyApp.post(() -> {
                // A null or empty bundled list changes nothing.
                if (brushList != null && !brushList.isEmpty()) {
                    mLocalList = brushList;
                    // Appended after whatever mListData already holds; a later page-1 response
                    // puts the bundled brushes first.
                    mListData.addAll(brushList);
                    mAdapter.setListData(mListData);
                }
            });
        });
    }

    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", mPageNum);
        params.put("pageSize", mPageSize);

        // Only this type value differs from the lace request.
        params.put("type", "brush");

        RequestBody requestBody = RequestUtils.buildUserBody(params);

        mSubList.add(ApiServices.getSearchApi().brushList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseEntity -> {
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                    // Anything but busCode "0" shows busMsg and, past page 1, rolls the page back:
                    // a failed page 2 returns to 1, so the next load-more asks for 2 again.
                    if (TextUtils.equals("0", responseEntity.busCode)) {

                        if (responseEntity.list != null) {
                            if (mPageNum == 1) {
                                // The locally loaded items are put back ahead of the first page.
                                mListData.clear();
                                mListData.addAll(mLocalList);
                            }
                            mListData.addAll(responseEntity.list);
                            // The whole list is flagged, bundled entries and earlier pages
                            // included, and no local table is checked.
                            for (LaceDetailEntity laceDetailEntity : mListData) {
                                //画笔全是下载的
                                laceDetailEntity.isDownloaded = true;
                            }
                            mAdapter.setListData(mListData);
                            // With 30 per page, a page of 7 items turns load-more off; a full page
                            // of 30 leaves it on.
                            if (responseEntity.list.size() < mPageSize) {
                                mSmartRefreshLayout.setNoMoreData(true);
                            } else {
                                mSmartRefreshLayout.setNoMoreData(false);
                            }
                        }
                    } else {
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        ToastUtils.showToastText(responseEntity.busMsg);
                    }
                }, throwable -> {
                    // Same rollback as a bad busCode; the spinners are stopped here because the
                    // success handler's calls are never reached.
                    throwable.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }));
    }

    @Override
    public int getLayoutId() {
        // Same layout as the lace grid, so both fragments bind the same two ids.
        return R.layout.fragment_pattern;
    }
}
