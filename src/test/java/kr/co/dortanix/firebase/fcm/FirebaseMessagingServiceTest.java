/*
 * Checks how the push service turns a data message into a posted notification. setUp builds the
 * service under Robolectric, switches pushes on in AppPrefs and stores the main screen's class
 * name in ActivityPathStore; the test-message case expects the notification to open that class.
 * Each test passes a RemoteMessage built by message() to onMessageReceived, then reads the shadow
 * NotificationManager through posted() and text(). The locale qualifier on a test decides whether
 * the Korean or the English title and message are expected.
 */
package kr.co.dortanix.firebase.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.notification.ActivityPathStore;
import app.settings.AppPrefs;
import kr.co.dortanix.neoshiritori.view.MainWelrinexActivity;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {
    private FirebaseMessagingService service;

    @Before
    public void setUp() {
        service = Robolectric.setupService(FirebaseMessagingService.class);
        // Pushes must be on for anything to be posted; emptyDataOrPushOffPostsNothing turns this
        // off again to show that nothing is posted then.
        AppPrefs.getInstance(service.getApplicationContext()).setFcmOn(true);
        ActivityPathStore.getInstance(service.getApplicationContext()).setMainActivityPath(MainWelrinexActivity.class.getName());
    }

    /**
     * The message carries both language pairs and a link, and the test value switches where the
     * notification leads: with "N" it opens the link, and with "Y" it opens the stored main
     * screen, as the two tests assert.
     */
    private static RemoteMessage message(String test) {
        Bundle data = new Bundle();
        data.putString("title", "새 소식");
        data.putString("message", "새 단어가 추가되었습니다");
        data.putString("title_en", "News");
        data.putString("message_en", "New words were added");
        data.putString("link", "https://example.com/event");
        data.putString("test", test);
        return new RemoteMessage(data);
    }

    private List<Notification> posted() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * String.valueOf turns a missing extra into the text "null", so a missing title fails as an
     * unequal string instead of a NullPointerException.
     */
    private static String text(Notification notification, String key) {
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    @Test
    @Config(qualifiers = "ko")
    public void liveMessageWithLinkPostsKoreanNotificationOpeningLink() {
        service.onMessageReceived(message("N"));

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("새 소식", text(notification, Notification.EXTRA_TITLE));
        assertEquals("새 단어가 추가되었습니다", text(notification, Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/event", open.getDataString());
    }

    @Test
    @Config(qualifiers = "en")
    public void testMessagePostsEnglishNotificationOpeningMainScreen() {
        service.onMessageReceived(message("Y"));

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("News", text(notification, Notification.EXTRA_TITLE));
        assertEquals("New words were added", text(notification, Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainWelrinexActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void emptyDataOrPushOffPostsNothing() {
        // Both cases run before the single count, so an empty-data message and a message received
        // while pushes are off must each leave the manager empty.
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        AppPrefs.getInstance(service.getApplicationContext()).setFcmOn(false);
        service.onMessageReceived(message("N"));

        assertEquals(0, posted().size());
    }
}
