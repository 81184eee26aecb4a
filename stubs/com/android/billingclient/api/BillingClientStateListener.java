// Stand-in for Google Play Billing's BillingClientStateListener (com.android.billingclient:billing, never rebuilt).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
