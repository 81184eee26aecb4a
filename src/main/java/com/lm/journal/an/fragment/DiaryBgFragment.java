/*
 * Shows background categories as tabs over a ViewPager, one BgChildFragment per tag. On the first
 * resume a server tag request races a delayed fallback to the bundled tab list: whichever fills
 * mTagBeanList first wins and the other is dropped, with mIsUseLocalTag marking a local win. The
 * pager is built in init with whatever mTagBeanList holds, and the notifyDataSetChanged after
 * either source fills it is what adds the tabs. init also wires the up bar and the search popup.
 */
package com.lm.journal.an.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.search.KeyWordBean;
import com.lm.journal.an.popup.MaterialSearchPopup;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import util.TextUtil;
import app.util.BgListLoader;
import app.util.ExecutorHolder;
import app.util.LocalResourceLoader;
import app.util.LogUtils;
import app.util.RequestUtils;
import app.util.ToastUtils;

import event.RxBus;
import event.ShowUiEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import app.network.ApiServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Background categories as tabs, one BgChildFragment page each. Tags come from the server, or
 * from the bundled tab list when there is no network or no usable answer before
 * LocalResourceLoader.timeoutMs. Opened from diary editing it shows the up bar, whose tap posts
 * ShowUiEvent.
 */
public class DiaryBgFragment extends BaseFragment {
    ScrollIndicatorView mScrollIndicatorView;
    LinearLayout mUpLL;
    ViewPager mViewPager;
    ImageView mSearch;

    private IndicatorViewPager mIndicatorViewPager;
    private BgTabAdapter mAdapter;
    private int mCurrentItem;
    private final List<TextView> mTabViewList = new ArrayList<>();
    private final List<KeyWordBean> mTagBeanList = new ArrayList<>();
    /**
     * Hides BaseFragment's mPageSize of 20, so the tag request asks for up to 40 tags in one page.
     */
    private final int mPageSize = 40;
    private boolean mIsFromEdit;
    private boolean mIsUseLocalTag;

    /**
     * Held in a field so the same Runnable can be posted as the fallback timer and later removed
     * by requestTag and onDestroyView.
     */
    private final Runnable mUseLocalTagRun = this::useLocalTag;

    public static Fragment newInstance() {
        return new DiaryBgFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bg;
    }

    @Override
    public void init() {
        // getView is non-null here because BaseFragment calls init from onViewCreated.
        View root = getView();
        mScrollIndicatorView = root.findViewById(R.id.scrollIndicatorView);
        mUpLL = root.findViewById(R.id.ll_up);
        mViewPager = root.findViewById(R.id.viewPager);
        mSearch = root.findViewById(R.id.iv_search);
        Bundle bd = getArguments();
        if (bd != null) {
            mIsFromEdit = bd.getBoolean("is_from_edit_diary", false);
        }
        mUpLL.setVisibility(mIsFromEdit ? View.VISIBLE : View.GONE);
        mUpLL.setOnClickListener(v -> {
            mUpLL.setVisibility(View.GONE);
            mSearch.setVisibility(View.GONE);
            RxBus.getInstance().post(new ShowUiEvent());
        });
        mSearch.setOnClickListener(v -> new MaterialSearchPopup(mActivity, "bg").show());
        initViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load runs only on the first resume of this instance; nothing shown resets
        // mIsDataLoad when the view is destroyed.
        if (mIsDataLoad) {
            return;
        }
        mIsDataLoad = true;
        // Online, the fallback is armed for LocalResourceLoader.timeoutMs before the request goes
        // out; offline the bundled tabs load at once.
        if (TextUtil.isNetworkAvailable()) {
            MyApp.postDelay(mUseLocalTagRun, LocalResourceLoader.timeoutMs);
            requestTag();
        } else {
            useLocalTag();
        }
    }

    @Override
    public void onDestroyView() {
        // The pending fallback is removed first so it cannot fire after the view is gone; the tab
        // views are dropped because they belonged to that view.
        MyApp.remove(mUseLocalTagRun);
        super.onDestroyView();
        mTabViewList.clear();
    }

    private void useLocalTag() {
        // Reads the bundled tabs off the main thread, then applies them on it.
        ExecutorHolder.execute(() -> {
            List<KeyWordBean> list = BgListLoader.loadTabs();
            MyApp.post(() -> {
                // Only an empty tag list is filled, so tags already shown from the server are
                // kept; a null or empty bundled list changes nothing.
                if (list != null && !list.isEmpty() && mAdapter != null && mTagBeanList.isEmpty()) {
                    mIsUseLocalTag = true;
                    mTagBeanList.clear();
                    mTagBeanList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            });
        });
    }

    private void requestTag() {
        Map<Object, Object> map = new HashMap<>();
        map.put("resType", "bg");
        map.put("page", 1);
        map.put("pageSize", mPageSize);
        mSubList.add(ApiServices.getSearchApi().marketTags(RequestUtils.buildUserBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Local tags already won the race, so the reply is dropped.
                    if (mIsUseLocalTag) {
                        return;
                    }
                    // A busCode other than "0" shows busMsg but leaves the fallback armed, so the
                    // bundled tabs still appear after the timeout; a request error is only logged
                    // and ends the same way.
                    if (TextUtils.equals("0", entity.busCode)) {
                        // Cancelling the fallback here is what makes the server list win.
                        MyApp.remove(mUseLocalTagRun);
                        mTagBeanList.clear();
                        mTagBeanList.addAll(entity.list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, e -> LogUtils.error("requestTag err=" + e.toString())));
    }

    private void initViewPager() {
        mAdapter = new BgTabAdapter(getChildFragmentManager());
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mIndicatorViewPager.setAdapter(mAdapter);
        // On a page change the pager is moved and every collected tab view is recoloured by its
        // index in mTabViewList.
        mIndicatorViewPager.setOnIndicatorPageChangeListener((tabIndex, position) -> {
            mCurrentItem = position;
            mIndicatorViewPager.setCurrentItem(mCurrentItem, true);
            for (int i = 0; i < mAdapter.getTabViews().size(); i++) {
                setTabUI(mAdapter.getTabViews().get(i), i);
            }
        });
    }

    private void setTabUI(TextView textView, int position) {
        // The current tab gets the theme color, every other tab the item_title color.
        textView.setTextColor(ContextCompat.getColor(textView.getContext(),
                mCurrentItem == position ? R.color.app_theme_color : R.color.item_title));
    }

    public class BgTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public BgTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mTagBeanList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.item_template_tab, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(mTagBeanList.get(position).tagName);
            setTabUI(textView, position);
            // Each tab view built is appended to mTabViewList, which the page-change listener
            // walks.
            mTabViewList.add(textView);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each page is a new BgChildFragment for that tag's id and name, passing on whether
            // the screen came from diary editing.
            return BgChildFragment.newInstance(mTagBeanList.get(position).tagId,
                    mTagBeanList.get(position).tagName, mIsFromEdit);
        }

        public List<TextView> getTabViews() {
            return mTabViewList;
        }
    }
}
