// Stand-in for Google Play Billing's ProductDetails (com.android.billingclient:billing, never rebuilt).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetails {
    private final String mProductId;
    private final String mProductType;
    private final List<SubscriptionOfferDetails> mSubscriptionOfferDetails;

    ProductDetails(String productId, String productType) {
        mProductId = productId;
        mProductType = productType;
        // A subscription gets an empty offer list here, while Play Billing lists the offers
        // configured for it, each with an offer token.
        mSubscriptionOfferDetails = BillingClient.ProductType.SUBS.equals(productType) ? new ArrayList<>() : null;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductType() {
        return mProductType;
    }

    /** The subscription's offers; null for an in-app product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return mSubscriptionOfferDetails;
    }

    public static final class SubscriptionOfferDetails {
        private final String mBasePlanId;
        private final String mOfferId;
        private final String mOfferToken;
        private final PricingPhases mPricingPhases;

        SubscriptionOfferDetails(String basePlanId, String offerId, String offerToken, PricingPhases pricingPhases) {
            mBasePlanId = basePlanId;
            mOfferId = offerId;
            mOfferToken = offerToken;
            mPricingPhases = pricingPhases;
        }

        public String getBasePlanId() {
            return mBasePlanId;
        }

        public String getOfferId() {
            return mOfferId;
        }

        public String getOfferToken() {
            return mOfferToken;
        }

        public PricingPhases getPricingPhases() {
            return mPricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> mPricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            mPricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return mPricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String mFormattedPrice;

        PricingPhase(String formattedPrice) {
            mFormattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return mFormattedPrice;
        }
    }
}
