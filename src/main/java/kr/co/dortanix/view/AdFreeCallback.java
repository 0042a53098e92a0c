/*
 * Receives the billing check's outcome: either a connection failure, or whether ads are removed.
 */
package kr.co.dortanix.view;

/**
 * The answer of the ad-free billing check.
 */
public interface AdFreeCallback {
    void onConnectionFailed();

    void onAdFreeResult(boolean isAdFree);
}
