package billing2;

import a2.e_2;
import a2.f_2;
import a2.g_2;
import a2.h_2;
import a2.k_2;
import a2.l_2;
import a2.m_2;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import h8.j_2;

import java.util.ArrayList;
import java.util.List;

import model.PurchaseUpdate;

import util.Logger;

import y7.i_2;

public final class BillingManager {
	public static final Companion Companion = new Companion(null);
	private a2.a_2 billingClient;
	private final String tag = "UBilling";
	private SetupCallback setupCallback;
	private g_2 consumeListener;
	private k_2 purchasesListener;
	private List purchaseHistory = new ArrayList();
	private List inAppProductIds = new ArrayList();
	private List subsProductIds = new ArrayList();
	private List productList = new ArrayList();
	private List purchaseList = new ArrayList();

	public static final class Companion {

		public Companion(h8.e_2 marker) {
			this();
		}

		private Companion() {
		}
	}

	public interface ConsumeCallback {
		void onConsumed(boolean success);
	}

	public interface PurchasesCallback {
		void onResult(PurchaseUpdate result);
	}

	public interface SetupCallback {
		void onSetupFailed(Integer resultCode);
		void onSetupFinished();
	}
	public BillingManager() {
	}

	public static final a2.a_2 getBillingClient(BillingManager manager) {
		return manager.billingClient;
	}

	public static final SetupCallback getSetupCallback(BillingManager manager) {
		return manager.setupCallback;
	}

	public static final void setPurchaseHistory(BillingManager manager, List list) {
		manager.purchaseHistory = list;
	}

	private static final void onConsumeResult(BillingManager this$0, ConsumeCallback onconsumebillingresultCallback, e_2 billingResult, String purchaseToken) {
		j_2.e(this$0, "this$0");
		j_2.e(onconsumebillingresultCallback, "$onconsumebillingresultCallback");
		j_2.e(billingResult, "billingResult");
		j_2.e(purchaseToken, "purchaseToken");
		Logger.i(this$0.tag, "billingResult.responseCode : " + billingResult.a());
		if (billingResult.a() == 0) {
			Logger.i(this$0.tag, "구매 성공 후 소모 성공");
			onconsumebillingresultCallback.onConsumed(true);
		} else {
			Logger.i(this$0.tag, "소모 실패");
			onconsumebillingresultCallback.onConsumed(false);
		}
	}

	private static final void onPurchasesUpdated(BillingManager this$0, PurchasesCallback onUblillingResult_Callback, e_2 billingResult, List purchases) {
		j_2.e(this$0, "this$0");
		j_2.e(onUblillingResult_Callback, "$onUblillingResult_Callback");
		j_2.e(billingResult, "billingResult");
		Logger.i(this$0.tag, "구매 결과 코드=" + billingResult.a());
		Logger.i(this$0.tag, "구매 상품 리스트=" + purchases);
		PurchaseUpdate update = new PurchaseUpdate(billingResult, purchases);

		if (billingResult.a() == 0 && purchases != null) {

			for (Object element : purchases) {
				Purchase purchase = (Purchase)element;
				Logger.i(this$0.tag, "구매 성공 purchase=" + purchase);
				f_2 consumeParams = f_2.b().b(purchase.b()).a();
				j_2.d(consumeParams, "newBuilder()\n           …                 .build()");

				if (this$0.consumeListener == null) {
					Logger.warn("mConsumeListenser 초기화 안됨!!!");
				}
				a2.a_2 client = this$0.billingClient;
				if (client == null) {
					j_2.p("mBillingClient");
					client = null;
				}
				g_2 listener = this$0.consumeListener;
				if (listener == null) {
					j_2.p("mConsumeListenser");
					listener = null;
				}
				client.a(consumeParams, listener);
			}
		} else if (billingResult.a() == 1) {
			Logger.i("유저 취소");
		}

		onUblillingResult_Callback.onResult(update);
	}


	public final void startConnection(Activity activity, SetupCallback onUbilling_Setup_Callback) {
		j_2.e(activity, "activity");
		j_2.e(onUbilling_Setup_Callback, "onUbilling_Setup_Callback");
		this.setupCallback = onUbilling_Setup_Callback;
		k_2 listener = purchasesListener;
		if (listener != null) {
			a2.a_2 newClient = a2.a_2.e(activity)
					.c(listener)
					.b()
					.a();
			j_2.d(newClient, "newBuilder(activity)\n   …\n                .build()");
			billingClient = newClient;
		}

		a2.a_2 client = billingClient;
		if (client == null) {
			j_2.p("mBillingClient");
			client = null;
		}
		client.h(new a2.c_2() {
			public void a() {
				Logger.i(getTag(), "연결 종료");
			}

			public void b(e_2 billingResult) {
				j_2.e(billingResult, "billingResult");
				// 연결에 성공했을 경우 실행됩니다.
				if (billingResult.a() == 0) {
					Logger.i(getTag(), "연결 성공");
					a2.a_2 connectedClient = getBillingClient(BillingManager.this);
					if (connectedClient == null) {
						j_2.p("mBillingClient");
						connectedClient = null;
					}
					Logger.i(getTag(), "billingCilent.connectionState : " + connectedClient.c());
					SetupCallback callback = getSetupCallback(BillingManager.this);
					if (callback != null) {
						callback.onSetupFinished();
					}
				} else {
					SetupCallback callback = getSetupCallback(BillingManager.this);
					if (callback != null) {
						callback.onSetupFailed(billingResult.a());
					}
				}
			}
		});
	}

	public final void endConnection() {
		if (billingClient != null) {
			a2.a_2 client = billingClient;
			if (client == null) {
				j_2.p("mBillingClient");
				client = null;
			}
			client.b();
		}
	}

	public final String getTag() {
		return this.tag;
	}

	public final boolean launchPurchaseFlow(Activity activity, String productId, List productDetailsList) {
		j_2.e(activity, "activity");
		j_2.e(productId, "productId");
		j_2.e(productDetailsList, "productDetailsList");
		// 아래 선언한 productDetailsParamsList를 BillingFlowParams를 셋팅하는 곳에 넣어줍니다.
		List productDetailsParamsList = new ArrayList();

		Logger.i("productDetailsList =" + productDetailsList);
		int size = productDetailsList.size();
		for (int i = 0; i < size; i++) {
			// productDetailsList.get(i)는 ProductDetails 형식입니다.
			if (j_2.a(((h_2)productDetailsList.get(i)).c(), productId)) {
				// 여기에서 상품에 대한 BillingFlowParams.ProductDetailsParams 객체를 생성합니다.
				// 요금이 발생할 상품을 설정하는 파라미터 + ProductDetails를 활용하여 생성합니다.
				a2.d_2.b_2 productDetailsParams = a2.d_2.b_2.a()
						.b((h_2) productDetailsList.get(i))
						.a();
				j_2.d(productDetailsParams, "newBuilder()\n           …                 .build()");

				productDetailsParamsList.add(productDetailsParams);
			}
		}
		Logger.i("productDetailsParamsList=" + productDetailsParamsList);

		if (productDetailsParamsList.size() > 0) {
			a2.d_2 flowParams = a2.d_2.a().b(productDetailsParamsList).a();
			j_2.d(flowParams, "newBuilder()\n           …\n                .build()");
			// 여기에서 BillingFlowParams를 생성하고, 이전에 생성한 ProductDetailsParams 객체를 사용합니다.

			a2.a_2 client = billingClient;
			if (client == null) {
				j_2.p("mBillingClient");
				client = null;
			}
			// 응답 코드는 로그로만 남깁니다.
			int responseCode = client.d(activity, flowParams).a();

			Logger.i(tag, responseCode);
			Logger.i(tag, 0);
			return true;
		}
		return false;
	}



	public final Object queryProductDetails(List productIds, y7.d_2 completion) {
		i_2 safeContinuation = new i_2(z7.b_2.b(completion));
		y7.d_2 continuation = safeContinuation;
		List productList = new ArrayList();
		if(productIds != null && !productIds.isEmpty()) {
			for (Object element : productIds) {
				String id = (String)element;
				l_2.b_2 product = l_2.b_2.a()
						.b(id)
						.c("inapp")
						.a();
				j_2.d(product, "newBuilder()\n           …                 .build()");

				productList.add(product);
			}
		}

		Logger.i(tag, ">>>>>>>>productList=" + productList.size());
		if (productList.size() > 0) {
			l_2 queryProductDetailsParams = l_2.a()
					.b(productList)
					.a();
			j_2.d(queryProductDetailsParams, "newBuilder().setProductList(productList).build()");



			Logger.i(tag, ">>>InApp or Subsc productList size=" + productList.size());
			a2.a_2 client = billingClient;
			if (client == null) {
				j_2.p("mBillingClient");
				client = null;
			}
			client.f(queryProductDetailsParams, new a2.i_2() {
				public final void a(e_2 billingResult, List productDetailsList) {
					j_2.e(billingResult, "billingResult");
					j_2.e(productDetailsList, "productDetailsList");
					Object[] objArr = new Object[2];
					objArr[0] = getTag();
					int i = productDetailsList.size();
					objArr[1] = "서버에서 받은 billingResult=" + billingResult + " size " + i;
					Logger.i(objArr);

					// Resume the suspended call with the received product details.
					continuation.g(w7.k_2.a(productDetailsList));

					Iterable iterable = productDetailsList;
					for (Object o : iterable) {
						h_2 productDetails = (h_2)o;
						Logger.i(getTag(), "서버에서 받은 상품 정보=" + productDetails);
						Logger.i(getTag(), "서버에서 받은 billing name=" + productDetails.a());
					}
				}
			});
		}
		Object object = safeContinuation.a();
		if (object == z7.b_2.c()) {
			a8.h_2.c(completion);
		}
		return object;
	}

	public final Object queryPurchaseHistory(y7.d_2 completion) {
		i_2 safeContinuation = new i_2(z7.b_2.b(completion));
		// 구매내역을 조회하는 처리 부분입니다.

		m_2 queryPurchaseHistoryParams =
				m_2.a()
						.b("inapp")
						.a();
		a2.a_2 client = billingClient;
		if (client == null) {
			j_2.p("mBillingClient");
			client = null;
		}
		client.g(queryPurchaseHistoryParams, new PurchaseHistoryListener(safeContinuation, this));
		Object object = safeContinuation.a();
		if (object == z7.b_2.c()) {
			a8.h_2.c(completion);
		}
		return object;
	}


	public final void consumePurchase(ConsumeCallback onconsumebillingresultCallback) {
		j_2.e(onconsumebillingresultCallback, "onconsumebillingresultCallback");
		// 소모 결과 리스너를 한 번만 등록합니다.
		Logger.i(tag, "mConsumeListenser 초기화1 =" + (consumeListener != null));

		if (consumeListener == null) {
			consumeListener = (result, str) -> onConsumeResult(this, onconsumebillingresultCallback, result, str);
			Logger.i(tag, "mConsumeListenser 초기화2 =" + true);
		}
	}


	public final void setPurchasesUpdatedListener(PurchasesCallback onUblillingResult_Callback) {
		j_2.e(onUblillingResult_Callback, "onUblillingResult_Callback");

		purchasesListener = (result, purchases) -> onPurchasesUpdated(this, onUblillingResult_Callback, result, purchases);
	}

	public final void setProductIds(List inAppIds, List subsIds) {
		this.inAppProductIds = inAppIds;
		this.subsProductIds = subsIds;
	}

}
