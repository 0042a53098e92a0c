// Stand-in for AdMob's RewardedInterstitialAd (play-services-ads is not served): no ad is ever filled, so every load reports no fill.
package com.google.android.gms.ads.rewardedinterstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * The context and ad request are ignored here, unlike AdMob, which uses them to fetch an ad.
 */
public abstract class RewardedInterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedInterstitialAdLoadCallback loadCallback) {
        LoadAdError.noFill(adUnitId, loadCallback);
    }
}
