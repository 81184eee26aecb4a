// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing, never rebuilt): connects locally and answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * No purchases and no history are ever reported, and a purchase flow ends with USER_CANCELED:
 * nothing is paid. Only a test may make the flow report purchases, through
 * {@link #setFlowPurchasesForTesting(List)}.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    private static List<Purchase> sFlowPurchasesForTesting;

    /**
     * For tests only: the next purchase flows report these purchases as paid instead of ending
     * with USER_CANCELED; null restores the unpaid answer.
     */
    public static void setFlowPurchasesForTesting(List<Purchase> purchases) {
        sFlowPurchasesForTesting = purchases == null ? null : new ArrayList<>(purchases);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mPurchasesUpdatedListener;
    private final List<Purchase> mFlowPurchases = new ArrayList<>();
    /** The flow's purchases that are subscriptions: acknowledged, never consumed. */
    private final List<Purchase> mSubscriptions = new ArrayList<>();
    private boolean mReady;

    BillingClient(PurchasesUpdatedListener listener) {
        mPurchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored here, while Play Billing uses it to bind to the Play Store's billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Nothing is recorded here, and build() does not require this call, unlike Play Billing,
         * whose build throws without it.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (mListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(mListener);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private BillingResult readyOr(int code, String message) {
        return mReady ? result(code, message) : result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected");
    }

    public void startConnection(BillingClientStateListener listener) {
        // Connection always succeeds here, posted to the main looper, and
        // onBillingServiceDisconnected is never called, unlike Play Billing when its service
        // drops.
        mHandler.post(() -> {
            mReady = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void endConnection() {
        mReady = false;
    }

    /** Answers each queried product with its details; none has an offer. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        final List<ProductDetails> details = new ArrayList<>();
        // Every queried id gets details here, even ids Play would not return, and none carries a
        // price or offers.
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(new ProductDetails(product.getProductId(), product.getProductType()));
        }
        final BillingResult result = readyOr(BillingResponseCode.OK, "");
        mHandler.post(() -> listener.onProductDetailsResponse(result,
                result.getResponseCode() == BillingResponseCode.OK ? details : Collections.emptyList()));
    }

    /** There are no purchases. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        final BillingResult result = readyOr(BillingResponseCode.OK, "");
        // Purchases a test flow reported are not listed here, though Play Billing would return
        // owned purchases.
        mHandler.post(() -> listener.onQueryPurchasesResponse(result, new ArrayList<>()));
    }

    /** There is no purchase history. */
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        final BillingResult result = readyOr(BillingResponseCode.OK, "");
        mHandler.post(() -> listener.onPurchaseHistoryResponse(result,
                result.getResponseCode() == BillingResponseCode.OK ? new ArrayList<>() : null));
    }

    /** Starts the flow; it ends in onPurchasesUpdated with USER_CANCELED unless a test set purchases. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult launch = readyOr(BillingResponseCode.OK, "");
        if (launch.getResponseCode() != BillingResponseCode.OK) {
            return launch;
        }
        final List<Purchase> purchases = sFlowPurchasesForTesting;
        final boolean subs = ProductType.SUBS.equals(params.getProductDetailsParamsList().get(0).getProductDetails().getProductType());
        mHandler.post(() -> {
            if (purchases != null) {
                mFlowPurchases.addAll(purchases);
                if (subs) mSubscriptions.addAll(purchases);
                mPurchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), new ArrayList<>(purchases));
            } else {
                mPurchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            }
        });
        return launch;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        // Only purchases reported by this client's flows can be acknowledged here, and any other
        // token gives ITEM_NOT_OWNED.
        Purchase purchase = findFlowPurchase(params.getPurchaseToken());
        final BillingResult result;
        if (purchase == null) {
            result = readyOr(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        } else {
            purchase.mAcknowledged = true;
            result = readyOr(BillingResponseCode.OK, "");
        }
        mHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        Purchase purchase = findFlowPurchase(token);
        final BillingResult result;
        if (purchase == null || mSubscriptions.contains(purchase)) {
            result = readyOr(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        } else {
            mFlowPurchases.remove(purchase);
            result = readyOr(BillingResponseCode.OK, "");
        }
        mHandler.post(() -> listener.onConsumeResponse(result, token));
    }

    private Purchase findFlowPurchase(String purchaseToken) {
        for (Purchase purchase : mFlowPurchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }
}
