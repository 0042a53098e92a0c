/*
 * Always reads AdUnits.LARGE, which loadAds takes as the banner's unit.
 */
package app.repository;

import config.AdUnits;

/**
 * The main screen's large ad unit.
 */
public class PurchaseRepository extends DataRepository {
    public PurchaseRepository() {
        super(AdUnits.LARGE);
    }
}
