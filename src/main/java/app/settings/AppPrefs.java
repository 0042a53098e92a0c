/*
 * Shared store of app flags on top of PreferenceStore. getInstance lazily creates one AppPrefs
 * bound to the preference file named by PREFS_NAME. Each getter and setter pair reads or writes
 * one boolean under a fixed key through the inherited getBoolean and setBoolean.
 */
package app.settings;

import android.content.Context;

import app.prefs.PreferenceStore;

public class AppPrefs extends PreferenceStore
{
    /**
     * Holds the first instance built; later getInstance calls return it.
     */
    private static AppPrefs instance = null;

    private static final String PREFS_NAME = "a";

    private String pushCheckKey = "keyPushCheck";

    private String firstStartKey = "KEY_IsFirstStart";

    private String rateBeforeKey = "KEY_IsRateBefore_1";

    private String proVerBeforeKey = "KEY_IsProVerBefore";

    private String fcmTopicRegKey = "KEY_IsFcmTopicReg";

    private String fcmOnKey = "KEY_IsFcmOn_180716";

    private String adTypeKey = "KEY_AdType";

    private String reuseNotiTitleKey = "KEY_REUSE_NOTI_TITLE";

    private String reuseNotiContentKey = "KEY_REUSE_NOTI_CONTENT";

    public AppPrefs(Context context, String name)
    {
        super(context, name);
    }

    public static AppPrefs getInstance(Context context)
    {
        // Only the Context from the first call is used; later calls ignore their argument.
        if (instance == null) {
            instance = new AppPrefs(context, PREFS_NAME);
        }

        return instance;
    }

    /**
     * When a key is absent, FCM-on, push-check and first-start read as true, while topic
     * registration and rate-before read as false.
     */
    public boolean isFcmOn()
    {
        return getBoolean(fcmOnKey, true);
    }

    public boolean isFcmTopicRegistered()
    {
        return getBoolean(fcmTopicRegKey, false);
    }

    public boolean isFirstStart()
    {
        return getBoolean(firstStartKey, true);
    }

    public boolean isRateBefore()
    {
        return getBoolean(rateBeforeKey, false);
    }

    public boolean isPushCheck()
    {
        return getBoolean(pushCheckKey, true);
    }

    /**
     * Each setter writes under the same key its getter reads, so a stored value replaces the
     * default the getter would return.
     */
    public void setFcmOn(boolean value)
    {
        setBoolean(fcmOnKey, value);
    }

    public void setFcmTopicRegistered(boolean value)
    {
        setBoolean(fcmTopicRegKey, value);
    }

    public void setFirstStart(boolean value)
    {
        setBoolean(firstStartKey, value);
    }

    public void setRateBefore(boolean value)
    {
        setBoolean(rateBeforeKey, value);
    }

    public void setPushCheck(boolean value)
    {
        setBoolean(pushCheckKey, value);
    }
}
