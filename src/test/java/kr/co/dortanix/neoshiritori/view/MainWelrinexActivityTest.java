/*
 * Drives MainWelrinexActivity. open builds and resumes the screen, then idles the looper. signIn
 * records an account so the screen sees a signed-in player, and ScoreTracker.storeValue seeds the
 * saved total. Both must run before open, because the screen reads them as it starts. The tests
 * read the ticker and level icon, and the intents started for result (the two game screens, the
 * leaderboard and the achievements). They also cover the matching-wait dialog timed by the looper
 * clock, the scores and achievements the Games clients hold after a game result, and the
 * notification-permission answer stored in NotificationSettings' preferences.
 */
package kr.co.dortanix.neoshiritori.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.robinhood.ticker.TickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.signin2.ScoreTracker;
import kr.co.dortanix.neoshiritori.R;
import notification.NotificationSettings;

@RunWith(RobolectricTestRunner.class)
public class MainWelrinexActivityTest {

    /** Answers the interactive sign-in with an account, as the sign-in screen's caller would. */
    private static void signIn() {
        // The returned task is ignored; the tests rely on the call leaving this account as the
        // last signed-in one, which getLastSignedInAccount later returns.
        GoogleSignIn.getSignedInAccountFromIntent(
                new Intent().putExtra(GoogleSignInApi.EXTRA_SIGN_IN_ACCOUNT, GoogleSignInAccount.createDefault()));
    }

    private static MainWelrinexActivity open() {
        MainWelrinexActivity activity = Robolectric.buildActivity(MainWelrinexActivity.class).setup().get();
        // Idling runs the screen's posted work, such as filling the ticker, before a test reads
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int levelIcon(Activity activity) {
        // The icon is compared by the resource id its background drawable was created from, not by
        // pixels.
        return shadowOf(((ImageView) activity.findViewById(R.id.ivLevelIcon)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsSavedTotalAndItsLevelIcon() {
        ScoreTracker.storeValue(RuntimeEnvironment.getApplication(), 120);
        signIn();
        MainWelrinexActivity activity = open();

        assertEquals("120", ((TickerView) activity.findViewById(R.id.tickerView)).getText());
        // A total of 120 is expected to show the ic_cicle level icon.
        assertEquals(R.drawable.ic_cicle, levelIcon(activity));
    }

    @Test
    public void aiFirstOpensTheAiGame() {
        MainWelrinexActivity activity = open();
        activity.findViewById(R.id.btnStartAiFirst).performClick();

        ShadowActivity.IntentForResult game = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlayWelrinexVsAiActivity.class.getName(), game.intent.getComponent().getClassName());
        // EXTRA_NAME_TYPE 0 marks the AI-first game and 1 the user-first game; the result comes
        // back under request code 5847.
        assertEquals(0, game.intent.getIntExtra("EXTRA_NAME_TYPE", -1));
        assertEquals(5847, game.requestCode);
    }

    @Test
    public void userFirstShowsTheMatchingWaitThenOpensTheTimedGame() {
        MainWelrinexActivity activity = open();
        // Drops the notification-permission request the screen starts on SDK 33+.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btnStartUserFirst).performClick();
        // The wait dialog shows at once, and no game starts until the looper clock moves; 7 s is
        // enough for the dialog to close and the timed game to start.
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(wait.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        assertFalse(wait.isShowing());
        ShadowActivity.IntentForResult game = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlayWelrinexVsHumanActivity.class.getName(), game.intent.getComponent().getClassName());
        assertEquals(1, game.intent.getIntExtra("EXTRA_NAME_TYPE", -1));
    }

    @Test
    public void cancellingTheMatchingWaitStartsNoGameAndFreesTheButtons() {
        MainWelrinexActivity activity = open();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btnStartUserFirst).performClick();
        // The dialog is cancelled before the 7 s pass, so after the full wait no game has started;
        // the AI button still opening its game afterwards shows the buttons were freed.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.findViewById(R.id.btnStartAiFirst).performClick();
        assertEquals(PlayWelrinexVsAiActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void gameScoreAddsToTotalAndSignedInSubmitsAndStepsAchievements() {
        Context app = RuntimeEnvironment.getApplication();
        // 40 saved plus the game's 80 gives the 120 asserted below.
        ScoreTracker.storeValue(app, 40);
        signIn();
        MainWelrinexActivity activity = open();
        activity.findViewById(R.id.btnStartAiFirst).performClick();
        Intent game = shadowOf(activity).getNextStartedActivityForResult().intent;

        shadowOf(activity).receiveResult(game, Activity.RESULT_OK,
                new Intent().putExtra(activity.getString(R.string.leaderboard_score), 80));
        shadowOf(Looper.getMainLooper()).idle();

        // Called with 0, this is expected to return the stored total of 120.
        assertEquals(120, ScoreTracker.updateMaxValue(app, 0));
        assertEquals("120", ((TickerView) activity.findViewById(R.id.tickerView)).getText());
        assertEquals(R.drawable.ic_cicle, levelIcon(activity));
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(app);
        // The leaderboard holds the new total of 120, not the game's 80.
        assertEquals(120, Games.getLeaderboardsClient(app, account)
                .loadCurrentPlayerLeaderboardScore(activity.getString(R.string.leaderboard_score), 2, 0)
                .getResult().get().getRawScore());
        AchievementBuffer buffer = Games.getAchievementsClient(app, account).load(false).getResult().get();
        Map<String, Achievement> achievements = new HashMap<>();
        // Achievements are indexed by id; one that was never touched is absent from the buffer,
        // which the lv4 check relies on.
        for (int i = 0; i < buffer.getCount(); i++) {
            achievements.put(buffer.get(i).getAchievementId(), buffer.get(i));
        }
        // 40 -> 120 passes 10, 50 and 100; only 50 and 100 are newly crossed.
        for (int lv : new int[]{R.string.achievement_lv1, R.string.achievement_lv2, R.string.achievement_lv3}) {
            assertEquals(Achievement.STATE_UNLOCKED, achievements.get(activity.getString(lv)).getState());
        }
        assertFalse(achievements.containsKey(activity.getString(R.string.achievement_lv4)));
        // lvmaster counts steps and is expected at 2, one for each level newly crossed by this
        // result.
        assertEquals(2, achievements.get(activity.getString(R.string.achievement_lvmaster)).getCurrentSteps());
    }

    @Test
    public void leaderboardAndAchievementButtonsOpenTheirScreensSignedIn() {
        signIn();
        MainWelrinexActivity activity = open();
        activity.findViewById(R.id.btnLeaderboard).performClick();
        // The leaderboard screen is started only after posted work runs, so the looper is idled
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        activity.findViewById(R.id.btnAchievement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    /** Answers the screen's notification-permission request; returns the stored answer (0: none). */
    private static int answerNotificationPermission(int grantResult) {
        MainWelrinexActivity activity = open();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // On opening, the screen requests POST_NOTIFICATIONS and nothing else.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);

        // The answer is passed straight to the screen's callback, just as the system would deliver
        // it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grantResult});

        return activity.getSharedPreferences(NotificationSettings.PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(NotificationSettings.STATE_KEY, 0);
    }

    @Test
    public void onlyAGrantedNotificationPermissionIsStored() {
        // The denial is checked first; if it ran after the grant, it would read the state the
        // grant stored, so the order shows a denial stores nothing.
        assertEquals(0, answerNotificationPermission(PackageManager.PERMISSION_DENIED));
        assertEquals(NotificationSettings.Companion.grantedState(), answerNotificationPermission(PackageManager.PERMISSION_GRANTED));
    }

    @Test
    public void notificationPermissionCanBeAskedWhileTheScreenRuns() {
        MainWelrinexActivity activity = open();
        // A one-element array lets the lambda write the answer that the test reads.
        boolean[] granted = {false};
        activity.requestNotificationPermission(isGranted -> granted[0] = isGranted);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The grant arrives through the same onRequestPermissionsResult path and must reach the
        // callback given to requestNotificationPermission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(granted[0]);
    }
}
