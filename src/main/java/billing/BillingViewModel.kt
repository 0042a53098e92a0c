package billing

import android.app.Activity
import androidx.lifecycle.q_2
import billing2.BillingManager
import com.android.billingclient.api.PurchaseHistoryRecord
import purchases.Purchase2
import purchases.PurchaseUpdate
import q8.g_2
import q8.h1_2
import logging.Logger

class BillingViewModel {
    companion object {}

    /**
     * Stays null until setPurchaseConfig is called; passing null clears it.
     */
    private var purchaseConfig: Purchase2? = null

    val billingClient = BillingManager()

    val setupResult = q_2()
    val connectionReady = q_2()
    val productDetails = q_2()
    val purchaseUpdates = q_2()
    private val purchaseOwned = q_2()
    private val launchResult = q_2()
    val historyResult = q_2()

    fun disconnect() = billingClient.endConnection()

    fun setPurchaseConfig(config: Purchase2?) {
        purchaseConfig = config
    }

    /**
     * Yields null when no config is set, the key is absent, or the stored value is not a String.
     */
    fun getConfigString(c: Enum<*>): String? {
        return purchaseConfig?.params?.get(c) as? String
    }

    /**
     * Returns setupResult itself, so every call hands back the same holder; the outcome arrives
     * later through the callback.
     */
    fun startConnection(activity: Activity) = setupResult.apply {
        billingClient.startConnection(activity, object: BillingManager.SetupCallback {
            override fun onSetupFinished() = l(true)
            // code may be null, and is then logged as "null".
            override fun onSetupFailed(code: Int?) {
                Logger.i("onBillingSetupFail responseCode=$code")
                l(false)
            }
        })
    }

    fun observeConnectionState() = connectionReady.also { _ ->
        billingClient.consumePurchase(object : BillingManager.ConsumeCallback {
            override fun onConsumed(consumed: Boolean) = connectionReady.l(consumed)
        })
    }

    fun observePurchaseUpdates() = purchaseUpdates.also { _ ->
        billingClient.setPurchasesUpdatedListener(object : BillingManager.PurchasesCallback {
            override fun onResult(purchaseUpdate: PurchaseUpdate) = purchaseUpdates.l(purchaseUpdate)
        })
    }

    fun acknowledgePurchases(lProductIds: List<*>, skuIdsList: List<*>) {
        billingClient.setProductIds(lProductIds, skuIdsList)
    }

    fun queryProductDetails(activity: Activity) = productDetails.apply {
        g_2.d(h1_2.o) {
            var result = billingClient.queryPurchaseHistory()
            l(result)
        }
    }

    fun queryPurchaseHistory(u: List<*>) = historyResult.apply {
        g_2.d(h1_2.o) {
            var result = billingClient.queryProductDetails(u)
            l(result)
        }
    }

    fun isProductPurchased(requestProductId: String, purchaseHistoryList: List<*>) =   purchaseOwned.apply {
        n(purchaseHistoryList.any {
            // The cast throws ClassCastException if any element is not a PurchaseHistoryRecord; an
            // empty list yields false without casting anything.
            it as PurchaseHistoryRecord
            requestProductId in it.c()
        })
    }

    fun launchBillingFlow(activity: Activity, productId: String, productDetailsList: List<*>) = launchResult.apply {
        n(billingClient.launchPurchaseFlow(activity, productId, productDetailsList))
    }
}
