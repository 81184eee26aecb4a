/*
 * Shows mood-diary background categories as a row of scrollable tabs over a ViewPager, with one
 * child page per tag fetched from the server. init builds the IndicatorViewPager over an empty tag
 * list, and the first onResume sends one tag request. The response appends to mTagBeanList and
 * notifies the adapter, which builds tab labels and MoodDiaryBgChildFragment pages from that
 * shared list. mCurrentItem is the selected index that setTabUI compares against when colouring
 * each label, and the dismiss row forwards to whichever host implements BgCallback.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.search.KeyWordBean;
import com.lm.journal.an.network.entity.search.HotWordEntity;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import app.network.ApiServices;
import app.util.LogUtils;
import app.util.RequestUtils;
import app.util.ToastUtils;

import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;

public class MoodDiaryBgFragment extends BaseFragment
{
    @BindView(R.id.scrollIndicatorView)
    ScrollIndicatorView mScrollIndicatorView;
    @BindView(R.id.llDismiss)
    LinearLayout mUpLL;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private BgTabPagerAdapter mAdapter;
    private int mCurrentItem;
    private IndicatorViewPager mIndicatorViewPager;
    private List<TextView> mTabViewList = new ArrayList();
    private List<KeyWordBean> mTagBeanList = new ArrayList();
    private int mPageNum = 1;
    private int mTagPageSize = 40;

    /**
     * Prefers the hosting activity, then the parent fragment, as the BgCallback; returns null when
     * neither implements it, so callers must check.
     */
    private BgCallback getCallback()
    {
        if (getActivity() != null && getActivity() instanceof BgCallback)
        {
            return (BgCallback) getActivity();
        } else if (getParentFragment() != null && getParentFragment() instanceof BgCallback)
        {
            return (BgCallback) getParentFragment();
        }
        return null;
    }

    private void initViewPager()
    {
        mAdapter = new BgTabPagerAdapter(getChildFragmentManager());
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mIndicatorViewPager.setAdapter(mAdapter);
        // The new index is stored first because setTabUI reads mCurrentItem; every label the
        // adapter collected is then recoloured so only the new tab shows the selected colour.
        mIndicatorViewPager.setOnIndicatorPageChangeListener((previousItem, i) ->
        {
            mCurrentItem = i;
            mIndicatorViewPager.setCurrentItem(i, true);
            for (int j = 0; j < mAdapter.getTabViews().size(); j++)
            {
                setTabUI(mAdapter.getTabViews().get(j), j);
            }
        });
    }

    /**
     * Asks for page mPageNum with up to mTagPageSize tags; results are appended to mTagBeanList
     * rather than replacing it.
     */
    private void requestTag()
    {
        Map map = new HashMap();
        map.put("resType", "bg_mood");
        map.put("page", mPageNum);
        map.put("pageSize", mTagPageSize);
        // The request runs on the io scheduler and the result is handled on the main thread, where
        // the adapter may be touched; the subscription is kept in mSubList.
        mSubList.add(ApiServices.getSearchApi().marketTags(RequestUtils.buildUserBody(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((keyWordBeanListEntity) ->
        {
            // busCode "0" means success; any other code shows busMsg as a toast and leaves the
            // tabs unchanged, while transport errors are only logged.
            if (TextUtils.equals("0", keyWordBeanListEntity.busCode))
            {
                mTagBeanList.addAll(keyWordBeanListEntity.list);
                mAdapter.notifyDataSetChanged();
            } else
            {
                ToastUtils.showToastText(keyWordBeanListEntity.busMsg);
            }
        }, (throwable) -> LogUtils.log("requestTag err=" + throwable.toString())));
    }

    /**
     * With mCurrentItem 2, label 2 gets the first colour and labels 0, 1 and 3 get the second.
     */
    private void setTabUI(TextView textView, int i)
    {
        if (mCurrentItem == i)
        {
            textView.setTextColor(Color.parseColor("#FF8DA534"));
        } else
        {
            textView.setTextColor(Color.parseColor("#FF666666"));
        }
    }

    @OnClick({R.id.llDismiss})
    public void onClickView(View view)
    {
        if (view.getId() == R.id.llDismiss)
        {
            BgCallback callback = getCallback();
            if (callback != null)
            {
                callback.onBgDismiss();
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The tab labels belong to the destroyed view hierarchy, so the list is emptied;
        // getViewForTab refills it when tabs are rebuilt.
        mTabViewList.clear();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // mIsDataLoad limits the tag request to the first resume rather than every return to the
        // fragment.
        if (!mIsDataLoad)
        {
            mIsDataLoad = true;
            requestTag();
        }
    }

    public static MoodDiaryBgFragment newInstance()
    {
        return new MoodDiaryBgFragment();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_mood_diary_bg;
    }

    @Override
    public void init()
    {
        initViewPager();
    }

    public interface BgCallback
    {
        void onBgDismiss();
    }

    /**
     * Reads the outer mTagBeanList directly, so the count and pages follow it once requestTag
     * appends and notifies.
     */
    public class BgTabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter
    {
        public BgTabPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        // Number of tabs
        @Override
        public int getCount()
        {
            if (mTagBeanList == null)
            {
                return 0;
            }
            return mTagBeanList.size();
        }

        // Builds the label view of a tab
        @Override
        public View getViewForTab(int i, View view, ViewGroup viewGroup)
        {
            // Reuses a recycled label when one is given, otherwise inflates
            // item_template_tab_shop; each call also records the label in mTabViewList for the
            // page-change listener.
            TextView textView = (TextView) view;
            if (textView == null)
            {
                textView = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_template_tab_shop, viewGroup, false);
            }
            textView.setText((mTagBeanList.get(i)).tagName);
            setTabUI(textView, i);
            mTabViewList.add(textView);
            return textView;
        }

        public List<TextView> getTabViews()
        {
            return mTabViewList;
        }

        // Page fragment shown for a tab
        @Override
        public Fragment getFragmentForPage(int i)
        {
            return MoodDiaryBgChildFragment.newInstance((mTagBeanList.get(i)).tagId, (mTagBeanList.get(i)).tagName);
        }
    }
}
