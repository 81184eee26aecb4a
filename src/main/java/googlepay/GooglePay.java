/*
 * Wraps the Play Billing client in a lazily created singleton that connects, queries products,
 * launches purchase flows and finishes completed purchases. init builds the client and starts the
 * connection, and a successful connection feeds owned purchases through handlePurchase. subscribe
 * and purchaseInapp go through queryProductDetails, handleProductDetails and launchProductFlow to
 * one of the two launchBillingFlow methods. Flow results arrive in onPurchasesUpdated, which
 * passes each purchase to handlePurchase to record, acknowledge and consume it. callback,
 * profileId and pendingToken are shared by all these steps, so one purchase at a time is tracked.
 */
package googlepay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;

import app.util.LogUtils;
import app.util.SyncManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GooglePay {
    /**
     * Null until init and again after disconnect; subscribe and purchaseInapp throw
     * IllegalArgumentException while it is null, while the other methods dereference it directly.
     */
    public BillingClient billingClient;
    /**
     * The singleton keeps an Activity in its activity field, which this lint suppression covers.
     */
    @SuppressLint("StaticFieldLeak")
    public static GooglePay instance;
    /**
     * Set by connectionListener; while false, subscribe and purchaseInapp only restart the
     * connection instead of buying.
     */
    public boolean connected;
    public Activity activity;
    /**
     * Replaced by each subscribe or purchaseInapp call, so a flow still in progress reports to
     * whichever callback was stored last.
     */
    public PayCallback callback;
    /**
     * When non-empty, launchBillingFlowWithOffer sends it as the old purchase token of a
     * subscription replacement; only subscribe sets it.
     */
    public String profileId;
    /**
     * Purchase token saved by handlePurchase; the acknowledge and consume listeners pass it to
     * onSuccess and then reset it to an empty string.
     */
    public String pendingToken;

    public interface PayCallback {
        /**
         * Receives pendingToken, which holds a purchase token.
         */
        void onSuccess(String orderId);

        void onFailure();
    }

    public interface ItemsCallback {
        void onItems(List<ProductInfo> items);

        void onError();
    }
    /**
     * Registered with the client in init, so it receives the outcome of every launched billing
     * flow.
     */
    public PurchasesUpdatedListener purchasesListener = this::onPurchasesUpdated;

    public final BillingClientStateListener connectionListener = new BillingClientStateListener() {

        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            // Code 0 is BillingResponseCode.OK; on success, queryPurchases sends the currently
            // owned purchases back through handlePurchase.
            if (billingResult.getResponseCode() == 0) {
                connected = true;
                queryPurchases();
                LogUtils.log("google pay connect success");
            } else
                LogUtils.log("google pay connect fail code = " + billingResult.getResponseCode() + " msg = " + billingResult.getDebugMessage());
        }

        @Override

        public void onBillingServiceDisconnected() {
            // No reconnect is attempted here; the next subscribe or purchaseInapp call starts a
            // new connection.
            connected = false;
            LogUtils.log("google pay connect disconnected");
        }

    };

    public ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, @NonNull String purchaseToken) {
            if (billingResult.getResponseCode() == 0) {
                if (callback != null) callback.onSuccess(pendingToken);
                pendingToken = "";
            }
        }
    };

    public final AcknowledgePurchaseResponseListener acknowledgeListener = this::onAcknowledged;

    /**
     * Locks on the class object so concurrent first calls create a single instance; the return
     * reads the field after the lock is released.
     */
    public static GooglePay getInstance() {
        synchronized (GooglePay.class) {
            if (instance == null) {
                instance = new GooglePay();
            }
        }
        return instance;
    }


    /**
     * Must run before any other method. It builds the client with purchasesListener and
     * pending-purchase support and starts connecting asynchronously, so connected is still false
     * when it returns.
     */
    public void init(Activity ac) {

        activity = ac;
        billingClient = BillingClient.newBuilder(ac)
                .setListener(purchasesListener)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(connectionListener);
    }



    /**
     * Writes each subscription history record and its product ids to the log; nothing is returned
     * to the caller.
     */
    public void logSubscriptionHistory() {
        QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder()
                .setProductType("subs")
                .build();

        billingClient.queryPurchaseHistoryAsync(params, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> list) {
                if (billingResult.getResponseCode() == 0 && list != null && !list.isEmpty()) {
                    for (PurchaseHistoryRecord purchaseHistoryRecord : list) {
                        LogUtils.log("getPurchaseToken = " + purchaseHistoryRecord.getPurchaseToken());
                        LogUtils.log("getPurchaseTime = " + purchaseHistoryRecord.getPurchaseTime());
                        LogUtils.log("getDeveloperPayload = " + purchaseHistoryRecord.getDeveloperPayload());
                        LogUtils.log("getSignature = " + purchaseHistoryRecord.getSignature());
                        LogUtils.log("purchaseHistoryRecord = " + purchaseHistoryRecord.toString());
                        for (String purchaseToken : purchaseHistoryRecord.getProducts()) {
                            LogUtils.log("product = " + purchaseToken);
                        }
                    }
                }

            }
        });
    }

    /**
     * Queries only the part before the first colon, so "vip:monthly:trial" queries product "vip",
     * matching the goodsId format built in subscribe. ProductDetailsCallback appends the results
     * to a fresh items list and delivers them on the main thread.
     */
    public void querySubscriptionItems(String productId, ItemsCallback itemsCallback) {

        String product = productId.split(":")[0];
        final List<ProductInfo> items = new ArrayList<>();

        List<QueryProductDetailsParams.Product> productList = Collections.singletonList(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(product)
                        .setProductType("subs")
                        .build());

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(params, new ProductDetailsCallback(this, items, itemsCallback));
    }

    /**
     * Runs two independent async queries, one for owned in-app purchases and one for
     * subscriptions, and each result list goes through handlePurchase. The readiness check only
     * logs, and the queries still run.
     */
    public void queryPurchases() {
        if (!billingClient.isReady()) {
            LogUtils.log("queryPurchases: BillingClient is not ready");
        }

        //inapp
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build();

        billingClient.queryPurchasesAsync(params, this::onInappPurchases);

        //subs
        QueryPurchasesParams paramsSubs = QueryPurchasesParams.newBuilder()
                .setProductType("subs")
                .build();

        billingClient.queryPurchasesAsync(paramsSubs, this::onSubsPurchases);
    }

    /**
     * Ends the connection and drops the client, so init must run again before subscribe or
     * purchaseInapp can be used.
     */
    public void disconnect() {

        billingClient.endConnection();
        billingClient = null;

    }

    /**
     * historyCallback is called only when the query fails, and then with an empty string;
     * handlePurchaseHistory only logs successful records.
     */
    public void queryPurchaseHistory(HistoryCallback historyCallback) {
//subs
        QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder()
                .setProductType("subs")
                .build();

        billingClient.queryPurchaseHistoryAsync(params, (billingResult, list) -> handlePurchaseHistory(historyCallback, billingResult, list));
    }

    /**
     * Stores callback and profileId before the null check, so they replace the previous values
     * even when the call throws. When not connected it only starts a connection, and the purchase
     * must be requested again.
     */
    public void subscribe(String productId, String basePlanId, String offerId, PayCallback callback, String profileId) {

        this.callback = callback;
        this.profileId = profileId;

        if (billingClient == null) {

            throw new IllegalArgumentException("please init GooglePay!");
        }
        if (!connected) {
            billingClient.startConnection(connectionListener);
        } else {
            queryProductDetails(BillingClient.ProductType.SUBS, productId, basePlanId, offerId);

            // goodsId joins the ids with colons, for example "vip:monthly", or "vip:monthly:trial"
            // when an offer is given.
            if (TextUtils.isEmpty(offerId))
                SyncManager.goodsId = productId + ":" + basePlanId;
            else
                SyncManager.goodsId = productId + ":" + basePlanId + ":" + offerId;
        }
    }

    /**
     * Handles the connection the same way as subscribe. profileId is not changed here, and in-app
     * products have no subscription offers, so the flow goes through launchBillingFlow.
     */
    public void purchaseInapp(String productId, PayCallback callback) {

        this.callback = callback;

        if (billingClient == null) {

            throw new IllegalArgumentException("please init GooglePay!");
        }
        if (!connected) {
            billingClient.startConnection(connectionListener);
        } else {

            buyInapp(BillingClient.ProductType.INAPP, productId);
        }
    }

    /**
     * Records the plain product id as goodsId and queries details with empty base plan and offer
     * ids.
     */
    public final void buyInapp(String skuType, String productId) {

        SyncManager.goodsId = productId;
        queryProductDetails(skuType, productId, "", "");
    }

    /**
     * Requests details for exactly one product. The answer arrives asynchronously in
     * handleProductDetails, together with the plan and offer ids captured by the lambda.
     */
    public final void queryProductDetails(String skuType, String productId, String basePlanId, String offerId) {

        List<QueryProductDetailsParams.Product> productList = Collections.singletonList(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(skuType)
                        .build());

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> handleProductDetails(productId, basePlanId, offerId, billingResult, productDetailsList));
    }

    private void handleProductDetails(String productId, String basePlanId, String offerId, BillingResult billingResult, List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() == 0) {

            // Launches a flow for each returned product whose id equals productId; a non-empty
            // list with no match reports nothing to callback.
            for (ProductDetails productDetail : productDetailsList) {
                if (TextUtils.equals(productId, productDetail.getProductId()))//find the product
                    launchProductFlow(productDetail, basePlanId, offerId);

            }

            if (productDetailsList.isEmpty()) {
                callback.onFailure();
            }

            LogUtils.log("google pay productDetailsList =" + productDetailsList.size());

        } else {
            callback.onFailure();
            LogUtils.log("google pay queryProductDetailsAsync fail code = " + billingResult.getResponseCode() + " msg = " + billingResult.getDebugMessage());
        }
    }

    /**
     * Products with subscription offers go through offer selection; products without offers, such
     * as in-app products, launch without an offer token.
     */
    public final void launchProductFlow(ProductDetails product, String basePlanId, String offerId) {

        List<ProductDetails.SubscriptionOfferDetails> offers =
                product.getSubscriptionOfferDetails();

        if (offers != null && !offers.isEmpty()) {

            // Stays empty when no offer has basePlanId. Example: with offers (monthly, no id),
            // (monthly, trial) and (yearly, no id), offerId "trial" stops at the trial offer.
            // offerId "" also ends on the trial token, because each monthly match overwrites
            // offerToken.
            String offerToken = "";
            // prefer the offer matching offerId within the base plan, otherwise the base plan's last offer
            for (ProductDetails.SubscriptionOfferDetails offerDetails : offers) {
                if (TextUtils.equals(offerDetails.getBasePlanId(), basePlanId)) {
                    if (!TextUtils.isEmpty(offerDetails.getOfferId()) && TextUtils.equals(offerDetails.getOfferId(), offerId)) {
                        offerToken = offerDetails.getOfferToken();
                        break;
                    }

                    offerToken = offerDetails.getOfferToken();
                }
            }

            launchBillingFlowWithOffer(product, offerToken);
        } else {

            launchBillingFlow(product);
        }
    }

    public final void launchBillingFlow(ProductDetails product) {

        List<BillingFlowParams.ProductDetailsParams> productList = Collections.singletonList(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(product)
                        .build());

        BillingFlowParams billingFlowParams = BillingFlowParams
                .newBuilder()
                .setProductDetailsParamsList(productList)
                .build();

        // The call returns at once. A non-zero code means the flow was not shown and callback is
        // told here; otherwise the outcome comes later through onPurchasesUpdated.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        if (billingResult.getResponseCode() != 0) {
            LogUtils.log("google pay launchBillingFlow fail code = " + billingResult.getResponseCode() + " msg =" + billingResult.getDebugMessage());
            callback.onFailure();
        }
    }

    public final void launchBillingFlowWithOffer(ProductDetails product, String offerToken) {

        List<BillingFlowParams.ProductDetailsParams> productList = Collections.singletonList(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(product)
                        .setOfferToken(offerToken)
                        .build());

        BillingFlowParams billingFlowParams;
        // An empty profileId makes a plain purchase; otherwise profileId is sent as the token of
        // the subscription being replaced.
        if (TextUtils.isEmpty(profileId)) {
            billingFlowParams = BillingFlowParams
                    .newBuilder()
                    .setProductDetailsParamsList(productList)
                    .build();
        } else {
            billingFlowParams = BillingFlowParams
                    .newBuilder()
                    .setProductDetailsParamsList(productList)
                    .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(profileId)
                            .setSubscriptionReplacementMode(5)
                            .build())
                    .build();
        }

        // Same failure handling as launchBillingFlow: only a non-zero launch code reaches callback
        // from here.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        if (billingResult.getResponseCode() != 0) {
            LogUtils.log("google pay launchBillingFlow fail code = " + billingResult.getResponseCode() + " msg =" + billingResult.getDebugMessage());
            callback.onFailure();
        }
    }

    /**
     * User cancellation and other failures are only logged, and callback is not told in those
     * cases.
     */
    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        //inapp and subs
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            LogUtils.log("google pay success");
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            LogUtils.log("google pay user cancel");
        } else {
            LogUtils.log("google pay fail code = " + billingResult.getResponseCode() + " msg = " + billingResult.getDebugMessage());
        }
    }

    private void onAcknowledged(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            LogUtils.log("google pay AcknowledgePurchase success");
            if (callback != null) callback.onSuccess(pendingToken);
            pendingToken = "";
        }
    }

    /**
     * Only purchases in the PURCHASED state are finished; any other state sends onFailure when a
     * callback is set. A purchased item has its order id and pay type stored in SyncManager, is
     * acknowledged if needed and is then consumed. Success reaches callback from the acknowledge
     * or consume listener, whichever reports code 0.
     */
    public final void handlePurchase(Purchase purchase) {

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            SyncManager.orderId = purchase.getOrderId();
            SyncManager.payType = "gp";
            // Overwritten for each purchased item, so when several arrive together the listeners
            // report the token of the last one.
            pendingToken = purchase.getPurchaseToken();


            if (!purchase.isAcknowledged()) {

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
            }

            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            billingClient.consumeAsync(consumeParams, consumeListener);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * printFun receives an empty string only on failure; on success each record is logged and
     * nothing is passed back.
     */
    private void handlePurchaseHistory(HistoryCallback printFun, BillingResult billingResult, List<PurchaseHistoryRecord> list) {

        if (billingResult.getResponseCode() == 0) {

            if (list != null && !list.isEmpty()) {
                for (PurchaseHistoryRecord purchaseHistoryRecord : list) {
                    LogUtils.log("purchaseHistoryRecord = " + purchaseHistoryRecord.toString());
                    purchaseHistoryRecord.getProducts();
                }
            }

        } else {
            LogUtils.log("purchaseHistoryRecord = " + billingResult.getResponseCode() + billingResult.getDebugMessage());
            printFun.onResult("");
        }
    }

    /**
     * Owned in-app purchases found at connection time go through handlePurchase, so they also
     * trigger acknowledgement, consumption and callback notifications.
     */
    private void onInappPurchases(BillingResult billingResult, List<Purchase> list) {
        for (Purchase p : list) {//可能有多个不同的商品
            handlePurchase(p);
        }
    }

    /**
     * Owned subscriptions take the same path as in-app purchases.
     */
    private void onSubsPurchases(BillingResult billingResult, List<Purchase> list) {
        for (Purchase p : list) {
            handlePurchase(p);
        }
    }

    public interface HistoryCallback {
        void onResult(String result);
    }
}
