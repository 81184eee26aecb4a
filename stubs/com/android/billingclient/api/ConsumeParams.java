// Stand-in for Google Play Billing's ConsumeParams (com.android.billingclient:billing, never rebuilt).
package com.android.billingclient.api;

public final class ConsumeParams {
    private String mPurchaseToken;

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams mParams = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        /**
         * Play Billing throws without a purchase token; here null is kept.
         */
        public ConsumeParams build() {
            return mParams;
        }
    }
}
