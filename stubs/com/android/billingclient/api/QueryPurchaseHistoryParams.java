// Stand-in for Google Play Billing's QueryPurchaseHistoryParams (com.android.billingclient:billing, never rebuilt).
package com.android.billingclient.api;

public final class QueryPurchaseHistoryParams {
    private String mProductType;

    public String getProductType() {
        return mProductType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryPurchaseHistoryParams mParams = new QueryPurchaseHistoryParams();

        public Builder setProductType(String productType) {
            mParams.mProductType = productType;
            return this;
        }

        /**
         * Play Billing throws when no product type is set; this builds.
         */
        public QueryPurchaseHistoryParams build() {
            return mParams;
        }
    }
}
