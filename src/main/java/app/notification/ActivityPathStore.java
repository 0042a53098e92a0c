/*
 * Reads and writes the main screen's class name through AppPrefs. getInstance builds a new wrapper
 * on each call, so all state lives in the preferences, not in this object.
 */
package app.notification;

import android.content.Context;

import app.push.AppPrefs;

/** The class name of the main screen, which a push notification opens. */
public class ActivityPathStore {
    private final AppPrefs prefs;

    private ActivityPathStore(AppPrefs prefs) {
        this.prefs = prefs;
    }

    public static ActivityPathStore getInstance(Context context) {
        return new ActivityPathStore(AppPrefs.getInstance(context));
    }

    public String getMainActivityPath() {
        return prefs.getMainActPathNm();
    }

    public void setMainActivityPath(String path) {
        prefs.setMainActPathNm(path);
    }
}
