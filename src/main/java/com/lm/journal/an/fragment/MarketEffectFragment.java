/*
 * Lists effects in a two-column grid with pull-to-refresh and page-by-page loading. mPage is the
 * shared cursor: refresh resets it to 1, load-more increments it, and requestPrepare sends it with
 * mPageSize to effectList, replacing the list on page 1 and appending on later pages. The first
 * page is requested on the first onResume while mIsDataLoad is false. Tapping an item passes its
 * entity to useEffect, which opens DiaryEditActivity and, when the screen was reached from diary
 * editing, closes the current activity.
 */
package com.lm.journal.an.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.adapter.MarketEffectAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.network.entity.EffectListEntity;

import util.TextUtil;
import app.util.RequestUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.android.schedulers.AndroidSchedulers;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import app.network.ApiServices;

public class MarketEffectFragment extends BaseFragment {

    @BindView(R.id.fragment_effect_recycle)
    RecyclerView mRecycleView;
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    private MarketEffectAdapter mAdapter;
    /**
     * Passed to the adapter when it is created, then cleared and appended to in place, with
     * notifyDataSetChanged after each change.
     */
    private List<EffectListEntity.ResListBean> mListData;

    /**
     * This is the 1-based page for the next request. mPageSize also decides when the end of the
     * list has been reached.
     */
    private int mPage = 1;
    private int mPageSize = 20;

    /**
     * Read from the is_from_edit_diary argument and false when that argument is absent. It decides
     * whether a plain item tap does anything and how the editor is opened.
     */
    private boolean mIsFromEdit;

    public static MarketEffectFragment newInstance() {
        MarketEffectFragment effectFragment = new MarketEffectFragment();
        Bundle bundle = new Bundle();
        effectFragment.setArguments(bundle);
        return effectFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_effect;
    }

    @Override
    public void init() {
        if (getArguments() != null) {
            mIsFromEdit = getArguments().getBoolean("is_from_edit_diary", false);
        }
        initRecyclerView();
        initRefreshLayout();
    }

    private void initRecyclerView() {
        mListData = new ArrayList<>();
        mAdapter = new MarketEffectAdapter(getContext(), mListData);
        mRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new MarketEffectAdapter.OnEffectClickListener() {
            @Override
            public void onItemClick(int position) {
                // Both callbacks drop taps that come too soon after the previous one. A plain item
                // tap acts only when the screen was opened from the editor, while the use button
                // always acts.
                if (!TextUtil.isIntervalElapsed()) {
                    return;
                }
                if (mIsFromEdit) {
                    setIntentData(position);
                }
            }

            @Override
            public void onItemUse(int position) {
                if (!TextUtil.isIntervalElapsed()) {
                    return;
                }
                setIntentData(position);
            }
        });
    }

    /**
     * 添加滑动刷新的监听事件
     */
    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, and the error path steps it back: page 2 becomes
                // 3, the request fails, and it returns to 2.
                mPage++;
                requestPrepare();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                requestPrepare();
            }
        });
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    // 网络请求
    private void requestPrepare() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        map.put("pageSize", mPageSize);
        RequestBody body = RequestUtils.buildUserBody(map);
        mSubList.add(ApiServices.getEffectApi().effectList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both finish calls run on every response, so whichever indicator is spinning
                    // stops.
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    // A busCode other than "0" or an empty list changes neither the data nor the
                    // no-more-data flag, and mPage keeps its new value.
                    if ("0".equals(entity.busCode) && entity.list != null && entity.list.size() > 0) {
                        if (mPage == 1) {
                            mListData.clear();
                        }
                        mListData.addAll(entity.list);
                        mAdapter.notifyDataSetChanged();
                        // A short page ends paging. With mPageSize 20, a page of 7 items sets
                        // no-more-data, while exactly 20 items keeps load-more on.
                        if (entity.list.size() < mPageSize) {
                            mRefreshLayout.setNoMoreData(true);
                        } else {
                            mRefreshLayout.setNoMoreData(false);
                        }
                    }
                }, e -> {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    // Page 1 is never stepped below 1, so a failed refresh asks for page 1 again
                    // next time.
                    if (mPage > 1) {
                        mPage--;
                    }
                    e.printStackTrace();
                }));
    }

    private void setIntentData(int position) {
        // 得到对应的item数据
        useEffect(getActivity(), mListData.get(position), mIsFromEdit);
    }

    /** Also the shop search's path for a found effect. */
    public static void useEffect(Activity activity, EffectListEntity.ResListBean resListBean, boolean isFromEdit) {
        //把数据实体类传递到diaryEditActivity中
        Intent intent = new Intent(activity, DiaryEditActivity.class);
        // The whole entity travels as an extra, so ResListBean must be Parcelable or Serializable.
        intent.putExtra("intent_entity_key", resListBean);
        if (isFromEdit) {
            // The type extra is added only in the from-edit case. finish only schedules the close,
            // so startActivity below still runs from this activity.
            intent.putExtra("diary_edit_type_key", 4);
            // 关闭market页面
            activity.finish();
        }
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads once per instance, on the first resume. Later resumes keep the current list.
        if (!mIsDataLoad) {
            mIsDataLoad = true;
            requestPrepare();
        }
    }
}
