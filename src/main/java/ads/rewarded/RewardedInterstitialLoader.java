/*
 * Wraps one rewarded interstitial ad load as a Runnable, so it can be posted to a thread or
 * handler. The four values captured at construction are passed unchanged to
 * RewardedInterstitialAd.load when run is called.
 */
package ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public final class RewardedInterstitialLoader implements Runnable {

	public final AdRequest adRequest;

	public final String adUnitId;

	public final RewardedInterstitialAdLoadCallback loadCallback;

	public final Context context;

	public RewardedInterstitialLoader(Context context, String adUnitId, AdRequest adRequest,
									  RewardedInterstitialAdLoadCallback loadCallback) {
		this.adUnitId = adUnitId;
		this.context = context;
		this.adRequest = adRequest;
		this.loadCallback = loadCallback;
	}

	@Override
	public final void run() {
		try {
			// An IllegalStateException from the load is caught and dropped, so run returns
			// normally and nothing is rethrown to the thread running it.
			RewardedInterstitialAd.load(context, adUnitId, adRequest, loadCallback);
		} catch (IllegalStateException e) {
			// AdMob reports this to its internal crash reporter; nothing to do here.
		}
	}
}
