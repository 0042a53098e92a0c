/*
 * Keeps the first-launch day in a PreferenceStore file, reached through one lazily created shared
 * instance.
 */
package launch;

import android.content.Context;

import app.prefs.PreferenceStore;

/** The day of the first launch, in DateUtils' format. */
public class LaunchPrefs extends PreferenceStore {
    private static final String PREFS_NAME = "a";
    private static LaunchPrefs instance;

    private final String firstLaunchDateKey = "KEY_FIRST_LAUNCH_DATE";

    public LaunchPrefs(Context context, String name) {
        super(context, name);
    }

    /**
     * The first context passed builds the instance; later calls return it and ignore their
     * context.
     */
    public static LaunchPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new LaunchPrefs(context, PREFS_NAME);
        }
        return instance;
    }

    /**
     * Returns the empty default until setFirstLaunchDate has stored a day.
     */
    public String getFirstLaunchDate() {
        return getString(firstLaunchDateKey, "");
    }

    public void setFirstLaunchDate(String date) {
        putString(firstLaunchDateKey, date);
    }
}
