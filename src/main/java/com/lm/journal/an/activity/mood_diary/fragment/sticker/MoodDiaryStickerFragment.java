/*
 * Runs the diary editor's sticker panel, which switches between three areas: a tag strip over a
 * ViewPager of sticker packs, a paged, refreshable grid of collected stickers, and a grid of saved
 * cutout images. init loads the user's packs and subscribes to RxBus events. The Collect and
 * Cutout areas are built lazily on their first tap, so their adapters stay null until then and the
 * event handlers check for that. Chosen stickers and images reach the host through
 * StickerCallback. Cutouts start with an album pick (request 0), pass through CutoutImageActivity
 * (request 1), and the result is copied into the cutout directory.
 */
package com.lm.journal.an.activity.mood_diary.fragment.sticker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.CutoutImageActivity;
import com.lm.journal.an.activity.ShopActivity;
import com.lm.journal.an.activity.StickerPackSortActivity;
import com.lm.journal.an.activity.mood_diary.adapter.sticker.MoodDiaryStickerTagAdapter;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.CollectStickerAdapter;
import com.lm.journal.an.adapter.StickerCutoutAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.StickerCutoutBean;
import com.lm.journal.an.bean.search.BrandDetailBean;
import com.lm.journal.an.network.entity.CollectStickerEntity;
import com.lm.journal.an.network.entity.res.StickerEntity;
import com.lm.journal.an.popup.MaterialSearchPopup;
import com.lm.journal.an.popup.StickerDetailPopup;
import com.lm.journal.an.popup.VipConfirmPopup;
import com.safedk.android.utils.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.DrawableUtils;
import app.util.ExecutorHolder;
import util.TextUtil;
import app.util.FileUtils;
import app.util.GlideImageLoader;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import event.CollectRefreshEvent;
import event.FontEvent;
import event.LoginEvent;
import event.RxBus;
import event.StickerAddEvent;
import event.StickerCutoutChangeEvent;
import event.StickerListUpdateEvent;
import event.StickerTagRefreshEvent;

import rx.android.schedulers.AndroidSchedulers;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import rx.schedulers.Schedulers;

import app.network.ApiServices;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

public class MoodDiaryStickerFragment extends BaseFragment {


    @BindView(R.id.llSticker)
    LinearLayout mStickerLL;
    @BindView(R.id.llCollect)
    LinearLayout mCollectLL;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.rvTagList)
    RecyclerView mRvTagList;
    @BindView(R.id.rvCollectStickerList)
    RecyclerView mRvCollectStickerList;
    @BindView(R.id.rlStickerCollect)
    RelativeLayout mRlStickerCollect;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.llSetup)
    View mSetup;
    @BindView(R.id.tvCollectTips)
    TextView mTvCollectTips;

    @BindView(R.id.llCutout)
    LinearLayout mLlCutoutView;
    @BindView(R.id.rvCutoutList)
    RecyclerView mRvCutoutList;


    private MoodDiaryStickerTagAdapter mTagAdapter;
    /**
     * Packs from the last successful myBrands response, shared by the tag adapter and
     * StickerPageAdapter so tab i and page i describe the same pack.
     */
    private final ArrayList<BrandDetailBean> mTabList = new ArrayList<>();
    /**
     * Page of collected stickers to request next; setting it to 1 means a refresh, which clears
     * mCollectListData when the response arrives.
     */
    private int mCollectStickerPageNum = 1;
    private int mCollectStickerPageSize = 20;
    private final List<CollectStickerEntity.DataBean> mCollectListData = new ArrayList<>();

    private StickerCutoutAdapter mStickerCutoutAdapter;
    /**
     * Filled and refilled in place by getStickerCutoutList, so the same list object is handed to
     * the cutout adapter.
     */
    private final List<StickerCutoutBean> mStickerCutoutList = new ArrayList<>();

    /**
     * Tab rows that get the highlighted background when their id equals currSelectedTabId; filled
     * by initView.
     */
    private final List<View> selectableTabs = new ArrayList<>();
    private int currSelectedTabId = R.id.llSticker;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mood_diary_sticker;
    }

    private CollectStickerAdapter mCollectStickerAdapter;

    public static MoodDiaryStickerFragment newInstance() {
        return new MoodDiaryStickerFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Built lazily on the first tap of the Collect tab, and it only fetches when logged in. In the
     * listener, onLoadMore advances the page and onRefresh restarts at page 1.
     */
    private void initCollectStickerLayout() {
        if (UserSession.isLogin()) {
            requestCollectSticker();
        }
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mCollectStickerPageNum++;
                requestCollectSticker();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCollectStickerPageNum = 1;
                requestCollectSticker();
            }
        });
        mRvCollectStickerList.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        // A tap branches on buyStatus. Status 0 opens the pack's StickerDetailPopup, whose
        // callback reloads from page 1. Status 1 or 2 adds the sticker, unless it is a VIP sticker
        // and the user lacks material VIP, in which case a VIP prompt is shown. Any other status
        // does nothing.
        mCollectStickerAdapter = new CollectStickerAdapter(pos -> {
            CollectStickerEntity.DataBean collectStickerBean = mCollectListData.get(pos);
            int buyStatus = collectStickerBean.buyStatus;
            if (buyStatus == 0) {
                new StickerDetailPopup(mActivity, collectStickerBean.brandCode, true,
                        () -> {
                            mCollectStickerPageNum = 1;
                            requestCollectSticker();
                        }).show();
            } else if (buyStatus == 1 || buyStatus == 2) {
                if (collectStickerBean.isVip()) {
                    if (UserSession.isMaterialVip()) {
                        addSticker(collectStickerBean);
                    } else {
                        new VipConfirmPopup(mActivity).show().setContentText(getString(R.string.open_vip_can_use));
                    }
                } else {
                    addSticker(collectStickerBean);
                }
            }
        });
        mRvCollectStickerList.setAdapter(mCollectStickerAdapter);
    }

    private void addSticker(CollectStickerEntity.DataBean collectStickerBean) {
        // pasterName and img each fill two consecutive constructor arguments, and discolor is
        // passed as a string. The item is posted as a StickerAddEvent, which initEvent forwards to
        // the host's onAddSticker.
        DiaryStickerItem item = new DiaryStickerItem(
                collectStickerBean.pasterCode,
                collectStickerBean.brandCode,
                collectStickerBean.unlockType,
                collectStickerBean.pasterName, collectStickerBean.pasterName,
                collectStickerBean.img, collectStickerBean.img,
                collectStickerBean.discolor + "", 0, 0, collectStickerBean.isDownload, true);
        RxBus.getInstance().post(new StickerAddEvent(item));
        // Remembers the pack's brandCode so initViewPager can reopen the pager on that pack after
        // the next tag load.
        DiaryHelper.cachedPath = collectStickerBean.brandCode;
    }

    public interface StickerCallback {
        void onAddSticker(DiaryStickerItem stickerItem);

        void onAddImage(DiaryViewItem viewItem);

        void onStickerDismiss();
    }

    /**
     * Checks the activity first, then the parent fragment; returns null when neither implements
     * StickerCallback, so every caller checks.
     */
    private StickerCallback getCallback() {
        if (getActivity() != null && getActivity() instanceof StickerCallback) {
            return (StickerCallback) getActivity();
        }
        if (getParentFragment() != null && getParentFragment() instanceof StickerCallback) {
            return (StickerCallback) getParentFragment();
        }
        return null;
    }

    private void initEvent() {
        // Any StickerAddEvent, including those posted by addSticker, is forwarded to the host.
        mSubList.add(RxBus.getInstance().toObservable(StickerAddEvent.class).subscribe(stickerAddEvent -> {
            StickerCallback callback = getCallback();
            if (callback != null) {
                callback.onAddSticker(stickerAddEvent.sticker);
            }
        }));
        // A FontEvent carries an image path, which is turned into a photo item and passed to
        // onAddImage.
        mSubList.add(RxBus.getInstance().toObservable(FontEvent.class).subscribe(fontEvent -> {
            String imagePath = fontEvent.path;
            StickerCallback callback = getCallback();
            if (callback != null) {
                callback.onAddImage(toDiaryViewItem(imagePath));
            }
        }));
        // Refresh and login events reload collected stickers from page 1 only once the Collect
        // area exists, that is, when mCollectStickerAdapter is non-null.
        mSubList.add(RxBus.getInstance().toObservable(CollectRefreshEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(collectRefreshEvent -> {
                    if (mCollectStickerAdapter != null) {
                        mCollectStickerPageNum = 1;
                        requestCollectSticker();
                    }
                }));
        mSubList.add(RxBus.getInstance().toObservable(StickerListUpdateEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(stickerListUpdateEvent -> {
                    List<String> pasterCodes = stickerListUpdateEvent.pasterCodes;
                    removeCollectionSticker(pasterCodes);
                }));
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> {
                    if (mCollectStickerAdapter != null) {
                        mCollectStickerPageNum = 1;
                        requestCollectSticker();
                    }
                    // After a login change, the Collect tab and setup button follow the new login
                    // state and the pack tags are fetched again.
                    mCollectLL.setVisibility(UserSession.isLogin() ? View.VISIBLE : View.GONE);
                    mSetup.setVisibility(UserSession.isLogin() ? View.VISIBLE : View.GONE);
                    requestTag();
                }));
        mSubList.add(RxBus.getInstance().toObservable(StickerTagRefreshEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(stickerTagRefreshEvent -> requestTag()));

        mSubList.add(RxBus.getInstance().toObservable(StickerCutoutChangeEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(stickerCutoutChangeEvent -> {
                    // The cutout list is cleared and rebuilt from disk in place rather than
                    // replaced, and then the adapter is notified.
                    if (mStickerCutoutAdapter != null) {
                        getStickerCutoutList();
                        mStickerCutoutAdapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void init() {
        initView();
        initEvent();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initStickerTag() {
        // Horizontal strip with transparent spacing of 4 between tags, also shown before the first
        // and after the last tag.
        mRvTagList.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
        RecyclerView.ItemDecoration decoration = new com.littlejerk.rvdivider.builder.XLinearBuilder(requireActivity())
                .setSpacing(4)
                .setShowFirstTopLine(true)
                .setShowLastLine(true)
                .setColor(Color.TRANSPARENT)
                .setOnItemNoDivider(() -> null)
                .setOnItemDividerDecorate(position -> {
                    com.littlejerk.rvdivider.builder.DividerBuilder builder = new com.littlejerk.rvdivider.builder.DividerBuilder(mActivity);
                    return builder.setSideLines(true, null,
                            true, null).setColor(Color.TRANSPARENT);
                })
                .build();
        mRvTagList.addItemDecoration(decoration);
        mTagAdapter = new MoodDiaryStickerTagAdapter(mTabList);
        mRvTagList.setAdapter(mTagAdapter);
        mTagAdapter.setOnItemClickListener((adapter, view, pos) -> {
            // Tapping the selected tag does nothing; otherwise the highlight moves and the pager
            // scrolls to the same index, whose page listener keeps the strip in step.
            if (mTagAdapter.getCurrentPos() == pos) {
                return;
            }
            mTagAdapter.setCurrentPos(pos);
            mTagAdapter.notifyDataSetChanged();
            // 滚动ViewPager
            mViewPager.setCurrentItem(pos, true);
        });
    }

    private void getStickerCutoutList() {
        mStickerCutoutList.clear();
        // Each rebuild starts with two entries that have an empty path and type 1, ahead of any
        // saved cutouts.
        mStickerCutoutList.add(new StickerCutoutBean("", 1));
        mStickerCutoutList.add(new StickerCutoutBean("", 1));

        getLocalStickerCutoutList();
    }

    private void getLocalStickerCutoutList() {
        String cutoutDir = FileUtils.getCutoutDir();
        File _dir = new File(cutoutDir);
        if (_dir.exists()) {
            File[] files = _dir.listFiles();
            if (files != null && files.length > 0) {
                // Files are added from the last array index to the first; if listFiles returns [a,
                // b, c], the entries after the two leading ones are c, b, a. A missing or empty
                // directory leaves only those two.
                for (int i = files.length - 1; i >= 0; i--) {
                    mStickerCutoutList.add(new StickerCutoutBean(files[i].getAbsolutePath(), 0));

                }
            }
        }
    }

    private void fillSelectableViews() {
        // 填充需要选中的在这里
        selectableTabs.add(mStickerLL);
        selectableTabs.add(mLlCutoutView);
        selectableTabs.add(mCollectLL);
    }

    /**
     * Only the tab whose id matches currSelectedTabId gets the rounded background with a 5 dp
     * radius; every other tab's background is cleared.
     */
    private void updateTabSelectState() {
        for (View view : selectableTabs) {
            if (view.getId() == currSelectedTabId) {
                // 选中
                view.setBackground(
                        DrawableUtils.createRoundedDrawable(
                                Color.parseColor("#FFEEF9DD"),
                                DensityUtils.dpToPx(5)
                        ));
            } else {
                // 未选中
                view.setBackground(null);
            }
        }
    }

    private void initView() {
        // Collect and setup are shown only to logged-in users.
        mCollectLL.setVisibility(UserSession.isLogin() ? View.VISIBLE : View.GONE);
        mSetup.setVisibility(UserSession.isLogin() ? View.VISIBLE : View.GONE);
        fillSelectableViews();
        updateTabSelectState();
        initStickerTag();
        requestTag();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the CutoutImageActivity result and request 0 is the album pick, matching
        // the codes used in openImageCutout and openAlbum; other codes are ignored.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    String pic = data.getStringExtra("pic");
                    // A non-empty "pic" path is copied into the cutout directory under a name
                    // built from the current time and ending in .png. The list is rebuilt from
                    // disk even when no path came back.
                    if (!TextUtils.isEmpty(pic)) {
                        String cutoutDir = FileUtils.getCutoutDir();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm ss", Locale.getDefault());
                        String filename = simpleDateFormat.format(new Date(System.currentTimeMillis())) + ".png";
                        File sourceFile = new File(pic);
                        File destFile = new File(cutoutDir, filename);
                        FileUtils.copyFile(sourceFile, destFile);
                    }
                    getStickerCutoutList();
                    mStickerCutoutAdapter.notifyDataSetChanged();
                }
                break;
            case 0:
                openImageCutout(data);
                break;
        }

    }

    private void openImageCutout(Intent data) {
        if (data != null) {
            // Only the first selected path is used, and openAlbum asks for a count of 1.
            ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (resultPaths != null && resultPaths.size() > 0) {
                // 跳转裁剪图片页面
                Intent intent = new Intent(getContext(), CutoutImageActivity.class);
                intent.putExtra("pic", resultPaths.get(0));
                intent.putExtra("isFromEdit", true);
                // Request code 1 routes the cut image back into onActivityResult.
                safedk_Fragment_startActivityForResult_6fd6bf7695baae8f1a141a4d4340bbe1(this, intent, 1);
            }
        }
    }

    /**
     * One MoodDiaryStickerListFragment per pack, taken from mTabList by index; initViewPager
     * passes BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is resumed.
     */
    public class StickerPageAdapter extends FragmentStatePagerAdapter {

        public StickerPageAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            if (mTabList == null) {
                return 0;
            }
            return mTabList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return MoodDiaryStickerListFragment.newInstance(mTabList.get(position));
        }
    }

    private void initViewPager() {
        // Runs after every successful tag load, so a fresh adapter replaces the old one and
        // earlier page listeners are cleared first so they do not stack.
        mViewPager.setAdapter(new StickerPageAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping moves the tag highlight and scrolls the strip so the current tag stays
                // visible.
                mTagAdapter.setCurrPos(position);
                mRvTagList.scrollToPosition(position);
            }
        });
        // When a pack was last used, for example through addSticker, the pager jumps to the tab
        // with the matching brandCode; if cachedPath equals mTabList.get(3).brandCode, page 3 is
        // selected.
        if (!TextUtils.isEmpty(DiaryHelper.cachedPath)) {
            for (int i = 0; i < mTabList.size(); i++) {
                BrandDetailBean brandDetailBean = mTabList.get(i);
                if (TextUtils.equals(DiaryHelper.cachedPath, brandDetailBean.brandCode)) {
                    mViewPager.setCurrentItem(i, true);
                    mTagAdapter.setCurrPos(i);
                }
            }
        }
    }

    private void requestTag() {
        Map<String, Object> map = new HashMap<>();
        RequestBody requestBody = RequestUtils.buildUserBody(map);
        // Sends an empty parameter map through RequestUtils.buildUserBody; on failure it prints
        // the stack trace and shows the network-unavailable tip.
        mSubList.add(
                ApiServices.getStickerApi().myBrands(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(r -> requestTagDone(r),
                                e -> {
                                    e.printStackTrace();
                                    ToastUtils.showNetworkUnavailableTip();
                                }));
    }

    @SuppressLint("NotifyDataSetChanged")
    private void requestTagDone(StickerEntity r) {
        // Success with a non-null list replaces mTabList entirely; a null list leaves the old tabs
        // and pager as they were.
        if (TextUtils.equals("0", r.busCode)) {
            if (null != r.list) {
                mTabList.clear();
                for (StickerEntity.ListDTO one : r.list) {
                    // Entries with this one brandCode are left out of the tabs.
                    if ("3a0c4dd0g5f4d46s".equals(one.brandCode)) {
                        continue;
                    }
                    BrandDetailBean brandDetailBean = new BrandDetailBean();
                    brandDetailBean.brandCode = one.brandCode;
                    brandDetailBean.icon = one.icon;
                    brandDetailBean.title = one.title;
                    brandDetailBean.buyStatus = one.buyStatus;
                    brandDetailBean.unlockType = one.unlockType;
                    brandDetailBean.adNum = one.adNum;
                    mTabList.add(brandDetailBean);
                }
                mTagAdapter.notifyDataSetChanged();
                initViewPager();
            }
        } else {
            ToastUtils.showToastText(r.busCode);
        }
    }

    private void requestCollectSticker() {
        Map<String, Object> map = new HashMap<>();
        // After the first page, the third load-more requests page 4 with pageSize 20.
        map.put("page", mCollectStickerPageNum);
        map.put("pageSize", mCollectStickerPageSize);
        RequestBody requestBody = RequestUtils.buildUserBody(map);
        mSubList.add(
                ApiServices.getStickerApi().collectPasterList(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(r -> {
                                    // Both the refresh and load-more indicators are finished on
                                    // every response, whichever one started the request.
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                    if (TextUtils.equals("0", r.busCode)) {
                                        // Page 1 means a refresh, so old entries are dropped
                                        // before the new ones are appended.
                                        if (mCollectStickerPageNum == 1) {
                                            // 刷新 清空旧数据
                                            mCollectListData.clear();
                                            mCollectStickerAdapter.setListData(mCollectListData);
                                        }

                                        if (null != r.list) {
                                            mCollectListData.addAll(r.list);
                                            mCollectStickerAdapter.setListData(mCollectListData);
                                            // Download flags for the new entries are filled in on
                                            // a background executor after the list is handed to
                                            // the adapter.
                                            checkIsDownload(r.list);
                                            // An empty page marks the end of the data and stops
                                            // further load-more; a non-empty page enables it
                                            // again.
                                            if (r.list.size() == 0) {
                                                mRefreshLayout.setNoMoreData(true);
                                            } else {
                                                mRefreshLayout.setNoMoreData(false);
                                            }
                                        } else {
                                            mRefreshLayout.setNoMoreData(true);
                                        }
                                        // After every successful response, shows the empty tip
                                        // instead of the list when nothing is collected.
                                        setCollectStickerEmptyUI();
                                    } else {
                                        ToastUtils.showToastText(r.busCode);
                                    }
                                },
                                e -> {
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                    e.printStackTrace();
                                    ToastUtils.showNetworkUnavailableTip();
                                }));
    }

    private void setCollectStickerEmptyUI() {
        if (mCollectListData.size() == 0) {
            mTvCollectTips.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        } else {
            mTvCollectTips.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.llShop, R.id.llDismiss, R.id.llSticker, R.id.llCollect, R.id.llSearch, R.id.llSetup, R.id.llCutout})
    public void onViewClicked(View view) {
        // Sticker, cutout and collect switch the visible area and move the highlight; shop, setup
        // and search open other screens; dismiss goes to the host's StickerCallback.
        if (view.getId() == R.id.llShop) {
            onClickShop();
        } else if (view.getId() == R.id.llDismiss) {
            StickerCallback callback = getCallback();
            if (callback != null) {
                callback.onStickerDismiss();
            }
        } else if (view.getId() == R.id.llSticker) {
            onClickSticker();
            currSelectedTabId = R.id.llSticker;
            updateTabSelectState();
        } else if (view.getId() == R.id.llCutout) {
            onClickCutout();
            currSelectedTabId = R.id.llCutout;
            updateTabSelectState();
        } else if (view.getId() == R.id.llCollect) {
            onClickCollect();
            currSelectedTabId = R.id.llCollect;
            updateTabSelectState();
        } else if (view.getId() == R.id.llSetup) {
            onClickSetup();
        } else if (view.getId() == R.id.llSearch) {
            onClickSearch();
        }
    }

    private void onClickSearch() {
        // Opens the search popup only when TextUtil.isIntervalElapsed() returns true.
        if (TextUtil.isIntervalElapsed()) {
            new MaterialSearchPopup(requireActivity(), "paster").show();
        }
    }

    private void onClickSticker() {
        mRlStickerCollect.setVisibility(View.GONE);
        mRvTagList.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        mRvCutoutList.setVisibility(View.GONE);
    }

    private void onClickCollect() {
        if (mCollectStickerAdapter == null) {
            initCollectStickerLayout();
        }
        mRvTagList.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mRlStickerCollect.setVisibility(View.VISIBLE);
        mRvCutoutList.setVisibility(View.GONE);
    }

    private void onClickCutout() {
        // Built once, on the first tap: the list is read from disk, the adapter's item callback
        // opens the album, and a four-column grid with edge-inclusive transparent spacing of 12 is
        // attached.
        if (mStickerCutoutAdapter == null) {
            getStickerCutoutList();
            mStickerCutoutAdapter = new StickerCutoutAdapter(requireActivity(), mStickerCutoutList, pos -> openAlbum());
            mRvCutoutList.setAdapter(mStickerCutoutAdapter);
            mRvCutoutList.setLayoutManager(new GridLayoutManager(requireActivity(), 4));

            RecyclerView.ItemDecoration decoration1 = new com.littlejerk.rvdivider.builder.XGridBuilder(requireActivity())
                    .setSpacing(12)
                    .setColor(Color.TRANSPARENT)
                    .setIncludeEdge(true)
                    .setVerticalIncludeEdge(true)
                    .build();
            mRvCutoutList.addItemDecoration(decoration1);

        }
        mRvCutoutList.setVisibility(View.VISIBLE);
        mRlStickerCollect.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mRvTagList.setVisibility(View.GONE);
    }

    private void onClickSetup() {
        if (TextUtil.isIntervalElapsed()) {
            // Logged-out users are sent to login with a toast instead of to the pack sorting
            // screen.
            if (!UserSession.isLogin()) {
                LoginActivity.start(requireActivity());
                ToastUtils.showStringRes(R.string.need_login);
                return;
            }
            safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(this, new Intent(requireActivity(), StickerPackSortActivity.class));
        }
    }

    private void onClickShop() {
        if (TextUtil.isIntervalElapsed()) {
            ShopActivity.start(requireActivity(), true, "paster");
        }
    }

    private void openAlbum() {
        // The FileProvider authority is the package name plus ".fileProvider". The album allows a
        // single pick in select mode 0 and uses request code 0, which onActivityResult routes to
        // openImageCutout.
        String authority = MyApp.getContext().getPackageName() + ".fileProvider";
        com.huantansheng.easyphotos.EasyPhotos.createAlbum(this, true, GlideImageLoader.getInstance()).setFileProviderAuthority(authority)
                .setSelectMode(0).setCount(1).start(0);
    }


    private void removeCollectionSticker(List<String> pasterCodes) {
        List<CollectStickerEntity.DataBean> tempList = new ArrayList<>();
        // Matches are collected first and removed afterwards, because removing while iterating
        // mCollectListData would throw ConcurrentModificationException. A code repeated in
        // pasterCodes adds the same bean twice, which removeAll tolerates.
        for (CollectStickerEntity.DataBean dataBean : mCollectListData) {
            for (String pasterCode : pasterCodes) {
                if (TextUtils.equals(pasterCode, dataBean.pasterCode)) {
                    tempList.add(dataBean);
                }
            }
        }
        if (!tempList.isEmpty()) {
            mCollectListData.removeAll(tempList);
            mCollectStickerAdapter.notifyDataSetChanged();
        }
    }

    private void checkIsDownload(final List<CollectStickerEntity.DataBean> dataList) {
        ExecutorHolder.execute(() -> {
            for (CollectStickerEntity.DataBean data : dataList) {
                // An entry is marked downloaded when the download directory path followed by the
                // last path segment of its img names an existing file; an img ending in x.png
                // checks getDownloadDir() + "x.png".
                data.isDownload = FileUtils.isFileExists(FileUtils.getDownloadDir() + TextUtil.getLastPathSegment(data.img));
            }
        });
    }

    private DiaryViewItem toDiaryViewItem(String path) {
        int[] imageSize = FileUtils.getImageSize(path);
        // Width is fixed at 0.33333334 and height keeps the image's aspect ratio; a 600x900 image
        // gives 900 / 600 * 0.33333334 = 0.5.
        final float w = 0.33333334F;
        float h = imageSize[1] * 1.0f / imageSize[0] * w;
        DiaryViewItem viewItem = new DiaryViewItem();
        viewItem.type = "photo";
        viewItem.width = w;
        viewItem.height = h;
        viewItem.id = View.generateViewId();
        viewItem.localImage = path;
        viewItem.image = path;
        return viewItem;
    }

    /**
     * Logs the call through Logger, returns on a null intent, and otherwise starts the activity
     * for a result with code i.
     */
    public static void safedk_Fragment_startActivityForResult_6fd6bf7695baae8f1a141a4d4340bbe1(Fragment fragment, Intent intent, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, i);
    }

    /**
     * Same as the result variant above, but calls startActivity.
     */
    public static void safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
