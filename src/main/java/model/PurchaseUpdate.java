/*
 * Carries a purchase flow's BillingResult and purchase list together. There are no getters, so
 * within this class only toString reads them.
 */
package model;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * The result of a purchase flow: the billing result and the purchases it brought.
 */
public final class PurchaseUpdate {
    private final BillingResult billingResult;
    /**
     * A raw List, kept as the same list object that was passed in.
     */
    private final List purchases;

    public PurchaseUpdate(BillingResult billingResult, List purchases) {
        this.billingResult = billingResult;
        this.purchases = purchases;
    }

    @Override
    public String toString() {
        return "PurchaseUpdate(billingResult=" + billingResult + ", purchases=" + purchases + ")";
    }
}
