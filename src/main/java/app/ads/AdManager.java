/*
 * Loads one AdMob interstitial for the unit in AdUnits.INTERSTITIAL and keeps it in a field until
 * stop clears it. start fires an asynchronous load whose callback stores the ad when it arrives; a
 * failure is only logged.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.util.Logger;
import config.AdUnits;

/**
 * Asks for an interstitial while the caller's work runs (start) and drops it when the work ends (stop).
 */
public class AdManager {
    private final Context context;
    private InterstitialAd interstitialAd;

    public AdManager(Context context) {
        this.context = context;
    }

    public void start() {
        // Each call starts a new request, and a later arrival replaces an earlier ad in the field.
        InterstitialAd.load(context, AdUnits.INTERSTITIAL, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Logger.i("AdManager", error);
            }
        });
    }

    public void stop() {
        // Drops the reference only; a load still in flight sets the field again when it finishes.
        interstitialAd = null;
    }
}
