/*
 * A private constructor keeps this a mere scope for the callback interface below.
 */
package ad;

/**
 * Holds the listener of BaseAdActivity.loadInterstitial.
 */
public final class InterstitialHelper {
    private InterstitialHelper() {
    }

    public interface Listener {
        /**
         * Fired when a loaded ad fails to show full screen.
         */
        void onInterAdFailEtc();

        void onInterAdFailedToLoad();

        void onInterAdClosed();

        void onInterAdLoaded();
    }
}
