/*
 * Drives SettingWelrinexActivity under Robolectric to check launch tracking, the recommend prompt
 * and the about dialog. setUp builds a resumed activity, configures it with a rate link and a
 * contact address, and empties the analytics event list. Each test then arranges launch state
 * through AppPrefs and LaunchPrefs and asserts the names of the events its own trackLaunch calls
 * log, in order. Dialogs are read back through ShadowAlertDialog.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Pair;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.settings.AppPrefs;
import kr.co.dortanix.neoshiritori.R;
import kr.co.dortanix.neoshiritori.view.SettingWelrinexActivity;
import launch.LaunchPrefs;
import util.DateUtils;

/** Launch tracking and the recommend/about dialogs, on the settings screen (a BaseLaunchActivity). */
@RunWith(RobolectricTestRunner.class)
public class BaseLaunchActivityTest {
    private SettingWelrinexActivity activity;
    private Context app;
    private AppPrefs prefs;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the activity is on screen before any test
        // call.
        activity = Robolectric.buildActivity(SettingWelrinexActivity.class).setup().get();
        activity.setupLaunch(activity, 1, "market://details?id=rate.me", "contact@mail.example");
        app = activity.getApplicationContext();
        prefs = AppPrefs.getInstance(app);
        // Clearing the list here keeps events logged before the test out of its assertions.
        FirebaseAnalytics.getInstance(app).events.clear();
    }

    private List<String> events() {
        List<String> names = new ArrayList<>();
        for (Pair<String, ?> event : FirebaseAnalytics.getInstance(app).events) names.add(event.first);
        return names;
    }

    /**
     * Formats a day in the device's time zone with the stored pattern; a negative count gives a
     * future day, as daysAgo(-3) does.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime());
    }

    @Test
    public void firstLaunchLogsFirstOpenAndStoresDate() {
        // The installer package feeds the first-open event name, with its dots turned into
        // underscores.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        prefs.setFirstStart(true);

        activity.trackLaunch(app, true, false, true);

        assertEquals(Arrays.asList("First_com_android_vending", "FirstOpen"), events());
        assertEquals(DateUtils.getInstance().getToday(), LaunchPrefs.getInstance(app).getFirstLaunchDate());
        assertFalse(prefs.isFirstStart());
    }

    @Test
    public void laterLaunchLogsReuseDayBucket() {
        prefs.setFirstStart(false);
        LaunchPrefs.getInstance(app).setFirstLaunchDate(daysAgo(7));

        activity.trackLaunch(app, false, false, true);

        // Seven days since the first launch fall in the ReUseDay5_ bucket, and a later launch logs
        // no first-open events.
        assertEquals(Collections.singletonList("ReUseDay5_"), events());
    }

    @Test
    public void firstDateAfterTodayLogsNoReuseDay() {
        prefs.setFirstStart(false);
        LaunchPrefs.getInstance(app).setFirstLaunchDate(daysAgo(-3));

        activity.trackLaunch(app, false, false, true);

        // A first day three days ahead gives a negative gap, and that logs no event at all.
        assertEquals(Collections.emptyList(), events());
    }

    @Test
    public void eachRecommendButtonStoresRateBefore() {
        prefs.setFirstStart(false);
        for (int button : new int[] {R.id.dialog_button_left, R.id.dialog_button_center, R.id.dialog_button_right}) {
            // Reset each round so that every button's click has to set the flag again.
            prefs.setRateBefore(false);
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            // The prompt comes on a random roll of 0 out of 2: launch until it shows.
            for (int i = 0; i < 64 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
                activity.trackLaunch(app, true, false, false);
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(before, dialog);
            assertEquals(activity.getString(R.string.recommend_message),
                    ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

            dialog.findViewById(button).performClick();

            assertTrue(prefs.isRateBefore());
            // Each button both stores the flag and dismisses the prompt.
            assertFalse(dialog.isShowing());
        }
        // getNextStartedActivity returns the earliest start still queued, so the first activity
        // opened during the loop carries the rate link given in setUp.
        assertEquals("market://details?id=rate.me", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOnMainScreenOpensAboutWithVersionName() throws PackageManager.NameNotFoundException {
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // Guards the suffix check below against comparing with the text null.
        assertNotNull(versionName);

        activity.handleBackPress(true, true);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
        assertTrue(message, message.endsWith("Version Name : " + versionName));
    }
}
