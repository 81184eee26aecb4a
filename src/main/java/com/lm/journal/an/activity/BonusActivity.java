/*
 * Shows reward goods in a paged carousel and buys the good on the current page through a Google
 * Play in-app purchase. init creates mGoodList before initView builds the adapter on that same
 * list. It then fetches the goods, subscribes to PaySuccessEvent and connects the billing helper.
 * A purchase has three steps: the server returns a productId and outCode for the good's goodsCode,
 * the billing helper buys that productId, and the resulting order id is reported back to the
 * server. The success dialog appears only after that report succeeds, and onDestroy disconnects
 * billing.
 */
package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import googlepay.GooglePay;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.BonusAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.app.dialog.PaySuccessDialog;
import com.lm.journal.an.network.entity.bonus.GoodEntity;
import com.lm.journal.an.network.entity.vip.GooglePayEntity;
import com.lm.journal.an.network.entity.vip.GooglePayNotifyEntity;
import com.safedk.android.utils.Logger;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.ScaleInTransformer;

import app.util.DensityUtils;
import com.lm.journal.app.dialog.LoadingDialogs;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import event.PaySuccessEvent;
import event.RxBus;

import app.network.ApiServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class BonusActivity extends BaseActivity {
    private static final int ALIPAY_PAY_FLAG = 1;
    private BonusAdapter bonusAdapter;
    @BindView(R.id.banner)
    Banner mBanner;
    /**
     * The good on the current carousel page, set only by the page-change callback. While no page
     * has been selected it stays null, and payment taps do nothing.
     */
    private GoodEntity.GoodBean mBonusBean;
    /**
     * Shared with bonusAdapter, so it is filled in place and the adapter notified instead of the
     * list being replaced.
     */
    private List<GoodEntity.GoodBean> mGoodList;
    @BindView(R.id.pay)
    TextView mPay;
    @BindView(R.id.tv_title_name)
    TextView mTitle;
    @BindView(R.id.rl_title_bar)
    View mTitleBarView;

    @OnClick(R.id.rl_back)
    public void OnClickView(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    public static void start(Context context) {
        startActivitySafely(context, new Intent(context, BonusActivity.class));
    }

    @SuppressLint({"NotifyDataSetChanged"})
    private void getGoodList() {
        Map<String, Object> ps = new HashMap<>();
        // The "reward" module value selects which goods the shop API returns.
        ps.put("goodsModule", "reward");
        RequestBody body = RequestUtils.buildUserBody(ps);
        ApiServices.getShopApi().listGoods(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // A busCode of "0" means success, and any other code shows the server's message. An
            // empty or null list leaves the carousel unchanged.
            if (TextUtils.equals("0", result.busCode)) {
                List<GoodEntity.GoodBean> list = result.list;
                if (list != null && list.size() > 0) {
                    BonusActivity.this.mGoodList.addAll(result.list);
                    // Moves the carousel to the first page, then tells the adapter that items were
                    // added.
                    BonusActivity.this.mBanner.setCurrentItem(0);
                    BonusActivity.this.bonusAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            ToastUtils.showToastText(result.busMsg);
        }, e -> {
            e.printStackTrace();
            ToastUtils.showNetworkUnavailableTip();
        });
    }

    @Override
    public void init() {
        this.mGoodList = new ArrayList<>();
        initView();
        getGoodList();
        initRxBus();
        GooglePay.getInstance().init(this);
    }

    private void initRxBus() {
        this.mSubList.add(RxBus.getInstance().toObservable(PaySuccessEvent.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> BonusActivity.this.onPaySuccess(event)));
    }

    private void initView() {
        this.mTitle.setText(getString(R.string.reward_yaya));
        BonusAdapter bonusAdapter = new BonusAdapter(this, this.mGoodList);
        this.bonusAdapter = bonusAdapter;
        this.mBanner.setAdapter(bonusAdapter);
        this.mBanner.setPageMargin(DensityUtils.dpToPx(57.0f), DensityUtils.dpToPx(19.0f));
        this.mBanner.addPageTransformer(new ScaleInTransformer());
        this.mBanner.setAutoPlay(false);
        this.mBanner.setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The position is used directly as an index into mGoodList.
                BonusActivity.this.mBonusBean = (GoodEntity.GoodBean) BonusActivity.this.mGoodList.get(position);
                BonusActivity.this.mPay.setText(R.string.pay_money_desc);
            }
        });
        this.mPay.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                BonusActivity.this.showPayDialog();
            }
        });
        // The pay button and any carousel item both buy mBonusBean, the current page's good. The
        // tapped position is ignored.
        this.bonusAdapter.setOnItemClickListener(position -> BonusActivity.this.showPayDialog());
    }

    private void showPayDialog() {
        if (this.mBonusBean == null) {
            return;
        }
        googlePay();
    }

    /**
     * First step of a purchase. The request sends mBonusBean.goodsCode, and the reply supplies the
     * Play productId and the server's outCode that googlePayNotify sends back.
     */
    private void googlePay(){
        Map<String, Object> ps = new HashMap<>();
        ps.put("goodsCode", mBonusBean.goodsCode);
        RequestBody body = RequestUtils.buildUserBody(ps);
        ApiServices.getVipApi().googlePay(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (TextUtils.equals("0", result.busCode)) {
                GooglePay.getInstance().purchaseInapp(result.productId, new GooglePay.PayCallback() {
                    @Override
                    public void onSuccess(String orderId) {
                        LoadingDialogs.dismiss();
                        // Passes the billing order id along with the outCode and productId from
                        // the first reply.
                        googlePayNotify(orderId, result.outCode, result.productId);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            } else {
                ToastUtils.showToastText(result.busMsg);
            }
        }, e -> {
            e.printStackTrace();
            ToastUtils.showNetworkUnavailableTip();
        });
    }

    /**
     * Final step of a purchase. It reports the purchase with type "buy", sending the billing order
     * id as "token" next to the outCode from the first step. Only a "0" busCode leads to
     * onPaySuccess.
     */
    private void googlePayNotify(String orderId, String outCode, String productId){
        Map<String, Object> ps = new HashMap<>();
        ps.put("outCode", outCode);
        ps.put("token", orderId);
        ps.put("productId", productId);
        ps.put("type", "buy");
        RequestBody body = RequestUtils.buildUserBody(ps);
        ApiServices.getVipApi().googlePayNotify(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (TextUtils.equals("0", result.busCode)) {
                onPaySuccess(null);
            } else {
                ToastUtils.showToastText(result.busMsg);
            }
        }, e -> {
            e.printStackTrace();
            ToastUtils.showNetworkUnavailableTip();
        });
    }

    /**
     * The event argument is not read, so googlePayNotify can pass null. Both the RxBus path and
     * the direct path set the temporary honor flag and show the dialog.
     */
    private void onPaySuccess(PaySuccessEvent event) {
        UserSession.setTempHonor(true);
        new PaySuccessDialog(this).show();
    }

    /**
     * Logs a fixed message, then starts the activity. A null intent does nothing.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override // com.lm.journal.an.base.BaseActivity
    public int getLayoutId() {
        return R.layout.activity_bonus;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the billing connection that init opened.
        GooglePay.getInstance().disconnect();
    }
}
