// Stand-in for Google Play Billing's QueryPurchasesParams (com.android.billingclient:billing, never rebuilt).
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private String mProductType;

    public String getProductType() {
        return mProductType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryPurchasesParams mParams = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            mParams.mProductType = productType;
            return this;
        }

        /**
         * Google Play Billing throws when no product type was set; this stub returns params whose
         * type is null.
         */
        public QueryPurchasesParams build() {
            return mParams;
        }
    }
}
