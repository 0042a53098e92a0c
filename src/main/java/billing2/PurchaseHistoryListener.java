package billing2;

import a2.e_2;
import a2.j_2;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import model.ProductDetailsResult;

import util.Logger;

import w7.k_2;

import y7.d_2;

final class PurchaseHistoryListener implements j_2 {
	final d_2 continuation;

	final BillingManager billingManager;


	PurchaseHistoryListener(d_2 continuation, BillingManager billingManager) {
		this.continuation = continuation;
		this.billingManager = billingManager;
	}

	@Override
	public final void a(e_2 billingResult, List list) {
		h8.j_2.e(billingResult, "billingResult");
		Logger.i("billingResult",billingResult);
		Logger.i("purchasesHistoryList",list);
		ProductDetailsResult result = new ProductDetailsResult(billingResult, list);
		continuation.g(k_2.a(result));

		if (billingResult.a() == 0 && list != null) {
			BillingManager.setPurchaseHistory(billingManager, list);

			for (Object element : list) {
				PurchaseHistoryRecord purchase = (PurchaseHistoryRecord)element;
				Logger.i(billingManager.getTag(), "purchase=" + purchase);
				Logger.i(billingManager.getTag(),"getPurchaseToken=" + purchase.e());

				Iterable iterable = purchase.c();
				for (Object id : iterable) {
					String s = (String)id;
					Logger.i(billingManager.getTag(),"getSkus=" + s);
				}
				Date date = new Date();
				date.setTime(purchase.d());
				DateFormat formattedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				Logger.i(billingManager.getTag(),"originalJson=" + purchase.b());
				Logger.i(billingManager.getTag(),"purchaseTime=" + purchase.d());
				Logger.i(billingManager.getTag(),"purchaseTimeFormat=" + formattedTime.format(date));
				Logger.i(billingManager.getTag(),"quantity=" + purchase.f());
				Logger.i(billingManager.getTag(),"signature=" + purchase.g());
				Logger.i(billingManager.getTag(),"products=" + purchase.c());

				Logger.i(billingManager.getTag(),"developerPayload=" + purchase.a());
				Logger.i(billingManager.getTag(),"purchaseToken=" + purchase.e());
			}
		}
	}
}
