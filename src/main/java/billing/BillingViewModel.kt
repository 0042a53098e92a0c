/*
 * Wraps a BillingManager and exposes its callbacks and query results as MutableLiveData fields
 * that callers observe. Each public method starts work on the manager and returns the LiveData
 * that its result lands in. Callback and coroutine results arrive through postValue, so they can
 * come from any thread. isProductPurchased and launchBillingFlow use setValue and so must run on
 * the main thread. setPurchaseConfig stores a request whose params getConfigString reads.
 */
package billing

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import billing2.BillingManager
import com.android.billingclient.api.PurchaseHistoryRecord
import app.util.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.BillingRequest
import model.PurchaseUpdate

class BillingViewModel {
    companion object {}

    /**
     * Null until setPurchaseConfig is called, and can be reset to null by passing null.
     */
    private var purchaseConfig: BillingRequest? = null

    val billingClient = BillingManager()

    val setupResult = MutableLiveData<Any?>()
    val connectionReady = MutableLiveData<Any?>()
    val productDetails = MutableLiveData<Any?>()
    val purchaseUpdates = MutableLiveData<Any?>()
    private val purchaseOwned = MutableLiveData<Any?>()
    private val launchResult = MutableLiveData<Any?>()
    val historyResult = MutableLiveData<Any?>()

    fun disconnect() = billingClient.endConnection()

    fun setPurchaseConfig(config: BillingRequest?) {
        purchaseConfig = config
    }

    fun getConfigString(c: Enum<*>): String? {
        // Returns null when no config is set, the key is absent, or the stored value is not a
        // String.
        return purchaseConfig?.params?.get(c) as? String
    }

    /**
     * setupResult receives true on success and false on failure; the logged failure code may be
     * null.
     */
    fun startConnection(activity: Activity) = setupResult.apply {
        billingClient.startConnection(activity, object: BillingManager.SetupCallback {
            override fun onSetupFinished() = postValue(true)
            override fun onSetupFailed(code: Int?) {
                Logger.i("onBillingSetupFail responseCode=$code")
                postValue(false)
            }
        })
    }

    fun observeConnectionState() = connectionReady.also { _ ->
        billingClient.consumePurchase(object : BillingManager.ConsumeCallback {
            override fun onConsumed(consumed: Boolean) = connectionReady.postValue(consumed)
        })
    }

    fun observePurchaseUpdates() = purchaseUpdates.also { _ ->
        billingClient.setPurchasesUpdatedListener(object : BillingManager.PurchasesCallback {
            override fun onResult(purchaseUpdate: PurchaseUpdate) = purchaseUpdates.postValue(purchaseUpdate)
        })
    }

    fun acknowledgePurchases(lProductIds: List<*>, skuIdsList: List<*>?) {
        billingClient.setProductIds(lProductIds, skuIdsList)
    }

    fun queryProductDetails(activity: Activity) = productDetails.apply {
        // The coroutine is not tied to any lifecycle, so it runs to completion even if no one
        // observes the result.
        GlobalScope.launch {
            var result = billingClient.queryPurchaseHistory()
            postValue(result)
        }
    }

    fun queryPurchaseHistory(u: List<*>) = historyResult.apply {
        GlobalScope.launch {
            var result = billingClient.queryProductDetails(u)
            postValue(result)
        }
    }

    fun isProductPurchased(requestProductId: String, purchaseHistoryList: List<*>) =   purchaseOwned.apply {
        // any returns false for an empty list; an element that is not a PurchaseHistoryRecord
        // makes the cast throw ClassCastException.
        setValue(purchaseHistoryList.any {
            it as PurchaseHistoryRecord
            requestProductId in it.products
        })
    }

    fun launchBillingFlow(activity: Activity, productId: String, productDetailsList: List<*>) = launchResult.apply {
        // Stores the manager's return value directly in launchResult, on the calling thread.
        setValue(billingClient.launchPurchaseFlow(activity, productId, productDetailsList))
    }
}
