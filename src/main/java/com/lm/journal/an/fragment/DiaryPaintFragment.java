/*
 * Shows brush materials as three fixed tabs, pen, tape and pattern, over a ViewPager, with no
 * network load. init reads is_from_edit_diary, shows the up bar only when it is true and builds
 * the pager; the page-change listener recolours the tab views that getViewForTab has collected in
 * mTabViewList. Tapping the up bar hides it and posts RefreshEvent on RxBus.
 */
package com.lm.journal.an.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import event.RefreshEvent;
import event.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Brush materials in three tabs: pens, tapes and patterns. Opened from diary editing it shows the
 * up bar, whose tap posts RefreshEvent.
 */
public class DiaryPaintFragment extends BaseFragment {
    /**
     * The order here must match getFragmentForPage: index 0 pen, 1 tape, 2 pattern.
     */
    private static final int[] TAB_NAMES = {R.string.pen, R.string.tape, R.string.pattern};

    ScrollIndicatorView mScrollIndicatorView;
    LinearLayout mUpLL;
    ViewPager mViewPager;

    private IndicatorViewPager mIndicatorViewPager;
    private PaintTabAdapter mAdapter;
    private int mCurrentItem;
    private final List<TextView> mTabViewList = new ArrayList<>();
    private boolean mIsFromEdit;

    public static Fragment newInstance() {
        return new DiaryPaintFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paint;
    }

    @Override
    public void init() {
        // getView is non-null because init runs from onViewCreated.
        View root = getView();
        mScrollIndicatorView = root.findViewById(R.id.scrollIndicatorView);
        mUpLL = root.findViewById(R.id.ll_up);
        mViewPager = root.findViewById(R.id.viewPager);
        Bundle bd = getArguments();
        if (bd != null) {
            // Without arguments mIsFromEdit stays false and the up bar is hidden.
            mIsFromEdit = bd.getBoolean("is_from_edit_diary", false);
        }
        mUpLL.setVisibility(mIsFromEdit ? View.VISIBLE : View.GONE);
        mUpLL.setOnClickListener(v -> {
            mUpLL.setVisibility(View.GONE);
            RxBus.getInstance().post(new RefreshEvent());
        });
        mAdapter = new PaintTabAdapter(getChildFragmentManager());
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mIndicatorViewPager.setAdapter(mAdapter);
        // Moves the pager to the chosen page and recolours each collected tab view by its index,
        // theme color for the current one.
        mIndicatorViewPager.setOnIndicatorPageChangeListener((tabIndex, position) -> {
            mCurrentItem = position;
            mIndicatorViewPager.setCurrentItem(mCurrentItem, true);
            for (int i = 0; i < mTabViewList.size(); i++) {
                setTabUI(mTabViewList.get(i), i);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The collected tab views belong to the destroyed view, so the list is emptied.
        super.onDestroyView();
        mTabViewList.clear();
    }

    /**
     * Colors a tab by comparing its position with mCurrentItem, which starts at 0, so the pen tab
     * is highlighted first.
     */
    private void setTabUI(TextView textView, int position) {
        textView.setTextColor(ContextCompat.getColor(textView.getContext(),
                mCurrentItem == position ? R.color.app_theme_color : R.color.item_title));
    }

    public class PaintTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public PaintTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return TAB_NAMES.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.item_template_tab, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(TAB_NAMES[position]);
            setTabUI(textView, position);
            // Every built tab view is collected so the page-change listener can recolour it.
            mTabViewList.add(textView);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each page gets mIsFromEdit so its list knows whether it was opened from diary
            // editing.
            switch (position) {
                case 0:
                    return DiaryPenFragment.newInstance(mIsFromEdit);
                case 1:
                    return DiaryTapeFragment.newInstance(mIsFromEdit);
                // Position 2 and anything past it give the pattern page.
                default:
                    return DiaryPatternFragment.newInstance(mIsFromEdit);
            }
        }
    }
}
