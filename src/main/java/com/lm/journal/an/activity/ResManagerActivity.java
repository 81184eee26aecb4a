/*
 * Resource-manager screen with four tabs, for template, sticker, background and brush, each backed
 * by a fragment in a ViewPager under a scrolling indicator. The string key in each TabBean drives
 * both the choice of fragment and the events. A page change recolours the tabs and posts a
 * TabChangedEvent with the new key. The title's right button posts a SelectAllEvent carrying the
 * current key, and setSelectAllText lets other code change that button's label.
 */
package com.lm.journal.an.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.TabBean;
import com.lm.journal.an.fragment.ResManagerBgFragment;
import com.lm.journal.an.fragment.ResManagerBrushFragment;
import com.lm.journal.an.fragment.ResManagerStickerFragment;
import com.lm.journal.an.fragment.ResManagerTemplateFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import event.RxBus;
import event.SelectAllEvent;
import event.TabChangedEvent;

import java.util.ArrayList;
import java.util.List;

public class ResManagerActivity extends BaseActivity {
    @BindView(R.id.rl_title_bar)
    View mTitleBarView;
    @BindView(R.id.tv_title_name)
    TextView mTitleNameTV;
    @BindView(R.id.tv_title_right)
    TextView mTitleRightTV;
    @BindView(R.id.indicatorView)
    ScrollIndicatorView mIndicatorView;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Index into mTabList of the selected page. It starts at 0, the template tab, and is the
     * source of the key in both posted events.
     */
    private int mCurrentItem;
    private TabPagerAdapter mAdapter;
    private List<TabBean> mTabList = new ArrayList<>();
    /**
     * Every view returned by getViewForTab, kept so a page change can recolour all tabs. It is
     * cleared in onDestroy.
     */
    private List<TextView> mTabViewList = new ArrayList<>();
    private IndicatorViewPager mIndicatorViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_res_manager;
    }

    @Override
    public void init() {
        mTitleNameTV.setText(R.string.res_manager);
        mTitleRightTV.setTextSize(15f);
        mTitleRightTV.setTextColor(ContextCompat.getColor(this, R.color.item_title));
        mTitleRightTV.setVisibility(View.VISIBLE);
        mTitleRightTV.setText(R.string.select_all);
        // These keys must match the cases in TabPagerAdapter.getFragmentForPage. An unmatched
        // key yields a null fragment.
        mTabList.add(new TabBean("template", getString(R.string.template)));
        mTabList.add(new TabBean("paster", getString(R.string.sticker)));
        mTabList.add(new TabBean("bg", getString(R.string.background)));
        mTabList.add(new TabBean("brush", getString(R.string.paint_brush)));
        initViewPager();
    }

    private void initViewPager() {
        mAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        // The offscreen limit equals the tab count, 4 here, so it grows if tabs are added.
        mIndicatorViewPager.setPageOffscreenLimit(mTabList.size());
        mIndicatorViewPager.setAdapter(mAdapter);
        // mCurrentItem is stored first because setTabUI and the event below both read it.
        mIndicatorViewPager.setOnIndicatorPageChangeListener((oldItem, newItem) -> {
            mCurrentItem = newItem;
            mIndicatorViewPager.setCurrentItem(newItem, true);
            for (int i = 0; i < mTabViewList.size(); i++) {
                setTabUI(mTabViewList.get(i), i);
            }
            // The event carries the key, not the index. For example, moving to index 2 posts "bg".
            RxBus.getInstance().post(new TabChangedEvent(mTabList.get(mCurrentItem).key));
        });
    }

    /**
     * The selected position gets the theme colour and every other tab gets the item_title colour.
     */
    private void setTabUI(TextView textView, int position) {
        if (mCurrentItem == position) {
            textView.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        } else {
            textView.setTextColor(ContextCompat.getColor(this, R.color.item_title));
        }
    }

    @OnClick({R.id.rl_back, R.id.tv_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_title_right:
                // Select-all is scoped to the current tab's key. The keys are "template",
                // "paster", "bg" and "brush".
                RxBus.getInstance().post(new SelectAllEvent(mTabList.get(mCurrentItem).key));
                break;
        }
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setSelectAllText(int resId) {
        mTitleRightTV.setText(resId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTabViewList.clear();
    }

    /**
     * An inner class, so it reads the activity's mTabList directly. The tab order there is the
     * page order.
     */
    public class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // A null list reports zero pages instead of throwing.
            return mTabList == null ? 0 : mTabList.size();
        }

        @Override
        public Fragment getFragmentForPage(int i) {
            Fragment fragment = null;
            String key = mTabList.get(i).key;
            // Switching on a null key would throw a NullPointerException, so every TabBean must
            // carry a non-null key.
            switch (key) {
                case "template":
                    fragment = ResManagerTemplateFragment.newInstance();
                    break;
                case "paster":
                    fragment = ResManagerStickerFragment.newInstance();
                    break;
                case "bg":
                    fragment = ResManagerBgFragment.newInstance();
                    break;
                case "brush":
                    fragment = ResManagerBrushFragment.newInstance();
                    break;
                default:
                    break;
            }
            return fragment;
        }

        /**
         * Reuses convertView when given, otherwise inflates a new tab.
         */
        @Override
        public View getViewForTab(int i, View convertView, ViewGroup viewGroup) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                // Inflated with the tab container as parent but attachToRoot false, so the
                // indicator does the attaching.
                textView = (TextView) LayoutInflater.from(ResManagerActivity.this)
                        .inflate(R.layout.item_template_tab, viewGroup, false);
            }
            // Layout params are reset on every call, including for a reused convertView.
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            textView.setText(mTabList.get(i).value);
            setTabUI(textView, i);
            // Each call appends, reused views included, and the page-change loop recolours by
            // position within this list.
            mTabViewList.add(textView);
            return textView;
        }
    }
}
