/*
 * Turns an incoming FCM data message into notification settings for the BaseNotificationHandler
 * fields. The message is dropped when FCM is switched off in the settings store or the payload is
 * empty. Otherwise it picks a Korean or English title and body, logs a language analytics event,
 * and builds either a view intent for the link or an intent that opens the stored main activity
 * class. It then fills in the channel, id and display flags. It returns true only when all of that
 * succeeded.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.RemoteMessage;

import app.analytics.BundleFactory;
import app.locale.LocaleUtils;
import app.notification.ActivityPathStore;
import app.notification.BaseNotificationHandler;

import app.util.Logger;
import app.util.StringUtils;

public class FcmMessageHandler extends BaseNotificationHandler {

    public static final String TAG = "b";

    /**
     * Holds the intent built by the latest handleMessage call, reset to null at the start of each
     * payload.
     */
    public Intent intent;

    public boolean handleMessage(Context context, RemoteMessage message) {
        try {
            Logger.log("FCM","remoteMessage.getData() : " + message.getData());

            // This switch is read from app.settings.AppPrefs, a different class from the push
            // AppPrefs used for the channel id.
            if (!app.settings.AppPrefs.getInstance(context.getApplicationContext()).isFcmOn()) {
                Log.d(TAG, "FcmOn = false");
                Logger.log("FCM","FcmOn = false");
                return false;
            }

            // A null or empty data map skips all processing and falls through to return false.
            if (message.getData() != null && message.getData().size() > 0) {
                Logger.log("FCM","sendPushNotification");
                Log.d(TAG, "sendPushNotification");
                String channelIdObjVal = message.getData().get("channel_id");
                String koreanTitleVal = message.getData().get("title");
                String englishTitleVal = message.getData().get("title_en");
                String koreanContetsVal = message.getData().get("message");
                String englishContetsVal = message.getData().get("message_en");
                String linkVal = message.getData().get("link");
                String testYnVal = message.getData().get("test");

                String title;
                String contents;
                String channelId;

                // Korean locales take the "title" and "message" keys, all others the "_en" keys;
                // missing keys leave these null.
                if (LocaleUtils.isKorean(context.getApplicationContext())) {
                    title = koreanTitleVal;
                    contents = koreanContetsVal;
                } else {
                    title = englishTitleVal;
                    contents = englishContetsVal;
                }

                // The language bucket is matched by substring in a fixed order: "ko", then "ja",
                // "en" and "zh", with "etc" for anything else, giving an event name such as
                // "FcmLn_ja".
                String language = "etc";
                String localeLaunguage = LocaleUtils.getLanguage(context.getApplicationContext());
                if (localeLaunguage.contains("ko")) {
                    language = "ko";
                } else if (localeLaunguage.contains("ja")) {
                    language = "ja";
                } else if (localeLaunguage.contains("en")) {
                    language = "en";
                } else if (localeLaunguage.contains("zh")) {
                    language = "zh";
                }

                // An analytics failure is only recorded, so notification building continues.
                try {
                    FirebaseAnalytics.getInstance(context.getApplicationContext()).logEvent("FcmLn_" + language, BundleFactory.INSTANCE.create(context.getApplicationContext(), null));
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                intent = null;
                // A link opens only when "test" is exactly "N" and the link is non-empty. For
                // example, test "Y" or a missing link falls back to the stored activity class.
                if (testYnVal != null && testYnVal.equals("N") && linkVal != null && !linkVal.equals("")) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(linkVal));


                } else {
                    // If the stored class name is empty or Class.forName fails, intent stays null
                    // and the next check rejects the message.
                    String classPathNm = ActivityPathStore.getInstance(context.getApplicationContext()).getMainActivityPath();
                    Log.d("FCM", "classPathNm=" + classPathNm);
                    if (StringUtils.isNotEmpty(classPathNm)) {
                        try {
                            intent = new Intent(context, Class.forName(classPathNm)).setAction("ACTION_FCM_OPEN");
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }
                }

                // Without an intent no notification is set up: a "FcmNullIntent" event is logged
                // and false is returned.
                if (intent == null) {
                    Bundle bundle3 = BundleFactory.INSTANCE.create(context.getApplicationContext(), null);
                    FirebaseAnalytics.getInstance(context.getApplicationContext()).logEvent("FcmNullIntent", bundle3);
                    return false;
                }

                // Starts the target in a new task and clears any existing one, as required when
                // launching from a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                channelId = AppPrefs.getInstance(context.getApplicationContext()).getChannelId1();

                // The id is derived from the body text, so two messages with the same body share
                // an id. A null body maps to id 0.
                int id = (contents != null) ? contents.hashCode() : 0;


                notificationChannelId = channelId;
                notificationId = id;

                autoCancel = true;
                ongoing = false;
                silent = false;

                notificationTitle = title;
                notificationMessage = contents;
                priority = 1;

                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }
}
