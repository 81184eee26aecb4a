// Stand-in for Google Play Billing's BillingResult (com.android.billingclient:billing, never rebuilt): a response code and its message.
package com.android.billingclient.api;

public final class BillingResult {
    private int mResponseCode;
    private String mDebugMessage = "";

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getDebugMessage() {
        return mDebugMessage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingResult mResult = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            mResult.mResponseCode = responseCode;
            return this;
        }

        public Builder setDebugMessage(String debugMessage) {
            mResult.mDebugMessage = debugMessage;
            return this;
        }

        /**
         * Returns the builder's single object, so later setter calls change it; Play Billing
         * builds a new result.
         */
        public BillingResult build() {
            return mResult;
        }
    }
}
