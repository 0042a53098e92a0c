/*
 * Runs IntroActivity up to the point where it hands over, and checks what it leaves behind. setUp
 * clears the stored topic-registration flag and the FirebaseMessaging topic set, so every run
 * registers again. Each test seeds the billing state first, either a stale ad-free flag with no
 * purchase or a purchase recorded through BillingClient. runIntro then drives the screen until it
 * starts IntroGameActivity and finishes, and the test checks the ad-free flag, the "Ads" log and
 * the topics.
 */
package kr.co.dortanix.neoshiritori.view;

import static kr.co.dortanix.neoshiritori.view.GameScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

import app.config.BuildConfig;
import app.settings.AppPrefs;
import kr.co.dortanix.neoshiritori.R;
import preference.AdFreePreferences;

/** The start: FCM topics, the ad-free billing check, and the intro ad's failure path (or its skip when ad-free) to the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppPrefs.getInstance(app).setFcmTopicRegistered(false);
        FirebaseMessaging.getInstance().topics.clear();
    }

    /** Runs the intro until it opens the next screen; returns whether the check stored ad-free. */
    private boolean runIntro() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The content frame must hold exactly one view while the intro runs.
        assertEquals(1, ((ViewGroup) intro.findViewById(android.R.id.content)).getChildCount());
        ShadowActivity shadow = shadowOf(intro);
        // Uses the no-step wait, so the next screen must start without the looper clock moving.
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(IntroGameActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // 300 ms of looper time lets any delayed finish run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(intro.isFinishing());
        return AdFreePreferences.getInstance(app).isAdFree();
    }

    @Test
    public void noPurchaseMeansNotAdFreeAndTheIntroMovesOnWithTopicsSubscribed() {
        // The flag is set beforehand, so a false result proves the billing check overwrote it
        // rather than leaving it untouched.
        AdFreePreferences.getInstance(app).setAdFree(true);

        assertFalse(runIntro());
        // Entries under the "Ads" log tag are taken as the intro asking for its ad.
        assertFalse("the intro ad is asked for", ShadowLog.getLogsForTag("Ads").isEmpty());
        String topic = app.getString(R.string.app_name_fcm);
        // Both the plain topic and its "Test_" form must be subscribed.
        assertTrue(FirebaseMessaging.getInstance().topics.containsAll(Arrays.asList(topic, "Test_" + topic)));
    }

    @Test
    public void recordedPurchaseInTheHistoryMeansAdFreeAndNoAdIsAskedFor() {
        BillingClient.recordPurchase(app, BuildConfig.PRODUCT_ID);

        assertTrue(runIntro());
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
    }
}
