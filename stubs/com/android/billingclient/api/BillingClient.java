// Stand-in for Google Play Billing's BillingClient (the store's billing service is not served): it connects at once, answers product details for the requested in-app ids, keeps in the app's own storage only the purchases a test records with recordPurchase (none: unpaid), and, once the purchase screen is launched (answered OK), ends its flow through onPurchasesUpdated: USER_CANCELED unless a recorded, unconsumed purchase of that product exists. Listeners are called on the caller's thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    private static final String STORE = "billing_stand_in";
    private static final String OWNED = "owned.";

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private int connectionState;

    BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Test hook, not part of the real API: the next purchase flow for productId ends with this purchase. */
    public static void recordPurchase(Context context, String productId) {
        long time = System.currentTimeMillis();
        String token = productId + "." + time;
        try {
            String json = new JSONObject().put("productId", productId).put("purchaseToken", token)
                    .put("purchaseTime", time).put("quantity", 1).toString();
            store(context).edit().putString(productId, json).putBoolean(OWNED + token, true).commit();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connectionState = 2;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "connected"));
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void endConnection() {
        connectionState = 3;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            // Ids that are not in-app, such as subscriptions, get no details here, whatever the
            // real store would return.
            if ("inapp".equals(product.productType)) {
                details.add(new ProductDetails(product.productId, product.productType));
            }
        }
        detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener historyListener) {
        List<PurchaseHistoryRecord> history = new ArrayList<>();
        for (Map.Entry<String, ?> entry : store(context).getAll().entrySet()) {
            if (!entry.getKey().startsWith(OWNED) && "inapp".equals(params.productType)) {
                // Records carry an empty signature, where real ones are signed by the store.
                history.add(new PurchaseHistoryRecord((String) entry.getValue(), ""));
            }
        }
        historyListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), history);
    }

    /**
     * The activity argument is ignored, and only the first product details entry is read.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        String json = store(context).getString(productId, null);
        Purchase purchase = json == null ? null : new Purchase(json, "");
        if (purchase == null || !store(context).getBoolean(OWNED + purchase.getPurchaseToken(), false)) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "purchase flow canceled: " + productId), null);
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        }
        return new BillingResult(BillingResponseCode.OK, "purchase screen launched");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        String key = OWNED + params.getPurchaseToken();
        boolean owned = store(context).getBoolean(key, false);
        // Only the owned flag is removed, so unlike the real store the next purchase flow for this
        // product cancels until recordPurchase runs again.
        store(context).edit().remove(key).commit();
        consumeListener.onConsumeResponse(new BillingResult(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, ""), params.getPurchaseToken());
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds without checking for a listener or for pending-purchase support, both of which
         * the real builder requires.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
