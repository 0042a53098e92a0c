/*
 * Always reads AdUnits.INTERSTITIAL, the same unit BaseAdActivity starts with.
 */
package app.repository;

import config.AdUnits;

/**
 * The intro ad's unit.
 */
public class FcmRepository extends DataRepository {
    public FcmRepository() {
        super(AdUnits.INTERSTITIAL);
    }
}
