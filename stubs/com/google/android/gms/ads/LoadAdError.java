// Stand-in for AdMob's LoadAdError (play-services-ads is not served). noFill is the stand-in's own helper: every ad load here ends with it, logged (tag "Ads") and posted to the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    public static void noFill(String adUnitId, AdLoadCallback<?> callback) {
        LoadAdError error = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill for ad unit " + adUnitId, "com.google.android.gms.ads");
        Log.i("Ads", error.getMessage());
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(error));
    }
}
