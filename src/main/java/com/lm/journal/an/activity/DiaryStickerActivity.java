/*
 * A screen for choosing stickers, with three top tabs: brand sticker pages in a ViewPager, the
 * user's paged list of collected stickers, and cutout images kept in a local folder. Brand tabs
 * come from the myBrands request, with a timed fallback to tabs read by LocalResourceLoader; once
 * the local tabs are applied, later server answers are ignored. A chosen collected sticker is
 * posted on RxBus as a StickerAddEvent rather than returned as a result, and ActivityStateEvent
 * tells listeners whether this screen is in front. A new cutout goes from the album picker
 * (request code 0) through compression into CutoutImageActivity (request code 1), and the image
 * that comes back is copied into the cutout folder. The bottom tab bar closes the screen, passing
 * result codes 10 to 14 for the other editing tools.
 */
package com.lm.journal.an.activity;

import android.app.Dialog;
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

import com.littlejerk.rvdivider.builder.XLinearBuilder;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.CollectStickerAdapter;
import com.lm.journal.an.adapter.DiaryBottomTabAdapter;
import com.lm.journal.an.adapter.StickerCutoutAdapter;
import com.lm.journal.an.adapter.StickerTagAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.DiaryBottomTabBean;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.an.bean.diary.StickerCutoutBean;
import com.lm.journal.an.bean.search.BrandDetailBean;
import com.lm.journal.app.dialog.LoadingDialogs;
import com.lm.journal.an.fragment.DiaryStickerFragment;
import com.lm.journal.an.manager.GuideManager;
import com.lm.journal.an.network.entity.CollectStickerEntity;
import com.lm.journal.an.network.entity.res.StickerEntity;
import com.lm.journal.an.popup.MaterialSearchPopup;
import com.lm.journal.an.popup.StickerDetailPopup;
import com.lm.journal.an.popup.VipConfirmPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.util.ExecutorHolder;
import app.util.FileUtils;
import app.util.GlideImageLoader;
import util.ImageCompressor;
import util.TextUtil;
import app.util.DiaryHelper;
import app.util.LocalResourceLoader;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import app.network.ApiServices;
import app.constants.DiaryTabs;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import event.ActivityStateEvent;
import event.CollectRefreshEvent;
import event.LoginEvent;
import event.RxBus;
import event.StickerAddEvent;
import event.StickerCutoutChangeEvent;
import event.StickerListUpdateEvent;
import event.StickerTagRefreshEvent;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Views are bound by id with ButterKnife, and clicks on the header and tab views all go through
 * onViewClicked.
 */
public class DiaryStickerActivity extends BaseActivity {
    @BindView(R.id.tv_title_name)      TextView        mTitleBarNameTV; //标题
    @BindView(R.id.rl_title_bar)       View            mTitleBarView; //标题控件
    @BindView(R.id.emptyView)          View            mEmptyView; //空view
    @BindView(R.id.ll_up)              LinearLayout    mUpLL; //up
    @BindView(R.id.radius_bg)          View            mRadiusBg; //圆角
    @BindView(R.id.ll_sticker)         LinearLayout    mStickerLL; //贴纸
    @BindView(R.id.ll_collect)         LinearLayout    mCollectLL; //收藏
    @BindView(R.id.ll_cutout)          View            mCutoutView; //贴纸扣图
    @BindView(R.id.tagRecyclerView)    RecyclerView    mTagRecyclerView; //贴纸 页签
    @BindView(R.id.rl_sticker_collect) RelativeLayout  mStickerCollectRL; //贴纸收藏父布局
    @BindView(R.id.recyclerView)       RecyclerView    mCollectRecyclerView; //贴纸 列表
    @BindView(R.id.viewPager)          ViewPager       mViewPager; //滑动的view
    @BindView(R.id.bottomTabRecyclerView) RecyclerView mBottomTabRecyclerView; //底部tab
    @BindView(R.id.ll_setup)           View            mSetup; //设置
    @BindView(R.id.smartRefreshLayout) SmartRefreshLayout mRefreshLayout; //刷新
    @BindView(R.id.tv_collect_tips)    TextView mCollectTips; //登陆后 提示文字
    @BindView(R.id.ll_root)            LinearLayout mRootLL; //根部局
    @BindView(R.id.ll_in_shop)         View mHighLightView; //贴纸 商店
    @BindView(R.id.cutoutRecyclerView) RecyclerView    mCutoutRecyclerView; //贴纸扣图

    //页签集合
    private ArrayList<BrandDetailBean> mTabList = new ArrayList<>();
    /**
     * This adapter and StickerPageAdapter both read mTabList, which is cleared and refilled in
     * place, so the tag strip and the pager always show the same brands at the same indexes.
     */
    private StickerTagAdapter mTagAdapter;
    private DiaryBottomTabAdapter mDiaryBottomTabAdapter;
    /**
     * Value 3 selects the cutout tab; setTopTabUI treats any value other than 1 or 2 as the cutout
     * tab.
     */
    private int mTopTabIndex = 1; // 1 贴纸 ；2 收藏
    /**
     * The page number is 1-based. Load-more raises it before the request, and a failed request
     * steps it back so the same page is asked for again.
     */
    private int mCollectStickerPageNum = 1;
    /**
     * Sent as pageSize with every collect request.
     */
    private int mCollectStickerPageCount = 20;
    /**
     * Holds all collected stickers loaded so far; a page-1 response clears it before appending.
     */
    private List<CollectStickerEntity.DataBean> mCollectListData = new ArrayList<>();
    /**
     * Created only when the collect tab is first opened, so a null value means that tab has never
     * been shown; the event handlers use this to skip reloads.
     */
    private CollectStickerAdapter mCollectStickerAdapter;
    private Dialog mDialogLoading;
    /**
     * Set once local tabs have been applied; from then on every myBrands response is dropped, so
     * server tabs never replace local ones for the rest of this screen.
     */
    private boolean mIsUseLocalTag;
    private StickerCutoutAdapter mStickerCutoutAdapter;
    /**
     * Passed to StickerCutoutAdapter when it is built, so it is always cleared and refilled rather
     * than replaced; notifyDataSetChanged then shows the new contents.
     */
    private List<StickerCutoutBean> mStickerCutoutList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_sticker;
    }

    /**
     * initView and initStickerTag must run before the tag requests, because both the server and
     * local tag callbacks fill mTagAdapter.
     */
    @Override
    public void init() {
        //打开动画
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        initView();
        initStickerTag();
        initBottomTab();
        // When the network is available, the server request races a timer that falls back to local
        // tabs; when it is not, local tabs are loaded at once and no timer is set.
        if (TextUtil.isNetworkAvailable()) {
            initLocalTag();
            requestTag();
        } else {
            useLocalTag();
        }
        initRxBus();
        // The guide highlights the shop entry 300 ms after start; onDestroy removes this callback
        // so it cannot run once the screen is gone.
        MyApp.postDelay(showGuide, 300);
    }

    /**
     * Each subscription is kept in mSubList along with the network requests.
     */
    private void initRxBus() {
        //更新 收藏贴纸数据
        mSubList.add(RxBus.getInstance().toObservable(CollectRefreshEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(collectRefreshEvent -> {
                    // A reload is only needed if the collect list has been built; otherwise it
                    // loads when the tab is first opened.
                    if (mCollectStickerAdapter != null) {
                        mCollectStickerPageNum = 1;
                        requestCollectSticker();
                    }
                }));

        //删除贴纸数据
        mSubList.add(RxBus.getInstance().toObservable(StickerListUpdateEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(stickerListUpdateEvent -> {
                    // The collect list is filtered locally by paster code, with no new request,
                    // and the empty tip is then updated.
                    removeCollectSticker(stickerListUpdateEvent.pasterCodes);
                    setCollectStickerEmptyUI();
                }));

        //账号登陆，刷新列表
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> {
                    if (mCollectStickerAdapter != null) {
                        mCollectStickerPageNum = 1;
                        requestCollectSticker();
                    }
                    // If local tabs have already been applied, this request still shows and
                    // dismisses the loading dialog, but its result is ignored.
                    requestTag();
                }));

        //标签有更新刷新
        mSubList.add(RxBus.getInstance().toObservable(StickerTagRefreshEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(stickerTagRefreshEvent -> requestTag()));

        //贴纸扣图有更新刷新
        mSubList.add(RxBus.getInstance().toObservable(StickerCutoutChangeEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(stickerCutoutChangeEvent -> {
                    // The list is rebuilt even before the cutout tab exists; the adapter only
                    // needs notifying once it has been created.
                    getStickerCutoutList();
                    if (mStickerCutoutAdapter != null) {
                        mStickerCutoutAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Builds the collect tab the first time it is opened: it wires pull-to-refresh and load-more
     * to the paging fields and sets up the item click rules.
     */
    private void initCollectStickerLayout() {
        // Signed-out users get no first request, so the list stays empty.
        if (UserSession.isLogin()) {
            requestCollectSticker();
        }
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, with pages 1 and 2 loaded this asks for page 3; if that fails, the
                // error handler sets the counter back to 2.
                mCollectStickerPageNum = mCollectStickerPageNum + 1;
                requestCollectSticker();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCollectStickerPageNum = 1;
                requestCollectSticker();
            }
        });
        // Four columns per row.
        mCollectRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mCollectStickerAdapter = new CollectStickerAdapter(i -> {
            CollectStickerEntity.DataBean bean = mCollectListData.get(i);
            // buyStatus 0 opens the brand detail popup. Its callback reloads from page 1, so a
            // change made in the popup shows up in this list.
            if (bean.buyStatus == 0) {
                // 显示详情页
                StickerDetailPopup popup = new StickerDetailPopup(mActivity, bean.brandCode, true, () -> {
                    mCollectStickerPageNum = 1;
                    requestCollectSticker();
                });
                popup.show();
            }else if (bean.buyStatus == 1 || bean.buyStatus == 2){
                if (bean.isVip()){
                    if (UserSession.isMaterialVip()){
                        addSticker(bean);
                    }else {
                        new VipConfirmPopup(mActivity).show().setContentText(getString(R.string.open_vip_can_use));
                    }
                }else {
                    addSticker(bean);
                }
            }
        });
        mCollectRecyclerView.setAdapter(mCollectStickerAdapter);
    }

    /**
     * A horizontal strip with 4-unit transparent spacing between tag items.
     */
    private void initStickerTag() {
        mTagRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView.ItemDecoration itemDecoration = new XLinearBuilder(this)
                .setSpacing(4)
                .setShowFirstTopLine(true)
                .setShowLastLine(true)
                .setColor(Color.TRANSPARENT)
                .setOnItemNoDivider(() -> null)
                .setOnItemDividerDecorate(i -> new com.littlejerk.rvdivider.builder.DividerBuilder(mActivity).setSideLines(true, null, true, null).setColor(Color.TRANSPARENT))
                .build();
        mTagRecyclerView.addItemDecoration(itemDecoration);
        mTagAdapter = new StickerTagAdapter(this);
        mTagRecyclerView.setAdapter(mTagAdapter);
        // Tapping a tag smooth-scrolls the pager to the same index; the pager listener set in
        // initViewPager updates the tag strip in turn, which keeps the two in sync.
        mTagAdapter.setOnItemClickListener(position -> mViewPager.setCurrentItem(position, true));

    }

    private void initView() {
        mTitleBarNameTV.setText(R.string.sticker);
        mTitleBarView.setVisibility(View.GONE);
        mCollectLL.setVisibility(UserSession.isLogin() ? View.VISIBLE : View.GONE);
        mSetup.setVisibility(UserSession.isLogin() ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs after each refill of mTabList. It sets a fresh StickerPageAdapter so the page count and
     * fragments match the new tab list.
     */
    private void initViewPager() {
        // Only the visible page's fragment is resumed; the others stay at a lower lifecycle state.
        mViewPager.setAdapter(new StickerPageAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                mTagAdapter.setCurrentPos(position);
                mTagRecyclerView.scrollToPosition(position);
            }
        });
        //匹配当前
        if (!TextUtils.isEmpty(DiaryHelper.cachedPath)){
            for (int i =0;i<mTabList.size();i++){
                final BrandDetailBean bean = mTabList.get(i);
                if (TextUtils.equals(DiaryHelper.cachedPath,bean.brandCode)){
                    mViewPager.setCurrentItem(i,true);
                    mTagAdapter.setCurrentPos(i);
                }
            }
        }
    }

    /**
     * A horizontal bar of editing tools, with the sticker tab marked as selected.
     */
    private void initBottomTab() {
        mBottomTabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDiaryBottomTabAdapter = new DiaryBottomTabAdapter(position -> {
            //多久之内不响应
            if (!TextUtil.isIntervalElapsed()) {
                return;
            }
            // The adapter position indexes into the same list that DiaryTabs supplies, and the
            // entry's type decides the result code.
            DiaryBottomTabBean tabBean = DiaryTabs.getDiaryBottomTabs().get(position);
            String tab = tabBean.type;
            // Each tool other than the sticker tab sets a result code from 10 to 14 for the
            // caller. The sticker tab only posts ActivityStateEvent(false), and an unknown type
            // sets no result at all.
            switch (tab) {
                case "picture":
                    setResult(10);
                    break;
                case "template":
                    setResult(11);
                    break;
                case "background":
                    setResult(12);
                    break;
                case "sticker":
                    RxBus.getInstance().post(new ActivityStateEvent(false));
                    break;
                case "text":
                    setResult(13);
                    break;
                case "paint":
                    setResult(14);
                    break;
            }
            // Every accepted tap closes the screen, including a tap on the sticker tab that is
            // already selected.
            finish();
        });
        mDiaryBottomTabAdapter.setSelectItem("sticker");
        mBottomTabRecyclerView.setAdapter(mDiaryBottomTabAdapter);
    }

    @OnClick({
            R.id.emptyView,R.id.ll_up,R.id.ll_search,R.id.ll_sticker,
            R.id.ll_collect,R.id.ll_cutout,R.id.ll_setup,R.id.rl_back,
            R.id.ll_in_shop
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the empty area outside the panel acts the same as the back button: the
            // screen finishes and listeners are told it is no longer in front.
            case R.id.emptyView:
            case R.id.rl_back:
                finish();
                RxBus.getInstance().post(new ActivityStateEvent(false));
                break;
            case R.id.ll_up://往上拉
                onClickUp();
                break;
            case R.id.ll_search://搜索
                onClickSearch();
                break;
            case R.id.ll_sticker://贴纸
                onClickTopSticker();
                break;
            case R.id.ll_collect:
                onClickTopCollect();
                break;
            case R.id.ll_setup:
                onClickSetup();
                break;
            case R.id.ll_in_shop://商店
                onClickInShop();
                break;
            case R.id.ll_cutout://扣 贴纸
                onClickCutout();
                break;
            default:
                break;
        }
    }

    /**
     * The shop is opened on the "paster" category; taps within the interval check are dropped.
     */
    private void onClickInShop() {
        if (TextUtil.isIntervalElapsed()) {
            ShopActivity.start(this,true,"paster");
        }
    }

    /**
     * A signed-out user is sent to login with a toast instead of reaching the sort screen.
     */
    private void onClickSetup() {
        if (TextUtil.isIntervalElapsed()) {
            if (!UserSession.isLogin()) {
                LoginActivity.start(this);
                ToastUtils.showStringRes(R.string.need_login);
                return;
            }
            startActivity(new Intent(this, StickerPackSortActivity.class));
        }
    }

    /**
     * The collect layout and its first request are built only the first time this tab is opened.
     */
    private void onClickTopCollect() {
        mTopTabIndex = 2;
        setTopTabUI();
        if (mCollectStickerAdapter == null) {
            initCollectStickerLayout();
        }
        mTagRecyclerView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mStickerCollectRL.setVisibility(View.VISIBLE);
        mCutoutRecyclerView.setVisibility(View.GONE);
    }

    private void onClickTopSticker() {
        mTopTabIndex = 1;
        setTopTabUI();
        mStickerCollectRL.setVisibility(View.GONE);
        mTagRecyclerView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        mCutoutRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Gives the selected top tab the rounded background and clears it from the other two.
     */
    private void setTopTabUI() {
        if (mTopTabIndex == 1) {
            mStickerLL.setBackgroundResource(R.drawable.shape_radius_5_common_bg);
            mCollectLL.setBackgroundResource(0);
            mCutoutView.setBackgroundResource(0);
        }else if (mTopTabIndex == 2) {
            mStickerLL.setBackgroundResource(0);
            mCollectLL.setBackgroundResource(R.drawable.shape_radius_5_common_bg);
            mCutoutView.setBackgroundResource(0);
        }else {
            mCutoutView.setBackgroundResource(R.drawable.shape_radius_5_common_bg);
            mStickerLL.setBackgroundResource(0);
            mCollectLL.setBackgroundResource(0);
        }
    }

    /**
     * Expands the panel: it shows the title bar and rounded background, hides the tap-outside area
     * and the up button, and posts ActivityStateEvent(false) as the close paths do.
     */
    private void onClickUp() {
        mTitleBarView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mUpLL.setVisibility(View.GONE);
        mRadiusBg.setVisibility(View.VISIBLE);
        RxBus.getInstance().post(new ActivityStateEvent(false));
    }

    private void onClickSearch() {
        if (TextUtil.isIntervalElapsed()) {
            MaterialSearchPopup popup = new MaterialSearchPopup(this, "paster");
            popup.show();
        }
    }

    /**
     * On its first opening, the cutout tab fills the list, builds its adapter and adds a 4-column
     * grid with 12-unit spacing on all edges.
     */
    private void onClickCutout() {
        mTopTabIndex = 3;
        setTopTabUI();
        if (mStickerCutoutAdapter == null) {
            getStickerCutoutList();
            // Every item click opens the album, whatever the position.
            mStickerCutoutAdapter = new StickerCutoutAdapter(this, mStickerCutoutList, position -> openAlbum());
            mCutoutRecyclerView.setAdapter(mStickerCutoutAdapter);
            mCutoutRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            RecyclerView.ItemDecoration itemDecoration = new com.littlejerk.rvdivider.builder.XGridBuilder(this)
                    .setSpacing(12)
                    .setColor(Color.TRANSPARENT)
                    .setIncludeEdge(true)
                    .setVerticalIncludeEdge(true)
                    .build();
            mCutoutRecyclerView.addItemDecoration(itemDecoration);
        }
        mCutoutRecyclerView.setVisibility(View.VISIBLE);
        mStickerCollectRL.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mTagRecyclerView.setVisibility(View.GONE);
    }

    private void openAlbum() {
        // The FileProvider authority is built from the app's package name, so it must match the
        // provider declared for that package.
        String authority = MyApp.getContext().getPackageName() + ".fileProvider";
        com.huantansheng.easyphotos.EasyPhotos.createAlbum(this, true, GlideImageLoader.getInstance())//参数说明：上下文，是否使用相机按钮(图库中显示)，使用的图片加载引擎
                .setFileProviderAuthority(authority)
                .setSelectMode(0)
                .setCount(1)
                .start(0);//参数说明：requestCode，结果回调到onActivityResult中
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                openImageCutout(data);
                break;
            // After a cutout comes back, the list is rebuilt and refreshed whether or not a
            // picture path was returned.
            case 1:
                if (data != null) {
                    String pic = data.getStringExtra("pic");
                    //响应扣图返回
                    if (!TextUtils.isEmpty(pic)) {
                        //拷贝到我的贴纸扣图
                        String dir = FileUtils.getCutoutDir();
                        // The file name is built from the current time down to the second, so the
                        // file is a new one in the cutout folder and the source image is left
                        // where it was.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm ss", Locale.getDefault());
                        String date = sdf.format(new Date(System.currentTimeMillis()));
                        String fileName = date + ".webp";
                        FileUtils.copyFile(new File(pic),new File(dir,fileName));
                    }
                    getStickerCutoutList();
                    mStickerCutoutAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Only the first selected path is used, since the album allows a single pick. After
     * compression it is opened in CutoutImageActivity with request code 1; a compression error is
     * not reported.
     */
    private void openImageCutout(Intent data) {
        if (data != null) {
            // The key is the extra name under which EasyPhotos returns the selected paths.
            ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (resultPaths != null && resultPaths.size() > 0) {
                //压缩图片
                ImageCompressor.with(this).load(new File(resultPaths.get(0)))
                        .compress(new ImageCompressor.CompressListener() {
                            @Override
                            public void onSuccess(File compressFile) {
                                CutoutImageActivity.startForResult(mActivity, compressFile.getAbsolutePath(), 1, true);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
            }
        }
    }

    /**
     * Matches are gathered first and removed afterwards, because removing from mCollectListData
     * while iterating over it would throw ConcurrentModificationException. A duplicate code adds
     * the same bean twice, which removeAll handles.
     */
    private void removeCollectSticker(List<String> pasterCodes) {
        List<CollectStickerEntity.DataBean> removeList = new ArrayList<>();
        for (CollectStickerEntity.DataBean bean : mCollectListData) {
            for (String pasterCode : pasterCodes) {
                if (TextUtils.equals(pasterCode, bean.pasterCode)) {
                    removeList.add(bean);
                }
            }
        }
        // With no matches, the adapter is not notified.
        if (!removeList.isEmpty()) {
            mCollectListData.removeAll(removeList);
            mCollectStickerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a sticker item from the collected bean, using pasterName and img twice and discolor
     * as a string, and sends it to the editor over RxBus.
     */
    private void addSticker(CollectStickerEntity.DataBean bean) {
        DiaryStickerItem item = new DiaryStickerItem(
                bean.pasterCode,
                bean.brandCode,
                bean.unlockType,
                bean.pasterName,
                bean.pasterName,
                bean.img,
                bean.img,
                bean.discolor + "",
                0.0f,
                0.0f,
                bean.isDownload,
                true
        );
        RxBus.getInstance().post(new StickerAddEvent(item));
        // Remembering the brand code lets initViewPager open that brand's page the next time tabs
        // load.
        DiaryHelper.cachedPath = bean.brandCode;
    }

    /**
     * Tells listeners that the screen is leaving when back is pressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        RxBus.getInstance().post(new ActivityStateEvent(false));
    }

    /**
     * Tells listeners that the screen is in front each time it resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        RxBus.getInstance().post(new ActivityStateEvent(true));
    }

    /**
     * Loads one page of collected stickers for the signed-in user and merges it into
     * mCollectListData.
     */
    private void requestCollectSticker() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", mCollectStickerPageNum);
        params.put("pageSize", mCollectStickerPageCount);
        //创建请求body
        RequestBody body = RequestUtils.buildUserBody(params);
        mSubList.add(ApiServices.getStickerApi().collectPasterList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            // Both refresh and load-more indicators are stopped on every response,
                            // since either gesture may have started this request.
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            if (TextUtils.equals("0", entity.busCode)) {
                                // A page-1 response replaces the list instead of extending it, so
                                // a refresh does not duplicate items.
                                if (mCollectStickerPageNum == 1) {
                                    mCollectListData.clear();
                                    mCollectStickerAdapter.setListData(mCollectListData);
                                }
                                // An empty or null page marks the end of the data and stops
                                // further load-more; a non-empty page allows it again.
                                if (entity.list != null) {
                                    mCollectListData.addAll(entity.list);
                                    mCollectStickerAdapter.setListData(mCollectListData);
                                    // 检查已下载的。标记显示
                                    checkIsDownload(entity.list);
                                    if (entity.list.size() == 0) {
                                        mRefreshLayout.setNoMoreData(true);
                                    } else {
                                        mRefreshLayout.setNoMoreData(false);
                                    }
                                } else {
                                    mRefreshLayout.setNoMoreData(true);
                                }
                                setCollectStickerEmptyUI();
                            } else {
                                // Any busCode other than "0" is a failure and its busMsg is shown
                                // to the user.
                                ToastUtils.showToastText(entity.busMsg);
                            }
                        }
                        , throwable -> {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            // Undoes the increment from onLoadMore; page 1 is never stepped below
                            // 1.
                            if (mCollectStickerPageNum > 1) {
                                mCollectStickerPageNum = mCollectStickerPageNum - 1;
                            }
                            throwable.printStackTrace();
                            ToastUtils.showNetworkUnavailableTip();
                        }));
    }

    /**
     * An empty list hides the refresh layout and shows the tip text instead.
     */
    private void setCollectStickerEmptyUI() {
        if (mCollectListData.size() == 0) {
            mCollectTips.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        } else {
            mCollectTips.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the user's brand list and rebuilds the tag strip and pager from it, unless local
     * tabs were applied first.
     */
    private void requestTag() {
        // This dialog cannot be cancelled; the success path, the error path and useLocalTag all
        // dismiss it.
        mDialogLoading = LoadingDialogs.showNonCancelable(this);
        //创建请求body
        Map<String, Object> map = new HashMap<>();
        RequestBody body = RequestUtils.buildUserBody(map);
        mSubList.add(ApiServices.getStickerApi().myBrands(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            dismissLoadingDialog();
                            // The dialog is dismissed before this check, so it closes even when
                            // the response is dropped.
                            if (mIsUseLocalTag){
                                return;
                            }
                            if (TextUtils.equals("0", entity.busCode)) {
                                if (entity.list != null) {
                                    // A usable list cancels the pending local fallback. A
                                    // successful response with a null list leaves the timer
                                    // running, so the local tabs still load.
                                    MyApp.remove(mUseLocalTagRun);
                                    mTabList.clear();
                                    for (StickerEntity.ListDTO item:entity.list){
                                        BrandDetailBean bean = new BrandDetailBean();
                                        bean.brandCode = item.brandCode;
                                        bean.icon = item.icon;
                                        bean.title = item.title;
                                        bean.buyStatus = item.buyStatus;
                                        bean.unlockType = item.unlockType;
                                        bean.adNum = item.adNum;
                                        //本地资源
                                        bean.isAssets = LocalResourceLoader.isLocalResource(bean.brandCode,1);
                                        mTabList.add(bean);
                                    }
                                    mTagAdapter.setListData(mTabList);
                                    initViewPager();
                                }
                            } else {
                                ToastUtils.showToastText(entity.busMsg);
                            }
                        }
                        , throwable -> {
                            dismissLoadingDialog();
                            throwable.printStackTrace();
                            ToastUtils.showNetworkUnavailableTip();
                        }));
    }

    /**
     * Both delayed callbacks are removed, so neither the guide nor the local-tag fallback runs
     * after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCollectStickerAdapter != null) {
            mCollectStickerAdapter.onDestroy();
        }
        //提示引导
        MyApp.remove(showGuide);
        showGuide = null;
        MyApp.remove(mUseLocalTagRun);
    }

    @Override
    public void onPause() {
        //取消动画
        overridePendingTransition(0, 0);
        // The pending transition is set to none before super.onPause, so leaving does not play the
        // opening slide animation.
        super.onPause();
    }

    /**
     * Checks the files on a background executor, then writes the results on the main thread; the
     * list is only changed on the main thread, where the adapter reads it.
     */
    private void checkIsDownload(List<CollectStickerEntity.DataBean> list) {
        ExecutorHolder.execute(() -> {
            boolean[] downloads = new boolean[list.size()];
            boolean[] assets = new boolean[list.size()];
            for (int i = 0; i < list.size(); i++) {
                CollectStickerEntity.DataBean bean = list.get(i);
                // A sticker counts as downloaded when a file named after the last path segment of
                // its image URL is in the download folder.
                String path = FileUtils.getDownloadDir() + TextUtil.getLastPathSegment(bean.img);
                downloads[i] = FileUtils.isFileExists(path);
                //我的贴纸子包内置贴纸标记
                assets[i] = LocalResourceLoader.isLocalResource(bean.brandCode,1);
            }
            // Results are kept in arrays indexed like the list, so list.get(i) takes downloads[i]
            // and assets[i].
            MyApp.post(() -> {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isDownload = downloads[i];
                    list.get(i).isAssets = assets[i];
                }
                mCollectStickerAdapter.notifyDataSetChanged();
            });
        });
    }

    /**
     * Safe to call more than once: it dismisses only a dialog that exists and is showing.
     */
    private void dismissLoadingDialog() {
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            mDialogLoading.dismiss();
        }
    }

    /**
     * Cleared to null in onDestroy after being removed from MyApp's queue.
     */
    private Runnable showGuide = new Runnable() {
        @Override
        public void run() {
            GuideManager.showGuide6(mActivity,mHighLightView);
        }
    };

    /**
     * Two leading entries with an empty path and type 1 always come first, followed by one type-0
     * entry per cutout file.
     */
    private void getStickerCutoutList() {
        mStickerCutoutList.clear();
        mStickerCutoutList.add(new StickerCutoutBean("",1));
        mStickerCutoutList.add(new StickerCutoutBean("",1));
        getLocalStickerCutoutList();
    }

    private void getLocalStickerCutoutList() {
        String dir = FileUtils.getCutoutDir();
        File file = new File(dir);
        if (file.exists()){
            File[] files = file.listFiles();
            if (files != null && files.length > 0){
                // Files are added in the reverse of the order listFiles returns them; a missing or
                // empty folder leaves only the two leading entries.
                for (int i = files.length - 1; i >=0 ; i--) {
                    mStickerCutoutList.add(new StickerCutoutBean(files[i].getAbsolutePath(),0));
                }
            }
        }
    }

    /**
     * If no usable server answer arrives within LocalResourceLoader.timeoutMs, the local tabs are
     * used instead.
     */
    private void initLocalTag() {
        MyApp.postDelay(mUseLocalTagRun, LocalResourceLoader.timeoutMs);
    }
    
    /**
     * Posted with a delay by initLocalTag and removed when server tabs arrive or the screen is
     * destroyed.
     */
    Runnable mUseLocalTagRun = new Runnable() {
        @Override
        public void run() {
            useLocalTag();
        }
    };

    /**
     * Reads the local tab list off the main thread, then applies it on the main thread.
     */
    private void useLocalTag() {
        ExecutorHolder.execute(() -> {
            List<BrandDetailBean> list = LocalResourceLoader.getLocalStickerTabs();
            MyApp.post(() -> {
                // An empty local list changes nothing and leaves mIsUseLocalTag false, so a later
                // server answer can still fill the tabs.
                if (list == null || list.isEmpty()){
                    return;
                }
                dismissLoadingDialog();
                // From here on, requestTag responses are ignored.
                mIsUseLocalTag = true;
                mTabList.clear();
                mTabList.addAll(list);
                mTagAdapter.setListData(mTabList);
                initViewPager();
            });
        });
    }

    /**
     * Supplies one DiaryStickerFragment per brand in mTabList, by index.
     */
    public class StickerPageAdapter extends FragmentStatePagerAdapter{

        public StickerPageAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            // The count reads mTabList directly, which is why initViewPager sets a new adapter
            // after each refill instead of relying on the old one.
            return mTabList == null ? 0 : mTabList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The position matches the tag adapter's index, because both read the same mTabList.
            BrandDetailBean bean = mTabList.get(position);
            return DiaryStickerFragment.newInstance(bean);
        }
    }
}
