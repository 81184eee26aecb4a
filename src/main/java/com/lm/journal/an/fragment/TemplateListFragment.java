/*
 * Shows one tab of diary templates as a two-column staggered grid, paged through pull-to-refresh
 * and load-more. init reads the arguments packed by start, builds the grid, sends the first
 * request and subscribes to collect events. Tab 0 loads the user's collected templates and other
 * tabs load templates by tag; both requests share mPageNum and mPageSize, and each successful
 * response goes to showList, which rebuilds or extends mListData and notifies the adapter. Tapping
 * the null placeholder opens an empty editor, while tapping a template opens a detail popup whose
 * confirm starts the editor with that template.
 */
package com.lm.journal.an.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.adapter.DiaryTemplateAdapter2;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.network.entity.TemplateListEntity;
import com.lm.journal.an.popup.DiaryTemplateDetailPopup;
import com.safedk.android.utils.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.util.DeviceInfo;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.LocalResourceLoader;
import app.util.LogUtils;
import app.util.SyncManager;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import event.RxBus;
import event.TemplateCollectEvent;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

import app.network.ApiServices;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class TemplateListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_emptyView)
    View mEmptyView;


    private String mTagId;
    private String mBookId;
    private String mCloudBookId;
    private int mPosition;

    /**
     * True only for tab 0, as set by start; showList checks it so the collect tab never gets the
     * placeholder cell.
     */
    private boolean mIsInCollect;

    private DiaryTemplateAdapter2 mAdapter;
    /**
     * Backing list shared with the adapter; it can hold null (the new-diary placeholder) and jump
     * entries that carry only jumpInfo, so code reading it must check for null.
     */
    private List<TemplateListEntity.ListDTO> mListData = new ArrayList<>();

    /**
     * Latest successful response; showList reads its jumpInfo to decide whether to insert a jump
     * entry.
     */
    private TemplateListEntity mDataEntity;

    /**
     * Packs the ids and tab index into the arguments; isInCollect is derived as position == 0, so
     * callers pass no separate flag.
     */
    public static TemplateListFragment start(int position, String tagId, String bookId, String cloudBookId) {
        TemplateListFragment fragment = new TemplateListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_diary_book_id", bookId);
        bundle.putString("key_cloud_diary_book_id", cloudBookId);
        bundle.putInt("position", position);
        bundle.putBoolean("isInCollect", position == 0);
        bundle.putString("tagId", tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_viewpager_template;
    }

    @Override
    public void init() {
        mBookId = getArguments().getString("key_diary_book_id");
        mCloudBookId = getArguments().getString("key_cloud_diary_book_id");
        mTagId = getArguments().getString("tagId");
        mPosition = getArguments().getInt("position");
        mIsInCollect = getArguments().getBoolean("isInCollect");

        // The adapter must exist before any response reaches showList, so the grid is set up
        // before the first request goes out.
        initRecyclerView();
        requestData();
        initRxBus();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            // load more
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; a failed request steps it back.
                mPageNum++;
                requestData();
            }

            // refresh
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes showList clear the list instead of appending to it.
                mPageNum = 1;
                requestData();
            }
        });
    }

    private void initRecyclerView() {
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Gap handling is off, so spans are recomputed below whenever the scroll state
        // changes, to realign the two columns.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Each column gets half the screen width less 30dp of padding and 8px of gap, scaled by
        // the diary aspect ratio; e.g. a 1080px screen where 30dp is 90px gives (1080-90-8)/2 =
        // 491 before scaling.
        int itemWidth = (int) (((DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(30.0F) - 8) / 2) * DiaryHelper.getAspectRatio());
        mAdapter = new DiaryTemplateAdapter2(mActivity, mListData, itemWidth, true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(position -> {
            // A null entry is the placeholder cell, which opens the editor without a template.
            if (mListData.get(position) == null) {
                Intent intent = new Intent(mActivity, DiaryEditActivity.class);
                intent.putExtra("key_diary_book_id", mBookId);
                intent.putExtra("key_cloud_diary_book_id", mCloudBookId);
                startActivityLogged(mActivity, intent);
            } else {
                new DiaryTemplateDetailPopup(mActivity, mListData.get(position).templateId,mListData.get(position).type, false, () -> {
                    // The popup can confirm after the fragment has lost its activity, so the
                    // editor starts only while one is attached; the item is read again by index at
                    // that moment.
                    if (mActivity == null) {
                        return;
                    }
                    Intent intent = new Intent(mActivity, DiaryEditActivity.class);
                    intent.putExtra("diary_edit_type_key", 1);
                    intent.putExtra("intent_template_id", mListData.get(position).templateId);
                    intent.putExtra("key_diary_book_id", mBookId);
                    intent.putExtra("key_cloud_diary_book_id", mCloudBookId);
                    startActivityLogged(mActivity, intent);
                }).show();
            }
        });
    }

    private void initRxBus() {
        // The subscription goes into mSubList together with the network calls.
        mSubList.add(RxBus.getInstance().toObservable(TemplateCollectEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(templateCollectEvent -> onCollectChange(templateCollectEvent)));
    }

    private void onCollectChange(TemplateCollectEvent event) {
        if (event.item == null || mListData == null) {
            return;
        }
        // The collect tab reloads from page 1, because a collect or uncollect changes which items
        // belong there; other tabs only update isCollect on entries with the same templateId,
        // skipping the null placeholder.
        if (mPosition == 0) {
            mPageNum = 1;
            requestData();
        } else {
            for (TemplateListEntity.ListDTO item : mListData) {
                if (item == null) {
                    continue;
                }
                if (TextUtils.equals(item.templateId, event.item.templateId)) {
                    item.isCollect = event.item.isCollect;
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    private void requestData() {
        if (mPosition == 0) {
            requestCollectData();
        } else {
            // On tab 1 the first page asks for 19 templates because showList puts a placeholder in
            // front, giving 20 cells; every other tag page asks for 20.
            if (mPosition == 1 && mPageNum == 1) {
                mPageSize = 19;
            } else {
                mPageSize = 20;
            }
            Map<String, Object> parammap = new HashMap<>();
            parammap.put("tagId", mTagId);
            parammap.put("page", mPageNum);
            parammap.put("pageSize", mPageSize);
            mSubList.add(ApiServices.getTemplateApi().templateList(RequestUtils.buildUserBody(parammap))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // busCode "0" marks success; any other code shows the server message and
                        // steps the page back, so the next load-more asks for the same page again,
                        // e.g. a failed page 3 leaves mPageNum at 2.
                        if ((TextUtils.equals("0", entity.busCode))) {
                            mDataEntity = entity;
                            showList(entity.list, true);
                        } else {
                            if (mPageNum > 1) mPageNum--;
                            ToastUtils.showToastText(entity.busMsg);
                        }
                    }, throwable -> {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // Network errors also step the page back and are only logged.
                        if (mPageNum > 1) mPageNum--;
                        LogUtils.log("requestTag err=" + throwable.toString());
                    }));
        }

    }


    private void showList(List<TemplateListEntity.ListDTO> list, boolean isTemplate) {
        // Page 1 replaces the list; later pages append to it.
        if (mPageNum == 1) {
            mListData.clear();
        }
        if (list != null) {
            // Only the first page of tab 1 gets the placeholder, and only there is a jump_show
            // event reported when the response carries jumpInfo.
            if (mPosition == 1 && !mIsInCollect && mPageNum == 1) {
                // 加placeHolder占位
                mListData.add(null);
                if (mDataEntity != null && mDataEntity.jumpInfo != null) {
                    // 在首页插入跳转楼层数据
                    TemplateListEntity.ListDTO jumpData = new TemplateListEntity.ListDTO();
                    jumpData.jumpInfo = mDataEntity.jumpInfo;
                    SyncManager.reportEventWithCode(SyncManager.ReportEvent.jump_show, jumpData.jumpInfo.jumpId);
                    mListData.add(jumpData);
                }
            } else {
                // Elsewhere a jump entry goes in front of the page's items whenever the latest
                // response has jumpInfo, with no event reported.
                if (mDataEntity != null && mDataEntity.jumpInfo != null) {
                    // 插入跳转楼层数据
                    TemplateListEntity.ListDTO jumpData = new TemplateListEntity.ListDTO();
                    jumpData.jumpInfo = mDataEntity.jumpInfo;
                    mListData.add(jumpData);
                }
            }
            // 模板数据逐个加标签
            if (isTemplate) {
                for (TemplateListEntity.ListDTO item : list) {
                    item.type = "template";
                }
            }
            checkLocal(list);
            mListData.addAll(list);
        }
        // The empty view depends on the whole list, so a placeholder alone already hides it.
        if (mListData.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        // A missing list, or a page shorter than mPageSize, ends load-more; e.g. tab 1 page 1
        // returning 19 of a requested 19 leaves it enabled.
        if (list == null || list.size() < mPageSize) {
            mRefreshLayout.setNoMoreData(true);
        } else {
            mRefreshLayout.setNoMoreData(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void checkLocal(List<TemplateListEntity.ListDTO> data) {
        for (TemplateListEntity.ListDTO item : data) {
            // Flags each template that LocalResourceLoader reports as a local resource.
            item.isAssets = LocalResourceLoader.isLocalResource(item.templateId, 3);
        }
    }


    private void requestCollectData() {
        Map<String, Object> parammap = new HashMap<>();
        // Logged-out users get an empty list through showList, which shows the empty view and
        // applies the usual no-more-data size check.
        if (!UserSession.isLogin()) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            showList(new ArrayList<>(), true);
            return;
        }
        parammap.put("page", mPageNum);
        // This method does not set mPageSize, so the request uses whatever value it currently
        // holds.
        parammap.put("pageSize", mPageSize);
        mSubList.add(ApiServices.getTemplateApi().collectTemplateList(RequestUtils.buildUserBody(parammap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if ((TextUtils.equals("0", entity.busCode))) {
                        // 收藏楼层的数据逐个标记为已收藏
                        if (listNotEmpty(entity.list)) {
                            for (TemplateListEntity.ListDTO item : entity.list) {
                                item.isCollect = 1;
                            }
                        }
                        mDataEntity = entity;
                        showList(entity.list, false);
                    } else {
                        if (mPageNum > 1) mPageNum--;
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, throwable -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // Errors step the page back, as on the tag request.
                    if (mPageNum > 1) mPageNum--;
                    throwable.printStackTrace();
                }));
    }

    /**
     * Logs a fixed message, then starts the activity unless the intent is null; both editor
     * launches go through here.
     */
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
