// Stand-in for Google Play Billing's AcknowledgePurchaseParams (com.android.billingclient:billing, never rebuilt).
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private String mPurchaseToken;

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams mParams = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        /**
         * Play Billing throws when no purchase token is set; this builds.
         */
        public AcknowledgePurchaseParams build() {
            return mParams;
        }
    }
}
