// Stand-in for Google Play Billing's BillingClientStateListener (the billing library is not used).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
