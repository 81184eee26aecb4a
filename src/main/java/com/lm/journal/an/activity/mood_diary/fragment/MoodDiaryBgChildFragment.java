/*
 * Lists one tab of diary backgrounds in a three-column grid, loads pages of 50 from the background
 * API and posts a chosen background to the event bus. init reads the tab key from the arguments
 * and builds the grid and the refresh layout. The first onResume loads page 1 once, except for the
 * custom tab, whose refresh and load-more are switched off. Refresh resets mPageNum to 1, and
 * load-more increments it before requesting; requestData rolls that increment back on failure.
 * mListData is shared with the adapter and the detail screen, so the shown code changes it in
 * place and never replaces it.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.littlejerk.rvdivider.builder.XGridBuilder;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.mood_diary.activity.MoodDiaryBgDetailActivity;
import com.lm.journal.an.activity.mood_diary.adapter.MoodDiaryBgAdapter;
import com.lm.journal.an.activity.mood_diary.model.MoodDiaryBackground;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.network.entity.BgListEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import event.RxBus;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.BackgroundHolder;

import app.network.ApiServices;

import rx.schedulers.Schedulers;

import app.util.LogUtils;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 心情日记背景
 */
public class MoodDiaryBgChildFragment extends BaseFragment {
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout mRefreshLayout;
	@BindView(R.id.recyclerView)
	RecyclerView      mRecyclerView;
	
	private       MoodDiaryBgAdapter           mAdapter;
	private String mTabKey;
	private String mTabValue;
	/**
	 * Page index sent to the server, starting at 1; a response for page 1 replaces the list
	 * instead of appending to it.
	 */
	private int                                 mPageNum   = 1;
	/**
	 * Page size; a response shorter than this turns load-more off.
	 */
	private int                                 mPageCount = 50;
	private List<BgListEntity.ListDTO> mListData = new ArrayList<>();
	private boolean                             mIsFromEdit;
	
	private void initRecyclerView() {
		mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
		RecyclerView.ItemDecoration divider = new XGridBuilder(mActivity).setSpacing(17.0F).setColor(0).setIncludeEdge(false).setVerticalIncludeEdge(true).build(); // 度量值
		mAdapter = new MoodDiaryBgAdapter(getContext(), mListData);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addItemDecoration(divider);
		// Items without a download URL are applied at once from their colour and direction, and
		// VIP ones only for material VIP users. Items with a download URL open the detail screen
		// over the whole list at this position.
		mAdapter.setOnItemClickListener(position -> {
			BgListEntity.ListDTO item = mListData.get(position);
			if (TextUtils.isEmpty(item.downloadUrl)) {
				if (item.isVip()) {
					if (UserSession.isMaterialVip()) {
						startUse(item);
					} else {
						VipActivity.start(mActivity);
					}
				} else {
					startUse(item);
				}
			} else {
				MoodDiaryBgDetailActivity.start(mActivity, mListData, position);
			}
		});
	}
	
	/**
	 * Sends the tab key, page and page size. The subscription goes into mSubList, and the result
	 * is handled on the main thread.
	 */
	private void requestData() {
		Map<String, Object> map = new HashMap<>();
		map.put("tagId", mTabKey);
		map.put("page", mPageNum);
		map.put("pageSize", mPageCount);
		mSubList.add(ApiServices.getBackgroundApi()
								.listBackgrounds(RequestUtils.buildUserBody(map))
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(listEntity -> {
									// Both spinners are stopped whatever the outcome, because the
									// same request serves refresh and load-more.
									mRefreshLayout.finishRefresh();
									mRefreshLayout.finishLoadMore();
									// busCode "0" means success; any other code shows the server's
									// busMsg and changes nothing in the list.
									if (TextUtils.equals("0", listEntity.busCode)) {
										if (mPageNum == 1) {
											mListData.clear();
										}
										if (listEntity.list != null) {
											mListData.addAll(listEntity.list);
										}
										
										// A full page, e.g. 50 items for a size of 50, keeps
										// load-more on; 49 items or a null list marks no more
										// data.
										if (listEntity.list != null && listEntity.list.size() >= mPageCount) {
											mRefreshLayout.setNoMoreData(false);
										} else {
											mRefreshLayout.setNoMoreData(true);
										}
										
										mAdapter.notifyDataSetChanged();
										
									} else {
										// Undoes the increment from onLoadMore so the next
										// load-more asks for the same page again; page 1 stays at
										// 1.
										if (mPageNum > 1) mPageNum--;
										ToastUtils.showToastText(listEntity.busMsg);
									}
								}, throwable -> {
									// The network-error path rolls back the page the same way, but
									// it only logs the error and shows no toast.
									if (mPageNum > 1) mPageNum--;
									mRefreshLayout.finishRefresh();
									mRefreshLayout.finishLoadMore();
									LogUtils.log("requestTag err=" + throwable.toString());
								}));
	}
	
	public static Fragment newInstance(String tabKey, String tabValue) {
		Fragment        fragment = new MoodDiaryBgChildFragment();
		Bundle          bundle   = new Bundle();
		bundle.putString("res_tab_key", tabKey);
		bundle.putString("res_tab_value", tabValue);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Wraps a background built from the item's colours and direction in a BackgroundHolder and
	 * posts it over RxBus; subscribers apply it, and this fragment does not navigate.
	 */
	private void startUse(BgListEntity.ListDTO item) {
		MoodDiaryBackground moodDiaryBackground = new MoodDiaryBackground();
		moodDiaryBackground.setColors(item.color);
		moodDiaryBackground.setDirection(item.direction);
		RxBus.getInstance().post(new BackgroundHolder(moodDiaryBackground));
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_mood_diary_bg_child;
	}
	
	@Override
	public void init() {
		// getArguments must be non-null, so the fragment has to be created through newInstance or
		// with an equivalent bundle.
		mTabKey = getArguments().getString("res_tab_key");
		mTabValue = getArguments().getString("res_tab_value");
		mIsFromEdit = getArguments().getBoolean("is_from_edit_diary");
		initRecyclerView();
		initRefreshLayout();
	}

	@Override
	public void onResume() {
		super.onResume();
		// mIsDataLoad comes from BaseFragment; it is set before loading, so later resumes do not
		// request the data again.
		if (!mIsDataLoad) {
			mIsDataLoad = true;
			// the custom tab is not loaded from the server
			if (TextUtils.equals(mTabKey, "custom")) {
				mRefreshLayout.setEnableRefresh(false);
				mRefreshLayout.setEnableLoadMore(false);
			} else {
				requestData();
			}
		}
	}
	
	private void initRefreshLayout() {
		mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// onLoadMore moves to the next page before requesting. onRefresh resets to page 1 so the
				// response clears the list.
				mPageNum++;
				requestData();
			}
			
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				mPageNum = 1;
				requestData();
			}
		});
	}
}
