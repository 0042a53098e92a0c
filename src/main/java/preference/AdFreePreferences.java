/*
 * Wraps the ad_free preferences file with two values: a boolean ads-removed flag that reads false
 * until set, and an int state for the remove-ads offer. Every read and write goes through
 * PreferenceStore, so separate wrappers read the same stored values.
 */
package preference;

import android.content.Context;

import app.prefs.PreferenceStore;

/**
 * The one stored "ads removed" flag, and the state of the remove-ads offer.
 */
public class AdFreePreferences extends PreferenceStore {
    private static final String PREFS_NAME = "ad_free";
    private static final String adFreeKey = "KEY_IsAdFree";
    private static final String adFreeStateKey = "KEY_AdFreeState";

    public AdFreePreferences(Context context) {
        super(context, PREFS_NAME);
    }

    /**
     * A new wrapper each call, over the application's one SharedPreferences file.
     */
    public static AdFreePreferences getInstance(Context context) {
        // Using the application context keeps the wrapper from holding on to an activity.
        return new AdFreePreferences(context.getApplicationContext());
    }

    public boolean isAdFree() {
        return getBoolean(adFreeKey, false);
    }

    public void setAdFree(boolean adFree) {
        setBoolean(adFreeKey, adFree);
    }

    /** 0 until the remove-ads offer has been shown. */
    public int getAdFreeState() {
        return getInt(adFreeStateKey, 0);
    }

    public void setAdFreeState(int state) {
        setInt(adFreeStateKey, state);
    }
}
