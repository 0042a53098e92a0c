/*
 * getStatus returns the stored state unchanged; the class keeps no state, and the private
 * constructor leaves INSTANCE as its only object.
 */
package state;

/**
 * Reads the stored state of the remove-ads offer: 0 means the offer may show.
 */
public final class AdFreeState {
    public static final AdFreeState INSTANCE = new AdFreeState();

    private AdFreeState() {
    }

    public int getStatus(int storedState) {
        return storedState;
    }
}
