/*
 * Shows the user's membership purchase records as a paged, pull-to-refresh list. init sets the
 * title, builds the list and refresh handlers, then requests the page held in mPageNum. A refresh
 * resets mPageNum to 1, and load-more increments it; both then call requestData. On success, page
 * 1 replaces mDataList and later pages are appended to it, after which the adapter is notified and
 * load-more is turned on or off by the page size. If the request fails, the page number is rolled
 * back so that the next load-more asks for the same page again.
 */
package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.littlejerk.rvdivider.builder.XLinearBuilder;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.vip.VipRecordAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.network.entity.vip.VipRecordEntity;
import com.safedk.android.utils.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.util.RequestUtils;
import app.util.ToastUtils;

import app.network.ApiServices;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.android.schedulers.AndroidSchedulers;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.littlejerk.rvdivider.builder.DividerBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

/**
 * <pre>
 *     desc  : 会员记录页面
 * </pre>
 */
@SuppressLint("NonConstantResourceId")
public class VipRecordActivity extends BaseActivity {

    /**
     * These fields are filled in by VipRecordActivity_ViewBinding when the views are bound.
     */
    @BindView(R.id.tv_title_name)
    TextView mTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.emptyView)
    View mEmptyView;
    @BindView(R.id.contentView)
    View mContentView;

    /**
     * This list is passed to the adapter at construction and changed in place later; each change
     * is followed by a notify call so the list on screen matches it.
     */
    private final List<VipRecordEntity.ListDTO> mDataList = new ArrayList<>();
    private VipRecordAdapter mVipRecordAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_record;
    }

    @Override
    public void init() {
        mTitle.setText(getString(R.string.open_record));

        initRecyclerView();

        requestData();

    }



    private void initRecyclerView() {
        mVipRecordAdapter = new VipRecordAdapter(R.layout.item_vip_record, mDataList);
        mRecyclerView.setAdapter(mVipRecordAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The divider is 0.5 thick and inset 20 on each side, with no line above the first item or
        // below the last.
        XLinearBuilder builder = new XLinearBuilder(this)
                .setSpacing(0.5f)
                .setShowFirstTopLine(false)
                .setShowLastLine(false)
                .setRightPadding(20f)
                .setLeftPadding(20f)
                .setOnItemNoDivider(() -> null)
                .setOnItemDividerDecorate(new XLinearBuilder.OnItemDividerDecorate() {
                    @Override
                    public DividerBuilder getItemDividerDecorate(int itemPosition) {
                        // Every item gets the same divider style: no side lines and the
                        // color_F3F2F0 color.
                        return new DividerBuilder(mActivity)
                                .setSideLines(null, null,null,null)
                                .setColor(getColor(R.color.color_F3F2F0));
                    }
                });
        RecyclerView.ItemDecoration itemDecoration = builder.build();
        mRecyclerView.addItemDecoration(itemDecoration);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is advanced before the request, and the error handler in
                // requestData undoes the step if the request fails.
                mPageNum++;
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response handler clear mDataList before adding rows, so
                // a refresh replaces the list instead of appending to it.
                mPageNum = 1;
                requestData();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void requestData() {
        Map<String, Object> map = new HashMap<>();
        // The body carries the requested page and page size. RequestUtils.buildUserBody turns the
        // map into the request body.
        map.put("page", mPageNum);
        map.put("pageSize", mPageSize);

        RequestBody body = RequestUtils.buildUserBody(map);
        // The subscription is added to mSubList. The request runs on the io scheduler, and its
        // result is delivered on the main thread so the views can be updated.
        mSubList.add(ApiServices.getVipApi().vipRecordList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // One callback serves both refresh and load-more, so both spinners are stopped
                    // whichever one started the request.
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();

                    // A busCode of "0" means success; any other code only shows busMsg and leaves
                    // the list and page number unchanged.
                    if (TextUtils.equals("0", bean.busCode)) {
                        if (listNotEmpty(bean.list)) {
                            if (mPageNum == 1) {
                                mDataList.clear();
                            }
                            mDataList.addAll(bean.list);
                            mVipRecordAdapter.notifyDataSetChanged();

                            // With a page size of 10, a reply of 7 rows turns off load-more. A
                            // reply of exactly 10 keeps it on, and if the next page then comes
                            // back empty, the else branch below turns it off.
                            if (bean.list.size() < mPageSize) {
                                mSmartRefreshLayout.setNoMoreData(true);
                            }else {
                                mSmartRefreshLayout.setNoMoreData(false);
                            }
                        }else {
                            // An empty or missing list ends paging. On page 1 it also clears any
                            // rows left from before the refresh.
                            mSmartRefreshLayout.setNoMoreData(true);
                            if (mPageNum == 1) {
                                mDataList.clear();
                                mVipRecordAdapter.notifyDataSetChanged();
                            }
                            // The empty view replaces the content only when no rows are held at
                            // all, so an empty later page keeps the rows already shown.
                            if (mDataList.isEmpty()) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                mContentView.setVisibility(View.GONE);
                            }
                        }

                    }else {
                        ToastUtils.showToastText(bean.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                    // If loading page 3 fails, mPageNum goes back to 2 so the next load-more asks
                    // for page 3 again. A failed page-1 request leaves mPageNum at 1.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                }));
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, VipRecordActivity.class);
        safedkStartActivity(context, starter);
    }

    /**
     * Logs the call, then starts the activity; a null intent returns without starting anything.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
