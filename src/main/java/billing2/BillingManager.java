/*
 * Wraps a Play Billing client for one-time ("inapp") products: connecting, querying product
 * details and purchase history, launching a purchase and consuming what was bought. Call
 * setPurchasesUpdatedListener and consumePurchase before startConnection, because the client is
 * built with the purchase listener and every successful purchase is consumed through the stored
 * consume listener. Purchase updates flow into onPurchasesUpdated, which consumes each purchase
 * and then reports the whole update to the caller's PurchasesCallback. Each consume result arrives
 * separately in onConsumeResult. The two query methods are coroutine-style suspending calls that
 * resume a SafeContinuation from the library callback.
 */
package billing2;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import model.PurchaseUpdate;

import app.util.Logger;

public final class BillingManager {
	public static final Companion Companion = new Companion(null);
	/**
	 * Set only by startConnection, and only when a purchase listener exists. Every method that
	 * reaches the client throws an uninitialized-property exception while this is still null.
	 */
	private BillingClient billingClient;
	private final String tag = "UBilling";
	/**
	 * Stored before connecting so the anonymous state listener can read it through
	 * getSetupCallback once setup finishes.
	 */
	private SetupCallback setupCallback;
	/**
	 * Created once by consumePurchase and reused for every consumeAsync call made in
	 * onPurchasesUpdated.
	 */
	private ConsumeResponseListener consumeListener;
	/**
	 * Passed to the client builder, so replacing it affects only clients built by later
	 * startConnection calls.
	 */
	private PurchasesUpdatedListener purchasesListener;
	/**
	 * Replaced as a whole by PurchaseHistoryListener with the list from a successful history
	 * query.
	 */
	private List purchaseHistory = new ArrayList();
	/**
	 * Replaced, together with subsProductIds, by setProductIds.
	 */
	private List inAppProductIds = new ArrayList();
	private List subsProductIds = new ArrayList();
	private List productList = new ArrayList();
	private List purchaseList = new ArrayList();

	public static final class Companion {

		public Companion(DefaultConstructorMarker marker) {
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

	/**
	 * Static accessors let the anonymous connection listener and PurchaseHistoryListener, in the
	 * same package, reach private state.
	 */
	public static final BillingClient getBillingClient(BillingManager manager) {
		return manager.billingClient;
	}

	public static final SetupCallback getSetupCallback(BillingManager manager) {
		return manager.setupCallback;
	}

	public static final void setPurchaseHistory(BillingManager manager, List list) {
		manager.purchaseHistory = list;
	}

	/**
	 * Target of the stored consume listener, called once for each consumeAsync request. It maps
	 * response code 0 (OK in the Billing library) to onConsumed(true) and every other code to
	 * onConsumed(false).
	 */
	private static final void onConsumeResult(BillingManager this$0, ConsumeCallback onconsumebillingresultCallback, BillingResult billingResult, String purchaseToken) {
		Intrinsics.checkNotNullParameter(this$0, "this$0");
		Intrinsics.checkNotNullParameter(onconsumebillingresultCallback, "$onconsumebillingresultCallback");
		Intrinsics.checkNotNullParameter(billingResult, "billingResult");
		Intrinsics.checkNotNullParameter(purchaseToken, "purchaseToken");
		Logger.i(this$0.tag, "billingResult.responseCode : " + billingResult.getResponseCode());
		if (billingResult.getResponseCode() == 0) {
			Logger.i(this$0.tag, "구매 성공 후 소모 성공");
			onconsumebillingresultCallback.onConsumed(true);
		} else {
			Logger.i(this$0.tag, "소모 실패");
			onconsumebillingresultCallback.onConsumed(false);
		}
	}

	/**
	 * Target of the client's PurchasesUpdatedListener. The purchases list may be null, and it is
	 * only walked when the response is OK.
	 */
	private static final void onPurchasesUpdated(BillingManager this$0, PurchasesCallback onUblillingResult_Callback, BillingResult billingResult, List purchases) {
		Intrinsics.checkNotNullParameter(this$0, "this$0");
		Intrinsics.checkNotNullParameter(onUblillingResult_Callback, "$onUblillingResult_Callback");
		Intrinsics.checkNotNullParameter(billingResult, "billingResult");
		Logger.i(this$0.tag, "구매 결과 코드=" + billingResult.getResponseCode());
		Logger.i(this$0.tag, "구매 상품 리스트=" + purchases);
		// Wraps the raw result and list before any branching, so the caller gets the same object
		// whether the purchase succeeded, was cancelled or failed.
		PurchaseUpdate update = new PurchaseUpdate(billingResult, purchases);

		// Code 0 with a non-null list means success; for example, a list of two purchases leads to
		// two separate consumeAsync requests.
		if (billingResult.getResponseCode() == 0 && purchases != null) {

			// Every purchased item is consumed, so all products bought through this manager are
			// handled as consumables.
			for (Object element : purchases) {
				Purchase purchase = (Purchase)element;
				Logger.i(this$0.tag, "구매 성공 purchase=" + purchase);
				ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
				Intrinsics.checkNotNullExpressionValue(consumeParams, "newBuilder()\n           …                 .build()");

				// Only logs here; the null check below then throws if consumePurchase was never
				// called.
				if (this$0.consumeListener == null) {
					Logger.warn("mConsumeListenser 초기화 안됨!!!");
				}
				BillingClient client = this$0.billingClient;
				if (client == null) {
					Intrinsics.throwUninitializedPropertyAccessException("mBillingClient");
					client = null;
				}
				ConsumeResponseListener listener = this$0.consumeListener;
				if (listener == null) {
					Intrinsics.throwUninitializedPropertyAccessException("mConsumeListenser");
					listener = null;
				}
				// consumeAsync returns immediately, and each result arrives later in
				// onConsumeResult, usually after onResult below has already run.
				client.consumeAsync(consumeParams, listener);
			}
		} else if (billingResult.getResponseCode() == 1) {
			Logger.i("유저 취소");
		}

		// Runs for every response code, after consume requests have been started but before their
		// results are in.
		onUblillingResult_Callback.onResult(update);
	}


	/**
	 * Builds a new client if a purchase listener is registered, then starts the connection. The
	 * setup callback receives either onSetupFinished or onSetupFailed with the response code.
	 */
	public final void startConnection(Activity activity, SetupCallback onUbilling_Setup_Callback) {
		Intrinsics.checkNotNullParameter(activity, "activity");
		Intrinsics.checkNotNullParameter(onUbilling_Setup_Callback, "onUbilling_Setup_Callback");
		this.setupCallback = onUbilling_Setup_Callback;
		// With no purchase listener, no client is built here and any client from an earlier call
		// is reused. If there is none, the check below throws.
		PurchasesUpdatedListener listener = purchasesListener;
		if (listener != null) {
			BillingClient newClient = BillingClient.newBuilder(activity)
					.setListener(listener)
					.enablePendingPurchases()
					.build();
			Intrinsics.checkNotNullExpressionValue(newClient, "newBuilder(activity)\n   …\n                .build()");
			billingClient = newClient;
		}

		BillingClient client = billingClient;
		if (client == null) {
			Intrinsics.throwUninitializedPropertyAccessException("mBillingClient");
			client = null;
		}
		client.startConnection(new BillingClientStateListener() {
			// A disconnect is only logged and triggers no reconnect, so later calls run against a
			// disconnected client until startConnection is called again.
			public void onBillingServiceDisconnected() {
				Logger.i(getTag(), "연결 종료");
			}

			// The callback is read at call time, so the one passed to the most recent
			// startConnection is the one notified.
			public void onBillingSetupFinished(BillingResult billingResult) {
				Intrinsics.checkNotNullParameter(billingResult, "billingResult");
				// 연결에 성공했을 경우 실행됩니다.
				if (billingResult.getResponseCode() == 0) {
					Logger.i(getTag(), "연결 성공");
					BillingClient connectedClient = getBillingClient(BillingManager.this);
					if (connectedClient == null) {
						Intrinsics.throwUninitializedPropertyAccessException("mBillingClient");
						connectedClient = null;
					}
					Logger.i(getTag(), "billingCilent.connectionState : " + connectedClient.getConnectionState());
					SetupCallback callback = getSetupCallback(BillingManager.this);
					if (callback != null) {
						callback.onSetupFinished();
					}
				} else {
					// Any code other than 0 is passed through unchanged to onSetupFailed.
					SetupCallback callback = getSetupCallback(BillingManager.this);
					if (callback != null) {
						callback.onSetupFailed(billingResult.getResponseCode());
					}
				}
			}
		});
	}

	/**
	 * Does nothing when no client was ever built, so it can be called before startConnection.
	 */
	public final void endConnection() {
		if (billingClient != null) {
			BillingClient client = billingClient;
			if (client == null) {
				Intrinsics.throwUninitializedPropertyAccessException("mBillingClient");
				client = null;
			}
			client.endConnection();
		}
	}

	public final String getTag() {
		return this.tag;
	}

	/**
	 * Finds every entry in productDetailsList whose product id equals productId and launches one
	 * billing flow with all of them. Returns true when at least one matched, false when none did
	 * and no flow was started.
	 */
	public final boolean launchPurchaseFlow(Activity activity, String productId, List productDetailsList) {
		Intrinsics.checkNotNullParameter(activity, "activity");
		Intrinsics.checkNotNullParameter(productId, "productId");
		Intrinsics.checkNotNullParameter(productDetailsList, "productDetailsList");
		// 아래 선언한 productDetailsParamsList를 BillingFlowParams를 셋팅하는 곳에 넣어줍니다.
		List productDetailsParamsList = new ArrayList();

		Logger.i("productDetailsList =" + productDetailsList);
		int size = productDetailsList.size();
		// Every match is added, so duplicate entries for the same id all go into the flow. For
		// example, with ids ["a", "b"] and productId "b", one entry is added; with "c", the list
		// stays empty.
		for (int i = 0; i < size; i++) {
			// productDetailsList.get(i)는 ProductDetails 형식입니다.
			if (Intrinsics.areEqual(((ProductDetails)productDetailsList.get(i)).getProductId(), productId)) {
				// 여기에서 상품에 대한 BillingFlowParams.ProductDetailsParams 객체를 생성합니다.
				// 요금이 발생할 상품을 설정하는 파라미터 + ProductDetails를 활용하여 생성합니다.
				BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
						.setProductDetails((ProductDetails) productDetailsList.get(i))
						.build();
				Intrinsics.checkNotNullExpressionValue(productDetailsParams, "newBuilder()\n           …                 .build()");

				productDetailsParamsList.add(productDetailsParams);
			}
		}
		Logger.i("productDetailsParamsList=" + productDetailsParamsList);

		// An empty list skips the launch entirely, and the method returns false without touching
		// the client.
		if (productDetailsParamsList.size() > 0) {
			BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
			Intrinsics.checkNotNullExpressionValue(flowParams, "newBuilder()\n           …\n                .build()");
			// 여기에서 BillingFlowParams를 생성하고, 이전에 생성한 ProductDetailsParams 객체를 사용합니다.

			BillingClient client = billingClient;
			if (client == null) {
				Intrinsics.throwUninitializedPropertyAccessException("mBillingClient");
				client = null;
			}
			// 응답 코드는 로그로만 남깁니다.
			int responseCode = client.launchBillingFlow(activity, flowParams).getResponseCode();

			// The launch response code is only logged and does not change the return value.
			Logger.i(tag, responseCode);
			Logger.i(tag, 0);
			// True means only that a flow was requested; the outcome arrives later through
			// onPurchasesUpdated.
			return true;
		}
		return false;
	}



	/**
	 * Queries details for the given ids as "inapp" products and completes the suspending call with
	 * the list of ProductDetails the library returns.
	 */
	public final Object queryProductDetails(List productIds, Continuation completion) {
		// The callback resumes this continuation from the library's thread. getOrThrow below
		// returns the value directly if that already happened, and otherwise returns the suspended
		// marker.
		SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(completion));
		List productList = new ArrayList();
		// A null or empty id list builds no products, and the query below is then not sent.
		if(productIds != null && !productIds.isEmpty()) {
			for (Object element : productIds) {
				String id = (String)element;
				QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
						.setProductId(id)
						.setProductType("inapp")
						.build();
				Intrinsics.checkNotNullExpressionValue(product, "newBuilder()\n           …                 .build()");

				productList.add(product);
			}
		}

		Logger.i(tag, ">>>>>>>>productList=" + productList.size());
		// The client is touched only when there is at least one product to query.
		if (productList.size() > 0) {
			QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
					.setProductList(productList)
					.build();
			Intrinsics.checkNotNullExpressionValue(queryProductDetailsParams, "newBuilder().setProductList(productList).build()");



			Logger.i(tag, ">>>InApp or Subsc productList size=" + productList.size());
			BillingClient client = billingClient;
			if (client == null) {
				Intrinsics.throwUninitializedPropertyAccessException("mBillingClient");
				client = null;
			}
			// The list is returned as is, with no check of billingResult, so a failed query
			// resumes with whatever list came back.
			client.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
				public final void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
					Intrinsics.checkNotNullParameter(billingResult, "billingResult");
					Intrinsics.checkNotNullParameter(productDetailsList, "productDetailsList");
					Logger.i(getTag(), "서버에서 받은 billingResult=" + billingResult + " size " + productDetailsList.size());

					// Resume the suspended call with the received product details.
					safeContinuation.resumeWith(productDetailsList);

					// Logging runs after the resume, so it can overlap with the caller continuing
					// on its own thread.
					for (Object o : productDetailsList) {
						ProductDetails productDetails = (ProductDetails)o;
						Logger.i(getTag(), "서버에서 받은 상품 정보=" + productDetails);
						Logger.i(getTag(), "서버에서 받은 billing name=" + productDetails.getName());
					}
				}
			});
		}
		// Either the already-resumed value or COROUTINE_SUSPENDED, which tells the calling
		// coroutine machinery to wait for the resume.
		Object object = safeContinuation.getOrThrow();
		if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			DebugProbesKt.probeCoroutineSuspended(completion);
		}
		return object;
	}

	/**
	 * Queries the "inapp" purchase history and suspends until PurchaseHistoryListener resumes with
	 * a ProductDetailsResult.
	 */
	public final Object queryPurchaseHistory(Continuation completion) {
		SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(completion));
		// 구매내역을 조회하는 처리 부분입니다.

		QueryPurchaseHistoryParams queryPurchaseHistoryParams =
				QueryPurchaseHistoryParams.newBuilder()
						.setProductType("inapp")
						.build();
		BillingClient client = billingClient;
		if (client == null) {
			Intrinsics.throwUninitializedPropertyAccessException("mBillingClient");
			client = null;
		}
		// The listener gets both the continuation to resume and this manager, so it can store the
		// history list.
		client.queryPurchaseHistoryAsync(queryPurchaseHistoryParams, new PurchaseHistoryListener(safeContinuation, this));
		Object object = safeContinuation.getOrThrow();
		if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			DebugProbesKt.probeCoroutineSuspended(completion);
		}
		return object;
	}


	/**
	 * Registers the consume listener only once: the callback from the first call stays in effect,
	 * and later calls only log. Must run before a purchase succeeds, or onPurchasesUpdated throws
	 * when it tries to consume.
	 */
	public final void consumePurchase(ConsumeCallback onconsumebillingresultCallback) {
		Intrinsics.checkNotNullParameter(onconsumebillingresultCallback, "onconsumebillingresultCallback");
		// 소모 결과 리스너를 한 번만 등록합니다.
		Logger.i(tag, "mConsumeListenser 초기화1 =" + (consumeListener != null));

		// The lambda captures this call's callback, so a later callback is never reached once a
		// listener exists.
		if (consumeListener == null) {
			consumeListener = (result, str) -> onConsumeResult(this, onconsumebillingresultCallback, result, str);
			Logger.i(tag, "mConsumeListenser 초기화2 =" + true);
		}
	}


	/**
	 * Replaces the purchase listener on every call, but a client only sees it when startConnection
	 * builds the next client.
	 */
	public final void setPurchasesUpdatedListener(PurchasesCallback onUblillingResult_Callback) {
		Intrinsics.checkNotNullParameter(onUblillingResult_Callback, "onUblillingResult_Callback");

		purchasesListener = (result, purchases) -> onPurchasesUpdated(this, onUblillingResult_Callback, result, purchases);
	}

	/**
	 * Stores the given lists by reference, so later changes by the caller show through, and null
	 * is accepted.
	 */
	public final void setProductIds(List inAppIds, List subsIds) {
		this.inAppProductIds = inAppIds;
		this.subsProductIds = subsIds;
	}

}
