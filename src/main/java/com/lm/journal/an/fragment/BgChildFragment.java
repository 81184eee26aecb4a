/*
 * Shows one tab of background thumbnails in a three-column grid, paged from the server by tag,
 * with a "custom" tab that swaps in a two-choice adapter instead. On the first resume, a normal
 * tab starts two loads at the same time: a list read through BgListLoader on a worker thread, and
 * page 1 from the server. mServerDataShown lets the server result win whichever load finishes
 * first. Pull-to-refresh resets to page 1 and load-more moves to the next page, and a failed
 * request rolls the page back. Tapping an item hands the whole list to DiaryHelper.bgList and
 * opens the detail screen at that position.
 */
package com.lm.journal.an.fragment;

import android.content.Intent;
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
import com.lm.journal.an.activity.BgDetailActivity;
import com.lm.journal.an.adapter.BgCustomAdapter;
import com.lm.journal.an.adapter.DiaryBgAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.network.entity.BgListEntity;
import com.safedk.android.utils.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.network.ApiServices;
import app.util.BgListLoader;
import app.util.DiaryHelper;
import app.util.ExecutorHolder;
import util.TextUtil;
import app.util.LocalResourceLoader;
import app.util.LogUtils;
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

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class BgChildFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    // tab key
    private String mTabKey;
    /**
     * Passed to BgListLoader.loadBackgroundList for the local list, while mTabKey is sent to the
     * server as tagId and compared with "custom".
     */
    private String mTabValue;

    /**
     * The adapter reads mListData directly, so every change to that list is followed by
     * notifyDataSetChanged on the main thread.
     */
    private DiaryBgAdapter mAdapter;

    /**
     * 是从编辑页面跳来的
     */
    private boolean mIsFromEdit;

    /**
     * 1-based page to request next. onLoadMore increments it before requesting, and a rejected or
     * failed request decrements it again (never below 1), so the next load-more retries the same
     * page.
     */
    private int mPageNum = 1;
    /**
     * A response with fewer items than this ends paging; for example, 50 items keeps load-more on,
     * while 37 or a null list sets no more data.
     */
    private int mPageSize = 50;

    /**
     * One list instance, shared with the adapter and, on click, with DiaryHelper.bgList, so it is
     * cleared and refilled in place and never reassigned.
     */
    private List<BgListEntity.ListDTO> mListData = new ArrayList<>();

    /**
     * Set once a server page has been shown, so the bundled list no longer replaces the contents.
     */
    private boolean mServerDataShown;

    // 对于内置资源, 查看本地assets是否存在. 如果存在, 走本地的.
    private void checkLocalRes(List<BgListEntity.ListDTO> listDTOS) {
        // Marks entries in place before they are added to mListData, so the flag is already set
        // when the adapter binds them.
        for (BgListEntity.ListDTO entity : listDTOS) {
            if (LocalResourceLoader.isLocalResource(entity.bgCode, 2)) {
                entity.isAssets = true;
            }
        }
    }

    private void initRecyclerView() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(manager);
        // Spacing 10 with colour 0 and both edge options on gives equal gaps around and between
        // cells.
        RecyclerView.ItemDecoration decoration = new XGridBuilder(mActivity)
                .setSpacing(10f)
                .setColor(0)
                .setIncludeEdge(true)
                .setVerticalIncludeEdge(true)
                .build();

        mAdapter = new DiaryBgAdapter(getContext(), mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(decoration);

        mAdapter.setOnItemClickListener(pos -> {
            // The detail screen opens only when TextUtil.isIntervalElapsed returns true; other
            // taps are dropped.
            if (TextUtil.isIntervalElapsed()) {
                Intent intent = new Intent(getActivity(), BgDetailActivity.class);
                // The list travels through the static DiaryHelper.bgList and only the position
                // goes in the intent, so pos indexes mListData as it stands at click time.
                DiaryHelper.bgList = mListData;
                intent.putExtra("intent_item_pos", pos);
                intent.putExtra("is_from_edit_diary", mIsFromEdit);
                safedkStartActivity(this, intent);
            }
        });
    }

    /**
     * init reads these three keys back; a key of "custom" selects the two-choice tab in onResume.
     */
    public static Fragment newInstance(String key, String value, boolean isFromEdit) {
        Fragment fragment = new BgChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("res_tab_key", key);
        bundle.putString("res_tab_value", value);
        bundle.putBoolean("is_from_edit_diary", isFromEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void requestData() {
        Map<String, Object> map = new HashMap<>();
        map.put("tagId", mTabKey);
        map.put("page", mPageNum);
        map.put("pageSize", mPageSize);

        // Runs on the io scheduler and delivers on the main thread; the subscription is kept in
        // mSubList, which the base class holds.
        mSubList.add(ApiServices.getBackgroundApi().listBackgrounds(RequestUtils.buildUserBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bgListEntity -> {
                    // Both finish calls run whichever gesture started the request, since either
                    // indicator may be showing.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // A busCode of "0" means success. Setting the flag here stops a local load
                    // that finishes later from overwriting server data.
                    if (TextUtils.equals("0", bgListEntity.busCode)) {
                        mServerDataShown = true;
                        // Page 1, from the first load or a refresh, replaces the contents,
                        // including any local list. Later pages append.
                        if (mPageNum == 1) {
                            mListData.clear();
                        }

                        if (bgListEntity.list != null) {
                            checkLocalRes(bgListEntity.list);
                            mListData.addAll(bgListEntity.list);
                        }

                        if (bgListEntity.list != null && bgListEntity.list.size() >= mPageSize) {
                            mRefreshLayout.setNoMoreData(false);
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToastText(bgListEntity.busMsg);
                        // A rejected page is rolled back so the next load-more asks for it again;
                        // for example, a load-more that raised the page to 3 returns it to 2.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                    }
                }, throwable -> {
                    // Same cleanup as a rejected response, but the error is only logged with no
                    // toast.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    LogUtils.log("requestTag err=" + throwable.toString());
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                }));
    }

    /**
     * Replaces the grid adapter. Each choice finishes the host activity with result code 1 (solid)
     * or 2 (custom) and posts ActivityStateEvent(false).
     */
    private void setCustomAdapter() {
        BgCustomAdapter adapter = new BgCustomAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BgCustomAdapter.BgCustomClickListener() {
            @Override
            public void onSolidSelected() {
                getActivity().setResult(1);
                getActivity().finish();
                RxBus.getInstance().post(new ActivityStateEvent(false));
            }

            @Override
            public void onCustomSelected() {
                getActivity().setResult(2);
                getActivity().finish();
                RxBus.getInstance().post(new ActivityStateEvent(false));
            }
        });
    }

    @Override
    public void init() {
        // Needs the arguments set by newInstance; with no arguments, getArguments() returns null
        // and this line throws a NullPointerException.
        mTabKey = getArguments().getString("res_tab_key");
        mTabValue = getArguments().getString("res_tab_value");
        mIsFromEdit = getArguments().getBoolean("is_from_edit_diary");
        // Creates mAdapter, which both loads started in onResume use.
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bg_child;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mIsDataLoad comes from the base class and makes loading happen once, on the first
        // resume, not on every return to the tab.
        if (!mIsDataLoad) {
            mIsDataLoad = true;
            // The custom tab has no paging, so refresh and load-more are turned off.
            if (TextUtils.equals(mTabKey, "custom")) {
                setCustomAdapter();
                mRefreshLayout.setEnableRefresh(false);
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                // Both loads start together: the local list can fill the grid first, and the
                // server page then replaces it.
                initLocalData();
                requestData();
            }
        }
    }

    private void initLocalData() {
        // The loader runs off the main thread. MyApp.post moves the result back to the main
        // thread, where mListData and the adapter are changed.
        ExecutorHolder.execute(() -> {
            List<BgListEntity.ListDTO> bgList = BgListLoader.loadBackgroundList(mTabValue);
            MyApp.post(() -> {
                // Skipped when a server page is already shown or the local list is null or empty,
                // so a late local result never replaces server data.
                if (!mServerDataShown && (bgList != null) && !bgList.isEmpty()) {
                    mListData.clear();
                    mListData.addAll(bgList);
                    mAdapter.notifyDataSetChanged();
                }
            });
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            // 加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPageNum++;
                requestData();
            }

            // 下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response clear the list before adding.
                mPageNum = 1;
                requestData();
            }
        });
    }

    /**
     * Logs a fixed trace line, then starts the activity from the fragment; a null intent is
     * ignored.
     */
    public static void safedkStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
