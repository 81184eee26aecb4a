/*
 * Shows the material-library membership page as one vertical list that mixes a function row, a
 * goods row and server resources. On the first onResume after a view is created, the goods for
 * goodsModule "vip" are requested and priced from a Google Play subscription query. Then, whether
 * or not the store query succeeded, the resource list is fetched. The resource reply gets a
 * "funcList" entry and a "goodList" entry placed in front; the result is appended to mResourceList
 * and the adapter is notified. Tab 2 selection and login success are handled over RxBus, in the
 * same way as the other membership pages.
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
 *     @desc : 素材库会员
 * </pre>
 */
public class MaterialVipFragment extends BaseFragment {

    @BindView(R.id.resourceRecyclerView)
    RecyclerView mResourceRecyclerView;

    /**
     * Built with the flag false and mResourceList; the current goods selection is read through its
     * nested VipAdapter.
     */
    private ResourceAdapter mResourceAdapter;
    /**
     * Shared by reference with the "goodList" entry built in requestResourceData, so clearing it
     * also empties that entry.
     */
    private List<GoodEntity.GoodBean> mGoodList = new ArrayList<>();
    private boolean isFirstLoad = true;
    /**
     * Rows shown by mResourceAdapter; both clears and appends happen here before
     * notifyDataSetChanged.
     */
    private List<VipResourceEntity.ListDTO> mResourceList = new ArrayList<>();

    /**
     * Vertical list with 10 spacing between items and no first or last line, all transparent.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        mResourceRecyclerView.setLayoutManager(layoutManager);
        mResourceAdapter = new ResourceAdapter(mActivity, false, mResourceList);
        RecyclerView.ItemDecoration itemDecoration = new XLinearBuilder(mActivity)
                .setSpacing(10)
                .setShowFirstTopLine(false)
                .setShowLastLine(false)
                .setColor(Color.TRANSPARENT)
                .setOnItemDividerDecorate(i -> new com.littlejerk.rvdivider.builder.DividerBuilder(mActivity)
                        .setSideLines(null, true, null, true)
                        .setColor(Color.TRANSPARENT))
                .build();
        mResourceRecyclerView.setAdapter(mResourceAdapter);
        mResourceRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Subscriptions are kept in mSubList; init calls this after initRecyclerView, so
     * mResourceAdapter is already set when refreshSelect or refreshData runs.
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
     * Both lists are emptied because both requests append; the adapter's release runs before the
     * new goods request starts.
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
     * Tab 2 belongs to this fragment. Both the nested VipAdapter and its selection are
     * null-checked; if either is absent, nothing is posted.
     */
    private void refreshSelect(TabSelectEvent event) {
        if (event.tab == 2) {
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
        return new MaterialVipFragment();
    }

    private void scrollToTop() {
        mResourceRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Same flow as the other membership pages, but for goodsModule "vip" and with the adapter
     * refresh left to requestResourceData.
     */
    private void requestGoodData() {
        Map<String, Object> params = new HashMap<>();
        params.put("goodsModule", "vip");

        RequestBody body = RequestUtils.buildUserBody(params);
        mSubList.add(ApiServices.getShopApi().listGoods(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A busCode other than "0" shows busMsg; an empty goods list stops the chain,
                    // so resources are never requested and the list stays empty.
                    if (TextUtils.equals("0", entity.busCode)) {
                        if (listNotEmpty(entity.list)) {
                            mGoodList.addAll(entity.list);
                            // Only the first good's productId keys the store query; the callback
                            // prices all goods.
                            GooglePay.getInstance().querySubscriptionItems(mGoodList.get(0).productId, new GooglePay.ItemsCallback() {
                                @Override
                                public void onItems(List<ProductInfo> productInfoList) {
                                    for (GoodEntity.GoodBean good : mGoodList) {
                                        for (ProductInfo pi : productInfoList) {
                                            // match store items by the part of productId after ':'
                                            if (pi.productId.equals(good.productId.split(":")[1])) {
                                                good.priceText = pi.price;
                                            }
                                        }
                                    }
                                    // Resources load only after the goods have been priced, so the
                                    // "goodList" entry shows the store prices.
                                    requestResourceData();
                                }

                                @Override
                                public void onError() {
                                    // Resources still load without store prices.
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
                            // For a reply [r1, r2], the list becomes [funcList, goodList, r1, r2]:
                            // the function row at 0 and the goods row at 1. An empty reply adds
                            // nothing, not even the goods row.
                            VipResourceEntity.ListDTO subFunction = new VipResourceEntity.ListDTO();
                            subFunction.resType = "funcList";
                            entity.list.add(0, subFunction);

                            VipResourceEntity.ListDTO good = new VipResourceEntity.ListDTO();
                            // This holds the fragment's own mGoodList, not a snapshot of it.
                            good.goodList = mGoodList;
                            good.resType = "goodList";
                            entity.list.add(1, good);

                            // Appends to the current rows; refreshData and onDestroyView empty
                            // mResourceList before a new load.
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
        return R.layout.fragment_material_vip;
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
        isFirstLoad = true;
        mGoodList.clear();
        mResourceList.clear();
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
