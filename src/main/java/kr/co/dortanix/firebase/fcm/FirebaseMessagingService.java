/*
 * Receives Firebase Cloud Messaging events and turns handled messages into device notifications.
 * Each incoming message gets a fresh MessageHandler wrapping a new FcmMessageHandler, and a
 * completion callback is attached before the message is passed in. When that callback fires,
 * dispatchIntent hands the helper's prepared intent and the helper itself to showNotification. New
 * registration tokens are only logged after the base class handles them.
 */
package kr.co.dortanix.firebase.fcm;

import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import app.push.FcmMessageHandler;

import app.util.Logger;
import app.util.NotificationHelper;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private MessageHandler messageHandler;

    static void dispatchIntent(FirebaseMessagingService self, Intent intent, FcmMessageHandler msgComp) {
        self.showNotification(intent, msgComp);
    }

    private void showNotification(Intent intent, FcmMessageHandler msgComp) {
        // The builder comes from NotificationHelper using the intent and message data, and show
        // posts it under the message's own notificationId.
        NotificationCompat.Builder builder = NotificationHelper.getInstance(getApplicationContext()).buildNotification(intent, msgComp);
        NotificationHelper.getInstance(getApplicationContext()).show(msgComp.notificationId, builder);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.i("remoteMessage=" ,remoteMessage.toString());
        // The field is replaced on every message, and the callback below reads it back, so it uses
        // whichever handler was stored most recently.
        messageHandler = new MessageHandler(new FcmMessageHandler());
        messageHandler.setListener(new MessageHandler.Callback() {
            @Override
            public void onComplete() {
                dispatchIntent(FirebaseMessagingService.this, messageHandler.helper.intent, messageHandler.helper);
            }
        });
        messageHandler.onRemoteMessage(getApplicationContext(), remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.i("FCM","onNewToken", token);
    }
}
