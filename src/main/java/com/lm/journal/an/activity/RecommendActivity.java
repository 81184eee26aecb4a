/*
 * Shows recommended diaries in a two-column staggered grid, paged through a recommend-list
 * request. Pull-down refresh and load-more each set mType, raise their own counter and call
 * loadData. loadData posts uid, type, freshNum, page and pageSize. A reply with busCode "0" goes
 * to initRecyclerView, which merges the items into mList, the list the adapter was built with, and
 * settles the refresh layout. Tapping an item records it in mCurListDTO before the detail page
 * opens, and praise and collect events from the bus later update that same entry.
 */
package com.lm.journal.an.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.littlejerk.rvdivider.builder.XStaggeredGridBuilder;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.RecommendAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.network.entity.RecommendListEntity;
import com.lm.journal.an.weiget.LikeAnimView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.network.ApiServices;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import event.CollectEvent;
import event.PraiseEvent;
import event.RxBus;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * describe：推荐页
 */
public class RecommendActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_title_name)
    TextView mTitleBarNameTV;

    @BindView(R.id.like_view)
    LikeAnimView mLikeView;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_emptyView)
    LinearLayout mLlEmptyView;

    /**
     * Held so the adapter's anonymous listener can pass this activity to
     * RecommendDetailActivity.start.
     */
    private Activity mActivity;

    /**
     * mFreshNum and mPage are separate counters sent together on every request. Each starts at 1
     * and goes up; mPage steps back when a load-more fails.
     */
    private int mFreshNum = 1;
    private int mPage = 1;
    private int mPageSize = 20;
    /**
     * Starts as "up", so the first load from init takes the append path and the no-more-data check
     * in initRecyclerView.
     */
    private String mType = "up";

    /**
     * Passed to RecommendAdapter when it is created; initRecyclerView changes it in place rather
     * than replacing it, then calls notifyDataSetChanged.
     */
    private List<RecommendListEntity.ListDTO> mList = new ArrayList<>();

    private RecommendAdapter mRecommendAdapter;

    /**
     * The entry last opened from the grid; the praise and collect bus handlers write into it, so
     * it is null until an item has been tapped.
     */
    private RecommendListEntity.ListDTO mCurListDTO;

    public static void start(Context context) {
        Intent intent = new Intent(context, RecommendActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend;
    }

    /**
     * initView must run before loadData, because the reply path uses the adapter and refresh
     * layout that initView sets up.
     */
    @Override
    public void init() {
        mActivity = this;
        initView();
        loadData();
        initRxBus();
    }

    /**
     * Takes the page returned by loadData. Non-empty input is merged into mList and hides the
     * empty view. An empty page shows the empty view only when nothing is loaded yet. Otherwise it
     * marks no more data after "up" and clears that mark after "dw". Example: with 20 items shown,
     * a refresh returning 3 gives the 3 new items followed by the 20 old ones, while a load-more
     * returning 0 keeps 20 and stops further loading.
     */
    private void initRecyclerView(List<RecommendListEntity.ListDTO> list) {
        if (listNotEmpty(list)) {
            // a pull-down refresh ("dw") puts the new items in front of the loaded ones
            if (TextUtils.equals(mType, "dw")) {
                // Copy first, since mList is cleared next and the copy supplies the tail after the
                // new items.
                List<RecommendListEntity.ListDTO> temp = new ArrayList<>(mList);
                mList.clear();
                mList.addAll(list);
                mList.addAll(temp);
            } else {
                mList.addAll(list);
            }

            mLlEmptyView.setVisibility(View.GONE);
            // Re-enables load-more, which an earlier empty "up" page may have switched off.
            mRefreshLayout.setNoMoreData(false);
        } else {
            if (!listNotEmpty(mList)) {
                mLlEmptyView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(mType, "up")) {
                mRefreshLayout.setNoMoreData(true);
            } else {
                mRefreshLayout.setNoMoreData(false);
            }
        }

        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        mRecommendAdapter.notifyDataSetChanged();
    }

    private void initRxBus() {
        // Applies a praise made on the detail page: countDelta is +1 or -1 and isPraise is the new
        // state, both written into the last tapped entry.
        mSubList.add(RxBus.getInstance().toObservable(PraiseEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(praiseEvent -> {
                    mCurListDTO.praiseNum += praiseEvent.countDelta;
                    mCurListDTO.isPraise = praiseEvent.isPraise;
                    mRecommendAdapter.notifyDataSetChanged();
                }));

        mSubList.add(RxBus.getInstance().toObservable(CollectEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(collectEvent -> {
                    // Same pattern for collect: the delta and the new flag go into the last tapped
                    // entry.
                    mCurListDTO.collectNum += collectEvent.countDelta;
                    mCurListDTO.isCollect = collectEvent.isCollect;
                }));
    }

    private void initView() {
        mTitleBarNameTV.setText(getString(R.string.recommend));

        // One listener serves both gestures. Load-more advances mPage, refresh advances mFreshNum,
        // and mType tells loadData and initRecyclerView which one is in flight.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mType = "up";
                mPage++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mType = "dw";
                mFreshNum++;
                loadData();
            }
        });

        mRecommendAdapter = new RecommendAdapter(this, mList, new RecommendAdapter.RecommendClickListener() {
            @Override
            public void onItemClick(int position) {
                // Remembered so the bus handlers can update this entry when the detail page posts
                // praise or collect changes.
                mCurListDTO = mList.get(position);
                RecommendDetailActivity.start(mActivity, mCurListDTO.diaryId);
            }

            // Only plays the like animation; it is made visible if hidden, and a running animation
            // is not restarted on repeated taps.
            @Override
            public void onPraised() {
                if (mLikeView.getVisibility() == View.INVISIBLE) {
                    mLikeView.setVisibility(View.VISIBLE);
                }

                if (!mLikeView.isPlaying()) {
                    mLikeView.play();
                }
            }
        });

        mRecyclerView.setAdapter(mRecommendAdapter);
        // Two columns with vertical scrolling; the decoration adds 12 spacing between cells and
        // along the outer edges.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        RecyclerView.ItemDecoration itemDecoration = new XStaggeredGridBuilder(this)
                .setSpacing(12.0f)
                .setIncludeEdge(true)
                .build();
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserSession.getUserId());
        map.put("type", mType);
        map.put("freshNum", mFreshNum);
        map.put("page", mPage);
        map.put("pageSize", mPageSize);

        RequestBody body = RequestUtils.buildUserBody(map);
        ApiServices.getRecommendApi().recommendDiaryList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // busCode "0" is the only success case; any other code shows busMsg as a
                    // toast.
                    if (TextUtils.equals("0", entity.busCode)) {
                        initRecyclerView(entity.list);
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                        // Undoes the step that onLoadMore made, so the next load-more asks for the
                        // same page; the mPage > 1 guard keeps the value at 1 or more. Example: if
                        // page 3 fails, mPage returns to 2 and the next scroll requests 3 again.
                        if (TextUtils.equals(mType, "up") && mPage > 1) {
                            mPage--;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                }, throwable -> {
                    // Any error from the request stream takes the same page rollback, with a
                    // generic network tip in place of busMsg.
                    throwable.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                    if (TextUtils.equals(mType, "up") && mPage > 1) {
                        mPage--;
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                });
    }

}
