/*
 * Shared preference store for push settings that keeps the release market, notification channel
 * ids and the main activity class path under fixed keys. A single instance is created on first
 * request and reused. Each getter returns a fixed fallback when nothing has been stored.
 */
package app.push;

import android.content.Context;

import app.prefs.PreferenceStore;

public class AppPrefs extends PreferenceStore {
    private static final String PREFS_NAME = "a";
    private static AppPrefs instance;

    private String mainActPathNmKey = "KEY_MAIN_ACT_PATH_NM";
    private String fcmTokenKey = "KEY_FCM_TOKEN";
    private String channelId1Key = "KEY_CHANNEL_ID_1";
    private String channelId2Key = "KEY_CHANNEL_ID_2";
    private String channelId3Key = "KEY_CHANNEL_ID_3";
    private String channelId4Key = "KEY_CHANNEL_ID_4";
    private String releaseMarketKey = "KEY_APP_RELEASE_MARKET";

    public AppPrefs(Context context, String sharePrefsName) {
        super(context, sharePrefsName);
    }

    /**
     * Lazy singleton: the context from the first call builds the instance, and later calls ignore
     * their context argument.
     */
    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context, PREFS_NAME);
        }
        return instance;
    }

    public String getReleaseMarket() {
        // Falls back to the literal "Unknow" when no market has been stored.
        return getString(releaseMarketKey, "Unknow");
    }

    public String getChannelId1() {
        // Returns an empty string when unset, which FcmMessageHandler then uses as the channel id.
        return getString(channelId1Key, "");
    }

    public void setReleaseMarket(String value) {
        putString(releaseMarketKey, value);
    }

    public void setChannelId1(String value) {
        putString(channelId1Key, value);
    }

    public void setChannelId2(String value) {
        putString(channelId2Key, value);
    }

    public String getMainActPathNm() {
        return getString(mainActPathNmKey, "");
    }

    public void setMainActPathNm(String value) {
        putString(mainActPathNmKey, value);
    }

}
