/*
 * Shows the cloud-module membership goods as a vertical list and fills in their prices from a
 * Google Play subscription query. On the first onResume after a view is created, requestGoodData
 * posts goodsModule "cloud" to the shop API. When the reply has busCode "0" and a non-empty list,
 * it appends the goods to mGoodList and asks GooglePay for subscription items keyed by the first
 * good's productId. It then copies each store price onto the matching goods and refreshes the
 * adapter, whether the store query succeeds or fails. RxBus events scroll the list to the top,
 * re-post the current selection when tab 0 is chosen, and reload after a successful login.
 */
package com.lm.journal.an.fragment.vip;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import googlepay.GooglePay;
import googlepay.ProductInfo;

import com.littlejerk.rvdivider.builder.XLinearBuilder;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.WebViewActivity;
import com.lm.journal.an.adapter.vip.VipAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.network.entity.bonus.GoodEntity;

import app.network.ApiServices;
import app.util.RequestUtils;
import app.util.ToastUtils;

import event.GoodRefreshEvent;
import event.LoginEvent;
import event.RxBus;
import event.ScrollToTopEvent;
import event.TabSelectEvent;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

/**
 * <pre>
 *     @desc : 云会员
 * </pre>
 */
public class CloudVipFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private VipAdapter mVipAdapter;
    /**
     * The adapter is given this list when it is built, and the fragment only changes it in place
     * (it is final), followed by notifyDataSetChanged; both requestGoodData and the clears in
     * refreshData and onDestroyView act on this same list.
     */
    private final List<GoodEntity.GoodBean> mGoodList = new ArrayList<>();
    /**
     * True until onResume has started the goods request; onDestroyView sets it back so a recreated
     * view loads its data once more.
     */
    private boolean isFirstLoad = true;

    /**
     * Creates the adapter over mGoodList with the first row preselected before any data arrives,
     * then sets a vertical layout and a transparent spacing decoration with 12 between items and
     * first-top and last lines shown.
     */
    private void initRecyclerView() {
        mVipAdapter = new VipAdapter(mActivity, R.layout.item_s_vip, mGoodList);
        mRecyclerView.setAdapter(mVipAdapter);
        mVipAdapter.setSelectIndex(0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        RecyclerView.ItemDecoration itemDecoration = new XLinearBuilder(mActivity)
                .setSpacing(12)
                .setLeftPadding (3)
                .setRightPadding(3)
                .setShowFirstTopLine(true)
                .setShowLastLine(true)
                .setColor(Color.TRANSPARENT)
                .setOnItemDividerDecorate(i -> new com.littlejerk.rvdivider.builder.DividerBuilder(mActivity)
                        .setSideLines(true, null, true, null)
                        .setColor(Color.TRANSPARENT)
                )
                .build();
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Each subscription is stored in mSubList from BaseFragment. Scroll requests, tab changes and
     * login results all run on the main thread.
     */
    private void initRxBus() {
        mSubList.add(RxBus.getInstance().toObservable(ScrollToTopEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> scrollToTop()));
        mSubList.add(RxBus.getInstance().toObservable(TabSelectEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshSelect));
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshData));
    }

    /**
     * Only a successful login reloads. The list is cleared first because requestGoodData appends;
     * the adapter is not notified until the new reply arrives.
     */
    private void refreshData(LoginEvent event) {
        if (event.result == LoginEvent.LoginResult.success) {
            mGoodList.clear();
            requestGoodData();
        }
    }

    /**
     * Tab 0 is the tab this fragment answers to. The selected good is broadcast as a
     * GoodRefreshEvent so listeners match this page's choice; if nothing is selected, no event is
     * posted.
     */
    private void refreshSelect(TabSelectEvent event) {
        if (event.tab == 0) {
            GoodEntity.GoodBean curSel = mVipAdapter.getCurSelect();
            if (curSel != null) {
                RxBus.getInstance().post(new GoodRefreshEvent(curSel));
            }
        }
    }

    public static Fragment get() {
        return new CloudVipFragment();
    }

    private void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * The request runs on the io scheduler and its result on the main thread; the subscription
     * goes into mSubList like the bus subscriptions.
     */
    private void requestGoodData() {
        Map<String, Object> params = new HashMap<>();
        params.put("goodsModule", "cloud");

        RequestBody body = RequestUtils.buildUserBody(params);
        mSubList.add(ApiServices.getShopApi().listGoods(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A busCode other than "0" is a business failure and its busMsg is shown as a
                    // toast; an empty or missing list on success changes nothing and does not
                    // notify the adapter.
                    if (TextUtils.equals("0", entity.busCode)) {
                        if (listNotEmpty(entity.list)) {
                            mGoodList.addAll(entity.list);
                            // The store query is keyed only by the first good's productId; the
                            // callback then prices every good in mGoodList from the returned
                            // items.
                            GooglePay.getInstance().querySubscriptionItems(mGoodList.get(0).productId, new GooglePay.ItemsCallback() {
                                @Override
                                public void onItems(List<ProductInfo> productInfoList) {
                                    for (GoodEntity.GoodBean good : mGoodList) {
                                        for (ProductInfo pi : productInfoList) {
                                            // match store items by the part of productId after ':'
                                            if (pi.productId.equals(good.productId.split(":")[1])) {
                                                // For example, a good with productId "x:monthly"
                                                // takes the price of the store item "monthly"; goods
                                                // with no matching item keep their existing
                                                // priceText.
                                                good.priceText = pi.price;
                                            }
                                        }
                                    }
                                    mVipAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError() {
                                    // Without store data the goods are still shown, just without
                                    // store prices.
                                    mVipAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, e -> {
                    // Any request or parsing error ends here with the stack trace logged and a
                    // network-unavailable toast; the list stays as it was.
                    e.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cloud_vip;
    }

    @Override
    public void init() {
        initRxBus();
        initRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVipAdapter != null) {
            mVipAdapter.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mGoodList.clear();
        isFirstLoad = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstLoad) {
            requestGoodData();
            isFirstLoad = false;
        }
    }

    @OnClick(R.id.vip_agreement)
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        if (view.getId() == R.id.vip_agreement) {
            WebViewActivity.start(mActivity, getString(R.string.vip_agreement_url), getString(R.string.vip_service_agreement));
        }
    }
}
