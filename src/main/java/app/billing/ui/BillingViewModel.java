/*
 * Thin ViewModel layer over a billing repository. Each public method forwards its arguments to
 * exactly one repository call and returns that call's result (a MutableLiveData, a String or
 * nothing), so the UI observes whatever the repository posts. The repository is injected once
 * through the constructor and kept for the ViewModel's life. What each wrapper does is set by the
 * repository method it calls; for example, queryProductDetails calls queryPurchaseHistory.
 */
package app.billing.ui;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import model.BillingRequest;

import java.util.List;

public final class BillingViewModel extends ViewModel
{
    private final billing.BillingViewModel repository;
    private final MutableLiveData mutableProducts;
    private final MutableLiveData mutableHistory;
    private final MutableLiveData mutablePurchase;
    private final MutableLiveData mutableSubscription;
    private final MutableLiveData mutableAcknowledge;
    private final MutableLiveData mutableConsume;
    private final LiveData products;
    private final LiveData purchaseHistory;
    private final LiveData purchaseResult;
    private final LiveData subscriptionStatus;
    private final LiveData acknowledgement;
    private final LiveData consumption;

    public BillingViewModel(billing.BillingViewModel billingRepository)
    {
        super();
        // Rejects a null repository at construction with an exception naming the parameter, so the
        // final field is never null for the later calls.
        Intrinsics.checkNotNullParameter(billingRepository, "billingRepository");
        this.repository = billingRepository;
        this.mutableProducts = new MutableLiveData();
        this.mutableHistory = new MutableLiveData();
        this.mutablePurchase = new MutableLiveData();
        this.mutableSubscription = new MutableLiveData();
        this.mutableAcknowledge = new MutableLiveData();
        this.mutableConsume = new MutableLiveData();
        // Each read-only LiveData field is the same object as the mutable one above it, so a value
        // set on mutableProducts is what products reports.
        this.products = this.mutableProducts;
        this.purchaseHistory = this.mutableHistory;
        this.purchaseResult = this.mutablePurchase;
        this.subscriptionStatus = this.mutableSubscription;
        this.acknowledgement = this.mutableAcknowledge;
        this.consumption = this.mutableConsume;
    }

    /**
     * Forwards to the repository's disconnect; the ViewModel keeps its repository reference
     * afterwards.
     */
    public final void endConnection() {
        this.repository.disconnect();
    }

    /**
     * Looks the text up through getConfigString keyed by the enum constant; there is no null check
     * here, so a null id goes straight through.
     */
    public final String getMessageFor(Enum messageId) {
        return this.repository.getConfigString(messageId);
    }

    /**
     * All three arguments are null-checked before launchBillingFlow runs; observers of the
     * returned LiveData see whatever the repository posts to it.
     */
    public final MutableLiveData launchPurchaseFlow(Activity activity, String productId, List productDetailsList) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(productDetailsList, "productDetailsList");
        return this.repository.launchBillingFlow(activity, productId, productDetailsList);
    }

    /**
     * The result comes from isProductPurchased, given the same product id and history list.
     */
    public final MutableLiveData queryHistory(String productId, List purchaseHistoryList) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(purchaseHistoryList, "purchaseHistoryList");
        return this.repository.isProductPurchased(productId, purchaseHistoryList);
    }

    /**
     * Forwards the list to queryPurchaseHistory without the null check the other list-taking
     * wrappers do.
     */
    public final MutableLiveData queryProductDetails(List productDetailsList) {
        return this.repository.queryPurchaseHistory(productDetailsList);
    }

    /**
     * Only the activity is passed on; the repository's queryProductDetails is what runs.
     */
    public final MutableLiveData launchSubscriptionFlow(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        return this.repository.queryProductDetails(activity);
    }

    /**
     * Returns the LiveData from observeConnectionState, not the mutableProducts field.
     */
    public final MutableLiveData getProducts() {
        return this.repository.observeConnectionState();
    }

    /**
     * Returns the LiveData from observePurchaseUpdates, not the mutableHistory field.
     */
    public final MutableLiveData getPurchaseHistory() {
        return this.repository.observePurchaseUpdates();
    }

    /**
     * Hands the request to setPurchaseConfig; nothing comes back to the caller.
     */
    public final void acknowledgePurchase(BillingRequest purchase) {
        this.repository.setPurchaseConfig(purchase);
    }

    /**
     * Both lists go to acknowledgePurchases in the same order they were received.
     */
    public final void consumePurchases(List purchaseList, List consumableProductIds) {
        this.repository.acknowledgePurchases(purchaseList, consumableProductIds);
    }

    /**
     * Works by calling startConnection with the activity and returning its LiveData.
     */
    public final MutableLiveData restorePurchases(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        return this.repository.startConnection(activity);
    }
}
