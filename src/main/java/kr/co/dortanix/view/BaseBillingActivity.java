/*
 * Wires ad-free billing through a BillingViewModel kept for this activity. Each billing step
 * returns LiveData, and each one is observed with this activity as owner, so results arrive in
 * nested callbacks on the main thread. setAdFreeInAppBilling connects, reads purchases, stores
 * whether ads are removed in AdFreePreferences and reports it. requestAdFreeBilling registers the
 * ad-free product id and shows an offer dialog whose positive button starts the purchase flow. The
 * view model is created in onCreate, so no public method here may run before it.
 */
package kr.co.dortanix.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseAdActivity;
import app.base.StringIds;

import com.android.billingclient.api.BillingClient;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.BillingRequest;
import model.ProductDetailsResult;
import model.ProductType;
import model.PurchaseUpdate;

import preference.AdFreePreferences;

import state.AdFreeState;

import app.util.Logger;

import app.billing.ui.BillingViewModel;
import app.billing.ui.BillingViewModelFactory;

public abstract class BaseBillingActivity extends BaseAdActivity {

    /**
     * Instance of the billing package's view model class, not the app.billing.ui BillingViewModel
     * used below; it is only handed to the factory in onCreate.
     */
    private final billing.BillingViewModel billingHolder = new billing.BillingViewModel();

    /**
     * In setAdFreeInAppBilling, onComplete always follows onAdFreeResult or onConnectionFailed, so
     * work that must run either way belongs there.
     */
    public interface BillingCallback {
        void onAdFreeResult(boolean isAdFree);
        void onConnectionFailed();
        void onComplete();
    }

    /**
     * Checks the purchase history and stores whether ads are removed.
     */
    public final void setAdFreeInAppBilling(Activity activity, String requestProductId, BaseBillingActivity.BillingCallback onbillingCallback) {
        Logger.info("lAsyncLsetAdFreeInAppBilling");


        // The caller's activity goes to the billing calls, but this activity owns every observer,
        // so results stop arriving once it is destroyed.
        launchBillingFlow(activity, requestProductId, new AdFreeCallback() {
            @Override
            public void onConnectionFailed() {
                Logger.info("checkPurchaseHistory onConnectionFailed");
                // A failed connection writes nothing, so the stored ad-free flag keeps its
                // previous value.
                onbillingCallback.onConnectionFailed();
                onbillingCallback.onComplete();
            }

            @Override
            public void onAdFreeResult(boolean isAdFree) {
                Logger.info("checkPurchaseHistory onAdFreeBillingHistory=" + isAdFree);
                // The flag is saved before the caller is told, so code in onAdFreeResult that
                // reads AdFreePreferences already sees the new value.
                AdFreePreferences.getInstance(getApplicationContext()).setAdFree(isAdFree);
                onbillingCallback.onAdFreeResult(isAdFree);
                onbillingCallback.onComplete();
            }
        });
    }

    /**
     * The dialog's positive button reads an id for ProductType.AD_FREE back from the view model
     * and starts no purchase on null. isAdFlag is passed as true, so only the stored preferences
     * and isForce decide whether the dialog appears.
     */
    public final void requestAdFreeBilling(String requestProductId,String spannableMsg, boolean isForce) {
        setBillingRequest(new BillingRequest(Collections.singletonMap(ProductType.AD_FREE,requestProductId)));
        queryProductDetails(Collections.singletonList(requestProductId), null);
        showAdFreeDialog(true,spannableMsg,isForce);
    }


    private void launchBillingFlow(Activity activity, String requestProductId, final AdFreeCallback adFreeCallback) {

        LiveData<PurchaseUpdate> purchaseUpdateLiveData=
                mBillingViewModel.getPurchaseHistory();
        // The values are ignored; this only keeps an observer on the purchase-history LiveData for
        // this activity's lifecycle.
        purchaseUpdateLiveData.observe(this,o -> {
        });
        Logger.info("setAdFreeInappBillingPurcasesUpdate after");

        LiveData<Boolean> isConnectedLiveData=
                mBillingViewModel.restorePurchases(activity);
        // Only a true value moves on to reading purchases. The observer stays registered, so each
        // later value repeats the step or reports failure again.
        isConnectedLiveData.observe(this,o -> {
            boolean isConnected = o;
            if (isConnected) {
                queryPurchaseHistory(activity, requestProductId, adFreeCallback);
            } else {
                adFreeCallback.onConnectionFailed();
            }
        });
    }

    private void queryPurchaseHistory(final Activity activity, final String requestProductId, final AdFreeCallback adFreeCallback) {
        LiveData<ProductDetailsResult> mAds=
                mBillingViewModel.launchSubscriptionFlow(activity);

        mAds.observe(this,o -> {
            ProductDetailsResult purchaseHistory=o;
            Logger.info("queryPurchaseHistory purchaseHistory=" + purchaseHistory);
            boolean isAdBilling = false;
            // A non-OK response falls back to the stored flag rather than clearing it.
            if (purchaseHistory.getBillingResult().getResponseCode() != BillingClient.BillingResponseCode.OK) {
                isAdBilling = AdFreePreferences.getInstance(getApplicationContext()).isAdFree();
            } else {
                List productList1 = purchaseHistory.getPurchases();
                if (productList1 != null) {
                    checkPurchaseHistory(requestProductId, productList1, adFreeCallback);
                    // The return keeps this observer from also reporting false once
                    // checkPurchaseHistory has taken over. An OK response with a null list falls
                    // through and reports false.
                    return;
                }
            }
            Logger.info("isAdBilling2=" + isAdBilling);
            adFreeCallback.onAdFreeResult(isAdBilling);
        });
    }

    private void checkPurchaseHistory(String requestProductId, List purchases, AdFreeCallback adFreeCallback) {
        LiveData<Boolean> isAdRequestTime=
                mBillingViewModel.queryHistory(requestProductId, purchases);
        isAdRequestTime.observe(this,o -> {
                    boolean isPurchaseHistoryContains = o;
                    adFreeCallback.onAdFreeResult(isPurchaseHistoryContains);
                });
    }

    /**
     * Connects to billing, loads the product details and launches the purchase flow.
     */
    private void startAdFreePurchase(Activity activity, String productId) {
        // This result is what marks ads as removed: true stores the flag and shows the applied
        // message, and false shows the billing error.
        LiveData<Boolean> consumeResultLiveData =
                mBillingViewModel.getProducts();
        consumeResultLiveData.observe(this, consumeBillingResult -> {
            if (consumeBillingResult) {
                Logger.info("consumeBillingResult=" + consumeBillingResult);
                AdFreePreferences.getInstance(getApplicationContext()).setAdFree(true);
                Toast.makeText(getApplicationContext(), getString(StringIds.adFreeApplied), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(StringIds.billingError), Toast.LENGTH_SHORT).show();
            }
        });

        LiveData<PurchaseUpdate> purchaseUpdateLiveData =
                mBillingViewModel.getPurchaseHistory();
        purchaseUpdateLiveData.observe(this, billingResultPair ->
                Logger.info("billingResultPair=" + billingResultPair));
        Logger.info("setAdFreeInappBillingPurcasesUpdate after");

        LiveData<Boolean> isConnectedLiveData =
                mBillingViewModel.restorePurchases(activity);
        // Three nested steps run here: connect, load details for the single id, then launch the
        // flow with that list. A failure at connect or launch shows the same error, and each new
        // value at an outer step registers fresh inner observers.
        isConnectedLiveData.observe(this, isConnected -> {
            if (isConnected) {
                LiveData<List> productDetailsLiveData =
                        mBillingViewModel.queryProductDetails(Collections.singletonList(productId));
                productDetailsLiveData.observe(this, productDetailsList -> {
                    LiveData<Boolean> launchResultLiveData =
                            mBillingViewModel.launchPurchaseFlow(activity, productId, productDetailsList);
                    launchResultLiveData.observe(this, isRounchBillingFlowSuccess -> {
                        if (isRounchBillingFlowSuccess) {
                            Logger.info("isRounchBillingFlowSuccess : true");
                        } else {
                            Toast.makeText(getApplicationContext(), getString(StringIds.billingError), Toast.LENGTH_SHORT).show();
                        }
                    });
                });
            } else {
                Toast.makeText(getApplicationContext(), getString(StringIds.billingError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passes the request to the view model's acknowledgePurchase. requestAdFreeBilling calls this
     * before showing the dialog whose button reads the AD_FREE id back.
     */
    public final void setBillingRequest(BillingRequest requestProductId) {
        mBillingViewModel.acknowledgePurchase(requestProductId);
    }

    public final void queryProductDetails(final List<String> productIds, List<String> consumedIds) {
        mBillingViewModel.consumePurchases(productIds, consumedIds);
    }

    /**
     * Null until onCreate runs.
     */
    private BillingViewModel mBillingViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The factory, and with it billingHolder, is used only when no BillingViewModel exists yet
        // for this owner. After a configuration change the surviving instance is returned instead.
        mBillingViewModel = new ViewModelProvider(this,
                new BillingViewModelFactory(billingHolder)).get(BillingViewModel.class);
    }

    @Override
    protected void onDestroy() {
        mBillingViewModel.endConnection();
        super.onDestroy();
    }

    /**
     * Shows the ad-free offer dialog unless ads are already removed or the saved state does not allow it.
     */
    public final void showAdFreeDialog(boolean isAdFlag,String spannableMsg, final boolean isForce) {
        // When isAdFlag is false or ads are already removed, nothing is shown and the stored state
        // is left unchanged.
        if (isAdFlag && !AdFreePreferences.getInstance(getApplicationContext()).isAdFree()) {
            int array = AdFreePreferences.getInstance(getApplicationContext()).getAdFreeState();
            int status = AdFreeState.INSTANCE.getStatus(array);
            // A non-zero status suppresses the dialog unless isForce is true.
            if (status != 0 && !isForce) {
                return;
            }
            // State 3 is written before the dialog is shown, whatever the user then picks, so
            // later calls that are not forced depend on what AdFreeState.getStatus makes of it.
            AdFreePreferences.getInstance(getApplicationContext()).setAdFreeState(3);

            String dynamicText = "";
            String adFreeDesc2 = getString(StringIds.adFreeDesc);
            // spannableMsg is the only format argument. With a description of "Remove ads for %s"
            // and spannableMsg "1 month", the text becomes "Remove ads for 1 month", and the
            // dialog highlights "1 month" inside it.
            String format = String.format(adFreeDesc2, Arrays.copyOf(new Object[]{spannableMsg}, 1));
            dynamicText +=format;
            CommonAlertDialog logoutAlertDialog = CommonAlertDialog.newInstanceWithSpannable(0,
                    getString(StringIds.adFreeTitle),
                    dynamicText,
                    spannableMsg,
                    getString(StringIds.positiveButton),
                    getString(StringIds.negativeButton),
                    "");
            logoutAlertDialog.setCallback(new CommonAlertDialog.AlertDialogListener() {
                @Override
                public void onNeutral() {}

                @Override
                public void onNegative() {
                    Logger.info("onClickNegatives");
                }

                @Override
                public void onPositive() {
                    Logger.info("onClickPositive");
                    // A null id ends the click without starting a purchase.
                    String requestProductId = mBillingViewModel.getMessageFor(ProductType.AD_FREE);
                    if (requestProductId != null) {
                        startAdFreePurchase(BaseBillingActivity.this, requestProductId);
                    }
                }
            });
            logoutAlertDialog.showDialog(getSupportFragmentManager(), "commonAlertDialog_addFree");
        }
    }
}
