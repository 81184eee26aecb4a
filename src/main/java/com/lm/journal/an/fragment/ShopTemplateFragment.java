/*
 * Shows a strip of template tags above a ViewPager, with one child page per tag. init reads the
 * edit flag, connects the adapter to the indicator and pager, and then requests the tag list for
 * resource type "template". A successful, non-empty response is appended to mTagBeanList and the
 * adapter is notified, which is what creates the tabs and pages. The adapter and the page-change
 * listener share mCurrentItem, and setTabUI uses it to style the selected tab differently from the
 * rest.
 */
package com.lm.journal.an.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.search.KeyWordBean;
import com.lm.journal.an.network.entity.search.HotWordEntity;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import app.util.RequestUtils;
import app.util.ToastUtils;

import app.network.ApiServices;

import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;

public class ShopTemplateFragment extends BaseFragment {

    @BindView(R.id.scrollIndicatorView)
    ScrollIndicatorView mScrollIndicatorView;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Each TextView returned by getViewForTab is appended here so the page-change listener can
     * restyle every tab; onDestroyView clears it.
     */
    private List<TextView> mTabViewList = new ArrayList<>();
    /**
     * Supplies both the tabs and the pages, so adapter position i is entry i here; it stays empty
     * until requestTag succeeds, so getCount starts at 0.
     */
    private List<KeyWordBean> mTagBeanList = new ArrayList<>();
    private TabPagerAdapter mAdapter;
    private IndicatorViewPager mIndicatorViewPager;
    /**
     * Starts at 0, so the first tab is highlighted when tabs are first bound; setTabUI compares
     * positions against it.
     */
    private int mCurrentItem;
    private boolean mIsFromEdit;
    private int mPageNum = 1;
    private int mPageSize = 40;

    private void initViewPager() {

        // Uses the child fragment manager so the per-tag pages belong to this fragment rather than
        // to the activity.
        mAdapter = new TabPagerAdapter(getChildFragmentManager());
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mIndicatorViewPager.setAdapter(mAdapter);
        mIndicatorViewPager.setOnIndicatorPageChangeListener((from, to) -> {

            // Must be set before the loop below, because setTabUI reads mCurrentItem to decide
            // which tab is the selected one.
            mCurrentItem = to;
            mIndicatorViewPager.setCurrentItem(to, true);
            // Restyles every collected tab, e.g. moving from page 0 to 2 gives tab 2 the theme
            // colour and enabled background, and all others the plain style.
            for (int i = 0; i < mAdapter.getTabViews().size(); i++) {
                TextView textView = mAdapter.getTabViews().get(i);
                setTabUI(textView, i);
            }
        });
    }

    /**
     * The flag goes into the arguments bundle under the key init reads back, so it is still
     * available when the fragment is recreated.
     */
    public static Fragment newInstance(boolean isFromEdit) {

        ShopTemplateFragment fragment = new ShopTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_edit_diary", isFromEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void requestTag() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("resType", "template");
        RequestBody requestBody = RequestUtils.buildUserBody(paramMap);
        // The call runs on the IO scheduler and its result arrives on the main thread, where
        // touching the adapter is allowed; the subscription is added to the base class's mSubList.
        mSubList.add(ApiServices.getSearchApi().marketTags(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only busCode "0" is treated as success; any other code is dropped without a
                    // message.
                    if ("0".equals(entity.busCode)) {
                        if (listNotEmpty(entity.list)) {
                            mTagBeanList.addAll(entity.list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, throwable -> {
                    // Any failure in the request stream shows the generic network-unavailable tip.
                    ToastUtils.showNetworkUnavailableTip();
                    throwable.printStackTrace();
                }));
    }

    @Override
    public void init() {

        // Relies on creation through newInstance; without an arguments bundle, getArguments
        // returns null and this line throws.
        mIsFromEdit = getArguments().getBoolean("is_from_edit_diary");
        // The adapter must exist before requestTag, because its success callback calls
        // mAdapter.notifyDataSetChanged.
        initViewPager();
        requestTag();
    }

    public class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {

            return mTagBeanList == null ? 0 : mTagBeanList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {

            if (convertView == null) {
                // The layout's root view must be a TextView, because the view is cast directly on
                // the next line.
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_template_tab_shop, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(mTagBeanList.get(position).tagName);
            setTabUI(textView, position);
            // Recorded so the page-change listener can restyle this tab when the selection moves.
            mTabViewList.add(textView);
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {

            // Each page receives the tag's id, its name and the edit flag; the pager creates it
            // through the child fragment manager.
            return TempChildFragment.newInstance(mTagBeanList.get(position).tagId,
                    mTagBeanList.get(position).tagName, mIsFromEdit);
        }

        public List<TextView> getTabViews() {

            return mTabViewList;
        }
    }

    /**
     * Picks the selected or unselected text colour and background by comparing position with
     * mCurrentItem.
     */
    private void setTabUI(TextView textView, int position) {

        if (mCurrentItem == position) {
            textView.setTextColor(ContextCompat.getColor(MyApp.getContext(), R.color.app_theme_color));
            textView.setBackgroundResource(R.drawable.shape_tab_bg_enable);
        } else {
            textView.setTextColor(ContextCompat.getColor(MyApp.getContext(), R.color.item_title));
            textView.setBackgroundResource(R.drawable.shape_tab_bg_unable);
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Drops the tab views of the destroyed hierarchy so they are not restyled once the view is
        // rebuilt.
        mTabViewList.clear();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop_template;
    }
}
