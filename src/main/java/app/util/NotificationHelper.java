/*
 * Creates notification channels and posts notifications through NotificationManagerCompat using
 * the application context. Every getInstance builds a new helper and registers the default
 * channel. buildNotification and the purchase overload also register the channel they post on
 * before using it, since on Android 8 and later a notification on an unregistered channel is not
 * shown.
 */
package app.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.notification.BaseNotificationHandler;
import kr.co.dortanix.neoshiritori.R;
import purchase.PurchaseInfo;

/** Builds and posts the app's notifications, on the default channel unless a handler names one. */
public class NotificationHelper {
    private static final String DEFAULT_CHANNEL_ID = "push";
    private final Context context;

    private NotificationHelper(Context context) {
        // The application context is kept, so the helper holds no activity.
        this.context = context.getApplicationContext();
        createChannel(DEFAULT_CHANNEL_ID);
    }

    public static NotificationHelper getInstance(Context context) {
        return new NotificationHelper(context);
    }

    private void createChannel(String channelId) {
        // Importance takes effect only when a channel is first created; creating an existing id
        // again keeps the settings the user has chosen.
        NotificationManagerCompat.from(context).createNotificationChannel(
                new NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                        .setName(context.getString(R.string.notification_channel_name)).build());
    }

    /** A tap on the notification starts intent. */
    public NotificationCompat.Builder buildNotification(Intent intent, BaseNotificationHandler handler) {
        // A null or empty channel id falls back to push, while an id made only of spaces is used
        // as it is.
        String channelId = StringUtils.isNotEmpty(handler.notificationChannelId) ? handler.notificationChannelId : DEFAULT_CHANNEL_ID;
        createChannel(channelId);
        // The notification id doubles as the request code, so two handlers with the same id share
        // one PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with those of the newest
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, handler.notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(handler.notificationTitle)
                .setContentText(handler.notificationMessage)
                .setAutoCancel(handler.autoCancel)
                .setOngoing(handler.ongoing)
                .setSilent(handler.silent)
                .setPriority(handler.priority)
                .setContentIntent(pendingIntent);
    }

    /**
     * Posting again with the same id replaces the earlier notification.
     */
    public void show(int id, NotificationCompat.Builder builder) {
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }

    /** Creates the channel the purchase names and posts a notification on it. */
    public void show(PurchaseInfo purchaseInfo) {
        // The purchase's value serves as the channel id and its channel as the notification id.
        createChannel(purchaseInfo.getValue());
        show(purchaseInfo.getChannel(), new NotificationCompat.Builder(context, purchaseInfo.getValue())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name)));
    }
}
