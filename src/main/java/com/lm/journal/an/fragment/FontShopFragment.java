/*
 * Shows a four-column grid of fonts filtered by a tag strip. On the first resume it fetches the
 * font tags, fills the label view, selects the first tag and loads page 1 of that tag's fonts.
 * Tapping a label, pulling to refresh or scrolling to load more all set the page number and then
 * call the same list request. Loaded pages build up in one list that the adapter displays and that
 * is handed to the detail screen through DiaryHelper. A result from the detail screen is passed up
 * to the host activity, which then finishes.
 */
package com.lm.journal.an.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.donkingliang.labels.LabelsView;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.FontDetailActivity;
import com.lm.journal.an.adapter.ShopFontAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.search.KeyWordBean;
import com.lm.journal.an.network.entity.res.FontEntity;
import com.lm.journal.an.network.entity.search.HotWordEntity;
import com.safedk.android.utils.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.util.AppFontUtil;
import app.util.DiaryHelper;
import app.util.RequestUtils;
import app.util.ToastUtils;

import app.network.ApiServices;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.android.schedulers.AndroidSchedulers;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

public class FontShopFragment extends BaseFragment {

    @BindView(R.id.labelsView)
    LabelsView mLabelsView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Kept so that a clicked label's position can be mapped back to its tagId.
     */
    private List<KeyWordBean> mKeyWordBeans;
    private ShopFontAdapter mAdapter;
    private boolean mIsFromEdit;

    /**
     * One-based page number shared by refresh, load more, label clicks and the response handlers,
     * which step it back on failure.
     */
    private int mPageNum = 1;
    /**
     * A page shorter than this marks the end of the data, e.g. 25 items against 40 sets
     * no-more-data.
     */
    private int mPageSize = 40;

    /**
     * Stays null until the tag list arrives and is sent as-is in every font request.
     */
    private String mTagId;
    /**
     * One list instance that grows page by page and is passed both to the adapter and to the
     * detail screen.
     */
    private List<FontEntity.ListDTO> mFontListData = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_font_shop;
    }

    public static Fragment newInstance() {
        return new FontShopFragment();
    }

    @Override
    public void init() {
        if (getArguments() != null) {
            // Forwarded to the detail screen on every item tap.
            mIsFromEdit = getArguments().getBoolean("is_from_edit_diary", false);
        }
        initRefreshLayout();
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new ShopFontAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(pos -> {
            Intent intent = new Intent(getContext(), FontDetailActivity.class);
            // The detail screen gets the whole loaded list through this static field, and only the
            // tapped position through the intent.
            DiaryHelper.fontList = mFontListData;
            intent.putExtra("is_from_edit_diary", mIsFromEdit);
            intent.putExtra("intent_item_pos", pos);
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResultSafely(this,intent, 1);
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request and stepped back if the load fails.
                mPageNum++;
                requestFontList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                requestFontList();
            }
        });
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void requestFontList() {
        Map<String, Object> map = new HashMap<>();
        // Reads the current page number, so each caller must set or change it before calling.
        map.put("page", mPageNum);
        map.put("pageSize", mPageSize);
        map.put("tagId", mTagId);
        RequestBody body = RequestUtils.buildUserBody(map);
        ApiServices.getFontApi().fontList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both are finished because this handler can't tell whether a refresh or a
                    // load more started the request.
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    // Page 1 replaces the list (new tag or refresh), even when it is empty or
                    // fails.
                    if (mPageNum == 1) {
                        mFontListData.clear();
                    }
                    // TextUtils.equals treats a null busCode as a failure instead of throwing.
                    if (TextUtils.equals("0", entity.busCode)) {
                        List<FontEntity.ListDTO> list = entity.list;
                        if (list != null && list.size() > 0) {
                            mFontListData.addAll(entity.list);
                            // Checks the size of the page just received, not of the accumulated
                            // list.
                            if (entity.list.size() < mPageSize) {
                                mRefreshLayout.setNoMoreData(true);
                            } else {
                                mRefreshLayout.setNoMoreData(false);
                            }
                        }
                    } else if (mPageNum > 1) {
                        mPageNum--;
                    }
                    // Runs on failure too, so a cleared page 1 shows as an empty grid.
                    mAdapter.setListData(mFontListData);
                }, e -> {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    // A network error on page 1 empties the grid, while an error on a later page
                    // keeps the pages already loaded.
                    if (mPageNum > 1) {
                        mPageNum--;
                    } else {
                        mFontListData.clear();
                        mAdapter.setListData(mFontListData);
                    }
                    ToastUtils.showNetworkUnavailableTip();
                    e.printStackTrace();
                });
    }

    private void requestTab() {
        Map<String, Object> map = new HashMap<>();
        // Restricts the tags to font resources.
        map.put("resType", "font");
        RequestBody body = RequestUtils.buildUserBody(map);
        ApiServices.getSearchApi().marketTags(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.busCode)) {
                        List<KeyWordBean> list = entity.list;
                        if (list != null) {
                            mKeyWordBeans = list;
                            List<String> tagNames = new ArrayList<>();
                            for (int i = 0; i < entity.list.size(); i++) {
                                tagNames.add(entity.list.get(i).tagName);
                            }
                            mLabelsView.setLabels(tagNames, new LabelsView.LabelTextProvider<String>() {
                                @Override
                                public CharSequence getLabelText(TextView label, int position, String data) {
                                    // Each label is drawn with the app's chosen typeface.
                                    label.setTypeface(AppFontUtil.getAppTypeface(label));
                                    return data.trim();
                                }
                            });
                            mLabelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                                @Override
                                public void onLabelClick(TextView label, Object data, int position) {
                                    // Labels were built in the same order as mKeyWordBeans, so the
                                    // click position indexes it directly.
                                    mTagId = mKeyWordBeans.get(position).tagId;
                                    mPageNum = 1;
                                    requestFontList();
                                }
                            });
                            // The first tag is selected and loaded automatically. An empty tag
                            // list sends no font request at all.
                            if (!mKeyWordBeans.isEmpty()) {
                                mTagId = mKeyWordBeans.get(0).tagId;
                                requestFontList();
                            }
                        }
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, e -> {
                    ToastUtils.showNetworkUnavailableTip();
                    e.printStackTrace();
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1 that carry data are handled, so a return without data
        // leaves this screen open.
        if (1 == requestCode && null != data) {
            // Passes the detail screen's data up with result code 1 and closes the host activity.
            getActivity().setResult(1, data);
            getActivity().finish();
        }
    }

    // Logs the call and skips the launch when no intent is given.
    public static void startActivityForResultSafely(Fragment fragment,Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (null == intent) {
            return;
        }
        // The given fragment is the one whose onActivityResult receives the result.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mIsDataLoad is inherited, so the tag request, and through it the first font page, runs
        // only on the first resume of this instance.
        if (!mIsDataLoad) {
            mIsDataLoad = true;
            requestTab();
        }
    }
}
