/*
 * Pairs the BillingResult of a purchase-history query with the raw list of records it returned.
 * Both are handed back as stored, and toString prints both.
 */
package model;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * The result of a purchase-history query: the billing result and the PurchaseHistoryRecords.
 */
public final class ProductDetailsResult {
    private final BillingResult billingResult;
    /**
     * A raw List, so the element type is not checked here and callers cast each record.
     */
    private final List purchases;

    public ProductDetailsResult(BillingResult billingResult, List purchases) {
        this.billingResult = billingResult;
        this.purchases = purchases;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }

    public List getPurchases() {
        return purchases;
    }

    @Override
    public String toString() {
        return "ProductDetailsResult(billingResult=" + billingResult + ", purchases=" + purchases + ")";
    }
}
