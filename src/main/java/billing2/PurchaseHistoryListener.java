/*
 * Receives the result of the purchase history query started in
 * BillingManager.queryPurchaseHistory. It first resumes the waiting coroutine with a
 * ProductDetailsResult that wraps the billing result and the record list, whatever the response
 * code. After that, only on response code 0 with a non-null list, it stores the list in the
 * manager through BillingManager.setPurchaseHistory and logs each record's fields.
 */
package billing2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import model.ProductDetailsResult;

import app.util.Logger;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

/**
 * One instance is made per history query, and it is bound to that query's continuation and to the
 * manager that started it.
 */
final class PurchaseHistoryListener implements PurchaseHistoryResponseListener {
	final Continuation continuation;

	final BillingManager billingManager;


	PurchaseHistoryListener(Continuation continuation, BillingManager billingManager) {
		this.continuation = continuation;
		this.billingManager = billingManager;
	}

	@Override
	public final void onPurchaseHistoryResponse(BillingResult billingResult, List list) {
		Intrinsics.checkNotNullParameter(billingResult, "billingResult");
		Logger.i("billingResult",billingResult);
		Logger.i("purchasesHistoryList",list);
		ProductDetailsResult result = new ProductDetailsResult(billingResult, list);
		// Resumes before storing the history, so the resumed caller gets the list from the wrapper
		// rather than from the manager's field.
		continuation.resumeWith(result);

		// The list may be null; failures and null lists leave the manager's stored history as it
		// was.
		if (billingResult.getResponseCode() == 0 && list != null) {
			BillingManager.setPurchaseHistory(billingManager, list);

			for (Object element : list) {
				PurchaseHistoryRecord purchase = (PurchaseHistoryRecord)element;
				Logger.i(billingManager.getTag(), "purchase=" + purchase);
				Logger.i(billingManager.getTag(),"getPurchaseToken=" + purchase.getPurchaseToken());

				Iterable iterable = purchase.getProducts();
				for (Object id : iterable) {
					String s = (String)id;
					Logger.i(billingManager.getTag(),"getSkus=" + s);
				}
				// Purchase time is in epoch milliseconds and is formatted in the device's default
				// time zone and locale, for example as "yyyy-MM-dd HH:mm:ss".
				Date date = new Date();
				date.setTime(purchase.getPurchaseTime());
				DateFormat formattedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				Logger.i(billingManager.getTag(),"originalJson=" + purchase.getOriginalJson());
				Logger.i(billingManager.getTag(),"purchaseTime=" + purchase.getPurchaseTime());
				Logger.i(billingManager.getTag(),"purchaseTimeFormat=" + formattedTime.format(date));
				Logger.i(billingManager.getTag(),"quantity=" + purchase.getQuantity());
				Logger.i(billingManager.getTag(),"signature=" + purchase.getSignature());
				Logger.i(billingManager.getTag(),"products=" + purchase.getProducts());

				Logger.i(billingManager.getTag(),"developerPayload=" + purchase.getDeveloperPayload());
				Logger.i(billingManager.getTag(),"purchaseToken=" + purchase.getPurchaseToken());
			}
		}
	}
}
