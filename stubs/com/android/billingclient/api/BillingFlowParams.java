// Stand-in for Google Play Billing's BillingFlowParams (com.android.billingclient:billing, never rebuilt).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    private List<ProductDetailsParams> mProductDetailsParamsList = new ArrayList<>();
    private SubscriptionUpdateParams mSubscriptionUpdateParams;

    public List<ProductDetailsParams> getProductDetailsParamsList() {
        return mProductDetailsParamsList;
    }

    public SubscriptionUpdateParams getSubscriptionUpdateParams() {
        return mSubscriptionUpdateParams;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            mParams.mProductDetailsParamsList = new ArrayList<>(productDetailsParamsList);
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams subscriptionUpdateParams) {
            mParams.mSubscriptionUpdateParams = subscriptionUpdateParams;
            return this;
        }

        /**
         * Play Billing throws on an empty product list; this stub builds it anyway.
         */
        public BillingFlowParams build() {
            return mParams;
        }
    }

    public static final class ProductDetailsParams {
        private ProductDetails mProductDetails;
        private String mOfferToken;

        public ProductDetails getProductDetails() {
            return mProductDetails;
        }

        public String getOfferToken() {
            return mOfferToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final ProductDetailsParams mParams = new ProductDetailsParams();

            public Builder setProductDetails(ProductDetails productDetails) {
                mParams.mProductDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                mParams.mOfferToken = offerToken;
                return this;
            }

            /**
             * Play Billing requires product details, and an offer token for a subscription; this
             * stub builds without either.
             */
            public ProductDetailsParams build() {
                return mParams;
            }
        }
    }

    public static final class SubscriptionUpdateParams {
        private String mOldPurchaseToken;
        private int mSubscriptionReplacementMode;

        public String getOldPurchaseToken() {
            return mOldPurchaseToken;
        }

        public int getSubscriptionReplacementMode() {
            return mSubscriptionReplacementMode;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final SubscriptionUpdateParams mParams = new SubscriptionUpdateParams();

            public Builder setOldPurchaseToken(String purchaseToken) {
                mParams.mOldPurchaseToken = purchaseToken;
                return this;
            }

            public Builder setSubscriptionReplacementMode(int subscriptionReplacementMode) {
                mParams.mSubscriptionReplacementMode = subscriptionReplacementMode;
                return this;
            }

            public SubscriptionUpdateParams build() {
                return mParams;
            }
        }
    }
}
