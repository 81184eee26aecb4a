/*
 * Shows a two-column grid of lace patterns, made of a bundled lace list plus pages from the search
 * API's brushList call with type "lace". When opened from diary editing, a tap returns the chosen
 * lace to the calling activity. init reads the edit flag and wires up the grid, adapter and
 * refresh listeners, and the first onResume starts both loads. Both loads write into mListData,
 * which the adapter shows; mLocalData keeps the bundled laces so a page-1 response can rebuild the
 * list with them first. After each change, checkDownloadStatus marks every entry again against the
 * local lace table.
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

import app.dao.DiaryLaceDao;
import app.network.ApiServices;
import app.util.DiaryHelper;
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

public class DiaryPatternFragment extends BaseFragment {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private PatternAdapter mAdapter;

    /**
     * Set once in init from the arguments; it decides whether a tap returns the lace or only shows
     * a hint.
     */
    private boolean mIsFromEdit;

    /**
     * The adapter is handed this list, and both the local load and every server page add to it,
     * so it is the only source for click positions.
     */
    private List<LaceDetailEntity> mListData = new ArrayList<>();

    /**
     * Holds the bundled laces apart from mListData, so a page-1 reload, which clears mListData,
     * can put them back first.
     */
    private List<LaceDetailEntity> mLocalData = new ArrayList<>();

    /**
     * 1-based page index sent as "page"; load-more raises it before requesting, and failures past
     * page 1 step it back.
     */
    private int mPageNum = 1;
    /**
     * Also sets where data ends: a page with fewer than 30 items turns load-more off.
     */
    private int mPageSize = 30;

    private void initView() {
        // Two columns; the decoration below adds white gaps with spacing 15, including along the
        // outer and vertical edges.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        RecyclerView.ItemDecoration itemDecoration = new XGridBuilder(mActivity)
                .setSpacing(15)
                .setColor(Color.WHITE)
                .setIncludeEdge(true)
                .setVerticalIncludeEdge(true)
                .build();
        mRecyclerView.addItemDecoration(itemDecoration);

        mAdapter = new PatternAdapter(getContext(), mIsFromEdit, SyncManager.ReportEvent.pic_down);
        // Clicks index mListData directly, so a position is valid only while the adapter shows
        // that same list.
        mAdapter.setOnItemClickListener(position -> {
            if (mIsFromEdit) {
                if (mActivity != null) {
                    LaceDetailEntity entity = mListData.get(position);

                    Intent intent = new Intent();
                    // The lace is converted to the diary item form before it goes into the result;
                    // 0 under intent_type_key differs from the 1 that DiaryPenFragment sends under
                    // the same key.
                    intent.putExtra("intent_entity_key", DiaryHelper.toDiaryLaceItem(entity));
                    intent.putExtra("intent_type_key", 0);
                    Activity activity = getActivity();
                    if (activity != null) {
                        // Result code 0 is returned; the event below is posted whenever mActivity
                        // is set, even if getActivity() returned null.
                        activity.setResult(0, intent);
                        activity.finish();
                    }
                    RxBus.getInstance().post(new ActivityStateEvent(false));
                }
            } else {
                // Outside the editor the grid is browse-only, and a tap only shows a hint.
                ToastUtils.showStringRes(R.string.please_edit_use);
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request; a failure steps it back, so the
                // next load-more retries the same page.
                mPageNum++;
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1, which makes the success handler rebuild
                // mListData from mLocalData plus the new first page.
                mPageNum = 1;
                requestData();
            }
        });
    }

    public static Fragment newInstance(boolean isFromEdit) {
        Fragment fragment = new DiaryPatternFragment();

        Bundle bundle = new Bundle();
        // init reads this key back with default false and calls getArguments() without a null
        // check, so the fragment must be created here.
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
        // The flag limits the bundled laces and the first network request to once per fragment
        // instance. The local load reads on a worker thread and touches the list and adapter only
        // on the main thread.
        if (!mIsDataLoad) {
            mIsDataLoad = true;
            loadLocalData();
            requestData();
        }
    }

    private void loadLocalData() {
        ExecutorHolder.execute(() -> {
            List<LaceDetailEntity> laceList = PaintResourceLoader.getLaceList();
            MyApp.post(() -> {
                // A null or empty bundled list leaves everything as it is, and the grid then shows
                // only server items.
                if (laceList != null && !laceList.isEmpty()) {
                    mLocalData.addAll(laceList);
                    // Inserted at index 0 rather than appended, so the bundled laces come first
                    // even when the first server page arrived earlier.
                    mListData.addAll(0, laceList);
                    mAdapter.setListData(mListData);
                    checkDownloadStatus();
                }
            });
        });
    }

    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", mPageNum);
        params.put("pageSize", mPageSize);

        // Same endpoint as the brush grid; only this type value differs.
        params.put("type", "lace");

        RequestBody requestBody = RequestUtils.buildUserBody(params);

        mSubList.add(ApiServices.getSearchApi().brushList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(laceListEntity -> {
                    // Both spinners are stopped on every response, whichever of refresh or
                    // load-more started the request.
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                    // Success is busCode "0". Any other code is shown as a toast, and past page 1
                    // the page is stepped back: a failed page 3 returns mPageNum to 2, so the next
                    // load-more asks for 3 again.
                    if (TextUtils.equals("0", laceListEntity.busCode)) {
                        // A null list on success changes nothing, not even the no-more-data state.
                        if (laceListEntity.list != null) {
                            if (mPageNum == 1) {
                                // The locally loaded items are put back ahead of the server items.
                                mListData.clear();
                                mListData.addAll(mLocalData);
                            }
                            mListData.addAll(laceListEntity.list);
                            mAdapter.setListData(mListData);
                            // With 30 per page, a page of 12 items ends paging, while a full page
                            // of 30 keeps load-more on even if nothing follows.
                            if (laceListEntity.list.size() < mPageSize) {
                                mSmartRefreshLayout.setNoMoreData(true);
                            } else {
                                mSmartRefreshLayout.setNoMoreData(false);
                            }
                            checkDownloadStatus();
                        }
                    } else {
                        ToastUtils.showToastText(laceListEntity.busCode);
                        if (mPageNum > 1) mPageNum--;
                    }
                }, throwable -> {
                    // A thrown error gets the same page rollback as a bad busCode; the spinners
                    // are stopped here because the success handler's calls are never reached.
                    throwable.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                    if (mPageNum > 1) mPageNum--;
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }));
    }

    /**
     * Called only from main-thread callbacks, it does one DAO lookup per entry by brushCode, so
     * its cost grows with the whole list, not just the new page.
     */
    private void checkDownloadStatus(){
        //检验本地数据库是否已经下载该数据
        for (LaceDetailEntity entity : mListData) {
            // An entry counts as downloaded exactly when the lace table has a row for its
            // brushCode.
            entity.isDownloaded = DiaryLaceDao.getById(entity.brushCode) != null;
        }
        // The whole set is refreshed because any entry's flag may have changed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        // The brush grid uses this same layout, so it must contain both smartRefreshLayout and
        // recyclerView.
        return R.layout.fragment_pattern;
    }
}
