/*
 * Shows the super-membership page as one vertical list of a function row, a goods row and server
 * resources. On the first onResume after a view is created, goods for goodsModule "svip" are
 * requested and their prices come from a Google Play subscription query. When the store query
 * succeeds, the resources are requested and the first good is broadcast as a GoodRefreshEvent;
 * when it fails, only the resources are requested. The resource reply is given "funcList" and
 * "goodList" entries in front and appended to mResourceList. Tab 1 selection and login success are
 * handled over RxBus, and the first load is repeated after the view is rebuilt.
 */
package com.lm.journal.an.fragment.vip;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import googlepay.GooglePay;
import googlepay.ProductInfo;

import com.littlejerk.rvdivider.builder.XLinearBuilder;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.vip.ResourceAdapter;
import com.lm.journal.an.adapter.vip.VipAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.network.entity.bonus.GoodEntity;
import com.lm.journal.an.network.entity.vip.VipResourceEntity;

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
 *     @desc : 超级会员
 * </pre>
 */
public class SVipFragment extends BaseFragment {
    @BindView(R.id.resourceRecyclerView)
    RecyclerView mResourceRecyclerView;

    /**
     * Built with the flag true; the goods selection is read through its nested VipAdapter.
     */
    private ResourceAdapter mResourceAdapter;
    /**
     * Also referenced by the "goodList" row, so changes to it show up in that row.
     */
    private List<GoodEntity.GoodBean> mGoodList = new ArrayList<>();
    private List<VipResourceEntity.ListDTO> mResourceList = new ArrayList<>();

    /**
     * True until onResume starts the goods request; reset in onDestroyView.
     */
    private boolean isFirstLoad = true;


    /**
     * Vertical list with 10 spacing and no first or last line; the anonymous decorator returns a
     * transparent divider with the same side lines for every position.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        mResourceRecyclerView.setLayoutManager(layoutManager);
        mResourceAdapter = new ResourceAdapter(mActivity, true, mResourceList);
        RecyclerView.ItemDecoration itemDecoration = new XLinearBuilder(mActivity)
                .setSpacing(10)
                .setShowFirstTopLine(false)
                .setShowLastLine(false)
                .setColor(Color.TRANSPARENT)
                .setOnItemDividerDecorate(new XLinearBuilder.OnItemDividerDecorate() {
                    @Override
                    public com.littlejerk.rvdivider.builder.DividerBuilder getItemDividerDecorate(int position) {
                        return new com.littlejerk.rvdivider.builder.DividerBuilder(mActivity)
                                .setSideLines(null, true, null, true)
                                .setColor(Color.TRANSPARENT);
                    }
                })
                .build();
        mResourceRecyclerView.setAdapter(mResourceAdapter);
        mResourceRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Subscriptions go into mSubList; they are made after the adapter exists, so the handlers can
     * use it.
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
     * Both lists are cleared because both requests append; the adapter's release runs before the
     * reload.
     */
    private void refreshData(LoginEvent event) {
        if (event.result == LoginEvent.LoginResult.success) {
            mGoodList.clear();
            mResourceList.clear();
            mResourceAdapter.release();
            requestGoodData();
        }
    }

    /**
     * Tab 1 is this fragment's tab; no event is posted if the nested adapter or its selection is
     * null.
     */
    private void refreshSelect(TabSelectEvent event) {
        if (event.tab == 1) {
            VipAdapter vipAdapter = mResourceAdapter.getVipAdapter();
            if (vipAdapter != null) {
                GoodEntity.GoodBean curSel = vipAdapter.getCurSelect();
                if (curSel != null) {
                    RxBus.getInstance().post(new GoodRefreshEvent(curSel));
                }
            }
        }
    }

    public static Fragment get() {
        return new SVipFragment();
    }

    private void scrollToTop() {
        mResourceRecyclerView.smoothScrollToPosition(0);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void requestGoodData() {
        Map<String, Object> params = new HashMap<>();
        params.put("goodsModule", "svip");

        RequestBody body = RequestUtils.buildUserBody(params);
        mSubList.add(ApiServices.getShopApi().listGoods(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A busCode other than "0" shows busMsg; an empty goods list stops the chain
                    // before any resource request.
                    if (TextUtils.equals("0", entity.busCode)) {
                        if (listNotEmpty(entity.list)) {
                            mGoodList.addAll(entity.list);
                            // Keyed by the first good's productId; the callback prices every good.
                            GooglePay.getInstance().querySubscriptionItems(mGoodList.get(0).productId, new GooglePay.ItemsCallback() {
                                @Override
                                public void onItems(List<ProductInfo> productInfoList) {
                                    for (GoodEntity.GoodBean good : mGoodList) {
                                        for (ProductInfo pi : productInfoList) {
                                            // match store items by the part of productId after ':'
                                            if (pi.productId.equals(good.productId.split(":")[1])) {
                                                // A good with no matching store item keeps its
                                                // existing priceText.
                                                good.priceText = pi.price;
                                            }
                                        }
                                    }
                                    requestResourceData();
                                    // The first good is posted right after the resource request is
                                    // subscribed, before that reply arrives, since
                                    // requestResourceData returns as soon as it has subscribed on
                                    // the io scheduler.
                                    RxBus.getInstance().post(new GoodRefreshEvent(mGoodList.get(0)));
                                }

                                @Override
                                public void onError() {
                                    // On a store error, resources still load but no
                                    // GoodRefreshEvent is posted.
                                    requestResourceData();
                                }
                            });
                        }
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                }));
    }

    @SuppressLint("NotifyDataSetChanged")
    private void requestResourceData() {
        Map<String, Object> params = new HashMap<>();
        RequestBody body = RequestUtils.buildUserBody(params);

        ApiServices.getVipApi().vipResList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        if (listNotEmpty(entity.list)) {
                            // For a reply [r1, r2], the rows become [funcList, goodList, r1, r2].
                            // An empty reply leaves the list untouched, so the goods row never
                            // appears.
                            VipResourceEntity.ListDTO subFunction = new VipResourceEntity.ListDTO();
                            subFunction.resType = "funcList";
                            entity.list.add(0, subFunction);

                            VipResourceEntity.ListDTO good = new VipResourceEntity.ListDTO();
                            // Holds the live mGoodList reference, not a copy of it.
                            good.goodList = mGoodList;
                            good.resType = "goodList";
                            entity.list.add(1, good);

                            // Appends, relying on refreshData or onDestroyView having cleared mResourceList.
                            mResourceList.addAll(entity.list);
                            mResourceAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToastText(entity.busMsg);
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showNetworkUnavailableTip();
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_svip;
    }

    @Override
    public void init() {
        initRecyclerView();
        initRxBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mResourceAdapter != null) {
            mResourceAdapter.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mGoodList.clear();
        mResourceList.clear();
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
}
