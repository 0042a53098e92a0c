/*
 * Saves the notification-permission answer as an int under one key in the notification preferences
 * file. Companion, shaped like a Kotlin companion object, supplies the state codes and the save
 * call.
 */
package notification;

import android.content.Context;

import app.prefs.PreferenceStore;

/**
 * Stores the answer to the notification-permission request.
 */
public final class NotificationSettings extends PreferenceStore {
    public static final String PREFS_NAME = "notification";
    public static final String STATE_KEY = "KEY_NOTIFICATION_PERMISSION";
    public static final Companion Companion = new Companion();

    private NotificationSettings(Context context) {
        super(context, PREFS_NAME);
    }

    public static final class Companion {
        private Companion() {
        }

        public int grantedState() {
            return 1;
        }

        public int deniedState() {
            return 2;
        }

        /**
         * Builds a new store over the file on every call, then writes state under STATE_KEY.
         */
        public void saveState(Context context, int state) {
            new NotificationSettings(context).setInt(STATE_KEY, state);
        }
    }
}
