/*
 * Shows a centered purchase popup for one membership product. It displays either a live countdown
 * or a free-trial line, and it drives the subscription flow. A subscribe click first asks the
 * server for an order in googlePay, which stores the returned outCode and hands the split product
 * id to GooglePay. The shared mPayListener then sends the purchase token with that outCode to
 * googlePayNotify. A successful notify marks the product as owned, posts a LoginChangedEvent and
 * closes the popup.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.network.entity.bonus.GoodEntity;

import app.network.ApiServices;
import app.util.AnimationPresets;
import app.util.CountDownHelper;
import app.util.DensityUtils;
import app.util.RequestUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import event.LoginChangedEvent;
import event.RxBus;

import rx.android.schedulers.AndroidSchedulers;

import googlepay.GooglePay;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import razerdp.basepopup.BasePopupWindow;

/**
 * <p>
 * describe：vip会员倒计时弹窗
 *
 */
public class VipCountdownPopup extends BasePopupWindow {
    /**
     * Host activity: close and refuse both finish it, and the countdown reads its format string
     * from it.
     */
    private final Activity mActivity;
    private final GoodEntity.GoodBean mCurGoodBean;
    /**
     * Created only by startTimer, so it stays null for products without a time limit, which
     * onDestroy checks.
     */
    private CountDownHelper mTimeCount;
    private TextView mCountdown;

    public VipCountdownPopup(Activity activity, GoodEntity.GoodBean curGoodBean) {
        super(activity);
        mActivity = activity;
        mCurGoodBean = curGoodBean;
        // With no product the popup gets no content view, listeners or timer.
        if (mCurGoodBean == null) return;
        View view = View.inflate(activity, R.layout.popup_vip_countdown, null);
        setContentView(view);
        // Closing with this button or with refuse also finishes the host activity, while an
        // outside tap (setOutSideDismiss below) only dismisses the popup.
        view.findViewById(R.id.img_close).setOnClickListener(v -> {
            dismiss();
            activity.finish();
        });
        view.findViewById(R.id.refuse).setOnClickListener(v -> {
            dismiss();
            activity.finish();
        });

        TextView subscribe = view.findViewById(R.id.subscribe);
        // Logged-out users are sent to login instead and the popup stays open, so they can tap
        // again afterwards.
        subscribe.setOnClickListener(v -> {
            if (UserSession.isLogin()) {
                googlePay();
            } else {
                LoginActivity.start(activity);
            }
        });
        mCountdown = view.findViewById(R.id.countdown);
        TextView vipType = view.findViewById(R.id.vip_type);
        // Time-limited products get a ticking countdown. Other products get the trial line only
        // when isTrial is 1; otherwise the countdown view keeps its layout text.
        if (mCurGoodBean.isTimeLimit == 1) {
            subscribe.setText(String.format(activity.getString(R.string.three_day_free), 3));
            startTimer();
        } else {
            if (mCurGoodBean.isTrial == 1) {
                subscribe.setText(String.format(activity.getString(R.string.three_day_free), mCurGoodBean.trialDay));
                mCountdown.setText(Html.fromHtml(String.format(activity.getString(R.string.free_trial_day), mCurGoodBean.trialDay)));
            }
        }
        // Maps goodsModule to a label: cloud to vip_tap_1, vip to vip_tap_3, svip to vip_tap_2,
        // and anything else to an empty string.
        vipType.setText(TextUtils.equals(mCurGoodBean.goodsModule, "cloud") ? activity.getString(R.string.vip_tap_1) : (TextUtils.equals(mCurGoodBean.goodsModule, "vip") ? activity.getString(R.string.vip_tap_3) : (TextUtils.equals(mCurGoodBean.goodsModule, "svip") ? activity.getString(R.string.vip_tap_2) : "")));
        setWidth(DensityUtils.dpToPx(250));
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(true);
        // Back press does not close the popup, so leaving needs a button or an outside tap.
        setBackPressEnable(false);
    }

    public void show() {
        showPopupWindow();
    }

    /**
     * Order code from the latest accepted googlePay response, read later by mPayListener; it stays
     * null until the first accepted order.
     */
    private String mOutCode;
    // subscribe

    private void googlePay() {
        if (mCurGoodBean != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("goodsCode", mCurGoodBean.goodsCode);
            RequestBody body = RequestUtils.buildUserBody(map);
            ApiServices.getVipApi().googlePay(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        // A busCode of 0 means the order was accepted; any other code shows the
                        // server's busMsg.
                        if (TextUtils.equals("0", entity.busCode)) {
                            mOutCode = entity.outCode;
                            // productId is colon-separated. Two parts fill the first two arguments
                            // with an empty third, so "a:b" becomes ("a", "b", ""); three parts
                            // pass straight through. Any other count starts no purchase.
                            String[] split = entity.productId.split(":");
                            if (split.length != 0) {
                                if (split.length == 2) {
                                    GooglePay.getInstance().subscribe(split[0], split[1], "", mPayListener, entity.oldToken);
                                } else if (split.length == 3) {
                                    GooglePay.getInstance().subscribe(split[0], split[1], split[2], mPayListener, entity.oldToken);
                                }
                            }
                        } else {
                            ToastUtils.showToastText(entity.busMsg);
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        ToastUtils.showNetworkUnavailableTip();
                    });
        }
    }

    /**
     * Shared by every purchase from this popup; onSuccess forwards the token together with the
     * outCode stored by googlePay.
     */
    private final GooglePay.PayCallback mPayListener = new GooglePay.PayCallback() {
        @Override
        public void onSuccess(String s) {
            googlePayNotify(s, mOutCode);
        }

        @Override
        public void onFailure() {

        }
    };

    private void googlePayNotify(String token, String outCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("outCode", outCode);
        map.put("token", token);
        // Sends the bean's own productId, not the colon-separated one from the order response.
        map.put("productId", mCurGoodBean.productId);
        map.put("type", "buy");
        RequestBody body = RequestUtils.buildUserBody(map);
        ApiServices.getVipApi().googlePayNotify(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        // Marks the local bean as owned and posts a LoginChangedEvent so listeners
                        // can refresh, then closes the popup.
                        mCurGoodBean.setVip();
                        RxBus.getInstance().post(new LoginChangedEvent());
                        dismiss();
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                });
    }

    private void startTimer() {
        // countDown is in seconds, and multiplying by 1000L keeps the millisecond total in long
        // arithmetic; ticks are requested once per second.
        mTimeCount = new CountDownHelper(mCurGoodBean.countDown * 1000L, 1000);
        mTimeCount.setListener(new CountDownHelper.TickListener() {
            @Override
            public void onTick2(long millisUntilFinished) {
                // Splits the remaining seconds into hours, minutes and seconds. For example, 3725
                // s gives 1, 2 and 5.
                long time = millisUntilFinished / 1000;
                mCountdown.setText(Html.fromHtml(String.format(mActivity.getString(R.string.countdown_txt), time / 3600, time % 3600 / 60, time % 60)));
            }

            @Override
            public void onFinish2() {
                // When the countdown runs out the popup closes itself, but the activity is not
                // finished.
                dismiss(true);
            }
        });
        mTimeCount.start();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationPresets.createScaleIn();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationPresets.createScaleOut();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown. The null check covers popups that never started a timer, and
        // clearing the field makes a repeat call do nothing.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
    }
}
