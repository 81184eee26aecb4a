/*
 * Runs the membership purchase screen. It shows a header that depends on login state, the user's
 * membership expiry text fetched from the server, three tabs tied to a three-page ViewPager2, and
 * subscribe buttons that are rebuilt on each GoodRefreshEvent. A purchase runs in order: googlePay
 * asks the server for an order for the current good and stores its outCode, then starts a
 * GooglePay subscription using the parts of mProductId. On success, mPayListener hands the token
 * to googlePayNotify, which reports it to the server, marks the good as bought and posts
 * LoginChangedEvent. Back presses and the back button both go through showCountdown.
 */
package com.lm.journal.an.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import googlepay.GooglePay;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.fragment.vip.CloudVipFragment;
import com.lm.journal.an.fragment.vip.MaterialVipFragment;
import com.lm.journal.an.fragment.vip.SVipFragment;
import com.lm.journal.an.network.entity.UserEntity;
import com.lm.journal.an.network.entity.bonus.GoodEntity;
import com.lm.journal.an.network.entity.vip.GooglePayEntity;
import com.lm.journal.an.network.entity.vip.GooglePayNotifyEntity;
import com.lm.journal.an.popup.VipCountdownPopup;

import app.util.DensityUtils;
import app.util.DateUtils;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import com.lm.journal.app.dialog.LoadingDialogs;
import app.util.SyncManager;
import app.util.RequestUtils;
import app.util.StatusBarHelper;
import app.util.ToastUtils;
import app.util.UserSession;

import event.GoodRefreshEvent;
import event.LoginChangedEvent;
import event.LoginEvent;
import event.RxBus;
import event.TabSelectEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import app.network.ApiServices;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Lets the click handler switch on R.id values, which the lint check otherwise flags.
 */
@SuppressLint("NonConstantResourceId")
public class VipActivity extends BaseActivity {

    /**
     * Opens the screen with no extras; all state is loaded after the activity starts.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VipActivity.class);
        context.startActivity(intent);
    }

    /**
     * Page indices 0, 1 and 2 match the tab indices used by switchTab and onClick, so the order of
     * the adds in the constructor must not change.
     */
    public static class ViewPagerAdapter extends FragmentStateAdapter {

        List<Fragment> data = new ArrayList<>();

        public ViewPagerAdapter(@NonNull FragmentActivity activity) {
            super(activity);
            data.add(CloudVipFragment.get());
            data.add(SVipFragment.get());
            data.add(MaterialVipFragment.get());
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the instance built in the constructor instead of creating a new one; a
            // position outside 0..2 throws IndexOutOfBoundsException.
            return data.get(position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Relies on mOutCode having been set by the googlePay response before the purchase flow was
     * launched, because the token is reported together with it.
     */
    private final GooglePay.PayCallback mPayListener = new GooglePay.PayCallback() {
        @Override
        public void onSuccess(String purchaseToken) {
            LoadingDialogs.dismiss();
            googlePayNotify(purchaseToken, mOutCode);
        }

        @Override
        public void onFailure() {

        }
    };

    @BindView(R.id.back)
    View mBack;

    @BindView(R.id.iv_header)
    ImageView mHeader;

    @BindView(R.id.tv_user_name)
    TextView mUserName;

    @BindView(R.id.tab1)
    LinearLayout mTab1;

    @BindView(R.id.tab1_txt)
    TextView mTab1Txt;

    @BindView(R.id.ll_tab2)
    View mLLTab2;

    @BindView(R.id.tab2)
    LinearLayout mTab2;

    @BindView(R.id.tab2_txt)
    TextView mTab2Txt;

    @BindView(R.id.tab2_1_txt)
    TextView mTab2_1Txt;

    @BindView(R.id.tab3)
    LinearLayout mTab3;

    @BindView(R.id.tab3_txt)
    TextView mTab3Txt;

    @BindView(R.id.rl_tab_root)
    RelativeLayout mTabRootView;

    @BindView(R.id.restore)
    View mRestore;

    @BindView(R.id.viewPager)
    ViewPager2 mViewPager;

    @BindView(R.id.price)
    TextView mPrice;

    @BindView(R.id.price_desc)
    TextView mVipPriceDesc;

    @BindView(R.id.vip_state_desc)
    TextView mVipStateDesc;

    @BindView(R.id.subscribe)
    TextView mSubscribe;

    @BindView(R.id.subscribeView)
    View mSubscribeView;

    @BindView(R.id.subscribeView_free)
    View mSubscribeViewFree;

    @BindView(R.id.subscribe_free)
    TextView mVipSubscribeFree;

    @BindView(R.id.tab2_iv)
    ImageView mTab2Iv;

    @BindView(R.id.tab1_iv)
    ImageView mTab1Iv;

    @BindView(R.id.tab3_iv)
    ImageView mTab3Iv;

    @BindView(R.id.userGroup)
    Group mUserGroup;

    @BindView(R.id.vipDetailGroup)
    Group mVipDetailGroup;

    /**
     * Last good received through GoodRefreshEvent. While it is null, the subscribe buttons do
     * nothing and showCountdown always finishes the activity.
     */
    private GoodEntity.GoodBean mCurGoodBean;
    /**
     * Order code returned by the server's googlePay call; it is sent back with the purchase token
     * in googlePayNotify.
     */
    private String mOutCode;

    /**
     * After switchTab exactly one of these is true; onClick uses them to ignore a tap on the tab
     * that is already selected.
     */
    private boolean mIsTab1Select, mIsTab2Select, mIsTab3Select;

    /**
     * Becomes true once the countdown popup has been shown, so the next back press finishes
     * instead of showing it again.
     */
    private boolean mIsShowDialog;

    /**
     * Switches between the user header group and the generic detail group, then always calls
     * getUserInfo, which itself returns early without a user id. The login event subscriptions
     * call this again.
     */
    private void initUser() {
        if (UserSession.isLogin()) {
            mUserGroup.setVisibility(View.VISIBLE);
            mVipDetailGroup.setVisibility(View.GONE);

            ImageLoader.loadImageWithCache(this, UserSession.getIcon(), mHeader);
            mUserName.setText(UserSession.getNickname());
        } else {
            mUserGroup.setVisibility(View.GONE);
            mVipDetailGroup.setVisibility(View.VISIBLE);
        }

        getUserInfo();
    }

    /**
     * Colon-separated product id of the current good; googlePay splits it into two or three
     * subscription arguments.
     */
    private String mProductId;

    @Override
    public void init() {

        // Adds the status bar height to the back button's top margin, e.g. 12px plus a 24px status
        // bar gives 36px. This keeps the button below the status bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBack.getLayoutParams();
        layoutParams.topMargin = layoutParams.topMargin + StatusBarHelper.measureStatusBarHeight(this);
        mBack.setLayoutParams(layoutParams);

        initUser();

        // onTab1Click does not set the flag itself, so it is set here to make the first tab count
        // as selected.
        mIsTab1Select = true;
        onTab1Click();

        // The pager is then moved to page 1, and its page callback reselects tabs to match.
        initViewPager();

        initRxBus();

        // The purchase client is set up before any purchase can start; onDestroy disconnects it.
        GooglePay.getInstance().init(this);

        SyncManager.reportEvent(SyncManager.ReportEvent.vip_enter);
    }

    private void initRxBus() {
        // A good refresh updates the price area, and both login events rebuild the header and
        // reload member info.
        mSubList.add(RxBus.getInstance().toObservable(GoodRefreshEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(this::onRefreshVip));
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(v -> initUser()));
        mSubList.add(RxBus.getInstance().toObservable(LoginChangedEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(v -> initUser()));
    }

    @SuppressLint("DefaultLocale")
    private void onRefreshVip(GoodRefreshEvent event) {
        // An event without a good is ignored and leaves the previous good and product id in place.
        if (event.goodBean != null) {
            mCurGoodBean = event.goodBean;
            mProductId = event.goodBean.productId;

            // price is in cents
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // price is divided by 100 and shown with two decimals, e.g. 1999 gives "19.99".
            String formatStr = decimalFormat.format(event.goodBean.price / 100F);
            // countDown is checked before isTrial, so a good with both shows the text with the
            // fixed 3 days rather than trialDay. Both of these branches show the free-trial
            // button, and the last branch shows the normal subscribe button.
            if (event.goodBean.countDown > 0) {
                mVipPriceDesc.setText(getString(R.string.three_day_free_tips));
                mVipSubscribeFree.setText(String.format(getString(R.string.three_day_free), 3));
                mSubscribeViewFree.setVisibility(View.VISIBLE);
                mSubscribeView.setVisibility(View.GONE);
                showAnim(mSubscribeViewFree);
            } else if (event.goodBean.isTrial == 1) {
                mVipPriceDesc.setText(getString(R.string.three_day_free_tips));
                mVipSubscribeFree.setText(String.format(getString(R.string.three_day_free), mCurGoodBean.trialDay));
                mSubscribeViewFree.setVisibility(View.VISIBLE);
                mSubscribeView.setVisibility(View.GONE);
                showAnim(mSubscribeViewFree);
            } else {
                mPrice.setText(String.format(getString(R.string.dollar), formatStr));
                mPrice.setVisibility(View.GONE);
                mSubscribeViewFree.setVisibility(View.GONE);
                mSubscribeView.setVisibility(View.VISIBLE);
                showAnim(mSubscribeView);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    /**
     * User swiping is turned off, so pages change only through switchViewPager. Each selection
     * restyles the tabs and broadcasts TabSelectEvent with the page index.
     */
    private void initViewPager() {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this);
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                switchTab(position);
                RxBus.getInstance().post(new TabSelectEvent(position));
            }
        });
        mViewPager.setUserInputEnabled(false);
        // Starts on page 1 without a smooth scroll.
        mViewPager.setCurrentItem(1, false);
    }

    /**
     * For a tab that is not yet selected, the tabs are restyled and the pager is moved. The
     * pager's onPageSelected callback then runs switchTab again for the same index.
     */
    @OnClick({R.id.tab1, R.id.tab2, R.id.tab3, R.id.back, R.id.restore, R.id.subscribe, R.id.subscribe_free})
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab1:
                if (mIsTab1Select) {
                    return;
                }
                switchTab(0);

                switchViewPager(0);
                break;
            case R.id.tab2:
                if (mIsTab2Select) {
                    return;
                }
                switchTab(1);

                switchViewPager(1);
                break;
            case R.id.tab3:
                if (mIsTab3Select) {
                    return;
                }
                switchTab(2);

                switchViewPager(2);
                break;
            // No break here, so both subscribe buttons share one path. A logged-out user is sent
            // to LoginActivity and nothing is bought.
            case R.id.subscribe:

            case R.id.subscribe_free:

                if (!UserSession.isLogin()) {
                    LoginActivity.start(this);
                    return;
                }

                if (mCurGoodBean != null) {
                    googlePay();
                }

                break;
            // Behaves the same as the system back key.
            case R.id.back:
                showCountdown();
                break;

            // Delegates entirely to logSubscriptionHistory on the GooglePay instance.
            case R.id.restore:
                GooglePay.getInstance().logSubscriptionHistory();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the purchase client that init connected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GooglePay.getInstance().disconnect();
    }

    /**
     * Clears every selection flag so that switchTab can set exactly one.
     */
    private void reset() {
        mIsTab1Select = false;
        mIsTab2Select = false;
        mIsTab3Select = false;
    }

    /**
     * @param position 0：tab1，1：tab2：2：tab3
     */
    private void switchTab(int position) {
        reset();
        switch (position) {
            case 0:
                mIsTab1Select = true;
                onTab1Click();
                break;
            case 1:
                mIsTab2Select = true;
                onTab2Click();
                break;
            default:
                mIsTab3Select = true;
                onTab3Click();
                break;
        }
    }

    private void switchViewPager(int position) {
        mViewPager.setCurrentItem(position);
    }

    /**
     * Removes the tabs from the RelativeLayout and adds them again with tab1 last, so tab1 is
     * drawn on top of its overlapping neighbours. Each onTabNClick adds its own tab last.
     */
    private void onTab1Click() {
        mTabRootView.removeAllViews();
        mTabRootView.addView(mTab3);
        mTabRootView.addView(mTab2);
        mTabRootView.addView(mTab1);

        onTabCheck(mTab1, mTab1Txt);
        onTabUnCheck(mTab3, mTab3Txt);

        // A negative right margin on tab2's container lets it overlap the tab next to it; the
        // values are in dp.
        setTab2Margin(0, -20);

        mTab1.setBackgroundResource(R.mipmap.vip_tab_1);

        hideTab2Txt();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLLTab2.getLayoutParams();
        layoutParams.rightMargin = DensityUtils.dpToPx(-20);
        mLLTab2.setLayoutParams(layoutParams);

        mTab3.setGravity(Gravity.CENTER);

        mTab1.setPadding(0, 0, 0, 0);
        mTab3.setPadding(DensityUtils.dpToPx(30), 0, 0, 0);
    }

    /**
     * Cannot use onTabCheck/onTabUnCheck because both side tabs shrink here. tab2 grows to 54% of
     * the screen width and tabs 1 and 3 shrink to 33% each; on a 1080px screen that is 583px and
     * 356px.
     */
    private void onTab2Click() {
        mTabRootView.removeAllViews();
        mTabRootView.addView(mTab1);
        mTabRootView.addView(mTab3);
        mTabRootView.addView(mTab2);

        mTab1.setBackgroundResource(R.drawable.vip_tab_bg_eaf2db);
        mTab2.setBackgroundResource(R.mipmap.vip_tab2_select);
        mTab3.setBackgroundResource(R.drawable.vip_tab_bg_eaf2db);

        mTab2Txt.setTextColor(getColor(R.color.text_color_333333));
        mTab2_1Txt.setTextColor(getColor(R.color.text_color_333333));
        mTab1Txt.setTextColor(getColor(R.color.color_A5B875));

        mTab2Txt.setVisibility(View.VISIBLE);
        mTab2_1Txt.setVisibility(View.VISIBLE);

        float screenWidth = DeviceInfo.getScreenWidth();
        float targetWidth54to100 = screenWidth * 0.54f;
        // The cast truncates the width, e.g. 1080 * 0.54 = 583.2 becomes 583.
        playAnim(mTab2, mTab2.getWidth(), (int) targetWidth54to100);

        float targetWidth33to100 = screenWidth * 0.33f;
        playAnim(mTab3, mTab3.getWidth(), (int) targetWidth33to100);

        mTab3Txt.setVisibility(View.GONE);

        // With tab2 selected, its container keeps zero margins on both sides.
        setTab2Margin(0, 0);

        float targetWidth33to1002 = screenWidth * 0.33f;
        playAnim(mTab1, mTab1.getWidth(), (int) targetWidth33to1002);

        mTab1Txt.setVisibility(View.GONE);

        mTab3.setGravity(Gravity.CENTER);
        mTab1.setGravity(Gravity.CENTER);

        mTab3.setPadding(DensityUtils.dpToPx(30), 0, 0, 0);
        mTab1.setPadding(0, 0, DensityUtils.dpToPx(30), 0);

    }

    /**
     * Mirrors onTab1Click: tab3 is drawn on top, tab1 is shrunk, and tab2 overlaps on its left
     * through a negative left margin.
     */
    private void onTab3Click() {
        mTabRootView.removeAllViews();
        mTabRootView.addView(mTab1);
        mTabRootView.addView(mTab2);
        mTabRootView.addView(mTab3);

        onTabCheck(mTab3, mTab3Txt);
        onTabUnCheck(mTab1, mTab1Txt);

        setTab2Margin(-20, 0);

        hideTab2Txt();

        mTab3.setBackgroundResource(R.mipmap.vip_tab3_select);
        mTab1.setGravity(Gravity.CENTER);
        mTab1.setPadding(0, 0, DensityUtils.dpToPx(30), 0);
        mTab3.setPadding(0, 0, 0, 0);
    }

    /**
     * Takes dp values and converts them to pixels before setting the margins.
     */
    private void setTab2Margin(int left, int right) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLLTab2.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dpToPx(left);
        layoutParams.rightMargin = DensityUtils.dpToPx(right);
        mLLTab2.setLayoutParams(layoutParams);
    }

    private void hideTab2Txt() {
        mTab2Txt.setVisibility(View.GONE);
        mTab2_1Txt.setVisibility(View.GONE);
    }

    /**
     * Resets tab2 to its unselected look, grows the given tab to 54% of the screen width and shows
     * its label in the selected colour.
     */
    private void onTabCheck(LinearLayout tab, TextView textView) {
        mTab2.setBackgroundResource(R.mipmap.vip_tab2_unselect);
        mTab2Txt.setTextColor(getColor(R.color.color_A5B875));
        mTab2_1Txt.setTextColor(getColor(R.color.color_A5B875));

        float screenWidth = DeviceInfo.getScreenWidth();
        float targetWidth54to100 = screenWidth * 0.54f;
        playAnim(tab, tab.getWidth(), (int) targetWidth54to100);

        tab.setGravity(Gravity.CENTER);
        textView.setTextColor(getColor(R.color.text_color_333333));
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Gives the tab the plain background, shrinks it to 33% of the screen width and hides its
     * label.
     */
    private void onTabUnCheck(View tab, TextView textView) {
        tab.setBackgroundResource(R.drawable.vip_tab_bg_ccdca3);
        mTab2.setBackgroundResource(R.mipmap.vip_tab2_unselect);

        float screenWidth = DeviceInfo.getScreenWidth();
        float targetWidth33to100 = screenWidth * 0.33f;
        playAnim(tab, tab.getWidth(), (int) targetWidth33to100);

        textView.setTextColor(getColor(R.color.color_A5B875));
        textView.setVisibility(View.GONE);
    }

    /**
     * Animates the layout width from startWidth to endWidth over 100 ms and rewrites the layout
     * params on every frame. Callers pass getWidth(), which is 0 for a view not yet measured, so
     * the animation then grows from 0.
     */
    private void playAnim(View view, int startWidth, int endWidth) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startWidth, endWidth);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            int value = (Integer) valueAnimator1.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = value;
            view.setLayoutParams(layoutParams);
        });
        valueAnimator.setDuration(100);
        valueAnimator.start();
    }

    /**
     * Requests a server order for the good's goodsCode before the store purchase starts.
     */
    private void googlePay() {
        if (mCurGoodBean == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("goodsCode", mCurGoodBean.goodsCode);

        RequestBody body = RequestUtils.buildUserBody(map);

        ApiServices.getVipApi().googlePay(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
                    // A busCode of "0" means success; any other code shows busMsg, and a request
                    // error shows the network tip.
                    if (TextUtils.equals("0", entity.busCode)) {
                        String text = mProductId;
                        // For example, "a:b:c" gives subscribe(a, b, c) and "a:b" gives
                        // subscribe(a, b, ""); any other part count starts no purchase.
                        String[] strings = text.split(":");
                        // Stored before the purchase starts so that mPayListener can report it
                        // with the token.
                        mOutCode = entity.outCode;

                        if (strings.length == 0) {
                            return;
                        }

                        if (strings.length == 2) {
                            GooglePay.getInstance().subscribe(strings[0], strings[1], "", mPayListener, entity.oldToken);
                        } else if (strings.length == 3) {
                            GooglePay.getInstance().subscribe(strings[0], strings[1], strings[2], mPayListener, entity.oldToken);
                        }
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                });
    }

    /**
     * Reports the purchase with outCode, token, productId and type "buy". On success the current
     * good is marked as bought and LoginChangedEvent is posted; this activity also observes that
     * event, so it rebuilds the header and reloads member info.
     */
    private void googlePayNotify(String token, String outCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("outCode", outCode);
        map.put("token", token);
        map.put("productId", mProductId);
        map.put("type", "buy");

        RequestBody body = RequestUtils.buildUserBody(map);

        ApiServices.getVipApi().googlePayNotify(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        // Uses mCurGoodBean as it is at response time, which is the good being
                        // bought unless a refresh event replaced it meanwhile.
                        mCurGoodBean.setVip();
                        RxBus.getInstance().post(new LoginChangedEvent());
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                });
    }

    /**
     * Skipped without a user id. On success it shows the expiry text and stores the novice
     * countdown and membership list; request errors are only printed.
     */
    private void getUserInfo() {
        if (TextUtils.isEmpty(UserSession.getUserId())) {
            return;
        }

        Map<String, Object> map = new HashMap<>();

        RequestBody body = RequestUtils.buildUserBody(map);

        ApiServices.getUserApi().memberInfo(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.busCode) && entity.data != null) {
                        showVipDesc(entity.data.vipList);

                        UserSession.setNoviceCountdown(entity.data.noviceCountDown);

                        UserSession.saveVipList(entity.data.vipList);
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * When listNotEmpty accepts the list, builds one line per entry of type svip, vip or cloud in
     * list order, and skips entries of other types. Otherwise it shows the not-yet-opened text in
     * a larger, different colour.
     */
    private void showVipDesc(List<UserEntity.VipListDTO> data) {
        if (listNotEmpty(data)) {
            String s = "";

            for (UserEntity.VipListDTO dto : data) {
                if (TextUtils.equals(dto.vipType, "svip")) {
                    // Adds the newline only between lines, e.g. svip then cloud gives two lines
                    // with no leading newline.
                    if (TextUtils.isEmpty(s)) {
                        s = String.format(getString(R.string.super_vip_end_time), DateUtils.formatDate(dto.endTime));
                    } else {
                        s += "\n";
                        s += String.format(getString(R.string.super_vip_end_time), DateUtils.formatDate(dto.endTime));
                    }
                }

                if (TextUtils.equals(dto.vipType, "vip")) {
                    if (TextUtils.isEmpty(s)) {
                        s = String.format(getString(R.string.material_vip_end_time), DateUtils.formatDate(dto.endTime));
                    } else {
                        s += "\n";
                        s += String.format(getString(R.string.material_vip_end_time), DateUtils.formatDate(dto.endTime));
                    }
                }

                if (TextUtils.equals(dto.vipType, "cloud")) {
                    if (TextUtils.isEmpty(s)) {
                        s = String.format(getString(R.string.cloud_vip_end_time), DateUtils.formatDate(dto.endTime));
                    } else {
                        s += "\n";
                        s += String.format(getString(R.string.cloud_vip_end_time), DateUtils.formatDate(dto.endTime));
                    }
                }
            }

            mVipStateDesc.setTextColor(getColor(R.color.color_FAAB36));

            mVipStateDesc.setTextSize(10);

            mVipStateDesc.setText(s);
        } else {
            mVipStateDesc.setTextColor(getColor(R.color.color_8DAB3E));

            mVipStateDesc.setTextSize(12);

            mVipStateDesc.setText(getString(R.string.not_yet_open));
        }
    }

    /**
     * Attaches the bottom-in animation only when the view is not already shown, so a refresh that
     * keeps the same button visible does not replay the animation.
     */
    private void showAnim(View view) {
        if (!view.isShown()) {
            Animation bottomInAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
            bottomInAnim.setDuration(300);
            view.setAnimation(bottomInAnim);
        }
    }

    /**
     * Does not call super, so the activity closes only through the finish call in showCountdown.
     */
    @Override
    public void onBackPressed() {
        showCountdown();
    }

    /**
     * The popup appears at most once per activity instance, and only for a loaded good that is
     * time-limited or a trial; every other case finishes the activity.
     */
    private void showCountdown() {
        if (!mIsShowDialog && mCurGoodBean != null && (mCurGoodBean.isTimeLimit == 1 || mCurGoodBean.isTrial == 1)) {
            VipCountdownPopup popup = new VipCountdownPopup(this, mCurGoodBean);
            popup.show();
            mIsShowDialog = true;
        } else {
            finish();
        }
    }
}
