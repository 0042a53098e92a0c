package ads.rewarded;

import android.content.Context;

import ads.AdLoadRequest;

import com.google.android.gms.internal.ads.nc0;
import com.google.android.gms.internal.ads.z80;

/**
 * Holds everything one load needs, so the load can be run later on any thread or executor.
 */
public final class RewardedInterstitialLoader implements Runnable {

	public final AdLoadRequest adRequest;

	public final String adUnitId;

	public final RewardedLoadCallback loadCallback;

	public final Context context;

	public RewardedInterstitialLoader(Context context, String adUnitId, AdLoadRequest adRequest,
									  RewardedLoadCallback loadCallback) {
		this.adUnitId = adUnitId;
		this.context = context;
		this.adRequest = adRequest;
		this.loadCallback = loadCallback;
	}

	@Override
	public final void run() {
		Context context = this.context;
		String adUnitId = this.adUnitId;
		AdLoadRequest adRequest = this.adRequest;
		RewardedLoadCallback loadCallback = this.loadCallback;
		try {
			nc0 adLoader = new nc0(context, adUnitId);
			adLoader.d(adRequest.toInternalRequest(), loadCallback);
		} catch (IllegalStateException e) {
			z80.c(context).a(e, "RewardedInterstitialAd.load");
		}
	}
}
