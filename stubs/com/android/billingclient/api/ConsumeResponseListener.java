// Stand-in for Google Play Billing's ConsumeResponseListener (the billing library is not used).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
