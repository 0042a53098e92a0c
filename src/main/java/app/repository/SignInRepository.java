/*
 * Always reads AdUnits.LARGE, which loadAds takes as the banner's unit.
 */
package app.repository;

import config.AdUnits;

/**
 * The game screens' large ad unit.
 */
public class SignInRepository extends DataRepository {
    public SignInRepository() {
        super(AdUnits.LARGE);
    }
}
