/*
 * Shows one tag's templates in a three-column grid with pull-to-refresh and paged load-more. init
 * reads the tag id, tag name and edit flag, sets up the refresh listener and the grid, then starts
 * two loads: a background read of local templates by tag name and a paged server request by tag
 * id. Both write into mListData on the main thread. mLocalData records which items came from the
 * local file, so they stay at the front after a page-1 reload or a late local result. Tapping an
 * item opens a detail popup whose confirm callback starts the diary editor for that template.
 */
package com.lm.journal.an.fragment;

import android.app.Activity;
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
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.adapter.DiaryTemplateAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.network.entity.TemplateListEntity;
import com.lm.journal.an.popup.DiaryTemplateDetailPopup;
import com.safedk.android.utils.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.util.DeviceInfo;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.ExecutorHolder;
import app.util.LocalResourceLoader;
import app.util.LocalTemplateRepository;
import app.util.LogUtils;
import app.util.RequestUtils;
import app.util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.network.ApiServices;

import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;

public class TempChildFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private DiaryTemplateAdapter mAdapter;
    private String mTabKey;
    private String mTabValue;
    private int mPageNum = 1;
    private int mPageSize = 50;
    private static final int REQUEST_CODE_TEMPLATE_DETAIL = 1;
    private boolean mIsFromEdit;
    /**
     * The adapter's own data list: it is changed in place and then notified, so it must only be
     * changed on the main thread.
     */
    private List<TemplateListEntity.ListDTO> mListData = new ArrayList<>();
    private List<TemplateListEntity.ListDTO> mLocalData = new ArrayList<>();

    private void checkLocal(List<TemplateListEntity.ListDTO> list) {

        for (TemplateListEntity.ListDTO dto : list) {
            // Marks each server item by whether its templateId exists as a local resource, passing
            // 3 as the loader's second argument.
            dto.isAssets = LocalResourceLoader.isLocalResource(dto.templateId, 3);
        }
    }

    private void initRecyclerView() {

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Screen width minus 40dp, split into three columns, minus 2dp, then scaled by the aspect
        // ratio; e.g. a 1080px screen where 40dp is 120px and 2dp is 6px gives 960/3 - 6 = 314
        // before scaling.
        int itemWidth = (int) (((DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(40.0F)) / 3 - DensityUtils.dpToPx(2.0F))
                * DiaryHelper.getAspectRatio());
        // Adds 10 spacing between cells and along every edge, with colour 0.
        RecyclerView.ItemDecoration itemDecoration = new XGridBuilder(mActivity)
                .setSpacing(10)
                .setColor(0)
                .setIncludeEdge(true)
                .setVerticalIncludeEdge(true)
                .build();
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new DiaryTemplateAdapter(mActivity, mListData, itemWidth, false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(position -> {
            DiaryTemplateDetailPopup popup = new DiaryTemplateDetailPopup(mActivity, mListData.get(position).templateId,
                    "template", true, () -> {
                // The popup callback can run after the activity has finished, so it returns
                // instead of starting a new screen.
                if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                    return;
                }
                Intent intent = new Intent(mActivity, DiaryEditActivity.class);
                // Passes edit type 1 and the tapped template's id to DiaryEditActivity.
                intent.putExtra("diary_edit_type_key", 1);
                intent.putExtra("intent_template_id", mListData.get(position).templateId);
                startActivitySafely(mActivity, intent);
            });
            popup.show();
        });
    }

    private void requestData() {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("tagId", mTabKey);
        paramMap.put("page", mPageNum);
        paramMap.put("pageSize", mPageSize);
        RequestBody requestBody = RequestUtils.buildUserBody(paramMap);
        mSubList.add(ApiServices.getTemplateApi().templateList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The same method serves both refresh and load-more, so both indicators are
                    // finished whichever one triggered the request.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (TextUtils.equals("0", entity.busCode)) {
                        // Page 1 replaces the whole list, keeping local templates loaded by
                        // initLocalData first. Later pages append.
                        if (mPageNum == 1) {
                            mListData.clear();
                            // Local items go first; server items from this page are appended after
                            // them below.
                            mListData.addAll(mLocalData);
                        }
                        if (entity.list != null) {
                            checkLocal(entity.list);
                            mListData.addAll(entity.list);
                        }
                        // A full page means more may exist, e.g. 50 items with page size 50 keeps
                        // load-more enabled, while 49 items or a null list marks no more data.
                        if (entity.list != null && entity.list.size() >= mPageSize) {
                            mRefreshLayout.setNoMoreData(false);
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again; page 1 is never decremented.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, throwable -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // A network failure gets the same page rollback but only logs the error, with
                    // no toast.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    LogUtils.log("requestTag err=" + throwable.toString());
                }));
    }

    /**
     * The bundle keys must match the ones init reads back.
     */
    public static Fragment newInstance(String tagId, String tagValue, boolean isFromEdit) {

        Fragment fragment = new TempChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("res_tab_key", tagId);
        bundle.putString("res_tab_value", tagValue);
        bundle.putBoolean("is_from_edit_diary", isFromEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init() {
        mTabKey = getArguments().getString("res_tab_key");
        mTabValue = getArguments().getString("res_tab_value");
        mIsFromEdit = getArguments().getBoolean("is_from_edit_diary");
        initRefreshLayout();
        initRecyclerView();
        // The local load and the network request run concurrently with no ordering. Local items
        // are kept ahead of server items whichever arrives first.
        initLocalData();
        requestData();
    }

    private void initLocalData() {
        ExecutorHolder.execute(() -> {

            // Runs on a background executor and reads templates by tag name, not by tag id.
            List<TemplateListEntity.ListDTO> list = LocalTemplateRepository.loadTemplatesFromFile(mTabValue);

            // Posts back to the main thread because mListData backs the adapter.
            MyApp.post(() -> {
                if (list != null && !list.isEmpty()) {
                    // Removes any earlier local items before reinserting at index 0, so the local
                    // block stays at the front whether this runs before or after the server
                    // response; a null or empty result leaves the list untouched.
                    mListData.removeAll(mLocalData);
                    mLocalData.clear();
                    mLocalData.addAll(list);
                    mListData.addAll(0, list);
                    mAdapter.notifyDataSetChanged();
                }
            });
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_market_template_child;
    }

    private void initRefreshLayout() {

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // load more
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increments before requesting; requestData rolls the page back if the request
                // fails.
                mPageNum++;
                requestData();
            }

            // refresh
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A successful page-1 response replaces the list with the local items followed by
                // the first server page.
                mPageNum = 1;
                requestData();
            }
        });
    }

    /**
     * Logs a fixed message, then starts the intent from the given activity; a null intent returns
     * without starting anything.
     */
    public static void startActivitySafely(final Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
