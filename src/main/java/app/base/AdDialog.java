/*
 * A private constructor keeps this a mere scope for the intro ad's callback interface.
 */
package app.base;

/**
 * Holds the listener of BaseAdActivity.showAd.
 */
public final class AdDialog {
    private AdDialog() {
    }

    public interface AdListener {
        void onAdClosed();

        void onAdFailed();

        void onAdSkipped();

        void onAdCancelled();
    }
}
