/*
 * Holds the ad-unit id strings as constants, and the private constructor keeps the class from
 * being instantiated.
 */
package config;

/**
 * The app's AdMob ad-unit ids (Google's public sample ids).
 */
public final class AdUnits {
    /** The large ad shown in the large ad container. */
    public static final String LARGE = "ca-app-pub-3940256099942544/6300978111";
    /** The interstitial shown at the intro, on exit and at the end of a game. */
    public static final String INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";

    private AdUnits() {
    }
}
