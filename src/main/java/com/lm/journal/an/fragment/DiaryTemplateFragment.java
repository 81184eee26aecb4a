/*
 * Shows template categories as tabs over a pager, with one child page per tag. On each resume it
 * either loads the bundled tab list at once when offline, or starts a server request alongside a
 * delayed fallback that loads the bundled list if no usable reply arrives in time. Whichever
 * source fills mTagBeanList first wins: the fallback sets mIsUseLocalTag, after which server
 * replies are ignored, while a successful reply cancels the pending fallback. Every refresh clears
 * the tab-view cache and notifies the adapter, which rebuilds tabs and pages from mTagBeanList.
 */
package com.lm.journal.an.fragment;

import android.app.Dialog;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.search.KeyWordBean;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.popup.MaterialSearchPopup;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import util.TextUtil;
import app.util.ExecutorHolder;
import app.util.LocalResourceLoader;
import app.util.LocalTemplateRepository;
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

public class DiaryTemplateFragment extends BaseFragment {
    @BindView(R.id.scrollIndicatorView)
    ScrollIndicatorView mScrollIndicatorView;
    @BindView(R.id.ll_up)
    LinearLayout mUpLL;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.iv_search)
    ImageView mSearch;
    private IndicatorViewPager mIndicatorViewPager;

    private TemplateTabAdapter mAdapter;
    private int mCurrentItem;
    /**
     * Tab TextViews collected by the adapter as it binds them; the page listener recolors these,
     * so the list is cleared whenever the tab data or the view hierarchy is replaced.
     */
    private List<TextView> mTabViewList = new ArrayList<TextView>();
    private List<KeyWordBean> mTagBeanList = new ArrayList<>();
    private Dialog mDialogLoading;
    /**
     * The tag request always asks for page 1 with pageSize 40, since neither value is changed in
     * this class.
     */
    private int mPageNum = 1;
    private int mPageSize = 40;
    private boolean mIsFromEdit;
    /**
     * Set once the bundled tabs have been applied; from then on the success handler in requestTag
     * returns early, so a late server reply cannot replace the tabs.
     */
    private boolean mIsUseLocalTag;

    /**
     * Delayed fallback posted by initLocalTag and removed only by a successful server reply.
     */
    Runnable mUseLocalTagRun = new Runnable() {
        @Override
        public void run() {
            useLocalTag();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_diary_template;
    }

    /**
     * 获取对应的实例 Fragment
     *
     * @return Fragment
     */
    public static Fragment newInstance() {
        return new DiaryTemplateFragment();
    }

    @Override
    public void init() {
        // Arguments are optional; without them, or without the flag, the fragment acts as not
        // opened from the diary editor and hides the up bar.
        Bundle bd = getArguments();
        if (bd != null) {
            mIsFromEdit = bd.getBoolean("is_from_edit_diary", false);
        }
        if (mIsFromEdit) {
            mUpLL.setVisibility(View.VISIBLE);
        } else {
            mUpLL.setVisibility(View.GONE);
        }
        initViewPager();
    }

    @OnClick({R.id.iv_search, R.id.ll_up})
    public void onClickView(View view){
        switch (view.getId()){
            case R.id.iv_search:
                new MaterialSearchPopup(mActivity, "template").show();
                break;
            // Collapses the header: the up bar and search icon are both hidden and a ShowUiEvent
            // is broadcast through RxBus.
            case R.id.ll_up:
                mUpLL.setVisibility(View.GONE);
                mSearch.setVisibility(View.GONE);
                RxBus.getInstance().post(new ShowUiEvent());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached tab views belong to the destroyed hierarchy, so they are dropped here.
        mTabViewList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TextUtil.isNetworkAvailable()){
            // The fallback is scheduled before the request so that a slow or failed request can
            // still end with tabs; offline, the bundled list is used at once and no loading dialog
            // is shown.
            initLocalTag();
            requestTag();
        }else {
            useLocalTag();
        }
    }

    /**
     * 超时时间内收不到服务器数据则采用本地配置的数据
     */
    private void initLocalTag() {
        MyApp.postDelay(mUseLocalTagRun, LocalResourceLoader.timeoutMs);
    }

    /**
     * 使用本地配置数据
     */
    private void useLocalTag(){
        // Reads the bundled tabs off the main thread, then applies them on the main thread; a null
        // or empty list leaves the current tabs and the dialog untouched.
        ExecutorHolder.execute(() -> {
            List<KeyWordBean> list = LocalTemplateRepository.getLocalTabs();
            MyApp.post(()-> {
                if (list != null && !list.isEmpty()){
                    dismissLoadingDialog();
                    mIsUseLocalTag = true;
                    mTagBeanList.clear();
                    // Clearing the cached tab views before notifying keeps views bound for the
                    // previous data out of the recolor loop.
                    mTabViewList.clear();
                    mTagBeanList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            });
        });
    }

    private void requestTag() {
        // The dialog is only created while attached; dismissLoadingDialog tolerates it being null.
        if (isAdded()) {
            mDialogLoading = LoadingDialogs.showNonCancelable(getActivity());
        }
        Map<Object, Object> map = new HashMap<>();
        map.put("resType", "template");
        map.put("page", mPageNum);
        map.put("pageSize", mPageSize);
        mSubList.add(ApiServices.getSearchApi().marketTags(RequestUtils.buildUserBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dismissLoadingDialog();
                    // The fallback already applied the bundled tabs, so this reply is discarded
                    // once the dialog is closed.
                    if (mIsUseLocalTag){
                        return;
                    }
                    // busCode "0" marks success; any other code shows busMsg and leaves the
                    // fallback scheduled, so bundled tabs can still appear after the timeout.
                    if (TextUtils.equals("0", entity.busCode)) {
                        MyApp.remove(mUseLocalTagRun);
                        mTagBeanList.clear();
                        mTabViewList.clear();
                        mTagBeanList.addAll(entity.list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, e -> {
                    // Errors are only logged; the pending fallback is not removed, so bundled tabs
                    // can still load after the timeout.
                    dismissLoadingDialog();
                    LogUtils.error("requestTag err=" + e.toString());
                }));
    }

    private void dismissLoadingDialog() {
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            mDialogLoading.dismiss();
        }
    }

    private void initViewPager() {
        mAdapter = new TemplateTabAdapter(getChildFragmentManager());

        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mIndicatorViewPager.setAdapter(mAdapter);
        // On page change the selected index is stored and every cached tab view is recolored: for
        // example, moving to page 2 gives index 2 the theme color and all others item_title.
        mIndicatorViewPager.setOnIndicatorPageChangeListener((tabIndex, position) -> {
            mCurrentItem = position;
            mIndicatorViewPager.setCurrentItem(mCurrentItem, true);
            for (int i = 0; i < mAdapter.getTabViews().size(); i++) {
                TextView view = mAdapter.getTabViews().get(i);
                if (mCurrentItem == i) {
                    view.setTextColor(ContextCompat.getColor(MyApp.getContext(), R.color.app_theme_color));
                } else {
                    view.setTextColor(ContextCompat.getColor(MyApp.getContext(), R.color.item_title));
                }
            }
        });
    }

    public class TemplateTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TemplateTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return null == mTagBeanList ? 0 : mTagBeanList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.item_template_tab, container, false);
            }
            // The cast requires the root view of item_template_tab to be a TextView.
            TextView textView = (TextView) convertView;
            textView.setText(mTagBeanList.get(position).tagName);
            // Color follows mCurrentItem so rebuilt tabs keep the current selection highlighted.
            if (mCurrentItem == position) {
                textView.setTextColor(ContextCompat.getColor(container.getContext(), R.color.app_theme_color));
            } else {
                textView.setTextColor(ContextCompat.getColor(container.getContext(), R.color.item_title));
            }
            // Every bind appends the view, so the cache grows with each call until the next clear.
            mTabViewList.add(textView);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each page is a new TempChildFragment built from the tag's id and name plus
            // mIsFromEdit.
            return TempChildFragment.newInstance(mTagBeanList.get(position).tagId,
                    mTagBeanList.get(position).tagName, mIsFromEdit);
        }

        public List<TextView> getTabViews() {
            return mTabViewList;
        }

    }
}
