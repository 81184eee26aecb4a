// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (com.android.billingclient:billing, never rebuilt).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
