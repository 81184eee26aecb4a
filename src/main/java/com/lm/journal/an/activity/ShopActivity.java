/*
 * Shows the material shop: a strip of five category tabs over a ViewPager whose pages come from
 * MarketPageAdapter, a VIP banner, and a header image that shrinks as the app bar collapses. The
 * static start overloads put extras on the intent, and init reads them before anything else is
 * built. init then fills mTabList, which the tab strip, the adapter and the tab-key lookup all
 * read by position, so the list must be filled before those run. mCateResId and mCateIndicatorId
 * are indexed by the same position and need one entry per tab. Clicks on the back, manager, search
 * and VIP views all arrive in OnClickView.
 */
package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.MarketPageAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.search.ShopCateBean;
import com.lm.journal.an.popup.StickerDetailPopup;

import util.TextUtil;
import app.util.DensityUtils;
import app.util.StatusBarHelper;
import app.util.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

@SuppressLint("NonConstantResourceId")
public class ShopActivity extends BaseActivity {

    @BindView(R.id.rl_top)
    View mTopView;
    @BindView(R.id.shop_indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.shop_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.top_image_real)
    ImageView mTopImage;
    @BindView(R.id.top_image)
    ImageView mBackImage;
    @BindView(R.id.appbarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.ll_vip)
    View mVipView;
    @BindView(R.id.vip_logo)
    ImageView mVipLogo;
    @BindView(R.id.canJump)
    ImageView mCanJump;
    @BindView(R.id.vip_desc)
    TextView mVipDesc;

    private final List<ShopCateBean> mTabList = new ArrayList<>();
    /**
     * Unselected tab icons, indexed by tab position; their order must follow the order in which
     * getShopCate adds categories.
     */
    private final int[] mCateResId = {R.mipmap.cate_sticker, R.mipmap.cate_lace, R.mipmap.cate_background, R.mipmap.cate_font, R.mipmap.cate_effect};
    /**
     * Icons shown for a selected tab, in the same order as mCateResId.
     */
    private final int[] mCateIndicatorId = {R.mipmap.cate_sticker_select, R.mipmap.cate_lace_select, R.mipmap.cate_bg_select, R.mipmap.cate_font_select, R.mipmap.cate_effect_select};

    private MarketPageAdapter mMarketPageAdapter;
    private boolean mIsFromEdit;//是否是从日记编辑跳转过来的 true 是 false 否
    private String mTabKey;//传递的tab的标记
    /**
     * Set only by start(context, stickerCode); when it is non-empty, init opens the sticker detail
     * popup over the shop.
     */
    private String mStickerCode;
    /**
     * measuredHeight, minHeight, offset and layoutParams are filled in init and then read by the
     * app bar offset listener that resizes mTopImage.
     */
    private int measuredHeight;
    private int minHeight;
    private int offset;
    private ViewGroup.LayoutParams layoutParams;

    //创建分类tab的标题视图
    private CommonPagerTitleView getPageTitleView(final int position) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.tab_shop, null);
        titleView.setContentView(view);

        ImageView iconView = view.findViewById(R.id.iv_tab_image);
        final TextView titleText = view.findViewById(R.id.tv_tab_title);
        final ImageView select = view.findViewById(R.id.select);

        // position indexes mTabList and both icon arrays alike, so a category added without
        // matching icons would run past the end of the arrays.
        titleText.setText(mTabList.get(position).cateName);
        iconView.setImageResource(mCateResId[position]);

        // Only the first tab gets 20 dp of left padding, which sets the start inset of the whole
        // strip.
        if (position == 0) {
            view.setPadding(DensityUtils.dpToPx(20.0F), 0, 0, 0);
        }

        // Selection turns the title orange and shows this tab's highlighted icon; deselection
        // turns it grey and hides the icon. The scroll-progress callbacks are empty, so colours
        // switch at once rather than fading during a swipe.
        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                titleText.setTextColor(Color.parseColor("#FF6F2F"));
                select.setImageResource(mCateIndicatorId[position]);
                select.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                titleText.setTextColor(Color.parseColor("#4D4D4D"));
                select.setVisibility(View.GONE);
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });
        // Tapping a title moves the pager to that page and then asks the adapter to refresh its
        // pages.
        titleView.setOnClickListener(v -> {
            mViewPager.setCurrentItem(position);
            mMarketPageAdapter.notifyDataSetChanged();
        });
        return titleView;
    }

    private void getShopCate() {
        // The cateId strings are the keys accepted by start(context, isFromEdit, keyType) and
        // matched in initViewPager.
        mTabList.add(new ShopCateBean("paster", getString(R.string.sticker)));
        mTabList.add(new ShopCateBean("brush", getString(R.string.paint_brush)));
        mTabList.add(new ShopCateBean("bg", getString(R.string.background)));
        mTabList.add(new ShopCateBean("font", getString(R.string.font)));
        mTabList.add(new ShopCateBean("effect", getString(R.string.effect)));

        initIndicator();
    }

    private void initViewPager() {
        // The adapter gets the same list object and the edit flag, so its pages line up with the
        // tab positions.
        mMarketPageAdapter = new MarketPageAdapter(getSupportFragmentManager(), this, mTabList, mIsFromEdit);
        initIndicator();
        mViewPager.setAdapter(mMarketPageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Falls back to the first page when no key was passed or none matches. For example, the
        // key "bg" stops the loop at i = 2, while "xyz" leaves index at 0.
        int index = 0;
        if (!TextUtils.isEmpty(mTabKey)) {
            for (int i = 0; i < mTabList.size(); i++) {
                if (TextUtils.equals(mTabKey, mTabList.get(i).cateId)) {
                    index = i;
                    break;
                }
            }
            mViewPager.setCurrentItem(index);
        } else {
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     * Builds the tab strip from mTabList with no underline, since getIndicator returns null. It
     * then binds the strip to mViewPager so that page swipes and tab selection follow each other.
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                return getPageTitleView(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @OnClick({R.id.iv_back, R.id.ll_manager, R.id.ll_search, R.id.ll_vip})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_manager:
                onClickManager();
                break;
            case R.id.ll_search:
                ShopSearchActivity.start(this, mIsFromEdit);
                break;
            case R.id.ll_vip:
                if (mCanJump.isShown()) {
                    VipActivity.start(this);
                }
                break;
        }
    }

    private void initTopView() {
        // Pushes the top bar below the status bar by setting its top margin to the status bar
        // height.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mTopView.getLayoutParams();
        marginLayoutParams.topMargin = StatusBarHelper.measureStatusBarHeight(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }

    /**
     * Shows the VIP banner only when the online VIP config is on, whatever text initVipTips chose
     * for it.
     */
    private void initVip() {
        if (UserSession.isOnlineVipConfig()) {
            mVipView.setVisibility(View.VISIBLE);
        } else {
            mVipView.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the banner text by membership, checked in order: super VIP, then material VIP, then
     * everyone else. Members get a tip with no jump arrow, and everyone else gets the arrow that
     * makes the banner clickable.
     */
    private void initVipTips() {
        int time = UserSession.getNoviceCountdown();
        if (UserSession.isSuperVip()) {
            mVipDesc.setText(getString(R.string.shop_vip_super_tip));
            mCanJump.setVisibility(View.GONE);
        } else if (UserSession.isMaterialVip()) {
            mVipDesc.setText(getString(R.string.shop_vip_material_tip));
            mCanJump.setVisibility(View.GONE);
        } else {
            if (time > 0) {
                // While the novice countdown is positive, nextInt(2) returns 0 or 1 with equal
                // odds, so each visit picks at random between the novice gift text and the
                // shop_vip_free text.
                int b = new Random().nextInt(2);
                if (b == 0) {
                    mVipDesc.setText(getString(R.string.novice_gift));
                } else {
                    mVipDesc.setText(getString(R.string.shop_vip_free));
                }
                mCanJump.setVisibility(View.VISIBLE);
            } else {
                mVipDesc.setText(getString(R.string.shop_vip_open));
                mCanJump.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onClickManager() {
        // Opens the manager only when TextUtil.isIntervalElapsed() returns true.
        if (TextUtil.isIntervalElapsed()) {
            Intent intent = new Intent(this, ResManagerActivity.class);
            startActivity(intent);
        }
    }

    private void showStickerDetail() {
        // No popup opens when the extra is missing or empty, and the popup's callback does
        // nothing.
        if (!TextUtils.isEmpty(mStickerCode)) {
            new StickerDetailPopup(mActivity, mStickerCode, () -> {

            }).show();
        }
    }

    @Override
    public void init() {
        mIsFromEdit = getIntent().getBooleanExtra("is_from_edit_diary", false);
        mTabKey = getIntent().getStringExtra("intent_type_key");
        mStickerCode = getIntent().getStringExtra("stickerCode");
        // The popup depends only on the sticker code, so it is requested before the rest of the
        // screen is set up.
        showStickerDetail();
        initTopView();
        // getShopCate must run before initViewPager, because the adapter, the tab strip and the
        // tab-key lookup all read mTabList.
        getShopCate();
        initIndicator();
        initViewPager();
        initVipTips();

        //滑动替身背景
        layoutParams = mTopImage.getLayoutParams();
        // The collapsed height of the header image is 50 dp plus the status bar height; the
        // background image gets the same value as its minimum height.
        minHeight = DensityUtils.dpToPx(50.0F) + StatusBarHelper.measureStatusBarHeight(mActivity);
        mBackImage.setMinimumHeight(minHeight);
        // Posted so that the image has been measured first; the listener is added only after
        // measuredHeight and offset are known.
        mTopImage.post(() -> {
            measuredHeight = mTopImage.getMeasuredHeight();
            offset = measuredHeight - minHeight;
            mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout, verticalOffset) -> {
                // v runs from 1 when the bar is fully expanded (verticalOffset 0) down to 0 when
                // it is fully collapsed (verticalOffset equals minus the scroll range). For
                // example, with minHeight 200 px and a measured height of 320 px, offset is 120;
                // halfway up, v is 0.5 and the image is set to 260 px.
                float v = 1 - Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
                float height = offset * v;
                // the bar calls this on each of its layouts: only a new height asks for another one
                if (layoutParams.height != (int) (minHeight + height)) {
                    layoutParams.height = (int) (minHeight + height);
                    mTopImage.setLayoutParams(layoutParams);
                }
            });
        });
        initVip();
    }

    /**
     * Opens the shop with no extras: not from the editor, on the first tab, with no popup.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShopActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param isFromEdit 表明是从编辑日记哪里过来
     * @param keyType    传入tab   paster  brush  bg font effect
     */
    public static void start(Context context, boolean isFromEdit, String keyType) {
        // keyType should be one of the cateId values from getShopCate; any other value opens the
        // first tab.
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra("is_from_edit_diary", isFromEdit);
        intent.putExtra("intent_type_key", keyType);
        context.startActivity(intent);
    }

    /**
     * Opens the shop on its first tab and shows the detail popup for stickerCode.
     */
    public static void start(Context context, String stickerCode) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra("stickerCode", stickerCode);
        context.startActivity(intent);
    }
}
