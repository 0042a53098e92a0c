/*
 * Gives the activities built on it their ads: a medium-rectangle banner put into the
 * llAdLargeContainer view, and an interstitial that is shown as soon as it loads. showAd wraps
 * showInterAd, which wraps loadInterstitial, and each layer turns the callbacks of the layer below
 * into its own listener's calls. applyFcmData may replace the interstitial unit before a load. The
 * last loaded ad stays in a field until closeAd runs or the next load replaces it. Failures are
 * logged only when debugging is on.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ad.InterstitialHelper;
import app.settings.PushMessage;
import app.util.Logger;
import config.AdUnits;
import kr.co.dortanix.neoshiritori.R;
import preference.AdFreePreferences;

/**
 * The ad layer of the app's activities: the intro and exit ads, the interstitial and the large ad.
 * Every ad is asked of AdMob; when none is filled the listener's failure path carries the flow on.
 */
public abstract class BaseAdActivity extends BaseLaunchActivity {

    /**
     * Listener of showInterAd.
     */
    public interface AdListener {
        /**
         * Called when the ad fails to load or, once loaded, fails to show.
         */
        void onAdFailed();

        void onAdClosed();

        void onAdDismissed();

        /**
         * Called just before the loaded interstitial is shown.
         */
        void onAdShown();
    }

    /**
     * Starts as the built-in unit. loadInterstitial reads it on each call, so a swap by
     * applyFcmData affects only later loads.
     */
    private String interstitialUnit = AdUnits.INTERSTITIAL;
    /**
     * Set by each successful load, read by showInterstitial and cleared by closeAd.
     */
    private InterstitialAd interstitialAd;
    /**
     * Read only when loadAds builds the banner, so changing it later does not hide a banner that
     * is already there.
     */
    private boolean bannerEnabled = true;
    private boolean debugging;

    /**
     * The FCM loader's data names the interstitial's ad unit; null keeps the current one.
     */
    public void applyFcmData(Object data) {
        if (data != null) {
            // The cast needs the data to be a String; any other type throws ClassCastException.
            interstitialUnit = (String) data;
        }
    }

    public void setDebugging(boolean debugging) {
        this.debugging = debugging;
    }

    /**
     * A disabled banner keeps the large ad out of sight.
     */
    public void setBannerEnabled(boolean enabled) {
        bannerEnabled = enabled;
    }

    /**
     * Hides the large ad container of an ad-free player before any ad arrives.
     */
    public void setupViews() {
        View container = findViewById(R.id.llAdLargeContainer);
        // The container stays as it is when the layout lacks it or the player has not bought ad
        // removal.
        if (container != null && AdFreePreferences.getInstance(this).isAdFree()) {
            container.setVisibility(View.GONE);
        }
    }

    public void initSettings() {
    }

    public void applyPushMessage(Context context, PushMessage pushMessage) {
    }

    /**
     * Puts the large ad of the loader's ad unit into the large ad container.
     */
    public void loadAds(Activity activity, Object data) {
        ViewGroup container = activity.findViewById(R.id.llAdLargeContainer);
        // Layouts without the container get no banner.
        if (container == null) {
            return;
        }
        // Each call adds another AdView to the container rather than replacing one.
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        // The loader's data must be the ad unit string, such as the AdUnits.LARGE value that
        // PurchaseRepository and SignInRepository give.
        adView.setAdUnitId((String) data);
        // A disabled banner still loads its ad; it is only kept out of sight.
        adView.setVisibility(bannerEnabled ? View.VISIBLE : View.GONE);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // The failure is only logged, and only when debugging; the empty AdView stays in
                // the container.
                logFailure(error);
            }
        });
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The intro ad: skipped for an ad-free player, closed when dismissed, failed when none is filled or shown.
     */
    public void showAd(int kind, int color, int count, final AdDialog.AdListener listener) {
        // Ad-free players go straight to onAdSkipped, and no load is started.
        if (AdFreePreferences.getInstance(this).isAdFree()) {
            listener.onAdSkipped();
            return;
        }
        // Only failure and close are passed on; the shown and dismissed callbacks are dropped, so
        // the intro listener hears closed or failed but never shown.
        showInterAd(kind, color, count, new AdListener() {
            public void onAdFailed() {
                listener.onAdFailed();
            }

            public void onAdClosed() {
                listener.onAdClosed();
            }

            public void onAdDismissed() {
            }

            public void onAdShown() {
            }
        });
    }

    public void closeAd() {
        // With the stored ad dropped, showInterstitial does nothing until the next load succeeds.
        interstitialAd = null;
    }

    /**
     * The exit ad: shown when filled, failed otherwise.
     */
    public void showInterAd(int kind, int color, int count, final AdListener listener) {
        // A load failure and a show failure both reach the listener as onAdFailed.
        loadInterstitial(kind, color, count, new InterstitialHelper.Listener() {
            public void onInterAdFailEtc() {
                listener.onAdFailed();
            }

            public void onInterAdFailedToLoad() {
                listener.onAdFailed();
            }

            public void onInterAdClosed() {
                listener.onAdClosed();
            }

            public void onInterAdLoaded() {
                // onAdShown comes before show is called, so the listener hears it even when the
                // show then fails.
                listener.onAdShown();
                showInterstitial();
            }
        });
    }

    /**
     * Loads an interstitial; the listener hears it loaded, failed to load, closed or failed to show.
     */
    public void loadInterstitial(int kind, int color, int count, final InterstitialHelper.Listener listener) {
        InterstitialAd.load(this, interstitialUnit, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Stored before the listener is told, so the showInterstitial call made from
                // onInterAdLoaded finds it.
                interstitialAd = ad;
                // The callback is attached before any show, so dismissal and show failure reach
                // the listener.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        listener.onInterAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        listener.onInterAdFailEtc();
                    }
                });
                listener.onInterAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Logged first; then the listener is told, so the flow can go on without an ad.
                logFailure(error);
                listener.onInterAdFailedToLoad();
            }
        });
    }

    public void showInterstitial() {
        // Does nothing when no ad has loaded or closeAd has run.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    private void logFailure(AdError error) {
        // Silent unless setDebugging(true) has been called.
        if (debugging) {
            Logger.i("ad failed", error);
        }
    }
}
