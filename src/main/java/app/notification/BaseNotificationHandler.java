/*
 * Plain fields that NotificationHelper.buildNotification copies into a notification builder; a
 * null or empty channel id there falls back to the default channel.
 */
package app.notification;

/** What a handled message asks the notification to look like. */
public class BaseNotificationHandler {
    public String notificationChannelId;
    public int notificationId;
    public boolean autoCancel;
    public boolean ongoing;
    public boolean silent;
    public String notificationTitle;
    public String notificationMessage;
    public int priority;
}
