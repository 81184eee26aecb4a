/*
 * Shows one category of the shop search for a word, in pages. start packs the category, word, hot
 * flag and is_from_edit_diary into arguments; init reads them, picks the layout manager and
 * adapter for the category and wires pull-to-refresh and load-more. The first resume asks for page
 * 1, and requestSearch turns each page of SearchResultEntity.DataBean into the category's own item
 * type through addData. Only the typed list of the current category is filled and shown, while
 * mListData tracks the raw results for the empty state.
 */
package com.lm.journal.an.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.BgDetailActivity;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.FontDetailActivity;
import com.lm.journal.an.adapter.DiaryBgAdapter;
import com.lm.journal.an.adapter.DiaryTemplateAdapter;
import com.lm.journal.an.adapter.MarketEffectAdapter;
import com.lm.journal.an.adapter.MarketPasterAdapter;
import com.lm.journal.an.adapter.ShopFontAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.network.entity.BgListEntity;
import com.lm.journal.an.network.entity.EffectListEntity;
import com.lm.journal.an.network.entity.SearchResultEntity;
import com.lm.journal.an.network.entity.TemplateListEntity;
import com.lm.journal.an.network.entity.res.FontEntity;
import com.lm.journal.an.network.entity.res.StickerEntity;
import com.lm.journal.an.popup.DiaryTemplateDetailPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.network.ApiServices;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DiaryHelper;
import app.util.RequestUtils;
import app.util.ToastUtils;
import util.TextUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One category page of the shop search ("brand" sticker packs, "template", "bg", "font" or "effect"): the
 * market search results for the word, paged, with each category's own list and detail screen.
 */
public class SearchResultFragment extends BaseFragment {
    RecyclerView mRecyclerView;
    SmartRefreshLayout mRefreshLayout;
    LinearLayout mSearchEmptyLL;

    /**
     * Selects layout, adapter, item type and the request's resType; any value other than template,
     * bg, font or effect is treated as sticker packs.
     */
    private String mCateId;
    private String mWord;
    private int mIsHot;
    private boolean mIsFromEdit;
    /**
     * Raw results across all loaded pages, used only to decide whether the empty view shows.
     */
    private final List<SearchResultEntity.DataBean> mListData = new ArrayList<>();
    private final List<StickerEntity.ListDTO> mStickerList = new ArrayList<>();
    private final List<TemplateListEntity.ListDTO> mTemplateList = new ArrayList<>();
    private final List<BgListEntity.ListDTO> mBgList = new ArrayList<>();
    private final List<FontEntity.ListDTO> mFontList = new ArrayList<>();
    private final List<EffectListEntity.ResListBean> mEffectList = new ArrayList<>();

    public static Fragment start(String cateId, String word, int isHot, boolean isFromEdit) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate_id", cateId);
        bundle.putString("search_word", word);
        bundle.putInt("is_hot", isHot);
        bundle.putBoolean("is_from_edit_diary", isFromEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void init() {
        // Arguments come from start; a fragment created without them fails here on the null
        // bundle.
        Bundle bundle = getArguments();
        mCateId = bundle.getString("cate_id");
        mWord = bundle.getString("search_word");
        mIsHot = bundle.getInt("is_hot");
        mIsFromEdit = bundle.getBoolean("is_from_edit_diary");
        initRecyclerView();
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over at page 1, which clears the lists when the answer arrives.
                mPageNum = 1;
                requestSearch();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; both failure paths step it back so the
                // same page is asked for again.
                mPageNum++;
                requestSearch();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads once per fragment instance, on the first resume.
        if (!mIsDataLoad) {
            mIsDataLoad = true;
            mPageNum = 1;
            requestSearch();
        }
    }

    private void initRecyclerView() {
        if (TextUtils.equals("template", mCateId)) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
            int span = 3;
            int padding = 20;
            // Cell image height: screen width minus 20 dp padding on each side, split over 3
            // columns, less 2 dp, times DiaryHelper's aspect ratio. At 1080 px and 3 px per dp:
            // (1080 - 120) / 3 - 6 = 314, so a ratio of 1.5 gives 471.
            int picHeight = (int) (((DeviceInfo.getScreenWidth() - DensityUtils.dpToPx(padding * 2)) / span
                    - DensityUtils.dpToPx(2)) * DiaryHelper.getAspectRatio());
            DiaryTemplateAdapter adapter = new DiaryTemplateAdapter(mActivity, mTemplateList, picHeight, false);
            // A tap opens the template detail popup; its callback opens DiaryEditActivity with
            // edit type 1 and the tapped template's id.
            adapter.setOnItemClickListener(position -> new DiaryTemplateDetailPopup(mActivity,
                    mTemplateList.get(position).templateId, "template", mIsFromEdit, () -> {
                Intent intent = new Intent(mActivity, DiaryEditActivity.class);
                intent.putExtra("diary_edit_type_key", 1);
                intent.putExtra("intent_template_id", mTemplateList.get(position).templateId);
                startActivity(intent);
            }).show());
            mRecyclerView.setAdapter(adapter);
        } else if (TextUtils.equals("bg", mCateId)) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
            DiaryBgAdapter adapter = new DiaryBgAdapter(mActivity, mBgList);
            adapter.setOnItemClickListener(position -> {
                if (TextUtil.isIntervalElapsed()) {
                    // The detail screen reads the list through this static field.
                    DiaryHelper.bgList = mBgList;
                    Intent intent = new Intent(mActivity, BgDetailActivity.class);
                    // The detail screen gets only the position, which indexes into the list just
                    // shared.
                    intent.putExtra("intent_item_pos", position);
                    intent.putExtra("is_from_edit_diary", mIsFromEdit);
                    startActivity(intent);
                }
            });
            mRecyclerView.setAdapter(adapter);
        } else if (TextUtils.equals("font", mCateId)) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
            ShopFontAdapter adapter = new ShopFontAdapter(mActivity);
            adapter.setListData(mFontList);
            adapter.setOnItemClickListener(position -> {
                // The detail screen reads the list through this static field.
                DiaryHelper.fontList = mFontList;
                Intent intent = new Intent(mActivity, FontDetailActivity.class);
                intent.putExtra("is_from_edit_diary", mIsFromEdit);
                intent.putExtra("intent_item_pos", position);
                startActivity(intent);
            });
            mRecyclerView.setAdapter(adapter);
        } else if (TextUtils.equals("effect", mCateId)) {
            // As the shop's effect page: a tap opens the editor only from the editor, use always does.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
            MarketEffectAdapter adapter = new MarketEffectAdapter(mActivity, mEffectList);
            adapter.setOnClickListener(new MarketEffectAdapter.OnEffectClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (TextUtil.isIntervalElapsed() && mIsFromEdit) {
                        MarketEffectFragment.useEffect(mActivity, mEffectList.get(position), mIsFromEdit);
                    }
                }

                @Override
                public void onItemUse(int position) {
                    if (TextUtil.isIntervalElapsed()) {
                        MarketEffectFragment.useEffect(mActivity, mEffectList.get(position), mIsFromEdit);
                    }
                }
            });
            mRecyclerView.setAdapter(adapter);
        } else {
            // Any other category, brand included, shows sticker packs in a vertical list with no
            // click handler set here.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(new MarketPasterAdapter(mActivity, mStickerList));
        }
    }

    private void requestSearch() {
        Map<String, Object> map = new HashMap<>();
        // mCateId goes out unchanged as resType, and mPageSize is BaseFragment's 20.
        map.put("resType", mCateId);
        map.put("word", mWord);
        map.put("hot", mIsHot);
        map.put("page", mPageNum);
        map.put("pageSize", mPageSize);
        mSubList.add(ApiServices.getSearchApi().searchMarket(RequestUtils.buildUserBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both are finished because either a refresh or a load-more may have started
                    // this request.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (!TextUtils.equals("0", entity.busCode)) {
                        ToastUtils.showToastText(entity.busMsg);
                        // Page 1 is never stepped below 1; a failed page 3 leaves mPageNum at 2,
                        // so the next load-more asks for 3 again and the shown lists stay as they
                        // were.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        return;
                    }
                    // Page 1 replaces the results; later pages append.
                    if (mPageNum == 1) {
                        clearData();
                    }
                    if (entity.list != null) {
                        addData(entity.list);
                    }
                    // A page shorter than mPageSize ends paging: 20 results may have more behind
                    // them, 13 do not. A full last page costs one more request, whose null or
                    // empty answer then sets no-more.
                    mRefreshLayout.setNoMoreData(entity.list == null || entity.list.size() < mPageSize);
                    // Empty is judged on all pages loaded, so a later empty page does not hide
                    // earlier results.
                    boolean empty = mListData.isEmpty();
                    mSearchEmptyLL.setVisibility(empty ? View.VISIBLE : View.GONE);
                    mRefreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
                    // The adapter set in initRecyclerView holds the typed list addData filled, so
                    // a full notify redraws it.
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }, throwable -> {
                    // A network error has the same page rollback as a business error but shows the
                    // network-unavailable tip instead of busMsg.
                    throwable.printStackTrace();
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    ToastUtils.showNetworkUnavailableTip();
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                }));
    }

    private void clearData() {
        // Every typed list is cleared, although only the current category's one is ever filled.
        mListData.clear();
        mStickerList.clear();
        mTemplateList.clear();
        mBgList.clear();
        mFontList.clear();
        mEffectList.clear();
    }

    private void addData(List<SearchResultEntity.DataBean> list) {
        mListData.addAll(list);
        // Same category tests, in the same order, as initRecyclerView, so each result goes to the
        // list that category's adapter shows.
        for (SearchResultEntity.DataBean bean : list) {
            if (TextUtils.equals("template", mCateId)) {
                mTemplateList.add(new TemplateListEntity.ListDTO(bean));
            } else if (TextUtils.equals("bg", mCateId)) {
                mBgList.add(new BgListEntity.ListDTO(bean));
            } else if (TextUtils.equals("font", mCateId)) {
                mFontList.add(new FontEntity.ListDTO(bean));
            } else if (TextUtils.equals("effect", mCateId)) {
                mEffectList.add(new EffectListEntity.ResListBean(bean));
            } else {
                mStickerList.add(new StickerEntity.ListDTO(bean));
            }
        }
    }
}
